/*
 * Every button of the confirm dialog only dismisses it through the activity's dialog helper, and
 * does nothing when no helper exists.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

final class ShuffleEditDialogClickListener implements DialogInterface.OnClickListener {

  private AirJam_MyShuffleEditActivity activity;

  ShuffleEditDialogClickListener(AirJam_MyShuffleEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int whichButton) {
    if (activity.dialogHelper != null) {
      activity.dialogHelper.dismissConfirmDialog();
    }
  }
}
