/*
 * Broadcast receiver that makes the album browser's list redraw its rows on every broadcast it
 * gets, whatever the intent holds, so the activity's list view must already exist when one
 * arrives.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//--------------------------------------------------------
final class AlbumBrowserRefreshReceiver extends BroadcastReceiver {
    
    private AlbumBrowserActivity activity;

    //-----------------------------------------------------------------------
	AlbumBrowserRefreshReceiver(AlbumBrowserActivity act) {
        super();
        activity = act;
    }
  //-----------------------------------------------------------------------
    @Override
    public void onReceive(Context context, Intent intent) {
    	activity.getListView().invalidateViews();
    }
}
