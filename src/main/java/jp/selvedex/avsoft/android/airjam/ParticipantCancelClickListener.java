/*
 * Cancel button of the participant log's play-again dialog: dismisses the dialog and restarts the
 * shuffle song through sppHandler.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

final class ParticipantCancelClickListener implements DialogInterface.OnClickListener
{
    private AirJam_ParticipantLog participantLog;
    
    ParticipantCancelClickListener(AirJam_ParticipantLog activity)
    {
        participantLog = activity;
    }
    
    public final void onClick(DialogInterface dialog, int which)
    {
        // Each step is null-guarded separately, so the restart runs even with no dialog manager.
        if (participantLog.dialogManager != null)
        {
            participantLog.dialogManager.dismissPlayAgainDialog();
        }
        if (participantLog.sppHandler != null)
        {
            participantLog.sppHandler.restartShuffleSong();
        }
    }
}
