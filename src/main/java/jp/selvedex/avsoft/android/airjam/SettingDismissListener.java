package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

/**
 * "Yes" of the play-again dialog on the settings screen: the dialog closes and the service plays
 * the shuffle list again, as on the other screens.
 */
final class SettingDismissListener implements DialogInterface.OnClickListener {
    private AirJam_SettingActivity settingActivity;

    SettingDismissListener(AirJam_SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Each step is skipped on its own when its object is missing.
        if (settingActivity.dialogManager != null) {
            settingActivity.dialogManager.dismissPlayAgainDialog();
        }
        if (settingActivity.manager != null) {
            settingActivity.manager.restartShuffleSong();
        }
    }
}
