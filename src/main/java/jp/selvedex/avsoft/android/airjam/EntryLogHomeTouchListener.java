package jp.selvedex.avsoft.android.airjam;

import android.view.MotionEvent;
import android.view.View;

/**
 * home button touch listener for entry log.
 */
final class EntryLogHomeTouchListener implements android.view.View.OnTouchListener {

  private AirJam_EntryLog entryLog;

  EntryLogHomeTouchListener(AirJam_EntryLog entryLog) {
    this.entryLog = entryLog;
  }

  /**
   * Called when a motion event is dispatched to a view.
   */
  @Override
  public final boolean onTouch(View view, MotionEvent event) {

    if (event.getAction() == MotionEvent.ACTION_DOWN) {

      // show the pressed image.
      entryLog.homeClickImage.setVisibility(View.VISIBLE);
    } else  if (event.getAction() == MotionEvent.ACTION_UP) {

      // hide the pressed image.
      entryLog.homeClickImage.setVisibility(View.INVISIBLE);
      float x = event.getX();
      float y = event.getY();
      // Finishes only when the lift lands in the view-local box 0<x<90, 0<y<60.
      if (0 < x && x < 90 && 0 < y && y < 60) {
        // exit entry log
        entryLog.finish();
      }
    }
    // Not consumed, so the view still gets the event.
    return false;
  }
}
