package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class HomeBackKeyListener implements DialogInterface.OnKeyListener {
    private AirJam_HomeActivity activity;

    HomeBackKeyListener(AirJam_HomeActivity object) {
        activity = object;
    }

    @Override
    public final boolean onKey(DialogInterface dialog,
            int keyCode, KeyEvent event) {
        // Back, once per press: dismisses the wait dialog, marks playback cancelled and resets
        // dialog state. Other keys keep their own use.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        this.activity.waitDialog.dismiss();

        this.activity.playerState.setPaused(true);

        this.activity.startDialogShown = true;

        this.activity.dialogHelper.dismissThreeChoiceDialog();

        ((AirJam_Application) this.activity.getApplication())
                .setUserCancelled(false);
        // false leaves the key to the dialog's default handling.
        return false;
    }
}
