package jp.selvedex.avsoft.android.airjam;

/**
 * Flips the now-playing photo and schedules the next flip ten seconds later.
 */
final class FlipBackTask implements Runnable {
	/**
	 * The flipper whose activity's handler queues the next run; the task keeps no state of its
	 * own.
	 */
	private NowPlayingFlipper owner;

	FlipBackTask(NowPlayingFlipper flipper) {
		owner = flipper;
	}

	@Override
	public void run() {
		// The flip happens even when the handler is null; only the next run is then not scheduled.
		NowPlayingFlipper.startFlip(owner);

		// Run again in ten seconds
		if (owner.activity.handler != null) {
			// Any pending task is removed first, so at most one stays queued.
			owner.activity.handler.removeCallbacks(owner.activity.autoHideTask);
			owner.activity.handler.postDelayed(owner.activity.autoHideTask, 10000L);
		}
	}
}
