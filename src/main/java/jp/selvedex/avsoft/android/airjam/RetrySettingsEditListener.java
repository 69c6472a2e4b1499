/*
 * On click, opens a fresh SharedPreferences editor on the retry settings activity. Nothing is
 * written or committed here.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.View;

final class RetrySettingsEditListener implements View.OnClickListener {
    private AirJam_RetrySettingsActivity activity;
    RetrySettingsEditListener(AirJam_RetrySettingsActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        activity.preferencesEditor = activity.preferences.edit();
    }
}
