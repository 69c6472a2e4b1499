/*
 * Every broadcast received, whatever its action, updates the query browser's scan state and posts
 * message 0 to its rescanHandler, so the follow-up runs later on that handler's thread.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * ブロードキャストレシーバ
 */
final class QueryBrowserReceiver extends BroadcastReceiver {
	
	private QueryBrowserActivity activity;
    
    /**
     * コンストラクタ
     * @param owner QueryBrowserActivity
     */
    QueryBrowserReceiver(QueryBrowserActivity owner) {
        this.activity = owner;
    }
	
    /**
     * onReceive
     * @param context
     * @param intent
     */
	@Override
	public final void onReceive(final Context context, final Intent intent) {
		MediaQueryHelper.updateScanState(this.activity);
		this.activity.rescanHandler.sendEmptyMessage(0);
	}
}
