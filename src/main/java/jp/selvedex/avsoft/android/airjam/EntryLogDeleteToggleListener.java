/*
 * Click listener that toggles one entry row between its normal state and its delete-ready state.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.View;

final class EntryLogDeleteToggleListener implements View.OnClickListener {
	private AirJam_EntryLog activity;

	EntryLogDeleteToggleListener(AirJam_EntryLog entryLog) {
		activity = entryLog;
	}

	/**
	 * エントリーの削除ボタン用のリスナとする.
	 */
	public final void onClick(View v) {
		// The tag must hold a decimal index into checkedFlags, or parseInt or the array access
		// throws.
		String t = v.getTag().toString();
		int id = Integer.parseInt(t);

		// State 1 becomes 2 with argument 1; any other value becomes 1 with argument 0.
		if (activity.checkedFlags[id] == 1) {
			activity.updateFavoriteIcon(id,1);
			activity.checkedFlags[id] = 2;
			activity.rotateDeleteButton(id,1);
		} else {
			activity.updateFavoriteIcon(id,0);
			activity.checkedFlags[id] = 1;
			activity.rotateDeleteButton(id,0);
		}
	}
}
