/*
 * Closes the start dialog and opens the participant edit screen for member 3, putting that
 * member's name, MAC address and color into the intent extras.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.Intent;
import android.view.View;

/**
 * listener for editing member three from the start dialog.
 */
final class HomeEditUserTwoListener implements android.view.View.OnClickListener {

  private AirJam_HomeActivity homeActivity;

  HomeEditUserTwoListener(AirJam_HomeActivity activity) {
    homeActivity = activity;
  }
  @Override
  /**
   * enter edit mode for participant three.
   */
  public final void onClick(View view) {
    homeActivity.startDialog.dismiss();
    Intent intent = new Intent(homeActivity.getApplicationContext(),
        AirJam_ParticipantInfoEditActivity.class);
    intent.putExtra("USERNAME", homeActivity.memberName3);
    intent.putExtra("USERMACADD",homeActivity.memberMacAddress3);
    intent.putExtra("USERCOLOR", homeActivity.member3Color);
    // Uses request code 6, shared with the other three edit listeners.
    homeActivity.startActivityForResult(intent, 6);
    // Sets the player to resume when focus returns after editing.
    homeActivity.playerState.setResumeOnFocus(true);
  }

}
