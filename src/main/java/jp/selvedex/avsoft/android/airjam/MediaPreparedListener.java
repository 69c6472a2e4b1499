/*
 * When the media player finishes preparing, broadcasts the asyncopencomplete action through the
 * holder's playback service, announcing that the asynchronous open has completed.
 */
package jp.selvedex.avsoft.android.airjam;

import android.media.MediaPlayer;

final class MediaPreparedListener implements MediaPlayer.OnPreparedListener
{
    private MusicPlayerHolder player;

    MediaPreparedListener(MusicPlayerHolder holder)
    {
      player = holder;
    }

    @Override
    public final void onPrepared(MediaPlayer mp)
    {
      MediaPlaybackService.broadcastAction(player.service, "com.android.music.asyncopencomplete");
    }
}
