/*
 * Handles three messages for the notice screen, each only while the activity is resumed. 2561
 * shows the play-again dialog with the activity's OK, cancel and key listeners; 49165 shows the
 * end-app dialog and marks the player stopped; -4 marks the player stopped and then either
 * finishes a loading screen or reports a disconnect. Whenever 49165 or -4 shows a dialog, repeat
 * mode becomes 1 and AirJamFlags.running is cleared.
 */
package jp.selvedex.avsoft.android.airjam;

import android.os.Handler;
import android.os.Message;

final class NoticeActivityHandler extends Handler
{
    private AirJam_NoticeActivity noticeActivity;
    
    NoticeActivityHandler(AirJam_NoticeActivity activity)
    {
        noticeActivity = activity;
    }
    
    public final void handleMessage(Message message)
    {
        switch (message.what) {
            case 2561: 
                if (noticeActivity.resumed && noticeActivity.dialogHelper != null)
                {
                    noticeActivity.dialogHelper.showPlayAgainDialog(noticeActivity, noticeActivity.okListener, noticeActivity.cancelListener);
                    noticeActivity.dialogHelper.setPlayAgainKeyListener(noticeActivity.keyListener);
                }
                break;
    
            case 49165: 
                if (noticeActivity.resumed)
                {
                    // A fresh DialogManager in alertHelper shows this dialog, separate from
                    // dialogHelper.
                    noticeActivity.alertHelper = new DialogManager(noticeActivity);
                    noticeActivity.alertHelper.showEndAppDialog(noticeActivity);
                    noticeActivity.playerState.setStopped(true);
                    noticeActivity.playerState.setRepeatMode(1);
                    AirJamFlags.running = false;
                }
                break;
    
            case -4: 
                if (noticeActivity.resumed)
                {
                    noticeActivity.playerState.setStopped(true);
                    // While loading, finishProcess runs in place of any dialog.
                    if (noticeActivity.loading)
                    {
                        noticeActivity.finishProcess();
                        return;
                    }
                    // If AirJam is enabled and the player is still active, nothing more happens.
                    if (!AirJamFlags.enabled || !noticeActivity.playerState.isActive())
                    {
                        noticeActivity.dialogHelper.showDisconnectDialog(noticeActivity);
                        noticeActivity.playerState.setRepeatMode(1);
                        AirJamFlags.running = false;
                        return;
                    }
                }
                break;
    
            default:
                break;
        }
    }
}
