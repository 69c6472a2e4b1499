package jp.selvedex.avsoft.android.airjam;

import android.os.Handler;
import android.os.Message;

/**
 * The screens' side of the service callback: every state change of the service is posted to the
 * status handler that the screen set on its AirJamServiceConnection, as a message with the same
 * what, arg1 and arg2. Nothing is posted while no handler is set. It is the app's AirJamCallback.
 */
final class AirJamCallbackStub extends ServiceCallbackListenerStub implements AirJamCallback {
	private AirJamServiceConnection connection;

	AirJamCallbackStub(AirJamServiceConnection connection) {
		this.connection = connection;
	}

	@Override
	public final void onServiceUpdate() {
	}

	@Override
	public final void onStateChanged(int action, int index, int offset) {
		// The handler is read on every call, so updates go to whichever screen set its handler
		// last.
		Handler handler = connection.statusHandler;
		if (handler != null) {
			// sendMessage makes this handler the target of the message, so a null target is fine
			// here.
			handler.sendMessage(Message.obtain(null, action, index, offset));
		}
	}
}
