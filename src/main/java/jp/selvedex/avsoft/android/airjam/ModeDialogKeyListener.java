package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * key listener for the home activity's wait dialog.
 */
final class ModeDialogKeyListener implements android.content.DialogInterface.OnKeyListener {
  
  private AirJam_HomeActivity homeActivity;
  
  ModeDialogKeyListener(AirJam_HomeActivity home) {
    this.homeActivity = home;
  }
  
  /**
   * Called when modal dialog key pressed.
   */
  @Override
  public final boolean onKey (
      DialogInterface dialogIf,
      int        keyCode,
      KeyEvent    event) {
    
    // Stays false for every other key, so the dialog's default key handling still runs for those
    // keys.
    boolean consumed = false;
    // Dismiss the dialog when BACK or SEARCH key pressed.
    if (KeyEvent.KEYCODE_BACK == keyCode || KeyEvent.KEYCODE_SEARCH == keyCode) {
      
      // The wait dialog is dismissed first; an open alert is then closed and the activity is told
      // through clearAlertDialog so its state follows.
      homeActivity.waitDialog.dismiss();
      if (homeActivity.alertDialog != null) {
        homeActivity.alertDialog.dismiss();
        AirJam_HomeActivity.clearAlertDialog(homeActivity);
      }
      
      // Returning true stops the default BACK handling from also acting on the dialog.
      consumed = true;
    }
    return consumed;
  }
}
