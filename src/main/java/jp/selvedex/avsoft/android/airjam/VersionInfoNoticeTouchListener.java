/*
 * Notice button of the version info screen: shows a highlight while pressed and, on release near
 * the button, opens the notice screen on top of this one.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

final class VersionInfoNoticeTouchListener implements View.OnTouchListener
{
    private AirJam_VersionInfo versionInfo;
    
    VersionInfoNoticeTouchListener(AirJam_VersionInfo activity)
    {
        versionInfo = activity;
    }
    
    public final boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            versionInfo.noticeImage.setVisibility(View.VISIBLE);
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            versionInfo.noticeImage.setVisibility(View.INVISIBLE);
            float x = event.getX();
            float y = event.getY();
            // Only a release inside the (enlarged) button area opens the notice screen
            if (-50F < x && x < 180F && -30F < y && y < 80F)
            {
                Intent intent = new Intent(versionInfo, AirJam_NoticeActivity.class);
                versionInfo.startActivity(intent);
                // The version info activity is not finished, so Back returns to it.
                return false;
            }
        }
        return false;
    }
}
