package jp.selvedex.avsoft.android.airjam;

import android.media.MediaPlayer;
import android.os.PowerManager;

/**
 * Error listener of the service's player. When the media server dies the player is replaced by a
 * new one and the handler is told (message 3) to move on or reopen the current track.
 */
final class PlayerErrorListener implements MediaPlayer.OnErrorListener
{
	private MusicPlayerHolder holder;

	PlayerErrorListener(MusicPlayerHolder holder)
	{
		this.holder = holder;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra)
	{
		switch(what)
		{
			case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
				// Cleared first so nothing treats the new, unprepared player as ready.
				holder.prepared = false;
				holder.player.release();
				// A dead player cannot be reused.
				holder.player = new MediaPlayer();
				holder.player.setWakeMode(holder.service, PowerManager.PARTIAL_WAKE_LOCK);
				holder.handler.sendMessageDelayed(holder.handler.obtainMessage(3), 2000);
				// Returning true marks the error handled, so the player does not go on to call its
				// completion listener.
				return true;

			default:
				MediaQueryHelper.log("Error: " + what + "," + extra);
				break;
		}
		return false;
	}
}
