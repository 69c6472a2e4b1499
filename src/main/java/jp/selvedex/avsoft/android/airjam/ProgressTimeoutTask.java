/*
 * Timer task that acts only while PacketHandler's wait flag is 1. It then resets the flag, buffers
 * and control, cancels the parent's timer, runs the timeout handling and logs it.
 */
package jp.selvedex.avsoft.android.airjam;

import java.util.TimerTask;

final class ProgressTimeoutTask extends TimerTask
{
	private PacketHandler parent;
	
	
	ProgressTimeoutTask(final PacketHandler parent)
	{
		this.parent = parent;
	}


	@Override
	public final void run()
	{
		if(PacketHandler.waitFlag == 1)
		{
			PacketHandler.clearWaitFlag();
			PacketHandler.clearBuffers();
			PacketHandler.resetControl();

			// timer cancel
			parent.timer.cancel();
			
			PacketHandler.handleTimeout(parent);

			AirJam_Log.logError("- time out -");
		}
	}
}
