package jp.selvedex.avsoft.android.airjam;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

final class BackButtonTouchListener implements View.OnTouchListener {
  private AirJam_MyShuffleEditActivity activity;

  BackButtonTouchListener(AirJam_MyShuffleEditActivity activity) {
    this.activity = activity;
  }

  /**
   * Returns false so the view still gets its normal touch handling.
   */
  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      activity.backClickView.setVisibility(View.VISIBLE);
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      activity.backClickView.setVisibility(View.INVISIBLE);

      float x = event.getX();
      float y = event.getY();
      // Only treat the release as a back press when it ends inside the button area
      if (0.0F < x && x < 90.0F
          && 0.0F < y
          && y < 60.0F) {
        Intent intent = new Intent();
        if (activity.items != null) {
          // An empty list clears the picked playlist and returns result code 3; with items null no
          // result is set at all.
          if (activity.items.size() == 0) {
            activity.playerState.clearPlaylist();
            activity.setResult(3, intent);
          } else {
            activity.setResult(Activity.RESULT_OK, intent);
          }
        }

        // Callback is unregistered before unbinding, while the service is still reachable.
        if (activity.airJamManager != null) {
          activity.airJamManager.unregisterCallback();
          activity.airJamManager.unbind(activity);
        }
        activity.finish();
      }
    }

    return false;
  }
}
