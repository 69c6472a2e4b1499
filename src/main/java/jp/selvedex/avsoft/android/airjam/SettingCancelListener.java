package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

/**
 * Cancel of the demo confirmation: the dialog closes and demo mode stays off, like BACK on the
 * dialog (SettingDemoKeyListener).
 */
final class SettingCancelListener implements DialogInterface.OnClickListener {
    private AirJam_SettingActivity settingActivity;

    SettingCancelListener(AirJam_SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The click listener left the box ticked while the dialog asked, so it is unticked here.
        settingActivity.demoCheckBox.setChecked(false);
        settingActivity.app.setDemoMode(false);
    }
}
