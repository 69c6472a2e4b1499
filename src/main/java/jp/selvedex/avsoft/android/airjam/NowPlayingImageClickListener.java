package jp.selvedex.avsoft.android.airjam;

import android.content.Intent;
import android.view.View;

/**
 * tap on the now playing song of the song selection screen: opens the now playing screen; request code 3 identifies
 * its result.
 */
final class NowPlayingImageClickListener implements View.OnClickListener
{
	private AirJam_SelectSongActivity activity;

	NowPlayingImageClickListener(AirJam_SelectSongActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		Intent nowPlayingIntent = new Intent(activity.getApplicationContext(), AirJam_NowPlayingActivity.class);
		activity.startActivityForResult(nowPlayingIntent, 3);
	}
}
