/*
 * Makes Search or Back on the play-again dialog act like its OK button: the dialog is dismissed,
 * the playlist cleared and the shuffle song list rebuilt.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class NoticeKeyListener implements DialogInterface.OnKeyListener
{
    private AirJam_NoticeActivity noticeActivity;
    
    NoticeKeyListener(AirJam_NoticeActivity activity)
    {
        noticeActivity = activity;
    }
    
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Only key-down events are handled; the matching key-up returns false.
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch (event.getKeyCode())
            {
                default:
                    break;
    
                case KeyEvent.KEYCODE_SEARCH:
                case KeyEvent.KEYCODE_BACK:
                    if (noticeActivity.dialogHelper != null)
                    {
                        noticeActivity.dialogHelper.dismissPlayAgainDialog();
                        if (noticeActivity.playerState != null)
                        {
                            noticeActivity.playerState.clearPlaylist();
                        }
                        if (noticeActivity.airJamManager != null)
                        {
                            noticeActivity.airJamManager.initShuffleSongList();
                        }
                        // True consumes the key, so the dialog does not apply its own Back
                        // handling.
                        return true;
                    }
                    // Without a dialog helper the key falls through to false and default handling.
                    break;
            }
        }
        return false;
    }
}
