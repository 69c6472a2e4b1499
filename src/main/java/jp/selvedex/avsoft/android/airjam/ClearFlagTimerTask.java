package jp.selvedex.avsoft.android.airjam;

import java.util.TimerTask;

/**
 * Timer task that clears the connect-pending flag once its delay runs out.
 */
final class ClearFlagTimerTask extends TimerTask {
    private SppCommandSender timerFlags;
    ClearFlagTimerTask(SppCommandSender timerFlags) {
        this.timerFlags = timerFlags;
    }
    @Override
    public final void run() {
        timerFlags.connectPending = false;
    }
}
