/*
 * Timer task that clears the sender's sync-pending flag, setting syncPending to false when its
 * scheduled delay runs out.
 */
package jp.selvedex.avsoft.android.airjam;

import java.util.TimerTask;

final class ClearSyncPendingTask extends TimerTask {
    private SppCommandSender sender;

    ClearSyncPendingTask(SppCommandSender sender) {
        this.sender = sender;
    }

    @Override
    public final void run() {
        sender.syncPending = false;
    }

}
