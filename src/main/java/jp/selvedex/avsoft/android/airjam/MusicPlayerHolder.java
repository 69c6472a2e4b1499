/*
 * Wraps one MediaPlayer for the playback service and tracks whether a data source was set up.
 * setDataSource prepares asynchronously and reports success once preparation is requested, while
 * setDataSourceSync prepares before returning and also accepts content URIs. Both reset the player
 * first and attach the completion and error listeners only when no IOException or
 * IllegalArgumentException occurred. After release the player cannot be used again.
 */
package jp.selvedex.avsoft.android.airjam;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;

import java.io.IOException;

//--------------------------------------------------------
final class MusicPlayerHolder
{
	final MediaPlaybackService service;

	private MediaPlayer.OnCompletionListener completionListener;
	private MediaPlayer.OnPreparedListener preparedListener;
	private MediaPlayer.OnErrorListener errorListener;

	MediaPlayer player;
	/**
	 * True after a data source call got through; reset clears it. On the async path it does not
	 * mean preparation has finished.
	 */
	boolean prepared;
	Handler handler;

	public MusicPlayerHolder(MediaPlaybackService service) {
		this.service = service;
		player = new MediaPlayer();
		prepared = false;

		completionListener = new PlaybackCompletionListener(this); 
		preparedListener = new MediaPreparedListener(this);
		errorListener = new PlayerErrorListener(this);

		// A partial wake lock keeps the CPU running during playback with the screen off.
		player.setWakeMode(this.service, PowerManager.PARTIAL_WAKE_LOCK);
	}



	// -----------------------------------------------------------------------
	public long seek(long whereto) {
		// The millisecond position is narrowed to int, and the requested value is returned as
		// given rather than the position reached.
		player.seekTo((int) whereto);
		return whereto;
	}
	// -----------------------------------------------------------------------
	public void setVolume(float vol) {
		player.setVolume(vol, vol);
	}
	// -----------------------------------------------------------------------
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	// -----------------------------------------------------------------------
	public void setDataSource(String path) {
		try {
			player.reset();

			player.setDataSource(path);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnPreparedListener(preparedListener);

			// Returns at once; the prepared listener is called when the player is ready.
			player.prepareAsync();
		} catch (IOException ex) {
			prepared = false;
			return;
		} catch (IllegalArgumentException ex) {
			prepared = false;
			return;
		}

		player.setOnCompletionListener(completionListener);
		player.setOnErrorListener(errorListener);

		// Other exception types from the calls above propagate and leave the flag as it was.
		prepared = true;
	}
	// -----------------------------------------------------------------------
	public boolean isPrepared() {
		return prepared;
	}
	// -----------------------------------------------------------------------
	public void start() {
		MediaQueryHelper.debugLog(new Exception("MultiPlayer.start called"));
		player.start();
	}
	// -----------------------------------------------------------------------
	public void setDataSourceSync(String path) {
		try {
			player.reset();
			// Drops the listener left by setDataSource so this synchronous path has no prepared
			// callback.
			player.setOnPreparedListener(null);
			if (path.startsWith("content://")) {
				player.setDataSource(service, Uri.parse(path));
			} else {
				player.setDataSource(path);
			}
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.prepare();
		} catch (IOException ex) {
			prepared = false;
			return;
		} catch (IllegalArgumentException ex) {
			prepared = false;
			return;
		}

		player.setOnCompletionListener(completionListener);
		player.setOnErrorListener(errorListener);

		prepared = true;
	}
	// -----------------------------------------------------------------------
	public void reset() {
		player.reset();
		prepared = false;
	}
	// -----------------------------------------------------------------------
	public void release() {
		// Resetting first also clears the prepared flag before the player is freed.
		reset();
		player.release();
	}
	// -----------------------------------------------------------------------
	public void pause() {
		player.pause();
	}
	// -----------------------------------------------------------------------
	public long getDuration() {
		return player.getDuration();
	}
	// -----------------------------------------------------------------------
	public long getCurrentPosition() {
		return player.getCurrentPosition();
	}

}
