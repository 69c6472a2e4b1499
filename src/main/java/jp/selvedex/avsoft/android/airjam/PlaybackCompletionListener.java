/*
 * On playback completion, holds the service's wake lock for up to 30 seconds and queues messages 1
 * and 2 on the holder's handler, in that order.
 */
package jp.selvedex.avsoft.android.airjam;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener
{
    private MusicPlayerHolder player;

    PlaybackCompletionListener(MusicPlayerHolder holder)
    {
      player = holder;
    }

    @Override
    public final void onCompletion(MediaPlayer mp)
    {
      // The timed acquire releases itself after 30000 ms, keeping the device awake while the
      // queued messages are handled, with no explicit release needed.
      player.service.wakeLock.acquire(30000L);
      player.handler.sendEmptyMessage(1);
      player.handler.sendEmptyMessage(2);
    }
}
