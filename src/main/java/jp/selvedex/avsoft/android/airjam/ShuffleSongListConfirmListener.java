/*
 * Confirm button of the play-again dialog: it dismisses the dialog, clears the player's playlist
 * and re-initialises the shuffle song list. Unlike the cancel listener, nothing runs when
 * dialogManager is null.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

final class ShuffleSongListConfirmListener implements DialogInterface.OnClickListener {
    private AirJam_ShuffleSongListActivity activity;

    // Constructor
    ShuffleSongListConfirmListener(AirJam_ShuffleSongListActivity handler) {
        activity = handler;
    }

    /**
     * Click check.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (activity.dialogManager != null) {
            activity.dialogManager.dismissPlayAgainDialog();

            if (activity.playerState != null) {
                activity.playerState.clearPlaylist();
            }
            if (activity.manager != null) {
                activity.manager.initShuffleSongList();
            }
        }
    }
}
