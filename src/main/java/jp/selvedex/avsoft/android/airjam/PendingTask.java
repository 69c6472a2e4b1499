package jp.selvedex.avsoft.android.airjam;

import java.util.TimerTask;

/**
 * Retry timer task of one RetryManager session: when the reply to a sent request has not come in
 * time, the request is handled like a checksum error, so it is sent again until the retry limit.
 */
final class PendingTask extends TimerTask {
    private byte sessionNo;
    private AirJam_BluetoothControl control;

    PendingTask(byte sessionNo, AirJam_BluetoothControl control) {
        this.sessionNo = sessionNo;
        this.control = control;
    }

    @Override
    public final void run() {
        // Runs on the Timer's thread, not the UI thread; the checksum-error path counts a timeout
        // toward the same retry limit.
        RetryManager.getInstance().onChecksumError(sessionNo, control);
    }
}
