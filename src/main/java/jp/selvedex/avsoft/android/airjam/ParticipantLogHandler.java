/*
 * Handles three messages for the participant log, each only while the activity is resumed. 2561
 * shows the play-again dialog from the activity's title and message and passes requestCode to
 * setPlayAgainKeyListener; 49165 shows the end-app dialog and marks the player stopped; -4 marks
 * the player stopped and then either leaves or reports a disconnect.
 */
package jp.selvedex.avsoft.android.airjam;

import android.os.Handler;
import android.os.Message;

final class ParticipantLogHandler extends Handler
{
    private AirJam_ParticipantLog participantLog;
    
    ParticipantLogHandler(AirJam_ParticipantLog activity)
    {
        participantLog = activity;
    }
    
    public final void handleMessage(Message message)
    {
        switch (message.what) {
            default:
                break;
    
            case 2561:
                if (participantLog.resumed && participantLog.dialogManager != null)
                {
                    participantLog.dialogManager.showPlayAgainDialog(participantLog, participantLog.title, participantLog.message);
                    participantLog.dialogManager.setPlayAgainKeyListener(participantLog.requestCode);
                }
                break;
    
            case 49165:
                if (participantLog.resumed)
                {
                    // A separate DialogManager in endAppDialogManager shows this dialog, leaving
                    // dialogManager as it is.
                    participantLog.endAppDialogManager = new DialogManager(participantLog);
                    participantLog.endAppDialogManager.showEndAppDialog(participantLog);
                    participantLog.playerState.setStopped(true);
                    participantLog.playerState.setRepeatMode(1);
                    AirJamFlags.running = false;
                }
                break;
    
            case -4: 
                if (participantLog.resumed)
                {
                    participantLog.playerState.setStopped(true);
                    // While exiting, leave() runs in place of any dialog.
                    if (participantLog.exiting)
                    {
                        participantLog.leave();
                        return;
                    }
                    // Only when AirJam is disabled or the player inactive is the disconnect dialog
                    // shown, repeat mode set to 1 and running cleared.
                    if (!AirJamFlags.enabled || !participantLog.playerState.isActive())
                    {
                        participantLog.dialogManager.showDisconnectDialog(participantLog);
                        participantLog.playerState.setRepeatMode(1);
                        AirJamFlags.running = false;
                        return;
                    }
                }
                break;
        }
    }
}
