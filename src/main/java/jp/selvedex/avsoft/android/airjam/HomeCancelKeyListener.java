package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * key listener that cancels the scan dialog.
 */
final class HomeCancelKeyListener implements android.content.DialogInterface.OnKeyListener {

  /**
   * The field holds the progress dialog; the shared state it changes is reached through that
   * dialog's owner.
   */
  private CustomProgressDialog  homeHolder;

  /**
   * constructor.
   * @param dialog enclosure.
   */
  HomeCancelKeyListener(CustomProgressDialog dialog) {
    this.homeHolder = dialog;
  }
  /** modal key listener. */
  @Override
  public final boolean onKey (DialogInterface dialogIf, int keyCode, KeyEvent event) {

    boolean consumed = false;
    // cancel when BACK or SEARCH key pressed.
    if (KeyEvent.KEYCODE_BACK == keyCode || KeyEvent.KEYCODE_SEARCH == keyCode) {
      // Search is enabled again and the scan dialog closed before the in-progress connection is
      // dropped.
      homeHolder.n_screen.searchEnabled = true;
      homeHolder.n_screen.scanDialog.dismiss();

      // cancel connect-in-progress session.
      if (homeHolder.n_screen.bluetoothHelper != null) {
          // Skipped when there is no helper yet; the connecting flag is still cleared below.
          homeHolder.n_screen.bluetoothHelper.closeSppConnect();
      }
      homeHolder.n_screen.connecting = false;

      // notify the handler.
      homeHolder.n_screen.handler.sendEmptyMessage(-2);

      consumed = true;
    }
    return consumed;
  }
}
