/*
 * Dialog button listener on the version info screen: dismisses the play-again dialog and restarts
 * the shuffle song, each step only if its helper is set.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

final class VersionInfoClickListener implements DialogInterface.OnClickListener
{
    private AirJam_VersionInfo versionInfo;
    
    VersionInfoClickListener(AirJam_VersionInfo activity)
    {
        versionInfo = activity;
    }
    
    public final void onClick(DialogInterface dialog, int which)
    {
        if (versionInfo.dialogManager != null)
        {
            versionInfo.dialogManager.dismissPlayAgainDialog();
        }
        if (versionInfo.manager != null)
        {
            versionInfo.manager.restartShuffleSong();
        }
    }
}
