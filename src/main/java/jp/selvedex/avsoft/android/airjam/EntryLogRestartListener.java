/*
 * Refreshes the view, then, when an entries list exists, deletes the favorite entries from a
 * freshly opened LogDatabase and closes it. Afterwards it leaves edit mode and reloads the
 * entries.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.View;

final class EntryLogRestartListener implements View.OnClickListener {
    private AirJam_EntryLog entryLog;

    EntryLogRestartListener(final AirJam_EntryLog log) {
        super();
        entryLog = log;
    }

    @Override
    public final void onClick(final View view) {
        AirJam_EntryLog.refreshView(entryLog);

        if (entryLog.entries != null) {
            entryLog.db = new LogDatabase(entryLog, 0);
            if (entryLog.db != null) {
                entryLog.db.deleteFavoriteEntries();
            }
            if (entryLog.db != null) {
                entryLog.db.close();
            }
        }
        entryLog.pendingDelete = false;
        entryLog.setEditMode(entryLog.pendingDelete);
        // Reloading comes last, so the shown list reflects the rows left after the deletion.
        entryLog.reloadEntryLogs();
    }
}
