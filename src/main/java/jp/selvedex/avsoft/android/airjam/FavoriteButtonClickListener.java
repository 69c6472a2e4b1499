/*
 * Handles a favorite button in the entry log detail dialog. The button's tag holds the record's
 * list position. The dialog's favorite icon is set from that record's current favorite value, and
 * entryLog.changeFavorite is then called for the same position.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.View;
import android.widget.ImageButton;

final class FavoriteButtonClickListener implements View.OnClickListener {
    private AirJam_EntryLog entryLog;

    FavoriteButtonClickListener(AirJam_EntryLog log) {
        entryLog = log;
    }

    @Override
    public final void onClick(View v) {
        String pos = v.getTag().toString();
        if (pos == null) {
            AirJam_Log.logError("mFavoriteButtonClick tag Error!");

        } else {
            // The tag must be a decimal position: "3" selects entries.get(3), while other text
            // makes parseInt throw NumberFormatException.
            int position = Integer.parseInt(pos);
            EntryLogRecord hostRecord = (EntryLogRecord) entryLog.entries.get(position);

            if (hostRecord == null) {
                AirJam_Log.logError("showEntryLogDetail mList.get Error!");

            } else {
                ImageButton iconFavDialog = (ImageButton) entryLog.detailDialog.findViewById(R.id.detail_favoritebutton1);
                // The icon reflects the record as read before changeFavorite runs: duration 1 selects
                // avr_aj_phpa_524, any other value avr_aj_phpa_523.
                if (hostRecord.getFavorite() == 1) {
                    iconFavDialog.setImageResource(R.drawable.avr_aj_phpa_524);

                } else {
                    iconFavDialog.setImageResource(R.drawable.avr_aj_phpa_523);
                }

                entryLog.changeFavorite(position);
            }
        }
    }
}
