/*
 * Stops the playback service on any message, after saving the queue, unless it is playing, paused
 * by focus loss, in use, or has a what-1 message pending on playerHandler.
 */
package jp.selvedex.avsoft.android.airjam;

import android.os.Handler;
import android.os.Message;

final class DelayedStopHandler extends Handler
{
	private MediaPlaybackService service;
	
	
	DelayedStopHandler(final MediaPlaybackService service)
	{
		this.service = service;
	}
	
	@Override
	public final void handleMessage(final Message msg)
	{
		// Check again to make sure nothing is playing right now
		if (service.isPlaying() || service.pausedByFocusLoss
				|| service.serviceInUse
				|| service.playerHandler.hasMessages(1))
		{
			return;
		}
		
		service.saveQueue();
		
		service.stopSelf(service.serviceStartId);
	}
}
