/*
 * BACK or SEARCH on the wait dialog closes it and consumes the key. When an alertDialog exists,
 * that dialog is closed too and the connect dialog is shown again.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * BACK/SEARCHキーでダイアログを閉じる
 */
final class HomeBackListener implements DialogInterface.OnKeyListener {
    private AirJam_HomeActivity activity;
    HomeBackListener(AirJam_HomeActivity activity) {
        this.activity = activity;
    }
    @Override
    final public boolean onKey(
            DialogInterface dialog, final int keyCode, KeyEvent event) {
        boolean result = false;
        if (KeyEvent.KEYCODE_BACK == keyCode
                || KeyEvent.KEYCODE_SEARCH == keyCode) {

            // 待ち受けダイアログを閉じる
            activity.waitDialog.dismiss();

            // Only a non-null alertDialog leads back to the connect dialog; otherwise only the
            // wait dialog is closed.
            if (null != activity.alertDialog) {
                activity.alertDialog.dismiss();
                // ダイアログ表示
                AirJam_HomeActivity.showConnectDialog(activity);
            }
            result = true;
        }
        return result;
    }
}
