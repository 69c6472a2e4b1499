package jp.selvedex.avsoft.android.airjam;

import android.view.MotionEvent;
import android.view.View;

/**
 * Favourite button of the now playing screen: a release on the button toggles the star of the
 * playing song and stores it in the log database.
 */
final class FavoriteTouchListener implements View.OnTouchListener
{
	private AirJam_NowPlayingActivity activity;

	FavoriteTouchListener(AirJam_NowPlayingActivity theActivity)
	{
		activity = theActivity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			activity.favoriteClickImage.setVisibility(View.VISIBLE);
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			activity.favoriteClickImage.setVisibility(View.INVISIBLE);

			float x = event.getX();
			float y = event.getY();
			// The release must be strictly inside the view. For a 100 by 60 view, a release at x
			// 100 or y 0 misses and nothing toggles.
			if ((0.0F < x) && (x < v.getWidth()) && (0.0F < y) && (y < v.getHeight()))
			{
				activity.isFavorite = !activity.isFavorite;
				// Exactly one of the two stars is shown at a time.
				if (activity.isFavorite)
				{
					activity.favoriteStarOn.setVisibility(View.VISIBLE);
					activity.favoriteStarOff.setVisibility(View.INVISIBLE);
				}
				else
				{
					activity.favoriteStarOn.setVisibility(View.INVISIBLE);
					activity.favoriteStarOff.setVisibility(View.VISIBLE);
				}
				// Stored under the same title, artist and owner key that setNowPlaying looks up.
				activity.setFavoriteByTrack(activity.currentArtist, activity.currentTitle, activity.currentPhotoName, activity.isFavorite);
			}
		}

		// Returns false so the view keeps its own touch handling.
		return false;
	}
}
