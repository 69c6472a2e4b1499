/*
 * Touch handler for the auto-shuffle screen's list button. It highlights while pressed and, on
 * release in the button area, opens the song-list picker in mode 0 or the edit screen in mode 1.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

final class SelectShuffleTouchListener implements android.view.View.OnTouchListener
{
	private AirJam_AutoShuffleActivity activity;
	
	SelectShuffleTouchListener(final AirJam_AutoShuffleActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(final View v, final MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			activity.editClickIcon.setVisibility(View.VISIBLE);
		}
		else if(event.getAction() == MotionEvent.ACTION_UP)
		{
			activity.editClickIcon.setVisibility(View.INVISIBLE);

			
			// The area extends past the view's top-left corner, since getX and getY are
			// view-relative; a release at (-10, 20) still counts.
			float x = event.getX();
			float y = event.getY();
			// released inside the button area
			if(-30.0f < x &&
					x < 320.0f &&
					-12.0f < y &&
					y < 56.0f)
			{
				// Add and append set mode 1 and clearing sets 0; any other value does nothing.
				if(activity.shuffleMode == 0)
				{
					// mode : select a list
					
					Intent intent = new Intent(
						activity, AirJam_ShuffleSongListActivity.class);
					activity.startActivityForResult(intent, 2);
				}
				else if(activity.shuffleMode == 1)
				{
					// mode : edit a list
					
					Intent intent = new Intent(
						activity, AirJam_MyShuffleEditActivity.class);
					intent.putExtra("TARGET_NO", activity.targetNo);
					activity.startActivityForResult(intent, 4);
				}
			}
		}
		
		return false;
	}
}
