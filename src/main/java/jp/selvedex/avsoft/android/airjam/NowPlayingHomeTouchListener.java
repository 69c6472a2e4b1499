package jp.selvedex.avsoft.android.airjam;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

/**
 * Home button of the now playing screen. It reports RESULT_CANCELED, which makes the song
 * selection and auto shuffle screens below it finish too, so the user lands on the home screen.
 */
final class NowPlayingHomeTouchListener implements View.OnTouchListener
{
	private AirJam_NowPlayingActivity activity;

	NowPlayingHomeTouchListener(AirJam_NowPlayingActivity theActivity)
	{
		activity = theActivity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// The pressed image shows from DOWN until UP, whether or not the release lands on the
			// button.
			activity.homeClickImage.setVisibility(View.VISIBLE);
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			activity.homeClickImage.setVisibility(View.INVISIBLE);

			float x = event.getX();
			float y = event.getY();
			// Finishes only if the release is inside the 90x60 button area.
			if ((0.0F < x) && (x < 90.0F) && (0.0F < y) && (y < 60.0F))
			{
				// The service connection is released before finishing; this is skipped when no
				// connection exists.
				if (activity.sppConnection != null) {
					activity.sppConnection.unbind(activity);
				}
				activity.setResult(Activity.RESULT_CANCELED, new Intent());
				// The pending flip-back must not run against the finished activity.
				if (activity.handler != null) {
					activity.handler.removeCallbacks(activity.autoHideTask);
				}
				activity.finish();
			}
		}

		// Returns false so the touch is not consumed and the view's own handling still runs.
		return false;
	}
}
