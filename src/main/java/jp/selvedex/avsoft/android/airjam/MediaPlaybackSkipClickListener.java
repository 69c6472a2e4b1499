/*
 * Click listener that hands every click on its view to the playback activity's reSkip, whichever
 * view it is, so the activity holds all the skip logic.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.View;

//--------------------------------------------------------
final class MediaPlaybackSkipClickListener implements View.OnClickListener {
    private MediaPlaybackActivity activity;

  //-----------------------------------------------------------------------
	MediaPlaybackSkipClickListener(MediaPlaybackActivity mediaPlaybackActivity) {
    	activity = mediaPlaybackActivity;
    }
  //-----------------------------------------------------------------------
	@Override
	public void onClick(View v) {
    	activity.reSkip();
	}
}
