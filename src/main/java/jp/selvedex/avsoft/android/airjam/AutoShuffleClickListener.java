/*
 * Click handler for the auto-shuffle screen: it closes the three-choice dialog, then clears both
 * the on-screen shuffle list and the player's playlist.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.View;

final class AutoShuffleClickListener implements View.OnClickListener {
	AutoShuffleClickListener(AirJam_AutoShuffleActivity autoShuffle) {
		activity = autoShuffle;
	}

	@Override
	public final void onClick(View view) {
		// The dialog is closed before the lists are cleared.
		activity.dialogHelper.dismissThreeChoiceDialog();
		// リストクリア
		activity.shuffleList.clear();
		activity.playerState.clearPlaylist();
	}

	// AirAutoShuffle
	private AirJam_AutoShuffleActivity activity;
}
