/*
 * Start dialog click handler that closes the dialog and opens the participant edit screen for
 * member 4, passing that member's name, MAC address and color as extras.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.Intent;
import android.view.View;

/**
 * listener for editing member four from the start dialog.
 */
final class HomeEditUserOneListener implements android.view.View.OnClickListener {

  private AirJam_HomeActivity homeActivity;

  HomeEditUserOneListener(AirJam_HomeActivity activity) {
    homeActivity = activity;
  }
  @Override
  /**
   * enter edit mode for participant four.
   */
  public final void onClick(View view) {
    homeActivity.startDialog.dismiss();
    Intent intent = new Intent(homeActivity.getApplicationContext(),
        AirJam_ParticipantInfoEditActivity.class);
    intent.putExtra("USERNAME", homeActivity.memberName4);
    intent.putExtra("USERMACADD", homeActivity.memberMacAddress4);
    intent.putExtra("USERCOLOR", homeActivity.member4Color);
    // All four edit listeners use request code 6.
    homeActivity.startActivityForResult(intent, 6);
    // Asks the player to resume once focus comes back from the edit screen.
    homeActivity.playerState.setResumeOnFocus(true);
  }

}
