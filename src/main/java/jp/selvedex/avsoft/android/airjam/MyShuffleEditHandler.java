/*
 * Runs on the looper of the thread that creates it and drives the shuffle-edit screen through that
 * activity's fields. Codes -4 and 49165 unbind from airJamManager and return to the home screen,
 * clearing the activities above it. Code 2560 refreshes the list from the manager's status info,
 * and code 2561 shows the play-again dialog. Every case except 2560 acts only while the activity
 * is resumed, and any other code is ignored.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class MyShuffleEditHandler
  extends Handler
{
  private AirJam_MyShuffleEditActivity activity;
  
  MyShuffleEditHandler(AirJam_MyShuffleEditActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void handleMessage(Message msg)
  {
    Intent intent;
    switch (msg.what)
    {
    // While loading, the screen only calls endLoading and stays put. Otherwise it goes home only
    // if dialogHelper exists and AirJamFlags.enabled is false.
    case -4: 
      if (this.activity.resumed)
      {
        if (this.activity.loading)
        {
          this.activity.endLoading();
          break;
        }
        if ((this.activity.dialogHelper != null) && (!AirJamFlags.enabled))
        {
          // AirJamFlags.mode is reset to 0 only on this path, not in case 49165.
          AirJamFlags.mode = 0;
          // A null manager skips unregistering and unbinding, but the home screen still starts.
          if (this.activity.airJamManager != null) {
            this.activity.airJamManager.unregisterCallback();
            this.activity.airJamManager.unbind(this.activity);
          }
          intent = new Intent(this.activity, AirJam_HomeActivity.class);
          // Activities above the home screen are cleared.
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          this.activity.startActivity(intent);
        }
      }
      break;
    case 2560: 
      // Runs even when the activity is not resumed; a null status info leaves the list unchanged.
      AirJam_SppApplicationStatusInfo statusInfo = this.activity.airJamManager.getSppApplicationStatusInfo();
      if (statusInfo != null) {
        this.activity.refreshList(statusInfo);
      }
      break;
    case 2561: 
      if ((this.activity.resumed) && (this.activity.dialogHelper != null))
      {
        // Both button listeners and the key listener come from the activity's own fields, so they
        // must be set before a 2561 message arrives.
        this.activity.dialogHelper.showPlayAgainDialog(this.activity, this.activity.okListener, this.activity.cancelListener);
        this.activity.dialogHelper.setPlayAgainKeyListener(this.activity.keyListener);
      }
      break;
    case 49165: 
      // Same exit as case -4, but without the loading, dialogHelper and AirJamFlags checks, and
      // without resetting mode.
      if (this.activity.resumed)
      {
        if (this.activity.airJamManager != null) {
          this.activity.airJamManager.unregisterCallback();
          this.activity.airJamManager.unbind(this.activity);
        }
        intent = new Intent(this.activity, AirJam_HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
      }
      break;
    default: 
      break;
    }
  }
}
