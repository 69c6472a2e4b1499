/*
 * Turns a click on a participant row into a call to the activity's openParticipant, using the
 * number stored in the clicked view's tag.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.View;

final class ParticipantLogItemClickListener implements View.OnClickListener
{
    private AirJam_ParticipantLog participantLog;
    
    ParticipantLogItemClickListener(AirJam_ParticipantLog participantLog)
    {
        this.participantLog = participantLog;
    }
    
    public final void onClick(View view)
    {
        Object item_object = view.getTag();
        String tag = item_object.toString();
        // The tag's text must be a decimal int; a tag that is null or not a number throws here.
        int i = Integer.parseInt(tag);
        participantLog.openParticipant(i);
    }
}
