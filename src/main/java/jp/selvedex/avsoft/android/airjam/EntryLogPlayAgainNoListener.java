package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

/**
 * No on the "play again?" dialog: closes the dialog and empties the playlist and the shuffle list.
 */
final class EntryLogPlayAgainNoListener implements DialogInterface.OnClickListener {
	private AirJam_EntryLog activity;

	EntryLogPlayAgainNoListener(AirJam_EntryLog entryLog) {
		activity = entryLog;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Nothing runs without the dialog manager.
		if (activity.dialogManager != null) {
			activity.dialogManager.dismissPlayAgainDialog();
			if (activity.playerState != null) {
				// The playlist is cleared before the service resets the shuffle list. Either step
				// is skipped when its object is null.
				activity.playerState.clearPlaylist();
			}
			if (activity.manager != null) {
				activity.manager.initShuffleSongList();
			}
		}
	}
}
