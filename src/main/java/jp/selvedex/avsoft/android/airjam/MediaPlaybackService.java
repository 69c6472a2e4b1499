package jp.selvedex.avsoft.android.airjam;

import android.app.Service;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.MediaStore;

import java.util.Random;

/**
 * Background music playback: a queue of MediaStore audio ids (or one file opened by path), played
 * through MusicPlayerHolder. Bound clients talk to it through WeakPlaybackService; commands also
 * arrive as broadcasts (MediaCommandReceiver) or as start intents with a "command" extra.
 * Changes are announced with the com.android.music.* broadcasts.
 */
public class MediaPlaybackService extends Service
{
	static final String META_CHANGED = "com.android.music.metachanged";
	static final String QUEUE_CHANGED = "com.android.music.queuechanged";
	static final String PLAYSTATE_CHANGED = "com.android.music.playstatechanged";
	static final String SERVICECMD = "com.android.music.musicservicecommand";

	// Shuffle modes: 0 off, 1 on, 2 auto (the whole library, shuffled).
	// Repeat modes: 0 none, 1 the current track, 2 the whole queue.

	// Time the service stays alive when idle and unbound.
	private static final int IDLE_DELAY = 60000;

	private static final String[] TRACK_COLUMNS = {
		MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM,
		MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST,
		MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.DATA };

	MusicPlayerHolder player;
	Handler playerHandler;
	PowerManager.WakeLock wakeLock;
	MediaWidgetProvider widgetProvider = new MediaWidgetProvider();

	int repeatMode = 0;
	int serviceStartId = -1;
	int mountCount = 0;
	int cardId;

	boolean oneShot = false;
	boolean playing = false;
	boolean pausedByFocusLoss = false;
	boolean serviceInUse = false;
	boolean queueSaveable = true;

	private int shuffleMode = 0;
	private long[] playList = new long[0];
	private int playListLen = 0;
	private int playPos = -1;
	private final Random random = new Random();

	// The track now loaded: its path (file path or content uri) and MediaStore columns.
	private String fileToPlay;
	private long audioId = -1;
	private String trackName;
	private String albumName;
	private long albumId = -1;
	private String artistName;
	private long artistId = -1;

	// Set by openPath(path, true): play once the asynchronous prepare has finished.
	private boolean playWhenPrepared = false;

	private Handler delayedStopHandler;
	private AudioManager audioManager;
	private AudioFocusListener focusListener;
	private MediaCommandReceiver commandReceiver;
	private MediaStateReceiver stateReceiver;
	private SharedPreferences preferences;
	private final IBinder binder = new WeakPlaybackService(this);

	@Override
	public void onCreate()
	{
		super.onCreate();

		preferences = getSharedPreferences("Music", MODE_PRIVATE);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		focusListener = new AudioFocusListener(this);

		playerHandler = new PlaybackHandler(this);
		delayedStopHandler = new DelayedStopHandler(this);

		player = new MusicPlayerHolder(this);
		player.setHandler(playerHandler);

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AirJam:MediaPlaybackService");
		wakeLock.setReferenceCounted(false);

		cardId = MediaQueryHelper.getCardId(this);
		reloadQueue();

		commandReceiver = new MediaCommandReceiver(this);
		IntentFilter commandFilter = new IntentFilter();
		commandFilter.addAction(SERVICECMD);
		commandFilter.addAction(SERVICECMD + ".togglepause");
		commandFilter.addAction(SERVICECMD + ".pause");
		commandFilter.addAction(SERVICECMD + ".next");
		commandFilter.addAction(SERVICECMD + ".previous");
		registerReceiver(commandReceiver, commandFilter, Context.RECEIVER_NOT_EXPORTED);

		stateReceiver = new MediaStateReceiver(this);
		IntentFilter stateFilter = new IntentFilter();
		stateFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		stateFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		stateFilter.addDataScheme("file");
		registerReceiver(stateReceiver, stateFilter, Context.RECEIVER_EXPORTED);

		// Stops the service if nothing binds or plays within the idle delay.
		delayedStopHandler.sendEmptyMessageDelayed(0, IDLE_DELAY);
	}

	@Override
	public void onDestroy()
	{
		player.release();
		player = null;

		audioManager.abandonAudioFocus(focusListener);

		delayedStopHandler.removeCallbacksAndMessages(null);
		playerHandler.removeCallbacksAndMessages(null);

		unregisterReceiver(commandReceiver);
		unregisterReceiver(stateReceiver);

		wakeLock.release();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		delayedStopHandler.removeCallbacksAndMessages(null);
		serviceInUse = true;
		return binder;
	}

	@Override
	public void onRebind(Intent intent)
	{
		delayedStopHandler.removeCallbacksAndMessages(null);
		serviceInUse = true;
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		serviceInUse = false;

		if(isPlaying() || pausedByFocusLoss)
		{
			// Playing, or about to play again: keep running.
			return true;
		}

		// Stay a while for a quick rebind or a queued track end, else stop now.
		if(playListLen > 0 || playerHandler.hasMessages(1))
		{
			delayedStopHandler.sendEmptyMessageDelayed(0, IDLE_DELAY);
			return true;
		}

		stopSelf(serviceStartId);
		return true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		serviceStartId = startId;
		delayedStopHandler.removeCallbacksAndMessages(null);

		if(intent != null)
		{
			// A start intent carries the same action and "command" extra as the command broadcasts.
			commandReceiver.onReceive(this, intent);
		}

		delayedStopHandler.sendEmptyMessageDelayed(0, IDLE_DELAY);
		return START_STICKY;
	}

	// -----------------------------------------------------------------------
	/**
	 * Broadcasts a change of the service (metachanged, queuechanged, playstatechanged,
	 * playbackcomplete, asyncopencomplete).
	 */
	static void broadcastAction(MediaPlaybackService service, String what)
	{
		Intent i = new Intent(what);
		i.putExtra("id", service.getAudioId());
		i.putExtra("artist", service.getArtistName());
		i.putExtra("album", service.getAlbumName());
		i.putExtra("track", service.getTrackName());
		service.sendBroadcast(i);

		if(what.equals("com.android.music.asyncopencomplete") && service.playWhenPrepared)
		{
			service.playWhenPrepared = false;
			service.play();
		}
	}

	// -----------------------------------------------------------------------
	/**
	 * Saves the queue, its position and the storage it is on, unless saving is off while storage
	 * is away.
	 */
	void saveQueue()
	{
		if(!queueSaveable)
		{
			return;
		}

		StringBuilder q = new StringBuilder();
		for(int i = 0; i < playListLen; i++)
		{
			if(i > 0)
			{
				q.append(';');
			}
			q.append(playList[i]);
		}

		SharedPreferences.Editor ed = preferences.edit();
		ed.putString("queue", q.toString());
		ed.putInt("cardid", cardId);
		ed.putInt("curpos", playPos);
		ed.commit();
	}

	// -----------------------------------------------------------------------
	/**
	 * Restores the saved queue when it was saved for the storage mounted now, and loads the saved
	 * track without playing it. Afterwards the queue may be saved again.
	 */
	void reloadQueue()
	{
		String q = preferences.getString("queue", "");

		if(q.length() > 0 && preferences.getInt("cardid", ~cardId) == cardId)
		{
			String[] ids = q.split(";");
			playList = new long[ids.length];
			for(int i = 0; i < ids.length; i++)
			{
				playList[i] = Long.parseLong(ids[i]);
			}
			playListLen = ids.length;
			playPos = preferences.getInt("curpos", 0);
			openCurrent();
		}

		queueSaveable = true;
	}

	// -----------------------------------------------------------------------
	/**
	 * Storage is going away: stop playback and tell the clients.
	 */
	void closeStorageFiles()
	{
		stop();
		broadcastAction(this, QUEUE_CHANGED);
		broadcastAction(this, META_CHANGED);
	}

	// -----------------------------------------------------------------------
	/**
	 * Nothing plays any more: the service may stop itself after the idle delay.
	 */
	void gotoIdle()
	{
		playing = false;
		delayedStopHandler.removeCallbacksAndMessages(null);
		delayedStopHandler.sendEmptyMessageDelayed(0, IDLE_DELAY);
	}

	// -----------------------------------------------------------------------
	/**
	 * Starts playback from silence and raises the volume (PlaybackHandler message 4).
	 */
	void startAndFadeIn()
	{
		playerHandler.sendEmptyMessageDelayed(4, 10);
	}

	// -----------------------------------------------------------------------
	// Loads the queue entry at playPos into the player, without playing it.
	private void openCurrent()
	{
		if(playListLen == 0 || playPos < 0 || playPos >= playListLen)
		{
			return;
		}

		oneShot = false;
		long id = playList[playPos];
		loadTrackInfo(MediaStore.Audio.Media._ID + "=?", new String[] { String.valueOf(id) });
		audioId = id;
		fileToPlay = ContentUris.withAppendedId(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id).toString();
		player.setDataSourceSync(fileToPlay);
	}

	// Reads the MediaStore columns of the track matching the selection; unknown ones become -1/null.
	private void loadTrackInfo(String selection, String[] selectionArgs)
	{
		audioId = -1;
		trackName = null;
		albumName = null;
		albumId = -1;
		artistName = null;
		artistId = -1;

		Cursor c = MediaQueryHelper.query(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				TRACK_COLUMNS, selection, selectionArgs, null);
		if(c != null)
		{
			if(c.moveToFirst())
			{
				audioId = c.getLong(0);
				trackName = c.getString(1);
				albumName = c.getString(2);
				albumId = c.getLong(3);
				artistName = c.getString(4);
				artistId = c.getLong(5);
			}
			c.close();
		}
	}

	// Loads a single file (not a queue entry), by path or content uri.
	private void openSingle(String path, boolean async)
	{
		stop();
		oneShot = true;

		if(path.startsWith("content://"))
		{
			Uri uri = Uri.parse(path);
			Cursor c = MediaQueryHelper.query(this, uri, TRACK_COLUMNS, null, null, null);
			long id = -1;
			if(c != null)
			{
				if(c.moveToFirst())
				{
					id = c.getLong(0);
				}
				c.close();
			}
			loadTrackInfo(MediaStore.Audio.Media._ID + "=?", new String[] { String.valueOf(id) });
		}
		else
		{
			loadTrackInfo(MediaStore.Audio.Media.DATA + "=?", new String[] { path });
		}
		if(trackName == null)
		{
			// Not in the media store: the file name stands for the title.
			trackName = Uri.parse(path).getLastPathSegment();
		}

		fileToPlay = path;
		if(async)
		{
			player.setDataSource(path);
		}
		else
		{
			player.setDataSourceSync(path);
		}
		broadcastAction(this, META_CHANGED);
	}

	// -----------------------------------------------------------------------
	/**
	 * Reopens the track that was loaded, after the player had to be replaced.
	 */
	void reopenCurrent()
	{
		if(oneShot)
		{
			if(fileToPlay != null)
			{
				player.setDataSourceSync(fileToPlay);
			}
		}
		else
		{
			openCurrent();
		}
	}

	// -----------------------------------------------------------------------
	public void openFile(String path)
	{
		synchronized(this)
		{
			if(path == null)
			{
				return;
			}
			openSingle(path, false);
		}
	}

	/**
	 * Opens a file while the player prepares in the background; with playNow it plays as soon as
	 * it is ready (the asyncopencomplete broadcast).
	 */
	public void openPath(String path, boolean playNow)
	{
		synchronized(this)
		{
			if(path == null)
			{
				return;
			}
			playWhenPrepared = playNow;
			openSingle(path, true);
		}
	}

	/**
	 * Replaces the queue with list and plays the entry at position.
	 */
	public void open(long[] list, int position)
	{
		synchronized(this)
		{
			if(shuffleMode == 2)
			{
				// A list of the user's own choice ends auto shuffle.
				shuffleMode = 1;
			}
			playList = list.clone();
			playListLen = list.length;
			broadcastAction(this, QUEUE_CHANGED);

			playPos = position >= 0 ? position : random.nextInt(Math.max(playListLen, 1));
			stop();
			openCurrent();
			play();
			broadcastAction(this, META_CHANGED);
		}
	}

	/**
	 * Adds tracks to the queue: action 1 inserts them after the current track and plays the first
	 * of them, 2 inserts them after the current track, anything else appends them.
	 */
	public void enqueue(long[] list, int action)
	{
		synchronized(this)
		{
			int at = (action == 1 || action == 2) && playPos + 1 <= playListLen ? playPos + 1 : playListLen;
			long[] newList = new long[playListLen + list.length];
			System.arraycopy(playList, 0, newList, 0, at);
			System.arraycopy(list, 0, newList, at, list.length);
			System.arraycopy(playList, at, newList, at + list.length, playListLen - at);
			playList = newList;
			playListLen = newList.length;
			broadcastAction(this, QUEUE_CHANGED);

			if(action == 1 || playPos < 0)
			{
				playPos = at;
				stop();
				openCurrent();
				play();
				broadcastAction(this, META_CHANGED);
			}
		}
	}

	public int getQueuePosition()
	{
		synchronized(this)
		{
			return playPos;
		}
	}

	/**
	 * Plays the queue entry at index.
	 */
	public void setQueuePosition(int index)
	{
		synchronized(this)
		{
			stop();
			playPos = index;
			openCurrent();
			play();
			broadcastAction(this, META_CHANGED);
		}
	}

	public void moveQueueItem(int from, int to)
	{
		synchronized(this)
		{
			if(from >= playListLen)
			{
				from = playListLen - 1;
			}
			if(to >= playListLen)
			{
				to = playListLen - 1;
			}
			if(from < 0 || to < 0 || from == to)
			{
				return;
			}

			long moved = playList[from];
			if(from < to)
			{
				System.arraycopy(playList, from + 1, playList, from, to - from);
			}
			else
			{
				System.arraycopy(playList, to, playList, to + 1, from - to);
			}
			playList[to] = moved;

			// The current track keeps playing; only its index follows the move.
			if(playPos == from)
			{
				playPos = to;
			}
			else if(from < to && playPos > from && playPos <= to)
			{
				playPos--;
			}
			else if(to < from && playPos >= to && playPos < from)
			{
				playPos++;
			}
			broadcastAction(this, QUEUE_CHANGED);
		}
	}

	/**
	 * Removes the queue entries first..last (inclusive) and returns how many went.
	 */
	public int removeTracks(int first, int last)
	{
		synchronized(this)
		{
			if(last < first)
			{
				return 0;
			}
			if(first < 0)
			{
				first = 0;
			}
			if(last >= playListLen)
			{
				last = playListLen - 1;
			}
			if(last < first)
			{
				return 0;
			}

			int removed = last - first + 1;
			boolean currentRemoved = playPos >= first && playPos <= last;
			System.arraycopy(playList, last + 1, playList, first, playListLen - last - 1);
			playListLen -= removed;

			if(playPos > last)
			{
				playPos -= removed;
			}
			else if(currentRemoved)
			{
				boolean wasPlaying = isPlaying();
				stop();
				if(playListLen == 0)
				{
					playPos = -1;
				}
				else
				{
					playPos = first < playListLen ? first : 0;
					openCurrent();
					if(wasPlaying)
					{
						play();
					}
				}
				broadcastAction(this, META_CHANGED);
			}
			broadcastAction(this, QUEUE_CHANGED);
			return removed;
		}
	}

	/**
	 * Removes every queue entry of the track id and returns how many went.
	 */
	public int removeTrack(long id)
	{
		synchronized(this)
		{
			int removed = 0;
			for(int i = 0; i < playListLen; i++)
			{
				if(playList[i] == id)
				{
					removed += removeTracks(i, i);
					i--;
				}
			}
			return removed;
		}
	}

	public long[] getQueue()
	{
		synchronized(this)
		{
			long[] list = new long[playListLen];
			System.arraycopy(playList, 0, list, 0, playListLen);
			return list;
		}
	}

	// -----------------------------------------------------------------------
	public boolean isPlaying()
	{
		return playing;
	}

	public void play()
	{
		audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN);

		if(player.isPrepared())
		{
			player.start();
			delayedStopHandler.removeCallbacksAndMessages(null);
			if(!playing)
			{
				playing = true;
				broadcastAction(this, PLAYSTATE_CHANGED);
			}
		}
	}

	public void pause()
	{
		synchronized(this)
		{
			if(isPlaying())
			{
				player.pause();
				gotoIdle();
				broadcastAction(this, PLAYSTATE_CHANGED);
			}
		}
	}

	/**
	 * Stops playback and unloads the track.
	 */
	public void stop()
	{
		if(player.isPrepared())
		{
			player.reset();
		}
		fileToPlay = null;
		audioId = -1;
		trackName = null;
		albumName = null;
		albumId = -1;
		artistName = null;
		artistId = -1;
		playWhenPrepared = false;

		boolean wasPlaying = playing;
		gotoIdle();
		if(wasPlaying)
		{
			broadcastAction(this, PLAYSTATE_CHANGED);
		}
	}

	public void next()
	{
		next(true);
	}

	/**
	 * Moves to the next track and plays it. At the end of the queue it starts over when repeating
	 * the queue or when forced (a user's skip); otherwise playback ends there.
	 */
	public void next(boolean force)
	{
		synchronized(this)
		{
			if(playListLen <= 0)
			{
				return;
			}

			if(shuffleMode != 0 && playListLen > 1)
			{
				int pos;
				do
				{
					pos = random.nextInt(playListLen);
				}
				while(pos == playPos);
				playPos = pos;
			}
			else if(playPos >= playListLen - 1)
			{
				if(repeatMode == 0 && !force)
				{
					gotoIdle();
					broadcastAction(this, PLAYSTATE_CHANGED);
					return;
				}
				playPos = 0;
			}
			else
			{
				playPos++;
			}

			stop();
			openCurrent();
			play();
			broadcastAction(this, META_CHANGED);
		}
	}

	/**
	 * Moves to the previous track and plays it. At the start of the queue it goes round to the last
	 * track when repeating the queue or when forced.
	 */
	public void previous(boolean force)
	{
		synchronized(this)
		{
			if(playListLen <= 0)
			{
				return;
			}

			if(playPos > 0)
			{
				playPos--;
			}
			else if(repeatMode == 2 || force)
			{
				playPos = playListLen - 1;
			}

			stop();
			openCurrent();
			play();
			broadcastAction(this, META_CHANGED);
		}
	}

	/**
	 * Moves within the track, kept inside 0..duration; returns the position asked for, or -1 when
	 * nothing is loaded.
	 */
	public long seek(long pos)
	{
		if(player.isPrepared())
		{
			if(pos < 0)
			{
				pos = 0;
			}
			if(pos > player.getDuration())
			{
				pos = player.getDuration();
			}
			return player.seek(pos);
		}
		return -1;
	}

	public long duration()
	{
		if(player.isPrepared())
		{
			return player.getDuration();
		}
		return -1;
	}

	public long position()
	{
		if(player.isPrepared())
		{
			return player.getCurrentPosition();
		}
		return -1;
	}

	// -----------------------------------------------------------------------
	public void setShuffleMode(int mode)
	{
		synchronized(this)
		{
			if(shuffleMode == mode && playListLen > 0)
			{
				return;
			}
			shuffleMode = mode;

			if(mode == 2)
			{
				// Auto shuffle: the whole music library, in random order.
				long[] all = getAllMusicIds();
				if(all.length == 0)
				{
					shuffleMode = 0;
				}
				else
				{
					for(int i = all.length - 1; i > 0; i--)
					{
						int j = random.nextInt(i + 1);
						long t = all[i];
						all[i] = all[j];
						all[j] = t;
					}
					playList = all;
					playListLen = all.length;
					playPos = 0;
					broadcastAction(this, QUEUE_CHANGED);
					stop();
					openCurrent();
					play();
					broadcastAction(this, META_CHANGED);
					return;
				}
			}
		}
	}

	// Ids of every music track on external storage.
	private long[] getAllMusicIds()
	{
		Cursor c = MediaQueryHelper.query(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID },
				MediaStore.Audio.Media.IS_MUSIC + "=?", new String[] { "1" }, null);
		if(c == null)
		{
			return new long[0];
		}
		long[] ids = new long[c.getCount()];
		int n = 0;
		while(c.moveToNext() && n < ids.length)
		{
			ids[n++] = c.getLong(0);
		}
		c.close();
		return ids;
	}

	public int getShuffleMode()
	{
		return shuffleMode;
	}

	public void setRepeatMode(int mode)
	{
		synchronized(this)
		{
			repeatMode = mode;
		}
	}

	public int getRepeatMode()
	{
		return repeatMode;
	}

	public int getMediaMountedCount()
	{
		return mountCount;
	}

	// -----------------------------------------------------------------------
	public String getPath()
	{
		return fileToPlay;
	}

	public long getAudioId()
	{
		return audioId;
	}

	public String getTrackName()
	{
		return trackName;
	}

	public String getAlbumName()
	{
		return albumName;
	}

	public long getAlbumId()
	{
		return albumId;
	}

	public String getArtistName()
	{
		return artistName;
	}

	public long getArtistId()
	{
		return artistId;
	}
}
