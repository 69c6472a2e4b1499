/*
 * Touch handler for the settings entry-log item. It shows a pressed image on press and hides it on
 * release. It opens the participant log screen with request code 4 when the release falls inside
 * the item's area.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

/**
 * entry log menu item touch listener.
 */
final class SettingEntryLogTouchListener implements android.view.View.OnTouchListener {
    private AirJam_SettingActivity settingActivity;
    
    SettingEntryLogTouchListener(AirJam_SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }
    
    /**
     * Called when entry log menu item touched.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
      
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        
        // show the pressed image.
        settingActivity.entryLogClick.setVisibility(View.VISIBLE);
      
      } else  if (event.getAction() == MotionEvent.ACTION_UP) {

        settingActivity.entryLogClick.setVisibility(View.INVISIBLE);
        float x = event.getX();
        float y = event.getY();
        // The hit box is 0..300 horizontally and -30..100 vertically, bounds excluded: a release
        // at (150, -10) opens the log, one at (310, 50) does not.
        if(0 < x && x < 300 && -30 < y && y < 100) {
          Intent intentEntryLog = new Intent(settingActivity, AirJam_ParticipantLog.class);
          settingActivity.startActivityForResult(intentEntryLog, 4);
        }
      }
      return false;
    }
  }
