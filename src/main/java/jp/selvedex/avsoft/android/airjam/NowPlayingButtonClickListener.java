package jp.selvedex.avsoft.android.airjam;

import android.content.Intent;
import android.view.View;

/**
 * "Now playing" button of the song selection screen: opens the now playing screen; request code 3 identifies
 * its result.
 */
final class NowPlayingButtonClickListener implements View.OnClickListener
{
	private AirJam_SelectSongActivity activity;

	NowPlayingButtonClickListener(AirJam_SelectSongActivity activity)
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
