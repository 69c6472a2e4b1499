package jp.selvedex.avsoft.android.airjam;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * Wait screen shown while the media provider is not ready. MediaScanHandler polls it and closes
 * the screen with RESULT_OK once it answers, or at once when storage is not mounted.
 */
public class ScanningProgress extends Activity {
	private final Handler handler = new MediaScanHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scanning);
		// RESULT_CANCELED stays unless the handler sets OK, so leaving by Back makes the picker
		// close.
		setResult(RESULT_CANCELED);
		handler.sendEmptyMessage(0);
	}

	@Override
	protected void onDestroy() {
		// Drops the pending poll so the handler does not act on a destroyed screen.
		handler.removeMessages(0);
		super.onDestroy();
	}
}
