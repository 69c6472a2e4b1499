package jp.selvedex.avsoft.android.airjam;

import android.view.MotionEvent;
import android.view.View;

/**
 * highlight button touch listener for entry log.
 */
final class EntryLogHighlightTouchListener implements android.view.View.OnTouchListener {

  private AirJam_EntryLog entryLog;

  EntryLogHighlightTouchListener(AirJam_EntryLog entryLog) {
    this.entryLog = entryLog;
  }

  /**
   * Called when a motion event is dispatched to a view.
   */
  @Override
  public final boolean onTouch(View view, MotionEvent event) {

    // DOWN shows the favorite pressed image and UP hides it; CANCEL is not handled, so the image
    // can stay visible.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      // show the pressed image.
      entryLog.detailFavoriteClickImage.setVisibility(View.VISIBLE);
    } else  if (event.getAction() == MotionEvent.ACTION_UP) {
      // hide the pressed image.
      entryLog.detailFavoriteClickImage.setVisibility(View.INVISIBLE);
    }
    // Returns false so the button's click handling still runs.
    return false;
  }
}
