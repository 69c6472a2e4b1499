package jp.selvedex.avsoft.android.airjam;

import java.util.TimerTask;

/**
 * Timer task that clears the init-pending flag (the wait for the song pause reply) once its delay
 * runs out.
 */
final class InitTimerTask extends TimerTask {
    private SppCommandSender timerFlags;

    InitTimerTask(SppCommandSender timerFlags) {
        this.timerFlags = timerFlags;
    }

    @Override
    public final void run() {
        timerFlags.initPending = false;
    }
}
