/*
 * Timer task that writes its byte array to the device through the controller protocol when it
 * runs; a null array makes the run do nothing, and the array is held as passed in.
 */
package jp.selvedex.avsoft.android.airjam;

import java.util.TimerTask;

//--------------------------------------------------------
final class SendTask extends TimerTask
{
	private ControllerProtocol owner;
	private byte[] data;
	//-----------------------------------------------------------------------
	public SendTask(ControllerProtocol controllerProtocol, byte[] data)
	{
		owner = controllerProtocol;
		this.data = data;
	}
	//-----------------------------------------------------------------------
	@Override
	public void run()
	{
		if (data != null)
		{
			owner.writeToDevice(data);
		}
	}

}
