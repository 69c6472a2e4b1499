/*
 * Message handler for the music browser that ignores every message it receives.
 */
package jp.selvedex.avsoft.android.airjam;

import android.os.Handler;
import android.os.Message;

final class MusicBrowserHandler extends Handler
{
    @SuppressWarnings("unused")
    private MusicBrowserActivity musicBrowserActivity;
    
    MusicBrowserHandler(MusicBrowserActivity musicBrowserActivity)
    {
        this.musicBrowserActivity = musicBrowserActivity;
    }

    /**
     * Empty body: anything posted to this handler has no effect.
     */
    public final void handleMessage(Message message)
    {
    }
}
