/*
 * Click listener that hands every click on its view to the playback activity's onActionClick,
 * whichever view it is, so the activity holds all the click logic.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.View;

//--------------------------------------------------------
final class MediaPlaybackClickAction implements View.OnClickListener {
    private MediaPlaybackActivity activity;
    
  //-----------------------------------------------------------------------
    MediaPlaybackClickAction(MediaPlaybackActivity mediaPlaybackActivity) {
    	activity = mediaPlaybackActivity;
    }
  //-----------------------------------------------------------------------
	@Override
	public void onClick(View v) {
    	activity.onActionClick();
	}
}
