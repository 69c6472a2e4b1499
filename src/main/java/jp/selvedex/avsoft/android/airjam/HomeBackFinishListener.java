/*
 * BACK or SEARCH on the dialog finishes the home activity and consumes the key. Every other key
 * returns false, so the dialog handles it. The event action is not checked, so key down alone
 * already finishes the activity.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * BACK/SEARCHキーでアクティビティを終了する
 */
final class HomeBackFinishListener implements DialogInterface.OnKeyListener {
    private AirJam_HomeActivity activity;

    HomeBackFinishListener(AirJam_HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean result = false;
        if (KeyEvent.KEYCODE_BACK == keyCode
                || KeyEvent.KEYCODE_SEARCH == keyCode) {
            activity.finish();
            result = true;
        }
        return result;
    }
}
