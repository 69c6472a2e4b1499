/*
 * Cancel button of the notice screen's play-again dialog: dismisses the dialog and restarts the
 * shuffle song.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

final class NoticeCancelClickListener implements DialogInterface.OnClickListener
{
    private AirJam_NoticeActivity noticeActivity;
    
    NoticeCancelClickListener(AirJam_NoticeActivity activity)
    {
        noticeActivity = activity;
    }
    
    public final void onClick(DialogInterface dialog, int which)
    {
        // The two steps are guarded separately, so the restart happens even without a dialog
        // helper.
        if (noticeActivity.dialogHelper != null)
        {
            noticeActivity.dialogHelper.dismissPlayAgainDialog();
        }
        if (noticeActivity.airJamManager != null)
        {
            noticeActivity.airJamManager.restartShuffleSong();
        }
    }
}
