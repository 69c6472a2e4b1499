/*
 * Refreshes the entry log view on every key event the dialog sees, both down and up, so one key
 * press triggers two refreshes.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * キー入力時に表示を更新する(キーイベントは消費しない)
 */
final class EntryLogKeyListener implements DialogInterface.OnKeyListener {
    private AirJam_EntryLog entryLog;

    EntryLogKeyListener(final AirJam_EntryLog log) {
        super();
        entryLog = log;
    }

    @Override
    public final boolean onKey(
            final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        AirJam_EntryLog.refreshView(entryLog);

        return false;
    }
}
