/*
 * Click listener for the previous button: with a bound playback service it moves to the previous
 * track when playback is under 2000 ms in, otherwise it restarts the current track; a
 * RemoteException is ignored.
 */
package jp.selvedex.avsoft.android.airjam;

import android.os.RemoteException;
import android.view.View;

// previous
final class PreviousTrackClickListener implements View.OnClickListener {
    private MediaPlaybackActivity activity;
	
  //-----------------------------------------------------------------------
  	PreviousTrackClickListener(MediaPlaybackActivity mediaPlaybackActivity) {
    	activity = mediaPlaybackActivity;
    }
  //-----------------------------------------------------------------------
    @Override
    public void onClick(View v) {
    	if (null != activity.playbackService) {
            try {
                // Near the start of a track go to the previous one, else restart it
                if (activity.playbackService.position() < 2000) {
                    activity.playbackService.previous();
                } else {
                    // At 5000 ms, for example, this seeks to 0 and then plays, so the same track
                    // restarts.
                    activity.playbackService.seek(0);
                    activity.playbackService.play();
                }
            } catch (RemoteException ex) {
            }
            }
        }
    }
