/*
 * Shows a pressed-state highlight over the first button of the three-choice dialog while that
 * button is touched. The highlight image is looked up in the dialog on every event, by an id that
 * depends on which of two layouts the dialog was built from.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

final class ChoiceButton1TouchListener implements View.OnTouchListener
{
    private DialogManager dialogManager;
    private final int layoutId;
    
    ChoiceButton1TouchListener(DialogManager dialogHelper, int layoutId)
    {
        this.dialogManager = dialogHelper;
        this.layoutId = layoutId;
    }
    
    public final boolean onTouch(View v, MotionEvent event)
    {
        ImageView clickView = null;
        // Any other layout id leaves clickView null, so the touch changes nothing.
        if (layoutId == R.layout.threechoice_dialog)
        {
            clickView = (ImageView)dialogManager.threeChoiceDialog.findViewById(R.id.click_button1);
        }
        else if (layoutId == R.layout.threechoice_dialogforshuffle)
        {
            clickView = (ImageView)dialogManager.threeChoiceDialog.findViewById(R.id.click_btn1);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (null != clickView)
            {
                clickView.setVisibility(View.VISIBLE);
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_UP && null != clickView)
        {
            clickView.setVisibility(View.INVISIBLE);
        }
        // Returning false leaves the event unconsumed, so the button's own click handling still
        // runs.
        return false;
    }
}
