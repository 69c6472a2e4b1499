package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

/**
 * "No" of the play-again dialog on the settings screen: the dialog closes, the player state is
 * reset and the service is told not to play the list again, as on the other screens.
 */
final class SettingResetListener implements DialogInterface.OnClickListener {
    private AirJam_SettingActivity settingActivity;

    SettingResetListener(AirJam_SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Nothing is reset without a dialog manager. With one, the dialog closes first, and a null
        // player state or manager skips only its own step.
        if (settingActivity.dialogManager != null) {
            settingActivity.dialogManager.dismissPlayAgainDialog();
            if (settingActivity.playerState != null) {
                settingActivity.playerState.clearPlaylist();
            }
            if (settingActivity.manager != null) {
                settingActivity.manager.initShuffleSongList();
            }
        }
    }
}
