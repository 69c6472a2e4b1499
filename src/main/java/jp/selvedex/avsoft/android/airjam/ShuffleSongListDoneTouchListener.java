/*
 * Touch handler for the done control of the shuffle song list screen. It shows the edit icon while
 * pressed and starts selection, loading and scanning when released over the control.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

final class ShuffleSongListDoneTouchListener implements View.OnTouchListener {
    private AirJam_ShuffleSongListActivity activity;
    private final ImageView editIcon;

    // Constructor
    ShuffleSongListDoneTouchListener(AirJam_ShuffleSongListActivity handler, ImageView imageView) {
        activity = handler;
        editIcon = imageView;
    }

    /**
     * Touch check.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            editIcon.setVisibility(View.VISIBLE);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            editIcon.setVisibility(View.INVISIBLE);

            float X = event.getX();
            float Y = event.getY();

            // The box is in view coordinates and reaches 30 px left of the view: a release at
            // (-10, 20) counts, one at (55, 20) does not.
            if (-30 < X && X < 55 && 0 < Y && Y < 50) {
                // beginSelection runs first, then startLoading, then startScan.
                activity.beginSelection();
                activity.startLoading();
                activity.startScan();
            }
        }
        return false;
    }
}
