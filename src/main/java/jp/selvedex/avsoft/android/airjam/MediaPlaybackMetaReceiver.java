/*
 * Keeps the playback screen in step with music-service broadcasts: a track change refreshes track
 * info, play state and progress; completion either closes a single-track screen or refreshes play
 * state; a play-state change refreshes play state.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MediaPlaybackMetaReceiver extends BroadcastReceiver
{
    private MediaPlaybackActivity mediaPlaybackActivity;
    
    MediaPlaybackMetaReceiver(MediaPlaybackActivity activity)
    {
        mediaPlaybackActivity = activity;
    }
    
    public final void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if (action.equals("com.android.music.metachanged"))
        {
            mediaPlaybackActivity.updateTrackInfo();
            mediaPlaybackActivity.updatePlayState();
            // Restarts the progress refresh cycle that MediaPlaybackHandler keeps going through
            // scheduleRefresh.
            mediaPlaybackActivity.scheduleRefresh(1L);
        }
        else if (action.equals("com.android.music.playbackcomplete"))
        {
            if (mediaPlaybackActivity.singleTrackMode)
            {
                mediaPlaybackActivity.finish();
                // Returning skips updatePlayState on an activity that is finishing.
                return;
            }
            mediaPlaybackActivity.updatePlayState();
        }
        else if (action.equals("com.android.music.playstatechanged"))
        {
            mediaPlaybackActivity.updatePlayState();
        }
    }
}
