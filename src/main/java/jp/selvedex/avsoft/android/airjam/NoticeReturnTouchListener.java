/*
 * Back button of the notice screen: shows a highlight while pressed and, when released over the
 * button, detaches from the AirJam manager and closes the screen.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.MotionEvent;
import android.view.View;

final class NoticeReturnTouchListener implements View.OnTouchListener
{
    private AirJam_NoticeActivity noticeActivity;
    
    NoticeReturnTouchListener(AirJam_NoticeActivity activity)
    {
        noticeActivity = activity;
    }

    public final boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            noticeActivity.backClickView.setVisibility(View.VISIBLE);
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            noticeActivity.backClickView.setVisibility(View.INVISIBLE);
            float x = event.getX();
            float y = event.getY();
            // Only a release inside the button area counts as a tap
            if (0.0F < x && x < 90F && 0.0F < y && y < 60F)
            {
                if (noticeActivity.airJamManager != null)
                {
                    // The callback is unregistered before unbinding, while the connection still
                    // exists.
                    noticeActivity.airJamManager.unregisterCallback();
                    noticeActivity.airJamManager.unbind(noticeActivity);
                }
                noticeActivity.finish();
                return false;
            }
        }
        return false;
    }
}
