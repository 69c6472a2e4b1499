/*
 * Click listener that asks the bound playback service to skip to the next track; with no service
 * bound it does nothing, and a RemoteException from the call is ignored.
 */
package jp.selvedex.avsoft.android.airjam;

import android.os.RemoteException;
import android.view.View;

// next listener
final class NextTrackClickListener implements View.OnClickListener {
    private MediaPlaybackActivity activity;
	

	NextTrackClickListener(MediaPlaybackActivity mediaPlaybackActivity) {
    	activity = mediaPlaybackActivity;
    }

    @Override
    public void onClick(View v) {
        if (null != activity.playbackService) {
            try {
            	activity.playbackService.next();
        	    } catch (RemoteException ex) {
        	    }
    	    }
    	}
    }
