/*
 * Dialog button listener that closes the play-again dialog and then asks the service manager to
 * restart the shuffle; each step is skipped when its object is null.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

final class ParticipantEditNegativeListener implements DialogInterface.OnClickListener {
	private AirJam_ParticipantInfoEditActivity activity;

	ParticipantEditNegativeListener(AirJam_ParticipantInfoEditActivity owner) {
		activity = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (activity.dialogController != null) {
			activity.dialogController.dismissPlayAgainDialog();
		}
		if (activity.manager != null) {
			activity.manager.restartShuffleSong();
		}
	}
}
