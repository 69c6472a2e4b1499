/*
 * Cancel button of the play-again dialog on the shuffle song list screen: it dismisses the dialog
 * and restarts the shuffle song. Each step is skipped when its object is null, independently of
 * the other.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

final class ShuffleSongListCancelListener implements DialogInterface.OnClickListener {
    private AirJam_ShuffleSongListActivity activity;

    // Constructor
    ShuffleSongListCancelListener(AirJam_ShuffleSongListActivity handler) {
        activity = handler;
    }

    /**
     * Click check.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (activity.dialogManager != null) {
            activity.dialogManager.dismissPlayAgainDialog();
        }
        if (activity.manager != null) {
            activity.manager.restartShuffleSong();
        }
    }
}
