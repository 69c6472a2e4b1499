/*
 * Handles keys on the home activity's play-again dialog. A key-down of Back or Search, when a
 * dialog helper exists, dismisses that dialog, clears the playlist and resets the Bluetooth
 * helper's shuffle song list, then returns true to consume the key. Key-up events, other keys and
 * a missing dialog helper all return false, leaving the dialog's default handling.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * keyリスナー
 */
final class HomeKeyListener implements DialogInterface.OnKeyListener {
    private AirJam_HomeActivity activity;

    /**
     * コンストラクタ
     * @param owner AirJam_HomeActivity
     */
    HomeKeyListener(AirJam_HomeActivity owner) {
        this.activity = owner;
    }
        
    /**
     * onKey
     * @param dialog DialogInterface
     * @param keyCode int
     * @param event KeyEvent
     * @return boolean
     */
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_SEARCH:
                case KeyEvent.KEYCODE_BACK:
                    
                    if (this.activity.dialogHelper != null) {
                        this.activity.dialogHelper.dismissPlayAgainDialog();
                        // Player state and Bluetooth helper are checked separately, so either can
                        // be absent without skipping the dismissal or the consumed result.
                        if (this.activity.playerState != null) {
                            this.activity.playerState.clearPlaylist();
                        }
                        if (this.activity.bluetoothHelper != null) {
                            this.activity.bluetoothHelper.initShuffleSongList();
                        }
                        return true;
                    }
            }
        }
        return false;
    }
}
