/*
 * Touch handler for a mute control on the now-playing screen. Pressing shows the muteOnClickImage
 * highlight; releasing hides it, and a release inside the allowed area sends "MO\r" over the SPP
 * connection.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.MotionEvent;
import android.view.View;

final class MuteOffTouchListener implements View.OnTouchListener
{
    private AirJam_NowPlayingActivity activity;

    MuteOffTouchListener(AirJam_NowPlayingActivity theActivity)
    {
        activity = theActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN)
        {
        	activity.muteOnClickImage.setVisibility(View.VISIBLE);
        }
        else if (action == MotionEvent.ACTION_UP)
        {
        	activity.muteOnClickImage.setVisibility(View.INVISIBLE);
      
            float x = event.getX();
            float y = event.getY();
            // The area runs from -20 to 50 on each axis, exclusive, so it reaches 20 pixels past
            // the view's top and left edges; a release at (-25, 10) sends nothing.
            if ((-20F < x) && (x < 50F) && (-20F < y) && (y < 50F))
            {
              activity.sppConnection.sendSppCommand(0x7001, (byte)0, (byte)0, "MO\r", null, null, null);
            }
        }
      
        // Returning false lets the view go on handling the event.
        return false;
    }
}
