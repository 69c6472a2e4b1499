/*
 * Stop button handler: closes the three-choice dialog, sends SPP command 12300 with first byte 2,
 * and marks the player prepared.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.View;

/**
 * this class implements stop button click listener.
 */
final class HomeStopClickListener implements android.view.View.OnClickListener {

  private AirJam_HomeActivity homeActivity;
  
  HomeStopClickListener(AirJam_HomeActivity homeActivity) {
    this.homeActivity = homeActivity;
  }
  @Override
  /**
   * Called when stop button clicked.
   */
  public final void onClick(View view) {
    homeActivity.dialogHelper.dismissThreeChoiceDialog();
    // Same command as the start handler; only the 0x02 byte differs from its 0x01.
    homeActivity.bluetoothHelper.sendSppCommand(12300, (byte) 0x02, (byte) 0, null, null, null, null);
    homeActivity.playerState.setPrepared(true);
  }
}
