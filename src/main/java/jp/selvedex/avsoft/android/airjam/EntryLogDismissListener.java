/*
 * Closes the entry log's alertDialog on any button click, whichever button was pressed. Unlike the
 * other dismiss handlers here, it targets alertDialog rather than removeAllDialog.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

final class EntryLogDismissListener implements DialogInterface.OnClickListener {
    private AirJam_EntryLog entryLog;

    EntryLogDismissListener(final AirJam_EntryLog log) {
        super();
        entryLog = log;
    }

    /*
     * (非 Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        entryLog.alertDialog.dismiss();
    }
}
