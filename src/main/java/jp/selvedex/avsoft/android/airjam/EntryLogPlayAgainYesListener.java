package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

/**
 * Yes on the "play again?" dialog: closes the dialog and starts the shuffle list again.
 */
final class EntryLogPlayAgainYesListener implements DialogInterface.OnClickListener {
	private AirJam_EntryLog activity;

	EntryLogPlayAgainYesListener(AirJam_EntryLog entryLog) {
		activity = entryLog;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (activity.dialogManager != null) {
			activity.dialogManager.dismissPlayAgainDialog();
		}
		// Runs even when dialogManager is null, unlike the No listener, where every step depends
		// on it.
		if (activity.manager != null) {
			activity.manager.restartShuffleSong();
		}
	}
}
