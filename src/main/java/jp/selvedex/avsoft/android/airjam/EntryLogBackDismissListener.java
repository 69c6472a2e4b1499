/*
 * Key handler for removeAllDialog. BACK or SEARCH dismisses that dialog and reports the key as
 * consumed. Any other key returns false and goes through the dialog's normal handling.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * BACK/SEARCHキーでダイアログを閉じる
 */
final class EntryLogBackDismissListener implements DialogInterface.OnKeyListener {
    private AirJam_EntryLog entryLog;

    EntryLogBackDismissListener(final AirJam_EntryLog log) {
        super();
        entryLog = log;
    }

    @Override
    public final boolean onKey(
            final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        boolean result = false;

        if (KeyEvent.KEYCODE_BACK == keyCode
                || KeyEvent.KEYCODE_SEARCH == keyCode) {
            entryLog.removeAllDialog.dismiss();
            result = true;
        }
        return result;
    }

}
