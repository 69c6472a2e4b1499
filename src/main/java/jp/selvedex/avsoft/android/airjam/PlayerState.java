package jp.selvedex.avsoft.android.airjam;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import java.util.ArrayList;

/**
 * Process-wide holder of player and screen state, created once and reached through getInstance.
 * Fields are plain values with getters and setters and no synchronization. Other classes use it to
 * share the playlist, the call state, the active flag, and a handler plus runnable used to cancel
 * a pending stop task.
 */
public final class PlayerState
{
	/**
	 * Built at class load, so getInstance never returns null.
	 */
	private static PlayerState instance = new PlayerState();
	
	private int mode = 0;
	private String title = "";
	private String artist = "";
	private String album = "";
	private String albumArtist = "";
	/**
	 * AutoShuffleHandler fills this from the status info's shuffleMode and redraws only for 1 or
	 * 2.
	 */
	private int volumeLevel = 0;
	private boolean active = false;
	/**
	 * AutoShuffleHandler treats call states 1 and 2 as reasons to keep active false.
	 */
	private int callState = 0;
	private int repeatMode = 1;
	/**
	 * Replaced wholesale by setExtras, which stores the caller's array reference itself.
	 */
	private String[] extras = new String[4];
	private boolean shuffleOn = false;
	private boolean muted = false;
	private int index = 0;
	/**
	 * Raw list of PlaylistEntry objects; getPlaylist hands out this same list, so callers that
	 * keep it see later adds and clears.
	 */
	private ArrayList playlist = new ArrayList();
	private boolean paused = false;
	private boolean stopped = false;
	private boolean looping = false;
	private boolean seeking = false;
	private boolean fading = false;
	private boolean resumeOnFocus = false;
	private boolean prepared = false;
	private boolean buffering = false;
	private boolean protocolReady = false;
	private MediaPlayer mediaPlayer;
	private Uri uri;
	/**
	 * Null until setHandler is called; the auto-shuffle screens fetch it with the runnable and
	 * call removeCallbacks only when it is non-null.
	 */
	private Handler handler = null;
	private Runnable runnable = null;
	/**
	 * Both control arrays hold exactly four slots, ids 0 to 3.
	 */
	private int[] ctrlNos = new int[4];
	private int[] ctrlValues = new int[4];
	
	/**
	 * Private, so no second instance can be made.
	 */
	private PlayerState()
	{
	}
	
	public static PlayerState getInstance()
	{
		return instance;
	}

	/**
	 * No bounds check: an id outside 0 to 3, including any negative byte, throws
	 * ArrayIndexOutOfBoundsException, unlike getCtrlNo.
	 */
	public final int getCtrlValue(final byte id)
	{
		return ctrlValues[id];
	}

	public final void setMode(final int mode)
	{
		this.mode = mode;
	}

	/**
	 * Same unchecked indexing as getCtrlValue; note that the value comes before the id.
	 */
	public final void setCtrlValue(final int ctrlValue, final int id)
	{
		ctrlValues[id] = ctrlValue;
	}

	public final void setMediaPlayer(final MediaPlayer mediaPlayer)
	{
		this.mediaPlayer = mediaPlayer;
	}

	public final void setUri(final Uri uri)
	{
		this.uri = uri;
	}

	public final Uri getUri()
	{
		return uri;
	}

	public final void setHandler(final Handler handler)
	{
		this.handler = handler;
	}

	public final void setRunnable(final Runnable runnable)
	{
		this.runnable = runnable;
	}

	public final void setTitle(final String title)
	{
		this.title = title;
	}

	public final void addPlaylistEntry(
		final String title, final String artist, final String album,
		final String albumArtist, final String musicId)
	{
		// The albumArtist argument is stored in the entry's albumArtUri field.
		PlaylistEntry item = new PlaylistEntry();

		item.artist = artist;
		item.title = title;
		item.album = album;
		item.albumArtUri = albumArtist;
		item.musicId = musicId;

		playlist.add(item);
	}

	public final void setActive(final boolean active)
	{
		this.active = active;
	}

	public final void setExtras(final String[] extras)
	{
		this.extras = extras;
	}

	public final String getTitle()
	{
		return title;
	}

	public final void setArtist(final String artist)
	{
		this.artist = artist;
	}

	public final void setVolumeLevel(final int volumeLevel)
	{
		this.volumeLevel = volumeLevel;
	}
	
	/**
	 * An id outside 0 to 3 is logged and the write is dropped instead of throwing.
	 */
	public final void setCtrlNo(final int id, final int ctrlNo)
	{
		try
		{
			ctrlNos[id] = ctrlNo;
		}
		catch(IndexOutOfBoundsException e)
		{
			AirJam_Log.logError("ctrlNo Error : " + e);
			e.printStackTrace();
		}
	}

	public final void setShuffleOn(final boolean value)
	{
		shuffleOn = value;
	}

	public final String getArtist()
	{
		return artist;
	}

	public final void setCallState(final int callState)
	{
		this.callState = callState;
	}

	public final void setAlbum(final String album)
	{
		this.album = album;
	}

	public final void setMuted(final boolean value)
	{
		muted = value;
	}

	public final String getAlbum()
	{
		return album;
	}

	public final void setRepeatMode(final int mode)
	{
		repeatMode = mode;
	}

	public final void setAlbumArtist(final String albumArtist)
	{
		this.albumArtist = albumArtist;
	}

	public final void setPaused(final boolean value)
	{
		paused = value;
	}

	public final String getAlbumArtist()
	{
		return albumArtist;
	}

	public final void setStopped(final boolean value)
	{
		stopped = value;
	}

	/**
	 * Returns 0 for an id outside 0 to 3, after logging the error.
	 */
	public final int getCtrlNo(final int id)
	{
		int ctrlNo = 0;

		try
		{
			ctrlNo = ctrlNos[id];
		}
		catch(IndexOutOfBoundsException e)
		{
			AirJam_Log.logError("ctrlNo Error : " + e);
			e.printStackTrace();
		}

		return ctrlNo;
	}

	public final int getVolumeLevel()
	{
		return volumeLevel;
	}

	public final void setLooping(final boolean value)
	{
		looping = value;
	}

	public final void setSeeking(final boolean value)
	{
		seeking = value;
	}

	public final String[] getExtras()
	{
		return extras;
	}
	
	public final ArrayList getPlaylist()
	{
		return playlist;
	}
	
	public final void setFading(final boolean value)
	{
		fading = value;
	}

	/**
	 * Empties the shared list in place, so every holder of getPlaylist's reference sees it empty.
	 */
	public final void clearPlaylist()
	{
		playlist.clear();
	}

	public final void setResumeOnFocus(final boolean value)
	{
		resumeOnFocus = value;
	}

	public final void setPrepared(final boolean value)
	{
		prepared = value;
	}

	public final void setProtocolReady(final boolean value)
	{
		protocolReady = value;
	}
	
	public final boolean isActive()
	{
		return active;
	}
	
	public final int getCallState()
	{
		return callState;
	}
	
	public final void setBuffering(final boolean value)
	{
		buffering = value;
	}
	
	public final MediaPlayer getMediaPlayer()
	{
		return mediaPlayer;
	}
	
	public final boolean isShuffleOn()
	{
		return shuffleOn;
	}
	
	public final int getRepeatMode()
	{
		return repeatMode;
	}
	
	public final boolean isPaused()
	{
		return paused;
	}
	
	public final boolean isStopped()
	{
		return stopped;
	}
	
	public final boolean isLooping()
	{
		return looping;
	}
	
	public final Handler getHandler()
	{
		return handler;
	}
	
	public final Runnable getRunnable()
	{
		return runnable;
	}
	
	public final boolean isSeeking()
	{
		return seeking;
	}
	
	public final boolean isFading()
	{
		return fading;
	}
	
	public final boolean isResumeOnFocus()
	{
		return resumeOnFocus;
	}
	
	public final boolean isPrepared()
	{
		return prepared;
	}
	
	public final boolean isBuffering()
	{
		return buffering;
	}
}
