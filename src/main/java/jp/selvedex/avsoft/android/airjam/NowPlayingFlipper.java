/*
 * Stores the parameters of a photo flip on the now-playing screen. initFlip fills them and
 * startFlip turns them into a FlipAnimation on the activity's photoLayout, so initFlip must run
 * first or the animation gets zero angles and flipped false.
 */
package jp.selvedex.avsoft.android.airjam;

public final class NowPlayingFlipper {
	float centerX;
	float centerY;
	float startAngle;
	float midAngle;
	float endAngle;
	float currentAngle;
	boolean flipped;
	private final int duration;
	final AirJam_NowPlayingActivity activity;

	public NowPlayingFlipper(AirJam_NowPlayingActivity activity) {
		this.activity = activity;
		duration = 10000;
	}

	/**
	 * Runs a 500 ms flip between midAngle and endAngle on the activity's photoLayout.
	 */
	static void startFlip(NowPlayingFlipper flipper) {
		FlipAnimation animation = new FlipAnimation(flipper.centerX, flipper.centerY, flipper.midAngle, flipper.endAngle, flipper.currentAngle, flipper.flipped);
		animation.setDuration(500L);
		animation.setAnimationListener(new FlipAnimationListener(flipper.activity, flipper.centerY, flipper.startAngle, flipper.currentAngle));
		flipper.activity.photoLayout.startAnimation(animation);
	}

	/**
	 * x and y become midAngle and endAngle; every other value is fixed, and flipped is set to
	 * true.
	 */
	static void initFlip(NowPlayingFlipper flipper, float x, float y) {
		flipper.centerX = 0.0F;
		flipper.centerY = 180.0F;
		flipper.startAngle = 360.0F;
		flipper.midAngle = x;
		flipper.endAngle = y;
		flipper.currentAngle = 0.0F;
		flipper.flipped = true;
	}
}
