package jp.selvedex.avsoft.android.airjam;

import android.view.View;

/**
 * this class resumes entry mode.
 */
final class HomeResumeClickListener implements android.view.View.OnClickListener {

  private AirJam_HomeActivity homeActivity;

  HomeResumeClickListener(AirJam_HomeActivity activity) {
    homeActivity = activity;
  }

  /**
   * Called when clicked; dismisses the waiting dialog.
   */
  @Override
  public final void onClick(View view) {
    // Closes the wait dialog and marks playback as resumed before the dialog helper is reset.
    homeActivity.waitDialog.dismiss();
    homeActivity.playerState.setPaused(true);
    homeActivity.startDialogShown = true;
    homeActivity.dialogHelper.dismissThreeChoiceDialog();

    // clear the user-cancelled flag.
    ((AirJam_Application)homeActivity.getApplication()).setUserCancelled(false);
  }
}
