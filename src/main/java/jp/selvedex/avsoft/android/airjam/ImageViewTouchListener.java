/*
 * Shows a fixed highlight image while the view this listens on is pressed, and hides it again on
 * release.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

final class ImageViewTouchListener implements View.OnTouchListener
{
    @SuppressWarnings("unused")
    private DialogManager dialogManager;
    private final ImageView imageView;
    
    ImageViewTouchListener(DialogManager dialogHelper, ImageView imageView)
    {
        this.dialogManager = dialogHelper;
        this.imageView = imageView;
    }
    
    public final boolean onTouch(View v, MotionEvent event)
    {
        // Move and cancel events leave the visibility as it is.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            imageView.setVisibility(View.VISIBLE);
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            imageView.setVisibility(View.INVISIBLE);
        }
        // False lets the touched view's own touch handling run as well.
        return false;
    }
}
