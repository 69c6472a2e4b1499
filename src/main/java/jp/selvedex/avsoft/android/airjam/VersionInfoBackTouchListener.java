/*
 * Handles touches on the version-info screen's back control. Pressing shows backImage and
 * releasing hides it. A release inside the button box returns RESULT_OK, detaches the manager if
 * present, and finishes.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

final class VersionInfoBackTouchListener implements View.OnTouchListener {
    VersionInfoBackTouchListener(AirJam_VersionInfo activity) {
        this.activity = activity;
    }

    private AirJam_VersionInfo activity;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.backImage.setVisibility(View.VISIBLE);
        }else if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.backImage.setVisibility(View.INVISIBLE);
            // These coordinates are relative to the touched view, so a release at (45, 30)
            // finishes the screen, while one at (95, 30) only hides the image.
            float x = event.getX();
            float y = event.getY();

            // release only counts inside the back button area
            if (  (0 < x && x < 90) && (0 < y && y < 60)	 ){
                Intent intent = new Intent();
                activity.setResult(activity.RESULT_OK, intent);

                if (activity.manager != null) {
                    activity.manager.unregisterCallback();
                    activity.manager.unbind(activity);
                }
                activity.finish();
            }
        }
        // Returning false leaves the event unconsumed for other handlers.
        return false;
    }
}
