/*
 * Shows the settings in an AlertDialog built from R.layout.settings, with one CheckedTextView for
 * each GameSettings flag. Each view's listener flips its flag at once and sets the check mark from
 * the new value, keeping the view and the setting in step. Only the OK button calls saveSettings.
 * Changes made before the dialog is closed some other way stay in memory but are not written to
 * the file.
 */
package com.weldavel.jumbovideopokerfree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckedTextView;

class SettingsDialog {
    private GameActivity activity;

    SettingsDialog(GameActivity activity) {
        this.activity = activity;
    }

    void showSettingsDialog(GameSettings settings) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setPositiveButton(android.R.string.ok, new OkListener(settings));
        builder.setTitle(R.string.settings);
        View view = activity.getLayoutInflater().inflate(R.layout.settings, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        CheckedTextView checkBox = (CheckedTextView) view.findViewById(R.id.chkAutoHold);
        // Each check mark starts from the current value.
        checkBox.setChecked(settings.autoHold);
        checkBox.setOnClickListener(new AutoHoldToggle(settings, checkBox));
        checkBox = (CheckedTextView) view.findViewById(R.id.chkShowWild);
        checkBox.setChecked(settings.showWild);
        checkBox.setOnClickListener(new ShowWildToggle(settings, checkBox));
        checkBox = (CheckedTextView) view.findViewById(R.id.chkPlaySounds);
        checkBox.setChecked(settings.playSounds);
        checkBox.setOnClickListener(new PlaySoundsToggle(settings, checkBox));
        dialog.show();
    }

    private static class AutoHoldToggle implements View.OnClickListener {
        private final GameSettings settings;
        private final CheckedTextView checkBox;

        public AutoHoldToggle(GameSettings settings, CheckedTextView checkBox) {
            this.settings = settings;
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(View view) {
            // CheckedTextView does not flip its own mark on click, so the listener sets it from
            // the flag.
            settings.autoHold = !settings.autoHold;
            checkBox.setChecked(settings.autoHold);
        }
    }

    private static class OkListener implements DialogInterface.OnClickListener {
        private final GameSettings settings;

        OkListener(GameSettings settings) {
            this.settings = settings;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Writes all three flags to storage before closing the dialog.
            settings.saveSettings();
            dialog.cancel();
        }
    }

    private static class PlaySoundsToggle implements View.OnClickListener {
        private final GameSettings settings;
        private final CheckedTextView checkBox;

        public PlaySoundsToggle(GameSettings settings, CheckedTextView checkBox) {
            this.settings = settings;
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(View view) {
            // This flag is what GameSettings.isEnabled reports to the sound player, so sound
            // switches off as soon as it is unchecked.
            settings.playSounds = !settings.playSounds;
            checkBox.setChecked(settings.playSounds);
        }
    }

    private static class ShowWildToggle implements View.OnClickListener {
        private final GameSettings settings;
        private final CheckedTextView checkBox;

        public ShowWildToggle(GameSettings settings, CheckedTextView checkBox) {
            this.settings = settings;
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(View view) {
            settings.showWild = !settings.showWild;
            checkBox.setChecked(settings.showWild);
        }
    }
}
