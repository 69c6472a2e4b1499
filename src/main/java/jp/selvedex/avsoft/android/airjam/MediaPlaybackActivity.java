package jp.selvedex.avsoft.android.airjam;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Now playing screen of the playback service: album art, track, artist and album, the position
 * on a seek bar, previous / play-pause / next (previous and next rewind and fast-forward while
 * held), shuffle, repeat and the queue position. Started with a data uri it plays that one item
 * (single track mode) and closes when it ends.
 */
public class MediaPlaybackActivity extends Activity
{
	/**
	 * Null until the bind completes and again after onStop; every caller checks it first.
	 */
	MediaPlaybackServiceInterface playbackService = null;
	boolean singleTrackMode = false;

	// Queue controls, shown only while a queue plays: repeat, shuffle, queue position.
	ImageButton playBackButton;
	ImageButton volumeUpButton;
	TextView playlistButton;

	ImageView albumArtView;

	// Seeking: time of the last seek, the position shown while seeking (-1: none), track length.
	long lastSeekEventTime;
	/**
	 * While this is 0 or more, the screen shows it instead of the service's position.
	 */
	long posOverride = -1;
	long duration;
	boolean fromTouch = false;

	Handler scrollHandler;

	private Handler handler;
	// Album art is decoded on this low-priority thread and handed back as message 4.
	private LooperThread artWorker;
	private Handler artHandler;
	private BroadcastReceiver metaReceiver;
	private ServiceConnection connection;
	private boolean paused;

	// Position when a rewind or fast-forward started.
	private long startSeekPos;

	private TextView trackNameView;
	private TextView artistNameView;
	private TextView albumNameView;
	private TextView currentTimeView;
	private TextView totalTimeView;
	private SeekBar progressBar;
	private ImageButton pauseButton;
	private RepeatingImageButton prevButton;
	private RepeatingImageButton nextButton;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_playback);

		handler = new MediaPlaybackHandler(this);
		artWorker = new LooperThread("album art worker");
		// Album art is decoded on this looper, off the UI thread; onDestroy quits it.
		artHandler = new Handler(artWorker.getLooper());
		scrollHandler = new TextScrollHandler(this);
		metaReceiver = new MediaPlaybackMetaReceiver(this);

		// Any data uri, even an empty one, sets single track mode; ready() plays only a non-empty
		// one.
		singleTrackMode = getIntent().getData() != null;

		albumArtView = (ImageView) findViewById(R.id.album_art);
		trackNameView = (TextView) findViewById(R.id.track_name);
		artistNameView = (TextView) findViewById(R.id.artist_name);
		albumNameView = (TextView) findViewById(R.id.album_name);
		currentTimeView = (TextView) findViewById(R.id.current_time);
		totalTimeView = (TextView) findViewById(R.id.total_time);

		progressBar = (SeekBar) findViewById(R.id.progress);
		// Progress is in thousandths of the track: 60000 ms into 240000 ms gives 250.
		progressBar.setMax(1000);
		progressBar.setOnSeekBarChangeListener(new MediaSeekBarListener(this));

		prevButton = (RepeatingImageButton) findViewById(R.id.prev);
		prevButton.setOnClickListener(new PreviousTrackClickListener(this));
		// The repeat listener fires every 260 ms while the button is held.
		prevButton.setRepeatListener(new MediaPlaybackCallbackAdapter(this), 260);

		pauseButton = (ImageButton) findViewById(R.id.pause);
		pauseButton.requestFocus();
		pauseButton.setOnClickListener(new MediaPlaybackStartClickListener(this));

		nextButton = (RepeatingImageButton) findViewById(R.id.next);
		nextButton.setOnClickListener(new NextTrackClickListener(this));
		nextButton.setRepeatListener(new MediaPlaybackProgressListener(this), 260);

		playBackButton = (ImageButton) findViewById(R.id.repeat);
		playBackButton.setOnClickListener(new MediaPlaybackSkipClickListener(this));

		volumeUpButton = (ImageButton) findViewById(R.id.shuffle);
		volumeUpButton.setOnClickListener(new MediaPlaybackClickAction(this));

		playlistButton = (TextView) findViewById(R.id.queue_position);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		paused = false;

		Intent intent = new Intent(this, MediaPlaybackService.class);
		// Started before binding so the service keeps playing after onStop unbinds.
		startService(intent);
		connection = new ServiceConnectionProxy(new MediaPlaybackServiceConnection(this));
		if(!bindService(intent, connection, Context.BIND_AUTO_CREATE))
		{
			// Message 2 shows the "service start error" dialog, which ends the activity.
			handler.sendEmptyMessage(2);
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.android.music.playstatechanged");
		filter.addAction("com.android.music.metachanged");
		filter.addAction("com.android.music.playbackcomplete");
		// Only broadcasts from this app are received, even though the actions use
		// com.android.music names.
		registerReceiver(metaReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

		// playbackService is always null here: track info is skipped and the refresh is retried
		// every 500 ms until the bind.
		updateTrackInfo();
		scheduleRefresh(refreshProgress());
	}

	@Override
	public void onDestroy()
	{
		// Without this the worker thread would outlive the activity.
		artWorker.quitLooper();
		super.onDestroy();
	}

	@Override
	public void onStop()
	{
		// Set before the message is removed, so scheduleRefresh does not queue it again.
		paused = true;
		handler.removeMessages(1);
		unregisterReceiver(metaReceiver);
		unbindService(connection);
		playbackService = null;
		// The shared copy of the service is cleared together with this one.
		MediaQueryHelper.service = null;
		super.onStop();
	}

	// -----------------------------------------------------------------------
	/**
	 * The service is bound: plays the item the activity was started for, then shows the track.
	 */
	void ready()
	{
		if(playbackService == null)
		{
			return;
		}

		Uri uri = getIntent().getData();
		if(uri != null && uri.toString().length() > 0)
		{
			// A file uri is passed as a plain path; any other scheme is passed as the whole uri
			// string.
			String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
			try
			{
				playbackService.stop();
				playbackService.openFile(path);
				playbackService.play();
				// Played once; a later bind shows what plays instead of starting it again.
				setIntent(new Intent());
			}
			catch(RemoteException ex)
			{
			}
		}

		updateTrackInfo();
		scheduleRefresh(refreshProgress());
	}

	// -----------------------------------------------------------------------
	/**
	 * Shows the queue position, "n / total".
	 */
	void updateControls()
	{
		if(playbackService == null)
		{
			return;
		}
		try
		{
			int pos = playbackService.getQueuePosition();
			int len = playbackService.getQueue().length;
			// The queue position is 0-based: position 0 of 12 shows "1 / 12".
			playlistButton.setText((pos + 1) + " / " + len);
		}
		catch(RemoteException ex)
		{
		}
	}

	/**
	 * Shows the shuffle and repeat modes on their buttons.
	 */
	void updateControlImages()
	{
		if(playbackService == null)
		{
			return;
		}
		try
		{
			volumeUpButton.setImageResource(playbackService.getShuffleMode() == 0
					? R.drawable.music_ic_shuffle_off : R.drawable.music_ic_shuffle_on);

			// 1 repeats the current track, 2 the whole queue; any other value shows repeat off.
			switch(playbackService.getRepeatMode())
			{
				case 1:
					playBackButton.setImageResource(R.drawable.music_ic_repeat_once);
					break;
				case 2:
					playBackButton.setImageResource(R.drawable.music_ic_repeat_all);
					break;
				default:
					playBackButton.setImageResource(R.drawable.music_ic_repeat_off);
					break;
			}
		}
		catch(RemoteException ex)
		{
		}
	}

	/**
	 * The play-pause button shows pause while playing, play otherwise.
	 */
	void updatePlayState()
	{
		try
		{
			if(playbackService != null && playbackService.isPlaying())
			{
				pauseButton.setImageResource(R.drawable.music_ic_pause);
			}
			else
			{
				pauseButton.setImageResource(R.drawable.music_ic_play);
			}
		}
		catch(RemoteException ex)
		{
		}
	}

	/**
	 * Shows the track, artist, album, length and album art of what the service has loaded.
	 */
	void updateTrackInfo()
	{
		if(playbackService == null)
		{
			return;
		}
		try
		{
			String path = playbackService.getPath();
			// A null path means nothing is loaded, and the screen closes.
			if(path == null)
			{
				finish();
				return;
			}

			trackNameView.setText(playbackService.getTrackName());
			artistNameView.setText(playbackService.getArtistName());
			albumNameView.setText(playbackService.getAlbumName());

			// Long labels that were scrolled go back to their start.
			scrollHandler.sendMessage(scrollHandler.obtainMessage(0, trackNameView));
			scrollHandler.sendMessage(scrollHandler.obtainMessage(0, artistNameView));
			scrollHandler.sendMessage(scrollHandler.obtainMessage(0, albumNameView));

			duration = playbackService.duration();
			totalTimeView.setText(formatTime(duration));

			// Album and audio ids go to the worker; the decoded art comes back to handler.
			artHandler.post(new AlbumArtTask(this, handler,
					new LongPair(playbackService.getAlbumId(), playbackService.getAudioId())));

			updateControls();
		}
		catch(RemoteException ex)
		{
			finish();
		}
	}

	// -----------------------------------------------------------------------
	/**
	 * Shows the position; returns the time until the shown second changes (500 ms when paused or
	 * unbound).
	 */
	long refreshProgress()
	{
		if(playbackService == null)
		{
			return 500;
		}
		try
		{
			long pos = posOverride < 0 ? playbackService.position() : posOverride;
			if(pos >= 0 && duration > 0)
			{
				currentTimeView.setText(formatTime(pos));
				// Computed in long before the cast, so 1000 * pos does not overflow int.
				progressBar.setProgress((int) (1000 * pos / duration));
			}
			else
			{
				currentTimeView.setText("--:--");
				// An unknown position or length shows "--:--" and a full bar.
				progressBar.setProgress(1000);
			}

			if(pos >= 0 && playbackService.isPlaying())
			{
				// At 12345 ms the next refresh is due in 655 ms, just as the shown second turns to
				// 13.
				return 1000 - (pos % 1000);
			}
		}
		catch(RemoteException ex)
		{
		}
		return 500;
	}

	/**
	 * Refreshes the position after delay ms (message 1), unless the activity is stopped.
	 */
	void scheduleRefresh(long delay)
	{
		if(!paused)
		{
			// Drops a refresh already queued, so at most one message 1 is pending.
			handler.removeMessages(1);
			handler.sendMessageDelayed(handler.obtainMessage(1), delay);
		}
	}

	void refreshNow()
	{
		scheduleRefresh(refreshProgress());
	}

	// -----------------------------------------------------------------------
	/**
	 * Shuffle button: turns shuffle on or off.
	 */
	void onActionClick()
	{
		if(playbackService == null)
		{
			return;
		}
		try
		{
			// Any mode other than 0 counts as on and is turned off; off is turned on as 1.
			playbackService.setShuffleMode(playbackService.getShuffleMode() == 0 ? 1 : 0);
			updateControlImages();
		}
		catch(RemoteException ex)
		{
		}
	}

	/**
	 * Play-pause button.
	 */
	void onStartClick()
	{
		try
		{
			if(playbackService != null)
			{
				if(playbackService.isPlaying())
				{
					playbackService.pause();
				}
				else
				{
					playbackService.play();
				}
				refreshNow();
				updatePlayState();
			}
		}
		catch(RemoteException ex)
		{
		}
	}

	/**
	 * Repeat button: no repeat, then the whole queue, then the current track.
	 */
	void reSkip()
	{
		if(playbackService == null)
		{
			return;
		}
		try
		{
			int mode = playbackService.getRepeatMode();
			// Cycles 0, 2, 1 and back to 0; any other mode goes to 0.
			if(mode == 0)
			{
				playbackService.setRepeatMode(2);
			}
			else if(mode == 2)
			{
				playbackService.setRepeatMode(1);
			}
			else
			{
				playbackService.setRepeatMode(0);
			}
			updateControlImages();
		}
		catch(RemoteException ex)
		{
		}
	}

	// -----------------------------------------------------------------------
	/**
	 * Previous held down: rewinds, faster the longer it is held (count 0 starts, -1 ends).
	 */
	void handlePlaybackEvent(int count, long time)
	{
		if(playbackService == null)
		{
			return;
		}
		try
		{
			// Count 0 only records the start; the first seek waits for the next event.
			if(count == 0)
			{
				startSeekPos = playbackService.position();
				lastSeekEventTime = 0;
				return;
			}

			// From 20000 ms held for 3000 ms: 20000 - 30000 = -10000; after a 180000 ms previous
			// track this becomes 170000.
			long newpos = startSeekPos - scanDistance(time);
			if(newpos < 0)
			{
				// Rewound past the start: go on from the end of the previous track.
				playbackService.previous();
				long d = playbackService.duration();
				startSeekPos += d;
				newpos += d;
			}
			// While held, the service seeks at most every 250 ms; the release (count -1) always
			// seeks to the final position.
			if(time - lastSeekEventTime > 250 || count < 0)
			{
				playbackService.seek(newpos);
				lastSeekEventTime = time;
			}
			// On release the override is dropped and the screen goes back to the service's
			// position.
			posOverride = count >= 0 ? newpos : -1;
			refreshNow();
		}
		catch(RemoteException ex)
		{
		}
	}

	/**
	 * Next held down: fast-forwards, faster the longer it is held (count 0 starts, -1 ends).
	 */
	void onProgressEvent(int count, long time)
	{
		if(playbackService == null)
		{
			return;
		}
		try
		{
			if(count == 0)
			{
				startSeekPos = playbackService.position();
				lastSeekEventTime = 0;
				return;
			}

			long newpos = startSeekPos + scanDistance(time);
			long d = playbackService.duration();
			// An unknown length (0 or less) never moves on to the next track.
			if(d > 0 && newpos >= d)
			{
				// Past the end: go on from the start of the next track.
				playbackService.next();
				startSeekPos -= d;
				newpos -= d;
			}
			if(time - lastSeekEventTime > 250 || count < 0)
			{
				playbackService.seek(newpos);
				lastSeekEventTime = time;
			}
			posOverride = count >= 0 ? newpos : -1;
			refreshNow();
		}
		catch(RemoteException ex)
		{
		}
	}

	// Distance scanned after holding for time ms: 10x for 5 s, then 40x.
	private static long scanDistance(long time)
	{
		// 3000 ms held scans 30000 ms; 7000 ms scans 50000 + 2000 * 40 = 130000. Both parts give
		// 50000 at 5000 ms.
		return time < 5000 ? time * 10 : 50000 + (time - 5000) * 40;
	}

	// "m:ss" of a time in ms.
	private static String formatTime(long ms)
	{
		if(ms < 0)
		{
			return "--:--";
		}
		long secs = ms / 1000;
		// Minutes are not wrapped into hours: 3725000 ms shows "62:05".
		return (secs / 60) + ":" + String.format("%02d", secs % 60);
	}
}
