package jp.selvedex.avsoft.android.airjam;

import android.app.Application;

import java.util.ArrayList;

/**
 * Process-wide holder of playback and connection flags, reachable from any component via
 * getApplication(); every flag starts false.
 */
public class AirJam_Application extends Application {
    
	private boolean connecting = false;
    private ArrayList playlist = new ArrayList();
    private boolean muted = false;
    private boolean screenOn = false;
    private boolean paused = false;
    private boolean pendingStop = false;
    private boolean sppReady = false;
    private boolean userCancelled = false;
    private PlaybackNotifier notifier;
    private boolean shuffleMode = false;
    
    public AirJam_Application() {
        
        super();
        
    }

    // === Connection state ===

    public final void setConnecting(boolean z) {
        this.connecting = z;
    }

    public final boolean isConnecting() {
        return this.connecting;
    }

    // === Shuffle mode ===

    public final void setShuffleMode(boolean z) {
        this.shuffleMode = z;
    }

    public final boolean getShuffleMode() {
        return this.shuffleMode;
    }

    // === Mute ===

    public final void setMuted(boolean z) {
        this.muted = z;
    }

    public final boolean isMuted() {
        return this.muted;
    }

    // === Screen state ===

    public final void setScreenOn(boolean z) {
        this.screenOn = z;
    }

    public final boolean isScreenOn() {
        return this.screenOn;
    }

    // === Paused ===

    public final void setPaused(boolean z) {
        this.paused = z;
    }

    public final boolean isPaused() {
        return this.paused;
    }

    // === Pending stop ===

    public final void setPendingStop(boolean z) {
        this.pendingStop = z;
    }

    public final boolean isPendingStop() {
        return this.pendingStop;
    }

    // === SPP ready ===

    public final void setSppReady(boolean z) {
        this.sppReady = z;
    }

    public final boolean isSppReady() {
        return this.sppReady;
    }

    // === User cancelled ===

    public final void setUserCancelled(boolean z) {
        this.userCancelled = z;
    }

    public final boolean isUserCancelled() {
        return this.userCancelled;
    }

    // === Reset all flags ===

    public final void resetFlags() {
        this.connecting = false;
        this.muted = false;
        this.screenOn = false;
        this.paused = false;
        this.pendingStop = false;
        this.sppReady = false;
        this.userCancelled = false;
        this.shuffleMode = false;
    }

    // === Shuffle notifier ===

    public final PlaybackNotifier getNotifier() {
        return this.notifier;
    }    
	
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
	
    @Override
    public void onCreate() {
        super.onCreate();
        // The notifier is built here, not in a field initializer, so it exists only once the
        // application object is set up.
        this.notifier = new PlaybackNotifier();
        this.notifier.disableRemoteViews();
    }
    
}
