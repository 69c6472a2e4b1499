/*
 * Touch handler for the settings version-info item. The pressed image is shown on press and hidden
 * on release. The version info screen opens under request code 3 when the release lands in the
 * item's area.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

/**
 * version info item touch listener.
 */
final class SettingVersionInfoTouchListener implements android.view.View.OnTouchListener {
    private AirJam_SettingActivity settingActivity;
    
    SettingVersionInfoTouchListener(AirJam_SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }
    
    /**
     * Called when version info item touched.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
      
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        
        // show the pressed image.
        settingActivity.versionInfoClick.setVisibility(View.VISIBLE);
      
      } else  if (event.getAction() == MotionEvent.ACTION_UP) {

        settingActivity.versionInfoClick.setVisibility(View.INVISIBLE);
        float x = event.getX();
        float y = event.getY();
        // Same box as the entry-log item, 0..300 by -30..100 with bounds excluded; for example
        // (299, 99) opens the screen and (300, 99) does not.
        if(0 < x && x < 300 && -30 < y && y < 100) {
          Intent intentEntryLog = new Intent(settingActivity, AirJam_VersionInfo.class);
          settingActivity.startActivityForResult(intentEntryLog, 3);
        }
      }
      return false;
    }
  }
