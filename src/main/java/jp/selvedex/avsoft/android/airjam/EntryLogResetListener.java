/*
 * Wipes the whole entry log. After refreshing the view it opens a LogDatabase, clears and closes
 * it, then empties the in-memory entries list and the list layout. Finally it turns edit mode off.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.View;

final class EntryLogResetListener implements View.OnClickListener {
    private AirJam_EntryLog entryLog;

    EntryLogResetListener(final AirJam_EntryLog log) {
        super();
        entryLog = log;
    }

    @Override
    public final void onClick(final View view) {
        AirJam_EntryLog.refreshView(entryLog);

        entryLog.db = new LogDatabase(entryLog, 0);
        if (entryLog.db != null) {
            // データベースをクリアする
            entryLog.db.clearLogs();

            entryLog.db.close();
        }
        // 全データをクリア
        if (entryLog.entries != null) {
            // Passing the list to its own removeAll removes every element, leaving the list empty.
            entryLog.entries.removeAll(entryLog.entries);
        }

        // リストをクリア
        if (entryLog.listLayout != null) {
            entryLog.listLayout.removeAllViews();
        }
        // Edit Modeを戻す
        entryLog.pendingDelete = false;
        entryLog.setEditMode(entryLog.pendingDelete);
    }
}
