/*
 * Click listener for a row's extra button: it deletes the entry when the row's flag is 2 and
 * otherwise toggles the entry's favorite mark.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.View;

final class EntryLogExtButtonListener implements View.OnClickListener {
	private AirJam_EntryLog activity;

	EntryLogExtButtonListener(AirJam_EntryLog entryLog) {
		activity = entryLog;
	}

	/**
	 * エントリーの削除ボタン用のリスナとする.
	 */
	public final void onClick(View v) {
		String t = v.getTag().toString();
		int i = Integer.parseInt(t);


		//削除ボタン押下
		if (activity.checkedFlags[i] == 2) {
			activity.deleteEntry(i);
		} else {
			activity.changeFavorite(i);
		}
	}
}
