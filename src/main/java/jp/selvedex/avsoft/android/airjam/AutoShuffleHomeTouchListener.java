/*
 * Touch handler for the auto-shuffle screen's home button. It shows a pressed icon while down. On
 * a release inside the button area it returns RESULT_OK, detaches from the status manager, stops
 * auto shuffle, cancels the pending stop task and finishes.
 */
package jp.selvedex.avsoft.android.airjam;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

final class AutoShuffleHomeTouchListener implements android.view.View.OnTouchListener
{
	private AirJam_AutoShuffleActivity activity;
	
	AutoShuffleHomeTouchListener(final AirJam_AutoShuffleActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(final View v, final MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			activity.homeClickIcon.setVisibility(View.VISIBLE);
		}
		else if(event.getAction() == MotionEvent.ACTION_UP)
		{
			activity.homeClickIcon.setVisibility(View.INVISIBLE);


			// Coordinates are relative to the view: a release at (45, 30) finishes the screen,
			// while one at (95, 30) only hides the icon.
			float x = event.getX();
			float y = event.getY();
			// released inside the button area
			if(0.0f < x &&
					x < 90.0f &&
					0.0f < y &&
					y < 60.0f)
			{
				// back to home screen
				
				Intent data = new Intent();
				activity.setResult(Activity.RESULT_OK, data);
				
				if(activity.statusManager != null)
				{
					activity.statusManager.unregisterCallback();
					activity.statusManager.unbind(activity);
				}

				activity.listAdapter.stopAutoShuffle();
				activity.updateHandler =
					activity.playerState.getHandler();
				activity.stopTask =
					activity.playerState.getRunnable();
				if(activity.updateHandler != null)
				{
					activity.updateHandler.removeCallbacks(
						activity.stopTask);
				}
				activity.finish();

			}
		}
		
		// Returning false lets the view's own touch handling run as well.
		return false;
	}
}
