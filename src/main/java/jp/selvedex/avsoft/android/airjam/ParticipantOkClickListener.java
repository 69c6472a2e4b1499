/*
 * OK button of the participant log's play-again dialog: dismisses the dialog, clears the playlist,
 * then rebuilds the shuffle song list through sppHandler.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

final class ParticipantOkClickListener implements DialogInterface.OnClickListener
{
    private AirJam_ParticipantLog participantLog;
    
    ParticipantOkClickListener(AirJam_ParticipantLog activity)
    {
        participantLog = activity;
    }
    
    public final void onClick(DialogInterface dialog, int i)
    {
        // Without a dialog manager nothing runs; the playlist and sppHandler steps are also
        // null-guarded on their own.
        if (participantLog.dialogManager != null)
        {
            participantLog.dialogManager.dismissPlayAgainDialog();
            if (participantLog.playerState != null)
            {
                participantLog.playerState.clearPlaylist();
            }
            if (participantLog.sppHandler != null)
            {
                participantLog.sppHandler.initShuffleSongList();
            }
        }
    }
}
