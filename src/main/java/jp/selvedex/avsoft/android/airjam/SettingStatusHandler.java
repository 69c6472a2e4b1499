package jp.selvedex.avsoft.android.airjam;

import android.os.Handler;
import android.os.Message;

/**
 * Status messages of the settings screen, handled only while it is visible: 2561 asks to play
 * again, -4 reports a disconnect and 49165 the end of the app on the other side.
 */
final class SettingStatusHandler extends Handler {
    private AirJam_SettingActivity activity;

    SettingStatusHandler(AirJam_SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 2561:
                // Messages that arrive while the screen is hidden are dropped, not kept for later.
                if (activity.visible && activity.dialogManager != null) {
                    activity.dialogManager.showPlayAgainDialog(activity,
                            activity.dismissListener, activity.resetListener);
                    activity.dialogManager.setPlayAgainKeyListener(activity.keyListener);
                }
                break;
            case -4:
                if (activity.visible && activity.dialogManager != null) {
                    activity.dialogManager.showDisconnectDialog(activity);
                    // running is cleared only when the disconnect dialog could be shown; a hidden
                    // screen or missing manager leaves it set.
                    AirJamFlags.running = false;
                }
                break;
            case 49165:
                // Unlike -4, this needs no existing dialog manager, because one is made here.
                if (activity.visible) {
                    // A fresh manager is used for this dialog, so receiver stays free for the
                    // others.
                    activity.endAppDialogManager = new DialogManager(activity);
                    activity.endAppDialogManager.showEndAppDialog(activity);
                    AirJamFlags.running = false;
                }
                break;
            default:
                break;
        }
    }
}
