/*
 * Posts and updates a single ongoing playback notification that shows song and artist and opens
 * the home activity when tapped. All notification state is static and shared. The first
 * showNotification builds the builder, the content intent and, if enabled, the custom layout.
 * Later calls only refresh the texts and repost under the same id. cancelNotification removes it
 * and clears that state, so the next call builds afresh. isNotificationShowing reports whether a
 * manager is held, which holds from the first successful post until cancel.
 */
package jp.selvedex.avsoft.android.airjam;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public final class PlaybackNotifier {
    private static NotificationManager notificationManager = null;
    private static Notification notification = null;
    // The builder keeps the content between calls; notification is rebuilt from it on each call.
    private static Notification.Builder builder = null;
    private static RemoteViews contentView = null;
    private static final String CHANNEL_ID = "airjam_playback";
    private static PendingIntent pendingIntent = null;
    private static int state;
    private static int position;
    private static String songName = null;
    private static String artistName = null;
    /**
     * Per-instance switch between a custom RemoteViews layout and the standard title/text content;
     * false by default.
     */
    private boolean remoteViewsEnabled = false;

    public final void showNotification(Context context, int playBackState, int index, String songtitle, String artist) {
        position = index;
        songName = songtitle;
        artistName = artist;
        state = playBackState;
        // notification stays null until a build succeeds, so this setup runs on the first call and
        // again after cancelNotification.
        if (notification == null) {
            Intent targetIntent = new Intent(context.getApplicationContext(), AirJam_HomeActivity.class);
            targetIntent.setAction("android.intent.action.MAIN");
            targetIntent.addCategory("android.intent.category.LAUNCHER");
            targetIntent.setFlags(1048576);

            builder = new Notification.Builder(context, CHANNEL_ID);
            builder.setSmallIcon(R.drawable.statusbaricon_airjam);
            builder.setWhen(0L);

            // With the custom layout, the content intent is set on the builder once here; without
            // it, the intent is stored and set again on every update below.
            if (remoteViewsEnabled) {
                builder.setContentIntent(PendingIntent.getActivity(context, 0, targetIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            } else {
                // The pending intent is kept in a static field so later calls can reuse it.
                pendingIntent = PendingIntent.getActivity(context, 0, targetIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }

            if (remoteViewsEnabled) {
                contentView = new RemoteViews(context.getPackageName(), R.layout.airjam_remoteview);
                if (contentView == null) {
                    AirJam_Log.logError("RemoteViews Create Error!!");
                    return;
                }
                builder.setCustomContentView(contentView);
            }

            // Ongoing (FLAG_ONGOING_EVENT), set only once, when the notification is first built.
            builder.setOngoing(true);
        }

        // Both branches write into the same builder, so the rebuild below carries the new texts;
        // with the custom layout, title and text stay unset.
        if (remoteViewsEnabled) {
            contentView.setImageViewResource(R.id.iv_status, R.drawable.statusbaricon_airjam);
            contentView.setTextViewText(R.id.tv_songname, songName);
            contentView.setTextViewText(R.id.tv_artistname, artistName);
        } else {
            builder.setContentTitle(songName);
            builder.setContentText(artistName);
            builder.setContentIntent(pendingIntent);
        }
        notification = builder.build();

        // The manager and channel are obtained once per show and cancel cycle; a null service
        // returns before posting, and the manager is fetched again on the next call.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                AirJam_Log.logError("NOTIFICATION_SERVICE Error!!");
                return;
            }
            // Since API 26 a notification is posted only on a channel.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.home_notification_channel),
                    NotificationManager.IMPORTANCE_LOW));
        }

        // The layout resource id also serves as the notification id, and cancelNotification uses
        // the same id.
        notificationManager.notify(R.layout.airjam_remoteview, notification);
    }

    public static void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(R.layout.airjam_remoteview);
            notificationManager = null;
            notification = null;
            builder = null;
            contentView = null;
            songName = null;
            artistName = null;
            position = -1;
        }
    }

    public static boolean isNotificationShowing() {
        return notificationManager != null;
    }

    /**
     * Decides which branch later showNotification calls take; a builder already set up keeps the
     * content it was given.
     */
    public final void disableRemoteViews() {
        remoteViewsEnabled = false;
    }
}
