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
        String str = (new StringBuilder("handleMessage :")).append(message).toString();
        switch (message.what) {
            default:
                break;
    
            case 2561:
                if (participantLog.resumed && participantLog.session != null)
                {
                    participantLog.session.showPlayAgainDialog(participantLog, participantLog.title, participantLog.message);
                    participantLog.session.setPlayAgainKeyListener(participantLog.requestCode);
                }
                break;
    
            case 49165:
                if (participantLog.resumed)
                {
                    participantLog.dialog = new DialogManager(participantLog);
                    participantLog.dialog.showEndAppDialog(participantLog);
                    participantLog.commandHandler.setStopped(true);
                    participantLog.commandHandler.setRepeatMode(1);
                    AirJamFlags.running = false;
                }
                break;
    
            case -4: 
                if (participantLog.resumed)
                {
                    participantLog.commandHandler.setStopped(true);
                    if (participantLog.exiting)
                    {
                        participantLog.leave();
                        return;
                    }
                    if (!AirJamFlags.enabled || !participantLog.commandHandler.isActive())
                    {
                        participantLog.session.showDisconnectDialog(participantLog);
                        participantLog.commandHandler.setRepeatMode(1);
                        AirJamFlags.running = false;
                        return;
                    }
                }
                break;
        }
    }
}
