package jp.selvedex.avsoft.android.airjam;

import android.appwidget.AppWidgetManager;
import android.widget.RemoteViews;

/**
 * Shows the playback service's current track on the given home-screen widgets
 * (the "appwidgetupdate" command of MediaCommandReceiver).
 */
final class MediaWidgetProvider
{
	void performUpdate(MediaPlaybackService service, int[] appWidgetIds)
	{
		RemoteViews views = new RemoteViews(service.getPackageName(), R.layout.music_widget);
		views.setTextViewText(R.id.music_widget_title, service.getTrackName());
		views.setTextViewText(R.id.music_widget_artist, service.getArtistName());
		AppWidgetManager.getInstance(service).updateAppWidget(appWidgetIds, views);
	}
}
