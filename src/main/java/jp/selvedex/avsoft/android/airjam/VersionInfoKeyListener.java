/*
 * Makes Search or Back on the version info screen's play-again dialog dismiss the dialog, clear
 * the playlist and rebuild the shuffle song list, consuming the key.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class VersionInfoKeyListener implements DialogInterface.OnKeyListener
{
    private AirJam_VersionInfo versionInfo;

    VersionInfoKeyListener(AirJam_VersionInfo activity)
    {
        versionInfo = activity;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if (event.getAction() == android.view.KeyEvent.ACTION_DOWN)
        {
            switch (event.getKeyCode())
            {
            default:
                break;

            // 84 and 4 are KeyEvent.KEYCODE_SEARCH and KEYCODE_BACK, the same keys
            // NoticeKeyListener names.
            case 84:
            case 4:
                if (versionInfo.dialogManager != null)
                {
                    versionInfo.dialogManager.dismissPlayAgainDialog();
                    if (versionInfo.playerState != null)
                    {
                        versionInfo.playerState.clearPlaylist();
                    }
                    if (versionInfo.manager != null)
                    {
                        versionInfo.manager.initShuffleSongList();
                    }
                    // Key-up events, other keys and a missing dialog manager all return false,
                    // leaving default handling.
                    return true;
                }
                break;
            }
        }
        return false;
    }
}
