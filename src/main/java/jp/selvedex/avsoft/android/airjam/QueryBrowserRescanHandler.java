/*
 * Reruns the query browser's query through its adapter's query handler for any message, ignoring
 * the message code, and does nothing while the adapter is null.
 */
package jp.selvedex.avsoft.android.airjam;

import android.os.Handler;
import android.os.Message;

/**
 * 内部ハンドラ
 */
final class QueryBrowserRescanHandler extends Handler {
    private QueryBrowserActivity activity;

    /**
     * コンストラクタ
     * @param owner QueryBrowserActivity
     */
    QueryBrowserRescanHandler(QueryBrowserActivity owner) {
        this.activity = owner;
    }
    
    /**
     * ハンドルメイセージ
     * @param msg 受信メッセージ
     */
    @Override
    public final void handleMessage(Message msg) {
        if (this.activity.adapter != null) {
            this.activity.runQuery(this.activity.adapter.getQueryHandler(), null);
        }
    }
}
