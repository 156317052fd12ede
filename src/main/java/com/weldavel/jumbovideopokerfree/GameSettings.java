/*
 * Holds three boolean options, autoHold, showWild and playSounds, all true by default, and keeps
 * them in the private file settings_jumbo. The constructor loads them, and saveSettings writes
 * them back in the same layout: an int version 1, then the three booleans in a fixed order.
 * isEnabled lets SoundPlayer check the playSounds flag before playing.
 */
package com.weldavel.jumbovideopokerfree;

import android.content.Context;

import com.weldavel.game.SoundPlayer;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GameSettings implements SoundPlayer.SoundToggle {
    boolean autoHold = true;
    boolean showWild = true;
    boolean playSounds = true;
    private Context context;

    GameSettings(Context context) {
        this.context = context;
        loadSettings();
    }

    private void loadSettings() {
        try {
            // With no file yet, every option keeps its default.
            FileInputStream fileStream = context.openFileInput("settings_jumbo");
            DataInput input = new DataInputStream(fileStream);
            try {
                // Discards the version int. If a later read fails, options read before it keep
                // their loaded values and the rest keep their defaults.
                input.readInt();
                autoHold = input.readBoolean();
                showWild = input.readBoolean();
                playSounds = input.readBoolean();
                fileStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
        }
    }

    @Override
    public boolean isEnabled() {
        return playSounds;
    }

    public void saveSettings() {
        try {
            // MODE_PRIVATE rewrites the file in full.
            FileOutputStream fileStream = context.openFileOutput("settings_jumbo", Context.MODE_PRIVATE);
            DataOutputStream output = new DataOutputStream(fileStream);

            try {
                // Field order must match loadSettings.
                output.writeInt(1);
                output.writeBoolean(autoHold);
                output.writeBoolean(showWild);
                output.writeBoolean(playSounds);
                output.flush();
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
        }

    }
}
