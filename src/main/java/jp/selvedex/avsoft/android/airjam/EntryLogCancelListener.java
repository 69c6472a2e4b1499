/*
 * Closes removeAllDialog on the owning entry log whenever the button it is set on is clicked. The
 * button index is ignored, so any button it is attached to acts the same way.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

/**
 * ダイアログを閉じる
 */
final class EntryLogCancelListener implements DialogInterface.OnClickListener {
    private AirJam_EntryLog entryLog;

    EntryLogCancelListener(final AirJam_EntryLog log) {
        super();
        entryLog = log;
    }

    /*
     * (非 Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        entryLog.removeAllDialog.dismiss();
    }
}
