/*
 * Start button handler: closes the three-choice dialog, sends SPP command 12300 with first byte 1,
 * and marks the player prepared.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.View;

/**
 * this class implements start button click listener.
 */
final class HomeStartClickListener implements android.view.View.OnClickListener {
  private AirJam_HomeActivity homeActivity;
  
  HomeStartClickListener(AirJam_HomeActivity homeActivity) {
    this.homeActivity = homeActivity;
  }
  /**
   * Called when start button clicked.
   */
  @Override
  public final void onClick(View view) {
    homeActivity.dialogHelper.dismissThreeChoiceDialog();
    // Only the 0x01 byte differs from the stop handler, which sends 0x02.
    homeActivity.bluetoothHelper.sendSppCommand(12300, (byte) 0x01, (byte) 0, null, null, null, null);
    homeActivity.playerState.setPrepared(true);
  }
}
