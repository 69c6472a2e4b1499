/*
 * Closes the auto-shuffle screen's three-choice dialog on any key event the dialog receives,
 * whatever the key or action.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class AutoShuffleDialogKeyListener implements DialogInterface.OnKeyListener {
	AutoShuffleDialogKeyListener(AirJam_AutoShuffleActivity autoShuffle) {
		activity = autoShuffle;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		activity.dialogHelper.dismissThreeChoiceDialog();
		// Returning false leaves the event unconsumed, so the dialog still runs its default key
		// handling.
		return false;
	}

	// AirJam_AutoShuffle
	private AirJam_AutoShuffleActivity activity;
}
