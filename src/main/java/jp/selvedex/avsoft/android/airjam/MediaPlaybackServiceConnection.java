/*
 * Connects the playback screen to the playback service. On connect it stores the service proxy in
 * the activity, calls ready, then decides whether there is anything to show: a known artist id,
 * active playback or a file path keeps the screen and sets up its controls; otherwise the screen
 * finishes. On disconnect the proxy is cleared, so activity code must check it for null.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

final class MediaPlaybackServiceConnection implements ServiceConnection
{
    private MediaPlaybackActivity mediaPlaybackActivity;

    MediaPlaybackServiceConnection(MediaPlaybackActivity activity)
    {
        mediaPlaybackActivity = activity;
    }

    public final void onServiceConnected(ComponentName name, IBinder binder)
    {
        // Stored before ready() so the activity can already reach the service from there.
        mediaPlaybackActivity.playbackService = MediaPlaybackServiceStub.asInterface(binder);
        mediaPlaybackActivity.ready();
        try
        {
            if (mediaPlaybackActivity.playbackService.getArtistId() >= 0L || 
            		mediaPlaybackActivity.playbackService.isPlaying() || 
            		mediaPlaybackActivity.playbackService.getPath() != null)
            {
                // The extra buttons show only in multi-track mode with an artist id of 0 or more;
                // a session with only a path hides them.
                if (!mediaPlaybackActivity.singleTrackMode && mediaPlaybackActivity.playbackService.getArtistId() >= 0L)
                {
                    mediaPlaybackActivity.playBackButton.setVisibility(View.VISIBLE);
                    mediaPlaybackActivity.volumeUpButton.setVisibility(View.VISIBLE);
                    mediaPlaybackActivity.playlistButton.setVisibility(View.VISIBLE);
                    mediaPlaybackActivity.updateControls();
                    mediaPlaybackActivity.updateControlImages();
                }
                else
                {
                    mediaPlaybackActivity.playBackButton.setVisibility(View.INVISIBLE);
                    mediaPlaybackActivity.volumeUpButton.setVisibility(View.INVISIBLE);
                    mediaPlaybackActivity.playlistButton.setVisibility(View.INVISIBLE);
                }
                mediaPlaybackActivity.updatePlayState();
                return;
            }
        }
        catch (RemoteException e) { }
        // Nothing to show: fall back to the browser unless started for a specific item
        if (mediaPlaybackActivity.getIntent().getData() == null)
        {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setFlags(0x10000000);
            intent.setClass(mediaPlaybackActivity, MusicBrowserActivity.class);
            mediaPlaybackActivity.startActivity(intent);
        }
        // Also reached when any remote call above throws RemoteException, since that exception is
        // swallowed.
        mediaPlaybackActivity.finish();
    }

    public final void onServiceDisconnected(ComponentName name)
    {
        mediaPlaybackActivity.playbackService = null;
    }
}
