/*
 * Handles BACK and SEARCH for an entry log dialog. On key down it calls dismissPlayAgainDialog,
 * then clears the playlist on playerState and resets the shuffle list through the manager, and
 * consumes the key. Without a dialogManager nothing happens and the key passes on.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * BACK/SEARCHキー押下時の処理
 */
final class EntryLogKeyEventListener implements DialogInterface.OnKeyListener {
    private AirJam_EntryLog entryLog;

    EntryLogKeyEventListener(final AirJam_EntryLog log) {
        super();
        entryLog = log;
    }

    @Override
    public final boolean onKey(
            final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        boolean result = false;

        // キー押下時のみ処理する
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only ACTION_DOWN reaches this switch, so the matching key-up event returns false and
            // one press runs the reset only once.
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_SEARCH:
                    // FALL THROUGH
                    // Without a helper the key is not consumed and the dialog handles it as usual.
                    if (entryLog.dialogManager != null) {
                        entryLog.dialogManager.dismissPlayAgainDialog();
                        // playerState and manager are checked separately. A missing one skips only
                        // its own step, and the key is still consumed.
                        if (entryLog.playerState != null) {
                            entryLog.playerState.clearPlaylist();
                        }
                        if (entryLog.manager != null) {
                            entryLog.manager.initShuffleSongList();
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
