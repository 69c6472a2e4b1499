package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.CheckBox;

/**
 * key listener for demo mode.
 */
final class SettingDemoKeyListener implements android.content.DialogInterface.OnKeyListener {
  private AirJam_SettingActivity settingActivity;
  
  SettingDemoKeyListener(AirJam_SettingActivity settingActivity) {
      this.settingActivity = settingActivity;
  }
  
  /**
   * demo mode key listener.
   */
  @Override
  public final boolean onKey (DialogInterface dialogIf, int keyCode, KeyEvent event) {
    // Stays false for every other key.
    boolean consumed = false;
    // cancel the demo dialog when the BACK or SEARCH is pressed. 
    if (KeyEvent.KEYCODE_BACK == keyCode || KeyEvent.KEYCODE_SEARCH == keyCode) 
    {
      dialogIf.dismiss();  
      // The checkbox is looked up again and unchecked, so the demo setting reads off after cancel.
      settingActivity.demoCheckBox = (CheckBox)settingActivity.findViewById(R.id.setting_ck_demo);
      settingActivity.demoCheckBox.setChecked(false);
      // Clears the app-wide demo flag.
      settingActivity.app.setDemoMode(false);
      consumed = true;
    }
    return consumed;
  }
}
