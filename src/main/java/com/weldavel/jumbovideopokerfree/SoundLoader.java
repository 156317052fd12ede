/*
 * Registers five sound resources under ids 0 to 4; GameScreen plays id 4 for slot-button actions.
 */
package com.weldavel.jumbovideopokerfree;

import com.weldavel.game.SoundPlayer;

public class SoundLoader {
    public static void loadSounds(SoundPlayer soundPlayer) {
        soundPlayer.load(0, R.raw.holdon);
        soundPlayer.load(1, R.raw.autohold);
        soundPlayer.load(2, R.raw.newrevealcard);
        soundPlayer.load(3, R.raw.good);
        soundPlayer.load(4, R.raw.btnpress);
    }
}
