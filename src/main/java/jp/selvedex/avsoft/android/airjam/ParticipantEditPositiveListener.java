/*
 * Dialog button listener that closes the play-again dialog, empties the session playlist and
 * reinitialises the shuffle song list.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

final class ParticipantEditPositiveListener implements DialogInterface.OnClickListener {
	private AirJam_ParticipantInfoEditActivity activity;

	ParticipantEditPositiveListener(AirJam_ParticipantInfoEditActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// When dialogController is null nothing runs, so the playlist and shuffle list stay
		// untouched.
		if (activity.dialogController != null) {
			activity.dialogController.dismissPlayAgainDialog();
			if (activity.sessionManager != null) {
				activity.sessionManager.clearPlaylist();
			}
			if (activity.manager != null) {
				activity.manager.initShuffleSongList();
			}
		}
	}
}
