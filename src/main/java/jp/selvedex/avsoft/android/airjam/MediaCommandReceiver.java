/*
 * Translates playback broadcasts into service calls. Each command can arrive either as a command
 * extra or as the matching action name, except stop and appwidgetupdate, which only come as
 * extras. Intents matching nothing are ignored.
 */
package jp.selvedex.avsoft.android.airjam;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MediaCommandReceiver extends BroadcastReceiver
{
	private MediaPlaybackService service;
	
	
	MediaCommandReceiver(final MediaPlaybackService service)
	{
		this.service = service;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent)
	{
		String action = intent.getAction();
		String command = intent.getStringExtra("command");

		MediaQueryHelper.log("mIntentReceiver.onReceive " + action + " / " + command);
		
		if("next".equals(command)
				|| "com.android.music.musicservicecommand.next".equals(action))
		{
			service.next(true);
		}
		else if("previous".equals(command)
				|| "com.android.music.musicservicecommand.previous".equals(action))
		{
			service.previous(true);
		}
		else if("togglepause".equals(command)
				|| "com.android.music.musicservicecommand.togglepause".equals(action))
		{
			if(service.isPlaying())
			{
				// Clearing pausedByFocusLoss after a user pause keeps a later focus gain from
				// restarting playback.
				service.pause();
						
				service.pausedByFocusLoss = false;
			}
			else
			{
				service.play();
			}
		}
		else if("pause".equals(command)
				|| "com.android.music.musicservicecommand.pause".equals(action))
		{
			service.pause();
			
			service.pausedByFocusLoss = false;
		}
		else if("stop".equals(command))
		{
			// There is no separate stop: stop pauses and rewinds to position 0.
			service.pause();
			
			service.pausedByFocusLoss = false;
			service.seek(0L);
		}
		else if("appwidgetupdate".equals(command))
		{
			// refresh the given set of widgets
			int[] appWidgetIds = intent.getIntArrayExtra(
				AppWidgetManager.EXTRA_APPWIDGET_IDS);
			// The widget ids from the extra are passed on exactly as received.
			service.widgetProvider.performUpdate(service, appWidgetIds);
		}
	}
}
