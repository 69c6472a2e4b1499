/*
 * Handles playback service messages: what 1 repeats, advances or goes idle; 2 releases the wake
 * lock; 3 skips ahead when playing or reopens the current item; 4 fades the volume in.
 */
package jp.selvedex.avsoft.android.airjam;

import android.os.Handler;
import android.os.Message;

final class PlaybackHandler extends Handler
{
	private MediaPlaybackService service;

	private float fadeVolume = 1.0f;

	
	PlaybackHandler(final MediaPlaybackService service)
	{
		this.service = service;
	}
	
	@Override
	public final void handleMessage(final Message msg)
	{
		MediaQueryHelper.log("mMediaplayerHandler.handleMessage " + msg.what);
		
		switch(msg.what)
		{
			case 1:
				
				// repeatMode 1 replays the same item; otherwise next(false) advances, unless
				// oneShot is set, in which case completion is broadcast and the service idles.
				if(service.repeatMode == 1)
				{
					service.seek(0L);
					service.play();
				}
				else if(!service.oneShot)
				{
					service.next(false);
				}
				else
				{
					MediaPlaybackService.broadcastAction(
						service, "com.android.music.playbackcomplete");
					
					service.gotoIdle();
				}
				
				break;
	
			case 2:
	
				service.wakeLock.release();
				
				break;
	
			case 3:
	
				if(service.playing)
				{
					service.next(true);
				}
				else
				{
					service.reopenCurrent();
				}

				break;
				
			case 4:

				// fade the volume in step by step
				if(!service.isPlaying())
				{
					fadeVolume = 0.0f;

					service.player.setVolume(fadeVolume);
					service.play();
					service.playerHandler.sendEmptyMessageDelayed(4, 10);

					break;
				}
				
				// Each step adds 0.01 every 10 ms, so a fade from 0 takes about 100 steps, roughly
				// one second; a step arriving at 1.0 overshoots and is clamped back to 1.0.
				fadeVolume += 0.01f;

				if(fadeVolume < 1.0f)
				{
					service.playerHandler.sendEmptyMessageDelayed(4, 10);
				}
				else
				{
					fadeVolume = 1.0f;
				}
				
				service.player.setVolume(fadeVolume);
				
				break;
		}
	}
}
