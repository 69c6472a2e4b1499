/*
 * One-shot connection: as soon as the playback service connects, it unbinds itself and sets the
 * service's shuffle mode to 2 through the binder it received.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

final class MusicBrowserServiceConnection implements ServiceConnection
{
    private MusicBrowserActivity musicBrowserActivity;

    MusicBrowserServiceConnection(MusicBrowserActivity musicBrowserActivity)
    {
        this.musicBrowserActivity = musicBrowserActivity;
    }

    public final void onServiceConnected(ComponentName name, IBinder binder)
    {
        try
        {
            // IllegalArgumentException, thrown when this connection is no longer bound, is
            // ignored.
            musicBrowserActivity.unbindService(this);
        }
        catch (IllegalArgumentException e) { }
        MediaPlaybackServiceInterface service = MediaPlaybackServiceStub.asInterface(binder);
        if (service != null)
        {
            try
            {
                // A failed remote call is silently dropped.
                service.setShuffleMode(2);
            }
            catch (RemoteException e) { }
        }
    }

    public final void onServiceDisconnected(ComponentName name)
    {
    }
}
