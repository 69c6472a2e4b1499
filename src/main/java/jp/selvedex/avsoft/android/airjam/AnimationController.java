/*
 * Holds the angles, pivot and depth of a two-half flip and starts it on the adapter's photo
 * layout. setFullTurn fills the fields, then startFlip runs the first half and hands the rest to a
 * PostAnimationListener.
 */
package jp.selvedex.avsoft.android.airjam;

public final class AnimationController
{
	final ShuffleListAdapter view;
	
	private final int DURATION_MS;
	
	float midDegrees;
	float startDegrees;
	float endDegrees;
	boolean reverse;

	float centerX;
	float centerY;
	float depthZ;
	
	public AnimationController(final ShuffleListAdapter view)
	{
		DURATION_MS = 10000;
		
		this.view = view;
	}

	static void startFlip(final AnimationController controller)
	{
		// first half of the rotation; the listener starts the second half
		FlipAnimation rotation = new FlipAnimation(
			controller.startDegrees, controller.midDegrees,
			controller.centerX, controller.centerY, controller.depthZ,
			controller.reverse);
		// Each call reads the fields as they are now. After setFullTurn, the first half turns from
		// 0 to 180 degrees in 500 ms, and the listener receives 180 and 360.
		rotation.setDuration(500);
		rotation.setAnimationListener(new PostAnimationListener(
			controller.view, controller.midDegrees, controller.endDegrees,
			controller.depthZ));
		controller.view.photoLayout.startAnimation(rotation);
	}

	static void setFullTurn(
		final AnimationController controller, final float centerX,
		final float centerY)
	{
		controller.startDegrees = 0.0f;
		controller.midDegrees = 180.0f;
		controller.endDegrees = 360.0f;
		controller.centerX = centerX;
		controller.centerY = centerY;
		controller.depthZ = 0.0f;
		controller.reverse = true;
	}
}
