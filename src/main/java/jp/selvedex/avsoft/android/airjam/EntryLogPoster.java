/*
 * When run, posts a ConnectionRetryRunnable wrapping this poster to a Handler bound to the
 * constructing thread's looper.
 */
package jp.selvedex.avsoft.android.airjam;

import android.os.Handler;

final class EntryLogPoster implements Runnable {
  final AirJam_EntryLog log;
  
  private final Handler handler;
  
  EntryLogPoster(AirJam_EntryLog log)
  {
    this.log = log;
    this.handler = new Handler();
  }
  
  @Override
  public final void run()
  {
    this.handler.post(new ConnectionRetryRunnable(this));
  }
}
