/*
 * Click handler that opens the now-playing screen for a result; request code 3 identifies its
 * reply in the launching activity's onActivityResult.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.Intent;
import android.view.View;

final class NowPlayingClickListener implements android.view.View.OnClickListener
{
	private android.app.Activity activity;
	
	NowPlayingClickListener(final android.app.Activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v)
	{
		// Now Playing view
		Intent nowPlayingIntent = new Intent(
			activity.getApplicationContext(),
			AirJam_NowPlayingActivity.class);

		activity.startActivityForResult(nowPlayingIntent, 3);
	}
}
