/*
 * Reacts to external storage changes for the playback service. On eject it saves the queue, clears
 * queueSaveable and calls closeStorageFiles. On mount it counts the mount, re-reads the card id,
 * reloads the queue and broadcasts queue and metadata changes.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MediaStateReceiver extends BroadcastReceiver
{
	private MediaPlaybackService service;
	
	
	MediaStateReceiver(final MediaPlaybackService service)
	{
		this.service = service;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent)
	{
		String action = intent.getAction();
		
		if(action.equals(Intent.ACTION_MEDIA_EJECT))
		{
			service.saveQueue();
			
			service.queueSaveable = false;

			intent.getData().getPath();
			service.closeStorageFiles();
		}
		else if(action.equals(Intent.ACTION_MEDIA_MOUNTED))
		{
			service.mountCount++;

			service.cardId = MediaQueryHelper.getCardId(service);

			// sdcard became available again
			service.reloadQueue();
			MediaPlaybackService.broadcastAction(
				service, "com.android.music.queuechanged");
			MediaPlaybackService.broadcastAction(
				service, "com.android.music.metachanged");
		}
	}
}
