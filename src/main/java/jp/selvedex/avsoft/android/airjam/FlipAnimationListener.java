package jp.selvedex.avsoft.android.airjam;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listens to the first half of the now-playing photo flip. When it ends, a FlipAnimationTask is
 * posted on the photo layout: it swaps the front and back photos and runs the second half from
 * fromDegrees to toDegrees.
 */
final class FlipAnimationListener implements Animation.AnimationListener {

	/**
	 * The flipped photo of a screen: both sides, the pivot, the layout that turns and the screen's
	 * flag telling whether the front side shows.
	 */
	static final class Target {
		/**
		 * Copied from the screen at construction. Changes reach the screen only through store().
		 */
		boolean frontVisible;
		View frontView;
		View backView;
		float centerX;
		float centerY;
		View animatedView;
		/**
		 * Exactly one of the two screens is set, depending on which constructor ran. The other
		 * stays null.
		 */
		private final AirJam_SelectSongActivity selectSongActivity;
		private final AirJam_NowPlayingActivity nowPlayingActivity;

		Target(AirJam_SelectSongActivity activity) {
			selectSongActivity = activity;
			nowPlayingActivity = null;
			frontVisible = activity.canShowNowPlaying;
			frontView = activity.nowPhotoImage;
			backView = activity.nowPhotoImageBack;
			// The pivot is taken from the screen when the listener is built, and later changes to
			// the screen's values are not seen.
			centerX = activity.positionX;
			centerY = activity.positionY;
			animatedView = activity.nowPhotoLayout;
		}

		Target(AirJam_NowPlayingActivity activity) {
			selectSongActivity = null;
			nowPlayingActivity = activity;
			frontVisible = activity.canResume;
			frontView = activity.nowPhotoImage;
			backView = activity.nowPhotoImageBack;
			centerX = activity.startX;
			centerY = activity.startY;
			animatedView = activity.photoLayout;
		}

		/**
		 * Writes frontVisible back to the screen's flag, so the next flip starts from the side
		 * that now shows.
		 */
		void store() {
			if (selectSongActivity != null) {
				selectSongActivity.canShowNowPlaying = frontVisible;
			}
			if (nowPlayingActivity != null) {
				nowPlayingActivity.canResume = frontVisible;
			}
		}
	}

	// angle at the start of the second half
	final float fromDegrees;
	// angle at the end of the second half
	final float toDegrees;
	/**
	 * Depth of the second half, kept for the task that runs it.
	 */
	final float depthZ;
	final Target target;

	FlipAnimationListener(AirJam_SelectSongActivity activity, float fromDegrees, float toDegrees,
			float depthZ) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.depthZ = depthZ;
		// The target is read once here, so the views and pivot are the ones in place when the
		// listener was built.
		this.target = new Target(activity);
	}

	FlipAnimationListener(AirJam_NowPlayingActivity activity, float fromDegrees, float toDegrees,
			float depthZ) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.depthZ = depthZ;
		this.target = new Target(activity);
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Posted so the swap runs after this callback returns.
		target.animatedView.post(new FlipAnimationTask(this));
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
