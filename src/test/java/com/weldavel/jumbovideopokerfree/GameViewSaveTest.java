/*
 * Checks that GameView loads and saves accounts through the index file and per-slot files in app
 * storage. betAndSave builds a GameView, bets and saves, and a second GameView then shows whether
 * the chips were read back. index reads the first two ints of the index. The cases are a missing,
 * truncated or other-version index and a missing, empty or cut slot file, each of which must still
 * leave a working account.
 */
package com.weldavel.jumbovideopokerfree;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SaveManager through GameView: the "profiles_db" index plus one file per slot. */
@RunWith(RobolectricTestRunner.class)
public class GameViewSaveTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The index header: format version and slot count. */
    private int[] index() throws Exception {
        try (DataInputStream in = new DataInputStream(context.openFileInput("profiles_db"))) {
            // DataInputStream reads each int as four big-endian bytes, so the version occupies
            // bytes 0 to 3.
            return new int[] { in.readInt(), in.readInt() };
        }
    }

    private void writeIndex(byte[] bytes) throws Exception {
        try (DataOutputStream out = new DataOutputStream(context.openFileOutput("profiles_db", 0))) {
            out.write(bytes);
        }
    }

    private int betAndSave(int amount) {
        GameView view = new GameView(context);
        view.getAccount().tryBet(amount);
        view.saveCurrent();
        // Returns the chips after the bet, which the tests compare with what a fresh GameView
        // loads.
        return view.getAccount().chips;
    }

    @Test
    public void missingIndexCreatesOneSlotOf5000Chips() throws Exception {
        assertEquals(5000, new GameView(context).getAccount().chips);
        assertEquals(1, index()[0]);
        assertEquals(1, index()[1]);
    }

    @Test
    public void savedBalanceIsReadBackByANewGameView() {
        // 5000 - 1234 = 3766, both right after saving and after reloading.
        assertEquals(3766, betAndSave(1234));
        assertEquals(3766, new GameView(context).getAccount().chips);
    }

    @Test
    public void truncatedIndexStartsAFreshWorkingSlot() throws Exception {
        // Three bytes cannot fill the four-byte version read, so loading fails and a fresh slot of
        // 5000 is made; a bet of 100 leaves 4900.
        writeIndex(new byte[] { 0, 0, 1 });           // too short for the version int
        assertEquals(4900, betAndSave(100));
        assertEquals(4900, new GameView(context).getAccount().chips);
        assertEquals(1, index()[1]);
    }

    /** A missing, empty or cut slot file keeps its slot, and with it the saved round's name. */
    @Test
    public void damagedSlotFileKeepsItsSlotWithAFreshAccount() throws Exception {
        String name = new GameView(context).currentName();
        // The slot's file name is currentName with the "save_game_" prefix removed.
        String slotFile = name.substring("save_game_".length());
        // Length -1 leaves the file deleted; 0 and 4 write that many bytes in its place.
        for (int length : new int[] { -1, 0, 4 }) {      // missing, empty, only the version int
            context.deleteFile(slotFile);
            if (length >= 0)
                try (DataOutputStream out = new DataOutputStream(context.openFileOutput(slotFile, 0))) {
                    out.write(new byte[length]);
                }
            assertEquals(name, new GameView(context).currentName());
            // Each damaged case starts at 5000, so betting 100 saves 4900 every time round the
            // loop.
            assertEquals(4900, betAndSave(100));
        }
    }

    @Test
    public void indexOfAnotherVersionIsIgnored() throws Exception {
        betAndSave(1234);
        byte[] bytes = new byte[(int) context.getFileStreamPath("profiles_db").length()];
        try (DataInputStream in = new DataInputStream(context.openFileInput("profiles_db"))) {
            in.readFully(bytes);
        }
        // The version was written as 1, so its bytes are 0, 0, 0, 1, and setting the low byte at
        // index 3 makes it 2.
        bytes[3] = 2;                                   // same slot list, version 2
        writeIndex(bytes);
        // A version-2 index is not loaded, so the game starts at 5000 and rewrites the index as
        // version 1.
        assertEquals(5000, new GameView(context).getAccount().chips);
        assertEquals(1, index()[0]);
    }
}
