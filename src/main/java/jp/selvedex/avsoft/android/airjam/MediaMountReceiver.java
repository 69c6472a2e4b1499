/*
 * Receiver for storage mount changes on the album browser: it refreshes the scan state, sends an
 * empty message 0 to the rescan handler, and clears the query helper's state when the media was
 * unmounted.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//--------------------------------------------------------
final class MediaMountReceiver extends BroadcastReceiver {
    
    private AlbumBrowserActivity activity;
  //-----------------------------------------------------------------------
    MediaMountReceiver(AlbumBrowserActivity act) {
        super();
        activity = act;
    }
  //-----------------------------------------------------------------------
    @Override
    public void onReceive(Context context, Intent intent) {
 		MediaQueryHelper.updateScanState(activity);
         // The rescan message goes out for every broadcast, before the unmount check.
         activity.rescanHandler.sendEmptyMessage(0);
         String action = intent.getAction();
         if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
        	 MediaQueryHelper.clear();
         }
    }
}
