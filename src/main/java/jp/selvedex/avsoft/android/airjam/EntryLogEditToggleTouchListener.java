package jp.selvedex.avsoft.android.airjam;

import android.view.MotionEvent;
import android.view.View;

/**
 * edit toggle button touch listener for entry log.
 */
final class EntryLogEditToggleTouchListener implements android.view.View.OnTouchListener {

  private AirJam_EntryLog entryLog;

  EntryLogEditToggleTouchListener(AirJam_EntryLog entryLog) {
    this.entryLog = entryLog;
  }

  /**
   * Called when a motion event is dispatched to a view.
   */
  @Override
  public final boolean onTouch(View view, MotionEvent event) {

    // DOWN shows the edit pressed image and UP hides it.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      // show the pressed image.
      entryLog.editClickImage.setVisibility(View.VISIBLE);
    } else  if (event.getAction() == MotionEvent.ACTION_UP) {
      // hide the pressed image.
      entryLog.editClickImage.setVisibility(View.INVISIBLE);
      float x = event.getX();
      float y = event.getY();
      // Toggles only when the lift lands in the view-local box -30<x<55, 0<y<50.
      if(-30 < x && x < 55 && 0 < y && y < 50) {
        // toggle the edit mode.
        if (!entryLog.pendingDelete) {

          // enter edit mode.
          entryLog.pendingDelete = true;
          entryLog.setEditMode(entryLog.pendingDelete);
        }
        else {

          // exit edit mode.
          entryLog.pendingDelete = false;
          entryLog.setEditMode(entryLog.pendingDelete);
        }
      }
    }
    // Not consumed, so the view still gets the event.
    return false;
  }
}
