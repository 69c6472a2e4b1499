package jp.selvedex.avsoft.android.airjam;

import java.util.TimerTask;

/**
 * Timer task that clears the sync-pending flag once its delay runs out.
 */
final class ClearFlagTimerTaskSecondary extends TimerTask {
    private SppCommandSender timerFlags;

    ClearFlagTimerTaskSecondary(SppCommandSender timerFlags) {
        this.timerFlags = timerFlags;
    }

    @Override
    public final void run() {
        timerFlags.syncPending = false;
    }

}
