package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

/**
 * OK of the demo confirmation: demo mode is turned on, and the running session is ended and all
 * entries are removed, as the dialog says.
 */
final class SettingConfirmListener implements DialogInterface.OnClickListener {
    private AirJam_SettingActivity settingActivity;

    SettingConfirmListener(AirJam_SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Demo mode is set first; the reset listener then runs with demo already on.
        settingActivity.app.setDemoMode(true);
        // The session is ended the same way as the default OK of the confirmation.
        new SettingResetConfirmListener(settingActivity).onClick(dialog, which);
    }
}
