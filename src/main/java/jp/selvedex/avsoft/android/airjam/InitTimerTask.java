package jp.selvedex.avsoft.android.airjam;

import java.util.TimerTask;

/**
 * Timer task that clears the init-pending flag (the wait for the song pause reply) once its delay
 * runs out.
 */
final class InitTimerTask extends TimerTask {
    private SppCommandSender sender;

    InitTimerTask(SppCommandSender sender) {
        this.sender = sender;
    }

    @Override
    public final void run() {
        // Runs on the Timer's own thread, not the UI thread, so the flag can change between two
        // reads elsewhere.
        sender.initPending = false;
    }
}
