/*
 * Sets RESULT_OK as the activity's result without finishing it. The result reaches the caller only
 * once the activity finishes later.
 */
package jp.selvedex.avsoft.android.airjam;

import android.app.Activity;
import android.content.DialogInterface;

final class HomeResultListener implements DialogInterface.OnClickListener {
    private AirJam_HomeActivity activity;
    HomeResultListener(AirJam_HomeActivity activity) {
        this.activity = activity;
    }
    @Override
    final public void onClick(DialogInterface dialog, int which) {
        activity.setResult(Activity.RESULT_OK);
    }
}
