package jp.selvedex.avsoft.android.airjam;

import android.view.MotionEvent;
import android.view.View;

/**
 * press listener for entry log.
 */
final class EntryLogPressTouchListener implements android.view.View.OnTouchListener {

  private AirJam_EntryLog entryLog;

  EntryLogPressTouchListener(AirJam_EntryLog entryLog) {
    this.entryLog = entryLog;
  }

  /**
   * Called when a motion event is dispatched to a view.
   */
  @Override
  public final boolean onTouch(View view, MotionEvent event) {

    // DOWN shows the pressed image for the detail link button and UP hides it; other actions
    // change nothing.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {

      entryLog.detailYoutubeClickImage.setVisibility(View.VISIBLE);
    } else  if (event.getAction() == MotionEvent.ACTION_UP) {

      entryLog.detailYoutubeClickImage.setVisibility(View.INVISIBLE);
    }
    // Not consumed, so the view's click handling still runs.
    return false;
  }
}
