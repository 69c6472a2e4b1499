package jp.selvedex.avsoft.android.airjam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * Entry of the music browser: the song list under the tab bar, whose other tabs open the album,
 * playlist and search browsers and the now playing screen. Started with "autoshuffle"="true" (a long
 * press of the headset button) it has the playback service play the whole library shuffled.
 */
public class MusicBrowserActivity extends AirJam_SongListActivity
{
	Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		handler = new MusicBrowserHandler(this);

		// Only the string "true" counts; getStringExtra gives null for a boolean extra, so no
		// shuffle starts.
		if("true".equals(getIntent().getStringExtra("autoshuffle")))
		{
			// The connection sets auto shuffle and unbinds; the started service keeps playing.
			Intent intent = new Intent(this, MediaPlaybackService.class);
			// Started first so playback goes on after the connection unbinds.
			startService(intent);
			bindService(intent, new MusicBrowserServiceConnection(this), Context.BIND_AUTO_CREATE);
		}
	}
}
