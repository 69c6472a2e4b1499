/*
 * Runs between the two halves of a flip. It swaps which of the front and back views is visible and
 * saves that through the target's store. It then sets up the second-half rotation from fromDegrees
 * to toDegrees around the target's centre.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

final class FlipAnimationTask implements Runnable
{
	private FlipAnimationListener state;
	
	
	FlipAnimationTask(final FlipAnimationListener state)
	{
		this.state = state;
	}
	
    @Override
    public final void run()
    {
        // swap the visible side
        if(state.target.frontVisible)
        {
            state.target.frontView.setVisibility(View.GONE);
            state.target.backView.setVisibility(View.VISIBLE);
            state.target.frontVisible = false;
        }
        else
        {
            state.target.frontView.setVisibility(View.VISIBLE);
            state.target.backView.setVisibility(View.GONE);
            state.target.frontVisible = true;
        }
        state.target.store();

        FlipAnimation rotation = new FlipAnimation(
            state.fromDegrees, state.toDegrees, state.target.centerX,
            state.target.centerY, state.depthZ, false);
        // Like the first half, this runs 500 ms, here with an accelerating interpolator and
        // reverse set to false.
        rotation.setDuration(500);
        rotation.setInterpolator(new AccelerateInterpolator());

        state.target.animatedView.setAnimation(rotation);
   }
}
