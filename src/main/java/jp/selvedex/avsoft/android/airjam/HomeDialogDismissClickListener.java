/*
 * Dialog button handler that abandons a pending choice: it resets the home activity's selected
 * mode and closes the dialog.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

final class HomeDialogDismissClickListener implements android.content.DialogInterface.OnClickListener {
    private AirJam_HomeActivity homeActivity;
  
    HomeDialogDismissClickListener(AirJam_HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }
    
    /**
     * dismiss- do nothing and clear state.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {
        // Cleared before dismissing, so a later dialog starts from mode 0.
        homeActivity.selectedMode = 0;
        dialogInterface.dismiss();
    }
}
