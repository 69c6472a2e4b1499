/*
 * A dialog with the custom progress layout and theme. dispatchKeyEvent reports every key event as
 * handled and passes none on, so back and other keys cannot close it.
 */
package jp.selvedex.avsoft.android.airjam;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

public final class ShuffleSongListProgressDialog extends Dialog {
  private AirJam_ShuffleSongListActivity activity = null;

  public ShuffleSongListProgressDialog(AirJam_ShuffleSongListActivity activity, Context context) {
    super(context, R.style.Theme_CustomCloseProgressDialog);
    setContentView(R.layout.custom_close_progress_dialog);

    this.activity = activity;
  }

  @Override
  public final boolean dispatchKeyEvent(final KeyEvent event) {

    return true;
  }
}
