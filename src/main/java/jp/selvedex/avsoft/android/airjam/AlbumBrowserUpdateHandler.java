/*
 * Handler that re-runs the album query on every message it gets, whatever the message holds, by
 * passing the adapter's query handler and a null second argument to getAlbumCursor.
 */
package jp.selvedex.avsoft.android.airjam;

import android.os.Handler;
import android.os.Message;

//--------------------------------------------------------
final class AlbumBrowserUpdateHandler extends Handler {
    
    private AlbumBrowserActivity activity;

  //-----------------------------------------------------------------------
    AlbumBrowserUpdateHandler(AlbumBrowserActivity act) {
        super();
        activity = act;
    }
  //-----------------------------------------------------------------------
    @Override
    public void handleMessage(Message msg) {
    	// Nothing happens until an adapter exists, since the query handler comes from it.
    	if (activity.adapter != null) {
    		activity.getAlbumCursor(activity.adapter.getQueryHandler(), null);
    	}
    }
}
