/*
 * Consumes every key the dialog receives by always returning true, so no key reaches the dialog's
 * own handling. BACK also calls handleBack, but only while needsLoad is set.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * BACKキーの処理(キーイベントは常に消費する)
 */
final class EntryLogBackListener implements DialogInterface.OnKeyListener {
    private AirJam_EntryLog entryLog;

    EntryLogBackListener(final AirJam_EntryLog log) {
        super();
        entryLog = log;
    }

    @Override
    public final boolean onKey(
            final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        final boolean result = true;

        if (KeyEvent.KEYCODE_BACK == keyCode
                && entryLog.needsLoad) {
            AirJam_EntryLog.handleBack(entryLog);
        }
        return result;
    }
}
