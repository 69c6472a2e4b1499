package jp.selvedex.avsoft.android.airjam;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

/**
 * Runs at the flip's midpoint: it swaps the front and back views, then plays the second
 * half-rotation.
 */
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
        if (holder.view.frontShowing)
        {
          holder.view.frontView.setVisibility(View.GONE);
          holder.view.backView.setVisibility(View.VISIBLE);
          holder.view.frontShowing = false;
        }
        else
        {
          holder.view.frontView.setVisibility(View.VISIBLE);
          holder.view.backView.setVisibility(View.GONE);
          holder.view.frontShowing = true;
        }

        // The same angles and pivot are used again with the final flag false, so the container
        // turns back into view for 500 ms.
        FlipAnimation localFlipAnimation2 = new FlipAnimation(holder.startValue, holder.endValue, holder.view.centerX, holder.view.centerY, holder.pivot, false);
        localFlipAnimation2.setDuration(500L);
        localFlipAnimation2.setInterpolator(new AccelerateInterpolator());
        holder.view.flipContainer.setAnimation(localFlipAnimation2);
    }
}
