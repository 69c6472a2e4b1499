package jp.selvedex.avsoft.android.airjam;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * visibility button touch listener for home activity.
 */
final class HomeVisibilityTouchListener implements android.view.View.OnTouchListener {

  private AirJam_HomeActivity homeActivity;
  /**
   * Fixed at construction, so one listener can serve each button that has its own image.
   */
  private final ImageView clickImage;

  HomeVisibilityTouchListener(AirJam_HomeActivity activity, ImageView image) {
    homeActivity = activity;
    clickImage = image;
  }

  @Override
  /**
   * Called when visibility button touched.
   */
  public final boolean onTouch(View view, MotionEvent event) {

    // DOWN shows the given image and UP hides it; CANCEL is not handled.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {

      // show the pressed image.
      clickImage.setVisibility(View.VISIBLE);

    } else  if (event.getAction() == MotionEvent.ACTION_UP) {

      // hide the pressed image.
      clickImage.setVisibility(View.INVISIBLE);

    }
    // Not consumed, so the button's click handling still runs.
    return false;
  }

}
