package jp.selvedex.avsoft.android.airjam;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

final class HomeTouchListener implements View.OnTouchListener
{
	private AirJam_SelectSongActivity activity;

	HomeTouchListener(AirJam_SelectSongActivity theActivity)
	{
		activity = theActivity;
	}

	@Override
	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
	{
		if (paramMotionEvent.getAction() == 0)
			activity.homeClickImage.setVisibility(0);
		else if (paramMotionEvent.getAction() == 1)
		{
			activity.homeClickImage.setVisibility(4);
		  
			String str = "mBtn_Home UP x=" + paramMotionEvent.getX();
			str = "mBtn_Home UP y=" + paramMotionEvent.getY();
			float f1 = paramMotionEvent.getX();
			float f2 = paramMotionEvent.getY();
		  
			// Finishes only if the release is inside a 90x60 box; a release outside it cancels the
			// action.
			if ((0.0F < f1) && (f1 < 90.0F) && (0.0F < f2) && (f2 < 60.0F))
		    {
		        Intent localIntent = new Intent();
		        activity.setResult(-1, localIntent);
		        
				// Playback is stopped and the link released before the activity finishes.
				if ( activity.sppManager != null )
				{
					activity.sppManager.unregisterCallback();
					activity.sppManager.unbind(activity);
				}
				activity.resetNowPlayingState();
		        activity.finish();
		    }
		}
		
		return false;
	}
}
