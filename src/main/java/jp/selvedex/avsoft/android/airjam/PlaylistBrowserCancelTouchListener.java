/*
 * Handles touches on the playlist browser's cancel button: a press image shows while it is held,
 * and a release inside a fixed area ends the screen with RESULT_CANCELED, which is also stored as
 * 0 under "airjam_songlist_result" in the default shared preferences.
 */
package jp.selvedex.avsoft.android.airjam;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

final class PlaylistBrowserCancelTouchListener
  implements View.OnTouchListener
{
  private PlaylistBrowserActivity activity;
  /**
   * Holds the press image passed in by the activity, not the ImageButton that receives the
   * touches.
   */
  private final ImageView cancelButton;
  
  PlaylistBrowserCancelTouchListener(PlaylistBrowserActivity activity, ImageView cancelButton)
  {
    this.activity = activity;
    this.cancelButton = cancelButton;
  }
  
  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    // The button shows while pressed and becomes INVISIBLE on release.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      this.cancelButton.setVisibility(View.VISIBLE);
    }
    else if (event.getAction() == MotionEvent.ACTION_UP)
    {
      this.cancelButton.setVisibility(View.INVISIBLE);
      float x = event.getX();
      float y = event.getY();
      // only a release inside the button area cancels
      if ((-30.0F < x) && (x < 55.0F) && (0.0F < y) && (y < 50.0F))
      {
        // The coordinates are relative to the touched view and x starts at -30, so a release just
        // left of it, e.g. x=-10, y=20, still cancels.
        Intent intent = new Intent();
        // RESULT_CANCELED (0) is also saved in preferences, and the activity finishes even if
        // saving fails.
        this.activity.setResult(Activity.RESULT_CANCELED, intent);
        try
        {
          SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.activity.getApplication());
          if (preferences != null)
          {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("airjam_songlist_result", 0);
            // commit writes synchronously, so the value is stored before finish runs.
            editor.commit();
          }
          else
          {
            AirJam_Log.logError("mBtnCancel pref edit error null");
          }
        }
        catch (Exception e)
        {
          AirJam_Log.logError("mBtnCancel pref edit error " + e);
        }
        this.activity.finish();
      }
    }
    return false;
  }
}
