/*
 * Turns user drags on the playback seek bar into seeks on the playback service, at most one per
 * 250 ms of elapsed real time. Starting a touch resets the last seek time to 0 so the first drag
 * event seeks at once, and sets fromTouch. Stopping the touch clears the position override and
 * fromTouch. A RemoteException from the seek is caught and ignored.
 */
package jp.selvedex.avsoft.android.airjam;

import android.os.RemoteException;
import android.os.SystemClock;
import android.widget.SeekBar;

/**
 * MediaSeekBarListener
 */
final class MediaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    
    private MediaPlaybackActivity activity;
    
    /**
     * コンストラクタ
     * @param owner MediaPlaybackActivity
     */
    MediaSeekBarListener(MediaPlaybackActivity owner) {
        this.activity = owner;
    }
    
    /**
     * onProgressChanged
     * @param bar SeekBar
     * @param progress int
     * @param fromuser boolean
     */
    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        if (fromuser) {
            if (this.activity.playbackService != null) {
                final long now = SystemClock.elapsedRealtime();
                if ((now - this.activity.lastSeekEventTime) > 250) {
                    this.activity.lastSeekEventTime = now;
                    // Progress is read as thousandths of the duration: a duration of 200000 with
                    // progress 250 seeks to 50000.
                    this.activity.posOverride = (this.activity.duration * progress) / 1000;
                    try {
                        this.activity.playbackService.seek(this.activity.posOverride);
                    } catch (RemoteException ex) {
                    }
                    // Outside a touch drag the display refreshes at once and the override is
                    // dropped; during a drag the override stays set until tracking stops.
                    if (!this.activity.fromTouch) {
                        this.activity.refreshNow();
                        this.activity.posOverride = -1L;
                    }
                }
            }
         }
     }
    
     /**
      * onStartTrackingTouch
      */
     @Override
     public final void onStartTrackingTouch(SeekBar bar) {
         this.activity.lastSeekEventTime = 0L;
         this.activity.fromTouch = true;
     }
     
     /**
      * onStopTrackingTouch
      */
     @Override
     public final void onStopTrackingTouch(SeekBar bar) {
         this.activity.posOverride = -1L;
         this.activity.fromTouch = false;
     }
}
