/*
 * Opens the entry-log detail for the clicked row, taking the row position from the clicked view's
 * tag.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.View;

final class EntryLogItemClickListener implements View.OnClickListener {
    private AirJam_EntryLog entryLog;

    EntryLogItemClickListener(AirJam_EntryLog log) {
        entryLog = log;
    }

    @Override
    public final void onClick(View v) {
        // The tag's text must parse as an int; a tag of "3" shows detail 3.
        String pos = v.getTag().toString();
        int position = Integer.parseInt(pos);

        entryLog.showEntryLogDetail(position);
    }
}
