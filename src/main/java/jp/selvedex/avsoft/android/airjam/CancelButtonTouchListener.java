package jp.selvedex.avsoft.android.airjam;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

final class CancelButtonTouchListener
  implements View.OnTouchListener
{
  private PlaylistBrowserActivity activity;
  private final ImageView cancelButton;
  
  CancelButtonTouchListener(PlaylistBrowserActivity paramPlaylistBrowserActivity, ImageView paramImageView)
  {
    this.activity = paramPlaylistBrowserActivity;
    this.cancelButton = paramImageView;
  }
  
  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // Action 0 is ACTION_DOWN and 1 is ACTION_UP; the button shows while pressed and becomes
    // INVISIBLE on release.
    if (paramMotionEvent.getAction() == 0) {
      this.cancelButton.setVisibility(0);
    }
    else if (paramMotionEvent.getAction() == 1)
    {
      this.cancelButton.setVisibility(4);
      String logX = "ib_edit UP x=" + paramMotionEvent.getX();
      String logY = "ib_edit UP y=" + paramMotionEvent.getY();
      float f1 = paramMotionEvent.getX();
      float f2 = paramMotionEvent.getY();
      // only a release inside the button area cancels
      if ((-30.0F < f1) && (f1 < 55.0F) && (0.0F < f2) && (f2 < 50.0F))
      {
        Intent localIntent = new Intent();
        // Result code 0 is RESULT_CANCELED. The same 0 is saved in preferences, and the activity
        // finishes even if saving fails.
        this.activity.setResult(0, localIntent);
        try
        {
          SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.activity.getApplication());
          if (localSharedPreferences != null)
          {
            SharedPreferences.Editor localEditor = localSharedPreferences.edit();
            localEditor.putInt("airjam_songlist_result", 0);
            localEditor.commit();
          }
          else
          {
            AirJam_Log.logError("mBtnCancel pref edit error null");
          }
        }
        catch (Exception localException)
        {
          AirJam_Log.logError("mBtnCancel pref edit error " + localException);
        }
        this.activity.finish();
      }
    }
    // Returns false so the event still reaches the view's other handlers.
    return false;
  }
}
