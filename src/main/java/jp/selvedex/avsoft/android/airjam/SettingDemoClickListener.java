package jp.selvedex.avsoft.android.airjam;

import android.view.View;
import android.widget.CheckBox;

/**
 * Demo check box. Turning demo on while a session runs asks first, because the session ends and
 * all entries are removed; otherwise the application's demo flag follows the box.
 */
final class SettingDemoClickListener implements View.OnClickListener {
    private AirJam_SettingActivity settingActivity;

    SettingDemoClickListener(AirJam_SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public final void onClick(View v) {
        final CheckBox demo = (CheckBox) v;
        // isChecked already shows the state after this click.
        if (demo.isChecked()) {
            // With no session, or no manager to end it, demo turns on at once without asking.
            if (AirJamFlags.running && settingActivity.manager != null) {
                settingActivity.showConfirmDialog(settingActivity,
                        settingActivity.confirmListener, settingActivity.cancelListener);
            } else {
                settingActivity.app.setDemoMode(true);
            }
        } else {
            settingActivity.app.setDemoMode(false);
        }
    }
}
