/*
 * Intercepts Back and Search on the play-again dialog of the participant edit screen. On key down,
 * when a receiver exists, it dismisses the dialog, clears the settings playlist and resets the
 * shuffle song list, consuming the key.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ParticipantInfoEditKeyListener implements DialogInterface.OnKeyListener {
    private AirJam_ParticipantInfoEditActivity activity;

    // Constructor
    ParticipantInfoEditKeyListener(AirJam_ParticipantInfoEditActivity handler) {
        activity = handler;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean result = false;

        // Only key down acts; the matching key up returns false, as does any key while receiver is
        // null, which leaves the dialog's default handling in place.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_SEARCH:
                    if (activity.receiver != null) {
                        activity.receiver.dismissPlayAgainDialog();

                        if (activity.settings != null) {
                            activity.settings.clearPlaylist();
                        }
                        if (activity.manager != null) {
                            activity.manager.initShuffleSongList();
                        }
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
