package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

/**
 * "Yes" of the play-again dialog on the settings screen: the session carries on, so only the
 * dialog is closed.
 */
final class SettingDismissListener implements DialogInterface.OnClickListener {
    private AirJam_SettingActivity settingActivity;

    SettingDismissListener(AirJam_SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (settingActivity.receiver != null) {
            settingActivity.receiver.dismissPlayAgainDialog();
        }
    }
}
