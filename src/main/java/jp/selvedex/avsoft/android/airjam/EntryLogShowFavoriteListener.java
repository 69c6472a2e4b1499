/*
 * Click listener that switches the entry log to favorites only, updating the toggle image and tab
 * colors before refreshing the list.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

final class EntryLogShowFavoriteListener implements View.OnClickListener {
	private AirJam_EntryLog activity;

	EntryLogShowFavoriteListener(AirJam_EntryLog entryLog) {
		activity = entryLog;
	}

	/**
	 * お気に入りデバイスからエントリーした履歴を表示
	 */
	public final void onClick(View v) {
		// Does nothing when favorites are already shown.
		if (!activity.favoriteOnly) {
			activity.favoriteOnly = true;
			ImageView i = (ImageView)activity.findViewById(R.id.btn_all_and_favorite);
			i.setImageResource(R.drawable.avr_aj_phpa_559);
			Button b = (Button)activity.findViewById(R.id.ib_btn_entryall);
			// 0x7fffffff (half-transparent white) dims the inactive tab; -1 (opaque white) marks
			// the active one.
			b.setTextColor(0x7fffffff);
			b = (Button)activity.findViewById(R.id.ib_btn_favorite);
			b.setTextColor(-1);
			activity.updateListVisibility();
		}
	}
}
