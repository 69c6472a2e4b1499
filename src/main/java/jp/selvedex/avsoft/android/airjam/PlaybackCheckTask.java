/*
 * Timer task that, each time it fires, hands its stored packet to the controller only while the
 * app is in demo mode.
 */
package jp.selvedex.avsoft.android.airjam;

import java.util.TimerTask;

/**
 * 再生チェックタイマー
 */
final class PlaybackCheckTask extends TimerTask {
	/**
	 * コンストラクタ
	 */
	public PlaybackCheckTask(ControllerProtocol controller, Packet packet) {
		super();
		this.controller = controller;
		this.packet = packet;
	}

	// TimerTask
	@Override
	public final void run() {
		// Demo mode is checked on every run, so the packet is skipped on any run where demo mode
		// is off.
		if ((packet != null) && controller.app.isDemoMode()) {
			controller.handleCommand(packet);
		}
	}
	
	//
	// プライベート変数
	//
	// Controller
	private ControllerProtocol controller;
	// Packet
	private Packet packet;
}
