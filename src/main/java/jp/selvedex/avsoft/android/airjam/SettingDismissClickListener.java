/*
 * Dialog button handler for the settings screen that only dismisses the dialog it belongs to,
 * whichever button is passed in.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

/**
 * dismiss click listener for setting dialogs.
 */
final class SettingDismissClickListener implements android.content.DialogInterface.OnClickListener {
    private AirJam_SettingActivity settingActivity;
    
    SettingDismissClickListener(AirJam_SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }
    
    /**
     * dismisses the dialog.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
    }
}
