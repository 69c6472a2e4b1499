package jp.selvedex.avsoft.android.airjam;

import android.content.ContentUris;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Local player of the service: plays a song of the status info's item list from the device's
 * music (MediaStore audio _id) on a MediaPlayer. It keeps statusInfo.playState (0 stopped, 1
 * playing, 2 paused) and statusInfo.trackNumber, publishes the player through PlayerState, and
 * when a song ends it tells the controllers with 0x3005 (song number), which makes them remove it
 * and order the next one.
 */
final class TrackPlayer implements MediaPlayer.OnCompletionListener {
	private AirJam_BluetoothControl control;
	private AirJam_SppApplicationStatusInfo statusInfo;
	private MediaPlayer player = null;

	TrackPlayer(AirJam_BluetoothControl control, AirJam_SppApplicationStatusInfo statusInfo) {
		this.control = control;
		this.statusInfo = statusInfo;
	}

	/**
	 * Starts the ordered song whose SlotTable kind is index; its media id is the label of that
	 * kind (a shuffle song's kind is its item list index, a requested song's its song number).
	 * othersSong is true for another participant's song ordered during a call in demo mode; it is
	 * played the same way. Returns false when the song cannot be played.
	 */
	final synchronized boolean play(int index, boolean othersSong) {
		String musicId = SlotTable.getLabelByKind(index);
		// An empty label starts nothing, and any song already playing keeps playing.
		if (index < 0 || musicId.equals("")) {
			return false;
		}
		// The old player is freed before the new one is set up, so a failed start leaves no player
		// at all.
		releasePlayer();
		MediaPlayer mp = new MediaPlayer();
		try {
			Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					Long.parseLong(musicId));
			mp.setDataSource(control, uri);
			mp.setOnCompletionListener(this);
			// prepare blocks until the player is ready, while this object's lock is held.
			mp.prepare();
			mp.start();
		} catch (Exception e) {
			AirJam_Log.logError("TrackPlayer play failed " + e);
			mp.release();
			return false;
		}
		// The player, the published player, trackNumber and playState are set only after start has
		// succeeded.
		player = mp;
		PlayerState.getInstance().setMediaPlayer(mp);
		statusInfo.trackNumber = index;
		statusInfo.playState = 1;
		return true;
	}

	/**
	 * Pauses a playing song or resumes a paused one. Returns false when nothing is playing or
	 * paused.
	 */
	final synchronized boolean togglePause() {
		if (player == null) {
			return false;
		}
		try {
			if (statusInfo.playState == 1) {
				player.pause();
				statusInfo.playState = 2;
				return true;
			}
			if (statusInfo.playState == 2) {
				player.start();
				statusInfo.playState = 1;
				return true;
			}
		} catch (IllegalStateException e) {
			AirJam_Log.logError("TrackPlayer pause failed " + e);
		}
		// Any other playState, 0 included, returns false with nothing changed.
		return false;
	}

	/**
	 * Stops the song and frees the player. Returns false when there was no player.
	 */
	final synchronized boolean stop() {
		boolean stopped = player != null;
		if (player != null) {
			try {
				player.stop();
			} catch (IllegalStateException e) {
				AirJam_Log.logError("TrackPlayer stop failed " + e);
			}
		}
		// The player is freed even when stop threw.
		releasePlayer();
		statusInfo.playState = 0;
		return stopped;
	}

	/**
	 * Frees the player when the service tears the session down.
	 */
	final synchronized void release() {
		releasePlayer();
		statusInfo.playState = 0;
	}

	private void releasePlayer() {
		if (player != null) {
			player.release();
			player = null;
			PlayerState.getInstance().setMediaPlayer(null);
		}
	}

	/**
	 * The song has ended: the player is freed and the song number (high byte the owner slot, low
	 * byte the serial) is sent with 0x3005.
	 */
	@Override
	public final void onCompletion(MediaPlayer mp) {
		int songNo;
		synchronized (this) {
			// A completion from a player that has since been replaced or released is ignored.
			if (mp != player) {
				return;
			}
			releasePlayer();
			statusInfo.playState = 0;
			songNo = SlotTable.getKeyByKind(statusInfo.trackNumber);
		}
		// A key of -1 sends nothing. The number is read under the lock but sent outside it.
		if (songNo != -1 && control.sppController != null) {
			// Song number 0x0203 is sent as the bytes 0x02 and 0x03.
			control.sppController.sendValuePair((byte) ((songNo & 0xFF00) >> 8), (byte) (songNo & 0xFF));
		}
	}
}
