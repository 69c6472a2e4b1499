/*
 * Holds a Handler and the retry settings an EntryLogBatchRunner works with: interval 21, at most
 * 25 retries and a running count. start builds a runner bound to this scheduler and posts it to
 * run on the handler's thread.
 */
package jp.selvedex.avsoft.android.airjam;

import android.os.Handler;

/**
 * 遅延処理の制御クラス
 */
final class DelayedTaskScheduler {
    
    /*package*/ final Handler handler;
    /*package*/ final AirJam_EntryLog log;
    
    /*package*/ int interval;
    /*package*/ int maxRetries;
    /*package*/ int count;
    
    private Runnable pendingTask;
    
    /**
     * コンストラクタ
     * @param owner AirJam_EntryLog
     */
    DelayedTaskScheduler(AirJam_EntryLog owner) {
        this.log = owner;
        this.handler = new Handler();
        this.interval = 21;
        this.maxRetries = 25;
    }
    
    /**
     * 遅延処理の開始
     */
    public final void start() {
        this.pendingTask = new EntryLogBatchRunner(this);
        this.handler.post(this.pendingTask);
    }
}
