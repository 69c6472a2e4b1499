package jp.selvedex.avsoft.android.airjam;

import android.view.View;

final class EntryLogMenuClickListener implements View.OnClickListener {
    private AirJam_EntryLog entryLog;

    EntryLogMenuClickListener(AirJam_EntryLog log) {
        entryLog = log;
    }

    @Override
    public final void onClick(View v) {
        // The detail dialog is dismissed before access$3200 runs; selectedView is set only after
        // that call returns.
        entryLog.detailDialog.dismiss();
        AirJam_EntryLog.access$3200(entryLog);
        entryLog.selectedView = v;
    }
}
