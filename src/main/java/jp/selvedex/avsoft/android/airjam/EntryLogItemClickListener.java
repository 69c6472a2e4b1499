package jp.selvedex.avsoft.android.airjam;

import android.view.View;

final class EntryLogItemClickListener implements View.OnClickListener
{
    private AirJam_ParticipantLog participantLog;
    
    EntryLogItemClickListener(AirJam_ParticipantLog participantLog)
    {
        this.participantLog = participantLog;
    }
    
    public final void onClick(View view)
    {
        Object item_object = view.getTag();
        String tag = item_object.toString();
        int i = Integer.parseInt(tag);
        (new StringBuilder("mEntryLogItem tag:=")).append(tag).toString();
        participantLog.openParticipant(i);
    }
}
