/*
 * Checks how GameSettings reads its "settings_jumbo" file. With no file, all three flags default
 * to true. With a file that ends early, the values present are read and the rest keep their
 * defaults.
 */
package com.weldavel.jumbovideopokerfree;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GameSettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void missingFileKeepsEveryDefault() {
        GameSettings settings = new GameSettings(context);
        assertTrue(settings.autoHold && settings.showWild && settings.playSounds);
    }

    @Test
    public void shortFileKeepsWhatItHoldsAndDefaultsTheRest() throws Exception {
        DataOutputStream output = new DataOutputStream(context.openFileOutput("settings_jumbo", 0));
        // A leading int, then a single boolean that lands in autoHold; the file ends before
        // showWild and playSounds.
        output.writeInt(1);
        output.writeBoolean(false);
        output.close();

        GameSettings settings = new GameSettings(context);
        assertFalse(settings.autoHold);
        assertTrue(settings.showWild && settings.playSounds);
    }
}
