package jp.selvedex.avsoft.android.airjam;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * The home-screen widget: on an update it asks the playback service (the "appwidgetupdate"
 * command of MediaCommandReceiver), which shows its current track on the given widgets.
 */
public class MediaWidgetProvider extends AppWidgetProvider
{
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		Intent intent = new Intent(MediaPlaybackService.SERVICECMD);
		intent.putExtra("command", "appwidgetupdate");
		// Only the widgets with these ids are updated by the service.
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		// Limits the broadcast to this app's receivers.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	void performUpdate(MediaPlaybackService service, int[] appWidgetIds)
	{
		// Built fresh each time, so any view not set here shows the layout's defaults.
		RemoteViews views = new RemoteViews(service.getPackageName(), R.layout.music_widget);
		views.setTextViewText(R.id.music_widget_title, service.getTrackName());
		views.setTextViewText(R.id.music_widget_artist, service.getArtistName());
		AppWidgetManager.getInstance(service).updateAppWidget(appWidgetIds, views);
	}
}
