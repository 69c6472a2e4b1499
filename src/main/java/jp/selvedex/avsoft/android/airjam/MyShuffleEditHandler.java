package jp.selvedex.avsoft.android.airjam;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class MyShuffleEditHandler
  extends Handler
{
  private AirJam_MyShuffleEditActivity activity;
  
  MyShuffleEditHandler(AirJam_MyShuffleEditActivity paramAirJam_MyShuffleEditActivity)
  {
    this.activity = paramAirJam_MyShuffleEditActivity;
  }
  
  @Override
  public final void handleMessage(Message paramMessage)
  {
    String logText = "handleMessage :" + paramMessage;
    Intent localIntent;
    switch (paramMessage.what)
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
          AirJamFlags.mode = 0;
          if (this.activity.airJamManager != null) {
            this.activity.airJamManager.unregisterCallback();
            this.activity.airJamManager.unbind(this.activity);
          }
          localIntent = new Intent(this.activity, AirJam_HomeActivity.class);
          // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so activities above the home screen are
          // cleared.
          localIntent.setFlags(67108864);
          this.activity.startActivity(localIntent);
        }
      }
      break;
    case 2560: 
      // airJamManager is used here without a null check, unlike the other cases.
      AirJam_SppApplicationStatusInfo localAirJam_SppApplicationStatusInfo = this.activity.airJamManager.getSppApplicationStatusInfo();
      if (localAirJam_SppApplicationStatusInfo != null) {
        this.activity.refreshList(localAirJam_SppApplicationStatusInfo);
      }
      break;
    case 2561: 
      if ((this.activity.resumed) && (this.activity.dialogHelper != null))
      {
        this.activity.dialogHelper.showPlayAgainDialog(this.activity, this.activity.okListener, this.activity.cancelListener);
        this.activity.dialogHelper.setPlayAgainKeyListener(this.activity.keyListener);
      }
      break;
    // Returns home on every resumed 49165 message, without checking enabled or the dialog.
    case 49165: 
      if (this.activity.resumed)
      {
        if (this.activity.airJamManager != null) {
          this.activity.airJamManager.unregisterCallback();
          this.activity.airJamManager.unbind(this.activity);
        }
        localIntent = new Intent(this.activity, AirJam_HomeActivity.class);
        localIntent.setFlags(67108864);
        this.activity.startActivity(localIntent);
      }
      break;
    default: 
      break;
    }
  }
}
