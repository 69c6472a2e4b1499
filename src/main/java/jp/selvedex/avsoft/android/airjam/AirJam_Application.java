/*
 * Holds app-wide state that the other components reach by casting getApplication() to this class,
 * as the Bluetooth service does. The state is a set of boolean flags, each with its own getter and
 * setter, plus one PlaybackNotifier. The flags cover demo, shuffle, mute, screen-on, paused,
 * pending stop, SPP ready and user cancelled. resetFlags puts all the flags back to false at once.
 * The notifier is created only in onCreate, so getNotifier returns null before the application has
 * been created.
 */
package jp.selvedex.avsoft.android.airjam;

import android.app.Application;

import java.util.ArrayList;

public class AirJam_Application extends Application {
    
	private boolean demoMode = false;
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

    // === Demo mode ===

    public final void setDemoMode(boolean demoMode) {
        this.demoMode = demoMode;
    }

    public final boolean isDemoMode() {
        return this.demoMode;
    }

    // === Shuffle mode ===

    public final void setShuffleMode(boolean shuffleMode) {
        this.shuffleMode = shuffleMode;
    }

    public final boolean getShuffleMode() {
        return this.shuffleMode;
    }

    // === Mute ===

    public final void setMuted(boolean muted) {
        this.muted = muted;
    }

    public final boolean isMuted() {
        return this.muted;
    }

    // === Screen state ===

    public final void setScreenOn(boolean screenOn) {
        this.screenOn = screenOn;
    }

    public final boolean isScreenOn() {
        return this.screenOn;
    }

    // === Paused ===

    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    public final boolean isPaused() {
        return this.paused;
    }

    // === Pending stop ===

    public final void setPendingStop(boolean pendingStop) {
        this.pendingStop = pendingStop;
    }

    public final boolean isPendingStop() {
        return this.pendingStop;
    }

    // === SPP ready ===

    public final void setSppReady(boolean sppReady) {
        this.sppReady = sppReady;
    }

    public final boolean isSppReady() {
        return this.sppReady;
    }

    // === User cancelled ===

    public final void setUserCancelled(boolean userCancelled) {
        this.userCancelled = userCancelled;
    }

    public final boolean isUserCancelled() {
        return this.userCancelled;
    }

    // === Reset all flags ===

    public final void resetFlags() {
        this.demoMode = false;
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
        // One notifier is made per application instance, and disableRemoteViews is called on it
        // straight after construction.
        this.notifier = new PlaybackNotifier();
        this.notifier.disableRemoteViews();
    }
    
}
