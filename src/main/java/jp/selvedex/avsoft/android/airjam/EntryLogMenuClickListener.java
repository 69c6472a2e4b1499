package jp.selvedex.avsoft.android.airjam;

import android.view.View;

final class EntryLogMenuClickListener implements View.OnClickListener {
    private AirJam_EntryLog entryLog;

    EntryLogMenuClickListener(AirJam_EntryLog log) {
        entryLog = log;
    }

    @Override
    public final void onClick(View v) {
        // The detail dialog is dismissed, then selectedView is set before the search thread
        // starts, since the thread reads it first.
        entryLog.detailDialog.dismiss();
        entryLog.selectedView = v;
        entryLog.startYoutubeSearch();
    }
}
