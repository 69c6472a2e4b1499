/*
 * Handles two message codes for the query browser screen, and acts only while the activity is
 * resumed. Code -4 calls finishScreen while loading. Otherwise, when AirJamFlags.enabled is false,
 * it unbinds from airJamManager, returns to the home screen with activities above it cleared, and
 * sets AirJamFlags.running to false. Code 49165 does the same exit without the loading and flag
 * checks.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class QueryBrowserHandler extends Handler {
  private QueryBrowserActivity activity;
  
  QueryBrowserHandler(QueryBrowserActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void handleMessage(Message msg)
  {
    Intent intent;
    switch (msg.what)
    {
    case -4: 
      if (this.activity.resumed)
      {
        if (this.activity.loading)
        {
          // While loading, only finishScreen runs and AirJamFlags.running keeps its value.
          this.activity.finishScreen();
          break;
        }
        if (!AirJamFlags.enabled)
        {
          // With no manager, unbinding is skipped, but the home screen still starts and running is
          // still cleared.
          if (this.activity.airJamManager != null) {
            this.activity.airJamManager.unregisterCallback();
            this.activity.airJamManager.unbind(this.activity);
          }
          intent = new Intent(this.activity, AirJam_HomeActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          this.activity.startActivity(intent);
          AirJamFlags.running = false;
        }
      }
      break;
    case 49165: 
      if (this.activity.resumed)
      {
        if (this.activity.airJamManager != null) {
          this.activity.airJamManager.unregisterCallback();
          this.activity.airJamManager.unbind(this.activity);
        }
        intent = new Intent(this.activity, AirJam_HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
        AirJamFlags.running = false;
      }
      break;
    default: 
      break;
    }
  }
}
