/*
 * Shows the press highlight of a participant-log list row while it is touched, and hides it on
 * release or cancel. The row is found from the touched view's tag, and its highlight image is
 * stored in the activity's shared clickImage field on every event.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

final class ListItemTouchListener implements View.OnTouchListener
{
    private AirJam_ParticipantLog participantLog;
    
    ListItemTouchListener(AirJam_ParticipantLog activity)
    {
        participantLog = activity;
    }

    public final boolean onTouch(View v, MotionEvent event)
    {
        Object item_object = v.getTag();
        // The tag must be the row's index among the list's current child views; a tag of "2" picks
        // the third child.
        int i = Integer.parseInt(item_object.toString());
        View entry_log_item = participantLog.listView.getChildAt(i);
        participantLog.clickImage = (ImageView)entry_log_item.findViewById(R.id.list_item_click);
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            participantLog.clickImage.setVisibility(View.VISIBLE);
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            participantLog.clickImage.setVisibility(View.INVISIBLE);
        }
        else if (event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            participantLog.clickImage.setVisibility(View.INVISIBLE);
        }
        // False leaves the event to the view's own handling.
        return false;
    }
}
