/*
 * Timer task that clears the sender's resetPending flag when it fires.
 */
package jp.selvedex.avsoft.android.airjam;

import java.util.TimerTask;

final class ResetFlagTask extends TimerTask {

	private SppCommandSender sppCmdSender;

	ResetFlagTask(SppCommandSender sender) {
		sppCmdSender = sender;
	}

	public final void run() {
		sppCmdSender.resetPending = false;
	}
}
