package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

/**
 * Cancel listener of the home activity. It is kept in the activity's cancelListener field; a
 * cancelled dialog needs no further handling.
 */
final class HomeCancelListener implements DialogInterface.OnCancelListener {

    /**
     * Held but not read: onCancel leaves the activity as it was.
     */
    private AirJam_HomeActivity activity;

    HomeCancelListener(AirJam_HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancelling has already dismissed the dialog, so nothing here must run.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        // Nothing to do
    }
}
