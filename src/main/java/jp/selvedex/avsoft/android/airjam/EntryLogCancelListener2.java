package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

/**
 * Negative button: closes the dialog and reports cancellation.
 */
final class EntryLogCancelListener2 implements DialogInterface.OnClickListener {
	private AirJam_EntryLog activity;

	EntryLogCancelListener2(AirJam_EntryLog entryLog) {
		activity = entryLog;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (activity.helper != null) {
			activity.helper.dismissPlayAgainDialog();
		}
		if (activity.manager != null) {
			activity.manager.restartShuffleSong();
		}
	}
}
