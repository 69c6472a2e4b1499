/*
 * Click listener that switches the entry log from favorites-only back to all entries, updating the
 * toggle image and tab colors before refreshing the list.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

final class EntryLogShowAllListener implements View.OnClickListener {
	private AirJam_EntryLog activity;

	EntryLogShowAllListener(AirJam_EntryLog entryLog) {
		activity = entryLog;
	}

	/**
	 * 全デバイスからエントリーした履歴を表示
	 */
	public final void onClick(View v) {
		// Does nothing when all entries are already shown.
		if (activity.favoriteOnly) {
			activity.favoriteOnly = false;
			ImageView i = (ImageView)activity.findViewById(R.id.btn_all_and_favorite);
			i.setImageResource(R.drawable.avr_aj_phpa_560);
			Button b = (Button)activity.findViewById(R.id.ib_btn_entryall);
			// -1 is opaque white (0xffffffff) for the active tab; 0x7fffffff is half-transparent
			// white for the inactive one.
			b.setTextColor(-1);
			b = (Button)activity.findViewById(R.id.ib_btn_favorite);
			b.setTextColor(0x7fffffff);
			activity.updateListVisibility();
		}
	}
}
