package jp.selvedex.avsoft.android.airjam;

import android.view.MotionEvent;
import android.view.View;

/**
 * Mirrors MuteOffTouchListener but sends MF, with the same release-area check.
 */
final class MuteOnTouchListener implements View.OnTouchListener
{
    private AirJam_NowPlayingActivity activity;

    MuteOnTouchListener(AirJam_NowPlayingActivity theActivity)
    {
        activity = theActivity;
    }

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
        int i = paramMotionEvent.getAction();
        if (i == 0)
        {            
        	activity.muteOnClickImage.setVisibility(0);
        }
        else if (i == 1)
        {
        	activity.muteOnClickImage.setVisibility(4);
        
            String str = "mBtnChangeMuteOn UP x=" + paramMotionEvent.getX();
            str = "mBtnChangeMuteOn UP y=" + paramMotionEvent.getY();
            float f1 = paramMotionEvent.getX();
            float f2 = paramMotionEvent.getY();
            // The -20..50 window in view coordinates allows a small drift past the button edge; a
            // release outside it sends nothing.
            if ((-20F < f1) && (f1 < 50F) && (-20F < f2) && (f2 < 50F))
            {
              activity.sppConnection.sendSppCommand(0x7001, (byte)0, (byte)0, "MF\r", null, null, null);
            }
        }
      
        return false;
    }
}
