package jp.selvedex.avsoft.android.airjam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TabWidget;

/**
 * Entry of the music browser: a tab bar with its own tab first, then the album, playlist and
 * search browsers and the now playing screen. Started with "autoshuffle"="true" (a long press of the headset
 * button) it has the playback service play the whole library shuffled.
 */
public class MusicBrowserActivity extends Activity
{
	Handler handler;

	private TabWidget tabs;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_browser);

		handler = new MusicBrowserHandler(this);

		tabs = (TabWidget) findViewById(R.id.buttonbar);
		for(int i = 0; i < tabs.getTabCount(); i++)
		{
			View tab = tabs.getChildTabViewAt(i);
			tab.setOnClickListener(new TabClickListener(tabs));
			tab.setOnFocusChangeListener(new TabFocusChangeListener(tabs));
		}

		if("true".equals(getIntent().getStringExtra("autoshuffle")))
		{
			// The connection sets auto shuffle and unbinds; the started service keeps playing.
			Intent intent = new Intent(this, MediaPlaybackService.class);
			startService(intent);
			bindService(intent, new MusicBrowserServiceConnection(this), Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// This screen's own tab (the first) is the one showing.
		MediaQueryHelper.selectedIndex = 0;
		tabs.setCurrentTab(0);
	}
}
