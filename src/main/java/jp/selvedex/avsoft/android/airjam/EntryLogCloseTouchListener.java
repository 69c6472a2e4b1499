/*
 * Touch handler for the entry log's detail close control. It shows a pressed image on press and
 * hides it on release. It closes the detail dialog and the detail view only when the release lands
 * near the control.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.MotionEvent;
import android.view.View;

/**
 * close button touch listener for entry log.
 */
final class EntryLogCloseTouchListener implements android.view.View.OnTouchListener {

  private AirJam_EntryLog entryLog;

  EntryLogCloseTouchListener(AirJam_EntryLog entryLog) {
    this.entryLog = entryLog;
  }

  /**
   * Called when a motion event is dispatched to a view.
   */
  @Override
  public final boolean onTouch(View view, MotionEvent event) {

    if (event.getAction() == MotionEvent.ACTION_DOWN) {

      entryLog.detailXClickImage.setVisibility(View.VISIBLE);
    } else  if (event.getAction() == MotionEvent.ACTION_UP) {

      entryLog.detailXClickImage.setVisibility(View.INVISIBLE);
      float x = event.getX();
      float y = event.getY();
      // The release must fall inside the open box -20..50 on both axes in view coordinates, so
      // (10, 10) closes the detail while (60, 10) only hides the image.
      if(-20 < x && x < 50 && -20 < y && y < 50) {
        entryLog.detailDialog.dismiss();
        entryLog.closeDetailView();
      }
    }
    return false;
  }
}
