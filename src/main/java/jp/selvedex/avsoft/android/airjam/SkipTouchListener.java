package jp.selvedex.avsoft.android.airjam;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the highlight on DOWN; a release on the button skips to the next song in the list (command 0x300D).
 */
final class SkipTouchListener implements View.OnTouchListener
{
	private AirJam_NowPlayingActivity activity;

	SkipTouchListener(AirJam_NowPlayingActivity theActivity)
	{
		activity = theActivity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			activity.skipClickImage.setVisibility(View.VISIBLE);
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			activity.skipClickImage.setVisibility(View.INVISIBLE);

			float x = event.getX();
			float y = event.getY();
			// Only a release strictly inside the view counts; one on the edge or after sliding off
			// sends nothing.
			if ((0.0F < x) && (x < v.getWidth()) && (0.0F < y) && (y < v.getHeight()))
			{
				if (activity.sppConnection != null) {
					activity.sppConnection.sendSppCommand(12301, (byte)0, (byte)0, null, null, null, null);
				}
			}
		}

		// Returning false leaves the touch unconsumed.
		return false;
	}
}
