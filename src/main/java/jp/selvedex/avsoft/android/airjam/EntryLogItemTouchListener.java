package jp.selvedex.avsoft.android.airjam;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * item touch listener for entry log.
 */
final class EntryLogItemTouchListener implements android.view.View.OnTouchListener {

  private AirJam_EntryLog entryLog;

  EntryLogItemTouchListener(AirJam_EntryLog entryLog) {
    this.entryLog = entryLog;
  }

  /**
   * Called when a motion event is dispatched to a view.
   */
  @Override
  public final boolean onTouch(View view, MotionEvent event) {

    // The view's tag must hold a row index as text; a missing or non-numeric tag throws here.
    int position = Integer.parseInt(view.getTag().toString());
    // Both views are looked up by index in listLayout and stored on the activity, so the most
    // recently touched row replaces the earlier one.
    entryLog.dialogClickImage = (ImageView) entryLog.listLayout.getChildAt(position).findViewById(R.id.click_item_button);
    entryLog.contentView = entryLog.listLayout.getChildAt(position).findViewById(R.id.Separator_lie);

    if (event.getAction() == MotionEvent.ACTION_DOWN) {

      // show the pressed image.
      entryLog.dialogClickImage.setVisibility(View.VISIBLE);
      entryLog.contentView.setVisibility(View.VISIBLE);
    } else  if (event.getAction() == MotionEvent.ACTION_UP) {

      // hide the pressed image.
      entryLog.dialogClickImage.setVisibility(View.INVISIBLE);
      entryLog.contentView.setVisibility(View.INVISIBLE);
    } else  if (event.getAction() == MotionEvent.ACTION_CANCEL) {

      // hide the pressed image.
      entryLog.dialogClickImage.setVisibility(View.INVISIBLE);
      entryLog.contentView.setVisibility(View.INVISIBLE);
    }

    // Not consumed, so the row's click handling still runs.
    return false;
  }
}
