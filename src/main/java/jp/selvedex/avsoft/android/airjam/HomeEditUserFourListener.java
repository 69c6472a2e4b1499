/*
 * Start dialog click handler that closes the dialog and opens the participant edit screen for
 * member 1, sending that member's name, MAC address and color as extras.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.Intent;
import android.view.View;

/**
 * listener for editing member one from the start dialog.
 */
final class HomeEditUserFourListener implements android.view.View.OnClickListener {

  private AirJam_HomeActivity homeActivity;

  HomeEditUserFourListener(AirJam_HomeActivity activity) {
    homeActivity = activity;
  }
  @Override
  /**
   * enter edit mode for participant one.
   */
  public final void onClick(View view) {
    homeActivity.startDialog.dismiss();
    Intent intent = new Intent(homeActivity.getApplicationContext(),
        AirJam_ParticipantInfoEditActivity.class);
    intent.putExtra("USERNAME", homeActivity.memberName1);
    intent.putExtra("USERMACADD", homeActivity.memberMacAddress1);
    intent.putExtra("USERCOLOR", homeActivity.member1Color);
    // Request code 6 is the same in all four edit listeners.
    homeActivity.startActivityForResult(intent, 6);
    // Flags the player to resume when focus returns after the edit screen.
    homeActivity.playerState.setResumeOnFocus(true);
  }

}
