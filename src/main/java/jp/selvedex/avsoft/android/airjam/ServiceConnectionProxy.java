/*
 * Wraps an optional ServiceConnection: on connect it stores and refreshes the static
 * MediaQueryHelper service handle, and on disconnect it clears it, forwarding each event to the
 * wrapped connection.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * プロキシサービス接続
 */
final class ServiceConnectionProxy implements ServiceConnection {
	/**
	 * コンストラクタ
	 */
	ServiceConnectionProxy(ServiceConnection serviceConnection) {
		this.serviceConnection = serviceConnection;
	}
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		// The handle is set before the wrapped callback runs, so that callback already sees it.
		MediaQueryHelper.service = MediaPlaybackServiceStub.asInterface(service);
		MediaQueryHelper.refresh();
		
		if (serviceConnection != null) {
			serviceConnection.onServiceConnected(name, service);
		}
	}
	
	@Override
	public final void onServiceDisconnected(ComponentName name) {
		if (serviceConnection != null) {
			serviceConnection.onServiceDisconnected(name);
		}
		
		// The handle is cleared only after forwarding, so the wrapped callback can still read it.
		MediaQueryHelper.service = null;
	}
	
	// ServiceConnection
	private ServiceConnection serviceConnection;
}
