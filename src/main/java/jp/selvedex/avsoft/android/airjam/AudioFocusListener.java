/*
 * Maps audio focus changes onto the playback service, using its pausedByFocusLoss flag to remember
 * whether playback should come back when focus returns.
 */
package jp.selvedex.avsoft.android.airjam;

import android.media.AudioManager;
import android.util.Log;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener
{
	private MediaPlaybackService service;
	
	
	AudioFocusListener(final MediaPlaybackService service)
	{
		this.service = service;
	}

	@Override
	public final void onAudioFocusChange(final int focusChange)
	{
		switch(focusChange)
		{
			case AudioManager.AUDIOFOCUS_LOSS:
				
				Log.v(
					"MediaPlaybackService", "AudioFocus: received" +
						" AUDIOFOCUS_LOSS");
				
				// A permanent loss clears the flag, so a later gain does not restart playback.
				service.pausedByFocusLoss = false;
				if(service.isPlaying())
				{
					service.pause();
				}
				
				break;
				
			case AudioManager.AUDIOFOCUS_GAIN:
				
				Log.v(
					"MediaPlaybackService", "AudioFocus: received" +
						" AUDIOFOCUS_GAIN");
				
				// Calls startAndFadeIn only when the pause came from the transient-loss branch
				// below.
				if(!service.isPlaying() && service.pausedByFocusLoss)
				{
					service.pausedByFocusLoss = false;
					service.startAndFadeIn();
				}
				
				break;
				
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			// Ducking is handled like a transient loss: playback pauses rather than lowering
			// volume.
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				
				Log.v(
					"MediaPlaybackService", "AudioFocus: received" +
						" AUDIOFOCUS_LOSS_TRANSIENT");
				
				if(service.isPlaying())
				{
					service.pausedByFocusLoss = true;
					service.pause();
				}
				
				break;

			default:
				
				Log.e(
					"MediaPlaybackService",
					"Unknown audio focus change code");
		}
	}
}
