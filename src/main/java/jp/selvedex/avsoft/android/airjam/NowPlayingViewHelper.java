package jp.selvedex.avsoft.android.airjam;

import android.os.Handler;
import android.view.View;

/**
 * Repeats the volume command of a held volume button. The long-click listeners start it and the
 * button's release stops it.
 */
final class NowPlayingViewHelper implements Runnable {
	// pause between two repeated volume commands
	private static final long REPEAT_INTERVAL = 300L;

	private final AirJam_NowPlayingActivity activity;
	private final Handler handler;
	private View button;

	NowPlayingViewHelper(AirJam_NowPlayingActivity activity) {
		this.activity = activity;
		// Runs are posted to the looper of the thread that builds this helper, so every repeat
		// runs on that thread.
		this.handler = new Handler();
	}

	/**
	 * Starts sending the volume command of the given button over and over.
	 */
	final void start(View v) {
		// Dropping a pending run first keeps a second start from running two repeat loops at once.
		handler.removeCallbacks(this);
		button = v;
		handler.post(this);
	}

	/**
	 * Stops the repeat.
	 */
	final void refresh() {
		handler.removeCallbacks(this);
		button = null;
	}

	@Override
	public final void run() {
		if (button == null) {
			return;
		}
		activity.sendVolumeCommand(button);
		// Stops by itself once the button is no longer held.
		if (button != null && button.isPressed()) {
			handler.postDelayed(this, REPEAT_INTERVAL);
		}
	}
}
