/*
 * Dialog click handler with an empty body, so the button it is set on runs no code of its own.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

final class EntryLogNoopListener implements DialogInterface.OnClickListener {
    private AirJam_HomeActivity activity;
    EntryLogNoopListener(AirJam_HomeActivity activity) {
        this.activity = activity;
    }
    @Override
    final public void onClick(DialogInterface dialog, int which) {
        // 何もしない
    }
}
