package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

/**
 * "Yes" button of the play-again dialog on the home screen: the dialog closes and the service plays
 * the shuffle list again. Unlike the "no" button (HomeDialogDismissClickListener), the chosen mode
 * is kept.
 */
final class DialogClickListener implements DialogInterface.OnClickListener {

    private AirJam_HomeActivity activity;

    DialogClickListener(AirJam_HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the restart, so it closes even when bluetoothHelper is
        // null and no restart happens.
        dialog.dismiss();
        if (activity.bluetoothHelper != null) {
            activity.bluetoothHelper.restartShuffleSong();
        }
    }
}
