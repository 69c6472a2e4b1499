/*
 * Click handler that only refreshes the entry log's view through the static refreshView, so every
 * view it is attached to triggers the same refresh.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.View;

final class EntryLogClickListener implements View.OnClickListener {

    private AirJam_EntryLog entryLog;

    EntryLogClickListener(final AirJam_EntryLog log) {
        super();
        entryLog = log;
    }

    /*
     * (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(final View view) {

        AirJam_EntryLog.refreshView(entryLog);
    }
}
