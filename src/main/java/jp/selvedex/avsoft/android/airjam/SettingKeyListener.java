/*
 * Handles only key-down of Back or Search. When the dialog manager exists, it closes the
 * play-again dialog, empties the playlist and asks the service to rebuild its shuffle song list,
 * the same steps as the No button in SettingResetListener.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener of the play-again dialog on the settings screen: BACK or SEARCH closes it and
 * resets the player state.
 */
final class SettingKeyListener implements DialogInterface.OnKeyListener {
    private AirJam_SettingActivity settingActivity;

    SettingKeyListener(AirJam_SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_SEARCH:
                case KeyEvent.KEYCODE_BACK:
                    // Without a dialog manager the key is not consumed, so the dialog handles it
                    // itself.
                    if (settingActivity.dialogManager != null) {
                        settingActivity.dialogManager.dismissPlayAgainDialog();
                        if (settingActivity.playerState != null) {
                            settingActivity.playerState.clearPlaylist();
                        }
                        if (settingActivity.manager != null) {
                            settingActivity.manager.initShuffleSongList();
                        }
                        // Consumed, so the dialog does not also react to the key.
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }
}
