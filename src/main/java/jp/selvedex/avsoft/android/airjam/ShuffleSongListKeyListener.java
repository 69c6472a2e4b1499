/*
 * Intercepts Back and Search on the play-again dialog of the shuffle song list screen. On key
 * down, when dialogManager exists, it dismisses the dialog, clears the player's playlist and
 * resets the shuffle song list, then consumes the key.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ShuffleSongListKeyListener implements DialogInterface.OnKeyListener {
    private AirJam_ShuffleSongListActivity activity;

    // Constructor
    ShuffleSongListKeyListener(AirJam_ShuffleSongListActivity handler) {
        activity = handler;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean result = false;

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_SEARCH:
                    if (activity.dialogManager != null) {
                        activity.dialogManager.dismissPlayAgainDialog();

                        if (activity.playerState != null) {
                            activity.playerState.clearPlaylist();
                        }
                        if (activity.manager != null) {
                            activity.manager.initShuffleSongList();
                        }
                        // True consumes the key, so the dialog's default Back handling does not
                        // also run; key up and the case without a dialogManager return false.
                        result = true;
                    }
                    break;

                default:
                    break;
            }
        }

        return result;
    }
}
