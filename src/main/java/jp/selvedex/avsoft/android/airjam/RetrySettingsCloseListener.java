/*
 * Closes the retry settings screen by finishing its activity on any click of the view it is
 * attached to.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.View;

final class RetrySettingsCloseListener implements View.OnClickListener {
    private AirJam_RetrySettingsActivity activity;
    RetrySettingsCloseListener(AirJam_RetrySettingsActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
