/*
 * Confirm handler for the start dialog. It saves wasStarted under STARTDIALOG_INFO with a blocking
 * commit, applies the same value as the player's mute state, then moves on to the connect dialog.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

final class HomeStartDialogListener implements DialogInterface.OnClickListener {
    private AirJam_HomeActivity activity;
    HomeStartDialogListener(AirJam_HomeActivity activity) {
        this.activity = activity;
    }
    @Override
    final public void onClick(DialogInterface dialog, int which) {

        activity.preferencesEditor = activity.preferences.edit();
        activity.preferencesEditor.putBoolean(
                "STARTDIALOG_INFO", activity.wasStarted);
        activity.preferencesEditor.commit();

        activity.playerState.setMuted(activity.wasStarted);

        AirJam_HomeActivity.showConnectDialog(activity);
    }
}
