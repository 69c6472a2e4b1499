/*
 * BACK or SEARCH on the start dialog marks startDialogShown, dismisses that dialog and consumes
 * the key. Other keys return false.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * BACK/SEARCHキーでダイアログを閉じる
 */
final class HomeBackDismissListener implements DialogInterface.OnKeyListener {
    private AirJam_HomeActivity activity;

    HomeBackDismissListener(AirJam_HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(
            DialogInterface dialog, final int keyCode, KeyEvent event) {
        boolean result = false;
        if (KeyEvent.KEYCODE_BACK == keyCode
                || KeyEvent.KEYCODE_SEARCH == keyCode) {
            // The event action is not checked, so this runs on both key down and key up.
            activity.startDialogShown = true;
            activity.startDialog.dismiss();
            result = true;
        }
        return result;
    }
}
