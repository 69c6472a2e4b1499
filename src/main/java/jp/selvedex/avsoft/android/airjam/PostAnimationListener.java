/*
 * Animation listener that, when an animation ends, posts a FlipRunnable built from this listener
 * to the adapter's photo layout; it holds the start angle, end angle and pivot value for that
 * step.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.animation.Animation;

final class PostAnimationListener implements Animation.AnimationListener {
	public PostAnimationListener(ShuffleListAdapter adapter, float startDeg,
			float endDeg, float scale) {
		this.adapter = adapter;
		this.startValue = startDeg;
		this.endValue = endDeg;
		// The constructor's scale argument is the one stored as pivot.
		this.pivot = scale;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Posting runs the FlipRunnable from the layout's message queue after this callback
		// returns, not inside it.
		adapter.photoLayout.post(new FlipRunnable(this));
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	// ShuffleListAdapter
	final ShuffleListAdapter adapter;
	// 現在の角度
	float startValue;
	// 回転後の角度
	float endValue;
	// 回転の基点
	float pivot;
}
