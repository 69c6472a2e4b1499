/*
 * Handles the start dialog's select-song and shuffle entries. Every click first sends SPP command
 * 12290. Then, by the menu item's string ID, it closes the start dialog, turns looping off and
 * opens the matching screen with the repeat mode as TARGET_NO.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.Intent;
import android.view.View;

/**
 * listener for clicking either select song or shuffle.
 */
final class HomeMenuClickListener implements android.view.View.OnClickListener {

  private AirJam_HomeActivity homeActivity;
  /**
   * Matched against two string resource IDs; any other ID only sends the command and sets the
   * ready flag.
   */
  private final int menuItemId;

  /**
   * constructor.
   * @param activity enclosure.
   * @param itemId string resource id of the menu item.
   */
  HomeMenuClickListener(AirJam_HomeActivity activity, int itemId) {
    homeActivity = activity;
    this.menuItemId = itemId;
  }

  @Override
  public final void onClick(View view) {
    homeActivity.bluetoothHelper.sendSppCommand(12290, (byte) 0, (byte) 0, null, null, null, null);
    if (R.string.connect_select_song_start == menuItemId) {

      homeActivity.startDialog.dismiss();
      homeActivity.playerState.setLooping(false);
      Intent selectSongIntent = new Intent(homeActivity.getApplicationContext(),
          AirJam_SelectSongActivity.class);
      selectSongIntent.putExtra("TARGET_NO",homeActivity.statusInfo.repeatMode);
      // Request code 2 marks song selection; the shuffle branch uses 3.
      homeActivity.startActivityForResult(selectSongIntent, 2);
    }
    else if (R.string.connect_shuffle_start == menuItemId) {
      homeActivity.startDialog.dismiss();
      homeActivity.playerState.setLooping(false);
      Intent shuffleIntent = new Intent(homeActivity.getApplicationContext(),
          AirJam_AutoShuffleActivity.class);
      shuffleIntent.putExtra("TARGET_NO",homeActivity.statusInfo.repeatMode);
      homeActivity.startActivityForResult(shuffleIntent, 3);
    }
    // Set after either branch, and also when neither matched.
    AirJamFlags.ready = true;
  }

}
