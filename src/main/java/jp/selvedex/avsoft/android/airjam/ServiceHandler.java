package jp.selvedex.avsoft.android.airjam;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

/**
 * Hands each protocol event of the service to every registered ServiceCallbackListener, so the
 * screens receive it as onStateChanged(what, arg1, arg2). PacketHandler and the service call
 * handleMessage directly from the Bluetooth reader and timer threads; the broadcast is
 * synchronized because a RemoteCallbackList broadcast may not be nested.
 */
final class ServiceHandler extends Handler {
	private AirJam_BluetoothControl control;

	ServiceHandler(AirJam_BluetoothControl control) {
		// Messages sent to this handler run on the main thread. Direct calls run on the calling
		// thread, which is why the broadcast is locked.
		super(Looper.getMainLooper());
		this.control = control;
	}

	@Override
	public final void handleMessage(Message msg) {
		synchronized (control.callbacks) {
			// beginBroadcast must always be paired with finishBroadcast; the finally keeps the
			// pair even if a listener throws at runtime.
			int count = control.callbacks.beginBroadcast();
			try {
				for (int i = 0; i < count; i++) {
					// The catch is inside the loop, so one failed listener does not stop the
					// others.
					try {
						((ServiceCallbackListener) control.callbacks.getBroadcastItem(i))
								.onStateChanged(msg.what, msg.arg1, msg.arg2);
					} catch (RemoteException e) {
						// The list drops a dead callback by itself.
						AirJam_Log.logError("onStateChanged failed " + e);
					}
				}
			} finally {
				control.callbacks.finishBroadcast();
			}
		}
	}
}
