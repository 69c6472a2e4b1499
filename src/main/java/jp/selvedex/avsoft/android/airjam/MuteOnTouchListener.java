/*
 * Works like the mute-off handler, but sends "MF\r". Both handlers drive the same muteOnClickImage
 * highlight.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.MotionEvent;
import android.view.View;

final class MuteOnTouchListener implements View.OnTouchListener
{
    private AirJam_NowPlayingActivity activity;

    MuteOnTouchListener(AirJam_NowPlayingActivity theActivity)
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
            // The area is exclusive from -20 to 50 on each axis; a release at (10, 49) sends the
            // command, and one at (10, 50) does not.
            if ((-20F < x) && (x < 50F) && (-20F < y) && (y < 50F))
            {
              activity.sppConnection.sendSppCommand(0x7001, (byte)0, (byte)0, "MF\r", null, null, null);
            }
        }
      
        // Returning false lets the view go on handling the event.
        return false;
    }
}
