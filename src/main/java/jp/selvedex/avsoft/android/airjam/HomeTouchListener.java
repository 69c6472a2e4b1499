/*
 * Handles touches on the select-song screen's home control. Pressing shows a highlight image.
 * Releasing hides it, and a release inside a 90 by 60 area measured from the view's top-left sets
 * RESULT_OK, releases the SPP manager, resets now-playing state and finishes the activity.
 */
package jp.selvedex.avsoft.android.airjam;

import android.app.Activity;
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
	public final boolean onTouch(View view, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			activity.homeClickImage.setVisibility(View.VISIBLE);
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			activity.homeClickImage.setVisibility(View.INVISIBLE);
		  
			float x = event.getX();
			float y = event.getY();
		  
			// The bounds are exclusive on every side, so a release at x 90 or y 60 does nothing. A
			// finger that slides off the control before lifting therefore cancels the action.
			if ((0.0F < x) && (x < 90.0F) && (0.0F < y) && (y < 60.0F))
		    {
		        Intent intent = new Intent();
		        activity.setResult(Activity.RESULT_OK, intent);
		        
				// The callback is unregistered before the service is unbound, and only when a
				// manager exists.
				if ( activity.sppManager != null )
				{
					activity.sppManager.unregisterCallback();
					activity.sppManager.unbind(activity);
				}
				activity.resetNowPlayingState();
		        activity.finish();
		    }
		}
		
		// Returning false leaves the event for the view's own handling.
		return false;
	}
}
