/*
 * Click listener that hands every click on its view to the playback activity's onStartClick,
 * whichever view it is, so the activity holds all the start logic.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.View;

//--------------------------------------------------------
final class MediaPlaybackStartClickListener implements View.OnClickListener {
    private MediaPlaybackActivity activity;

  //-----------------------------------------------------------------------
	MediaPlaybackStartClickListener(MediaPlaybackActivity mediaPlaybackActivity) {
    	activity = mediaPlaybackActivity;
    }
  //-----------------------------------------------------------------------
	@Override
	public void onClick(View v) {
    	activity.onStartClick();
	}
}
