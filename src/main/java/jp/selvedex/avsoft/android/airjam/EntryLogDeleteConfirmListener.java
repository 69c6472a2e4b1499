package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

/**
 * Positive button of the delete-history confirmation dialog.
 */
final class EntryLogDeleteConfirmListener implements DialogInterface.OnClickListener {
	private AirJam_EntryLog activity;

	EntryLogDeleteConfirmListener(AirJam_EntryLog entryLog) {
		activity = entryLog;
	}

    /**
     * 履歴削除
     */
	public final void onClick(DialogInterface dialog, int which) {
		// Commit and onPositive run only while the dialog helper exists.
		if (activity.helper != null) {
			activity.helper.dismissPlayAgainDialog();
			if (activity.sessionManager != null) {
				activity.sessionManager.clearPlaylist();
			}
			if (activity.manager != null) {
				activity.manager.initShuffleSongList();
			}
		}
	}
}
