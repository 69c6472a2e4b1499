package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * key dismiss listener for entry log.
 */
final class EntryLogKeyDismissListener implements android.content.DialogInterface.OnKeyListener {

  private AirJam_EntryLog entryLog;

  EntryLogKeyDismissListener(AirJam_EntryLog entryLog) {
    this.entryLog = entryLog;
  }

  /**
   * Called when key event is occurred
   */
  @Override
  public final boolean onKey (DialogInterface dialogIf, int keyCode, KeyEvent event) {

    // Dismiss the dialog when BACK or SEARCH key pressed.
    if (event.getKeyCode () == KeyEvent.KEYCODE_BACK || KeyEvent. KEYCODE_SEARCH ==event.getKeyCode()) {
      // Dismisses the dialog and then closes the detail view, the same order the close button
      // uses.
      entryLog.detailDialog.dismiss();
      entryLog.closeDetailView();
    }

    // Always returns false, so the dialog's default key handling still runs after the dismissal.
    return false;
  }

}
