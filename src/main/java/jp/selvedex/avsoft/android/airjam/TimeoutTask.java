/*
 * Timer task that acts only when ControllerProtocol's static wait flag is 1. It then clears the
 * flag and buffers, resets control, cancels the controller's timer, reports the timeout and logs
 * an error.
 */
package jp.selvedex.avsoft.android.airjam;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask
{
    private ControllerProtocol controller;

    TimeoutTask(ControllerProtocol controller)
    {
      this.controller = controller;
    }

    @Override
    public final void run()
    {
        // Any other wait-flag value makes the run do nothing.
        if (ControllerProtocol.waitFlag == 1)
        {
        	ControllerProtocol.clearWaitFlag();
        	ControllerProtocol.clearBuffers();
        	ControllerProtocol.resetControl();
        	// The timer is cancelled before handleTimeout, which stops any further scheduled runs.
        	controller.timer.cancel();        	
        	ControllerProtocol.handleTimeout(controller);
        	AirJam_Log.logError("- time out -");
        }
    }
}
