/*
 * Timer task that, once its delay runs out, clears the sender's connect-pending flag by setting
 * connectPending to false.
 */
package jp.selvedex.avsoft.android.airjam;

import java.util.TimerTask;

final class ClearConnectPendingTask extends TimerTask {
    private SppCommandSender sender;
    ClearConnectPendingTask(SppCommandSender sender) {
        this.sender = sender;
    }
    @Override
    public final void run() {
        sender.connectPending = false;
    }
}
