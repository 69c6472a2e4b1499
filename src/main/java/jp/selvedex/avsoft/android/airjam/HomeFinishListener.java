/*
 * Finishes the home activity when its dialog button is clicked, whatever button index arrives.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

final class HomeFinishListener implements DialogInterface.OnClickListener {

    private AirJam_HomeActivity activity;

    HomeFinishListener(AirJam_HomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
