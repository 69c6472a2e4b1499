/*
 * OK button of the notice screen's play-again dialog: dismisses the dialog, clears the playlist,
 * then rebuilds the shuffle song list.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

final class NoticeOkClickListener implements DialogInterface.OnClickListener
{
    private AirJam_NoticeActivity noticeActivity;
    
    NoticeOkClickListener(AirJam_NoticeActivity activity)
    {
        noticeActivity = activity;
    }
    
    public final void onClick(DialogInterface dialog, int which)
    {
        // Unlike the cancel listener, nothing runs without a dialog helper; the playlist and
        // shuffle steps are also null-guarded on their own.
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
        }
    }
}
