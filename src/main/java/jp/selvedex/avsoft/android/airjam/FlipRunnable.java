/*
 * Toggles which of the adapter's front and back photo views is visible and flips the adapter's
 * animationReady flag to match. It then attaches a new 500 ms FlipAnimation to the photo layout,
 * built from the angles and pivot stored in the listener and the adapter's pivot point.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

final class FlipRunnable implements Runnable
{
    private PostAnimationListener holder;

    FlipRunnable(PostAnimationListener listener)
    {
      holder = listener;
    }

    @Override
    public final void run()
    {
        // When animationReady is true the back view is shown and the flag is cleared; when it is
        // false the front view is shown and the flag is set, so each run alternates the sides.
        if (holder.adapter.animationReady)
        {
          holder.adapter.photoView.setVisibility(View.GONE);
          holder.adapter.photoBackView.setVisibility(View.VISIBLE);
          holder.adapter.animationReady = false;
        }
        else
        {
          holder.adapter.photoView.setVisibility(View.VISIBLE);
          holder.adapter.photoBackView.setVisibility(View.GONE);
          holder.adapter.animationReady = true;
        }

        FlipAnimation localFlipAnimation2 = new FlipAnimation(holder.startValue, holder.endValue, holder.adapter.pivotX, holder.adapter.pivotY, holder.pivot, false);
        localFlipAnimation2.setDuration(500L);
        localFlipAnimation2.setInterpolator(new AccelerateInterpolator());
        // setAnimation only attaches the animation; it plays when the layout is next drawn, not at
        // once as startAnimation would.
        holder.adapter.photoLayout.setAnimation(localFlipAnimation2);
    }
}
