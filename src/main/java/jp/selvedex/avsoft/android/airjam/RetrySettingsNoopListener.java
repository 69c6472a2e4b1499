/*
 * Click handler with an empty body, so the view it is attached to runs no code of its own.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.View;

final class RetrySettingsNoopListener implements View.OnClickListener {
    private AirJam_RetrySettingsActivity activity;
    RetrySettingsNoopListener(AirJam_RetrySettingsActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        // No action
    }
}
