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
        if (event.getAction() == 0)
        {
            imageView.setVisibility(0);
        }
        else if (event.getAction() == 1)
        {
            imageView.setVisibility(4);
        }
        return false;
    }
}
