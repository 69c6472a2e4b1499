package jp.selvedex.avsoft.android.airjam;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

/**
 * "Add songs" button of the song selection screen: a release on the button opens the song
 * picker with request code 2.
 */
final class AddSongsTouchListener implements View.OnTouchListener
{
	private AirJam_SelectSongActivity activity;

	AddSongsTouchListener(AirJam_SelectSongActivity theActivity)
	{
		activity = theActivity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		// The pressed image shows while a finger is down and hides on release, whether or not the
		// release is inside the button.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			activity.addSongsClickImage.setVisibility(View.VISIBLE);
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			activity.addSongsClickImage.setVisibility(View.INVISIBLE);

			float x = event.getX();
			float y = event.getY();
			// The bounds are strict: a release at x of 0 or exactly at the width is outside and
			// opens nothing.
			if ((0.0F < x) && (x < v.getWidth()) && (0.0F < y) && (y < v.getHeight()))
			{
				// The picker leaves its outcome in the preference "airjam_songlist_result",
				// which onActivityResult reads.
				Intent intent = new Intent(activity, AirJam_SongListActivity.class);
				activity.startActivityForResult(intent, 2);
			}
		}

		// Returning false lets the view's own touch handling run as well.
		return false;
	}
}
