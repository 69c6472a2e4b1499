/*
 * Runnable that waits 30 seconds, then gives up on finding a device: it dismisses the scan dialog,
 * sends message 1 to the home handler, closes the SPP connection if a helper exists, and clears
 * the connecting flag.
 */
package jp.selvedex.avsoft.android.airjam;

/** 
 * Deviceが見つからない場合のスレッド
 */
final class HomeTimeoutTask implements Runnable {
	
	/**
	 * コンストラクタ
	 */
	HomeTimeoutTask(AirJam_HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	// 
	// Runnable
	//
	@Override
	public final void run() {
		try {
			// 30 * 1000 ms is 30 s; this blocks whichever thread runs the task.
			Thread.sleep(30 * 1000);
			homeActivity.scanDialog.dismiss();
			homeActivity.handler.sendEmptyMessage(1);
			// BluetoothScanの停止
			if (homeActivity.bluetoothHelper != null) {
				homeActivity.bluetoothHelper.closeSppConnect();
			}
			
			homeActivity.connecting = false;
		} catch (InterruptedException e) {
			e.printStackTrace();
			AirJam_Log.logError("InterruptedException");
		}
	}
	
	// AirHome
	private AirJam_HomeActivity homeActivity;
}
