/*
 * Every broadcast received, whatever its action, updates the playlist browser's scan state and
 * then posts message 0 to its rescanHandler, so the follow-up runs later on that handler's thread.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * ブロードキャストレシーバ
 */
final class PlaylistBrowserReceiver extends BroadcastReceiver {
	
	private PlaylistBrowserActivity activity;
    
    /**
     * コンストラクタ
     * @param owner PlaylistBrowserActivity
     */
    PlaylistBrowserReceiver(PlaylistBrowserActivity owner) {
        this.activity = owner;
    }
    
    /**
     * 受信をトリガとし、ハンドラへメッセージを送る
     * @param context
     * @param intent
     */
	@Override
	public final void onReceive(final Context context, final Intent intent) {
		MediaQueryHelper.updateScanState(this.activity);
		this.activity.rescanHandler.sendEmptyMessage(0);
	}
}
