package jp.selvedex.avsoft.android.airjam;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the highlight on DOWN; on UP it sends the MO command only if the release point is still
 * near the button.
 */
final class MuteOffTouchListener implements View.OnTouchListener
{
    private AirJam_NowPlayingActivity activity;

    MuteOffTouchListener(AirJam_NowPlayingActivity theActivity)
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
      
            String str = "mBtnChangeMuteOff UP x=" + paramMotionEvent.getX();
            str = "mBtnChangeMuteOff UP y=" + paramMotionEvent.getY();
            float f1 = paramMotionEvent.getX();
            float f2 = paramMotionEvent.getY();
            // The release must be inside -20..50 on both axes; for example x=60 cancels the
            // command.
            if ((-20F < f1) && (f1 < 50F) && (-20F < f2) && (f2 < 50F))
            {
              activity.sppConnection.sendSppCommand(0x7001, (byte)0, (byte)0, "MO\r", null, null, null);
            }
        }
      
        return false;
    }
}
