package jp.selvedex.avsoft.android.airjam;

import android.view.MotionEvent;
import android.view.View;

/**
 * delete all button touch listener for entry log.
 */
final class EntryLogDeleteAllTouchListener implements android.view.View.OnTouchListener {

  private AirJam_EntryLog entryLog;

  EntryLogDeleteAllTouchListener(AirJam_EntryLog entryLog) {
    this.entryLog = entryLog;
  }

  /**
   * Called when a motion event is dispatched to a view.
   */
  @Override
  public final boolean onTouch(View view, MotionEvent event) {

    if (event.getAction() == MotionEvent.ACTION_DOWN) {

      // show the pressed image.
      entryLog.deleteClickImage.setVisibility(View.VISIBLE);
    } else  if (event.getAction() == MotionEvent.ACTION_UP) {

      // hide the pressed image.
      entryLog.deleteClickImage.setVisibility(View.INVISIBLE);
      float x = event.getX();
      float y = event.getY();
      // Deletes only when the lift lands in the view-local box -30<x<320, -12<y<56.
      if (-30 < x && x < 320 && -12 < y && y < 56) {
        entryLog.showClearDialog();
      }
    }
    // Not consumed, so the view still gets the event.
    return false;
  }
}
