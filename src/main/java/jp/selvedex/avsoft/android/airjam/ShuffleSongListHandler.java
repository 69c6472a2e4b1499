/*
 * Dispatches messages for the shuffle song list screen and acts only while activity.visible is
 * set; messages that arrive while the screen is hidden are dropped, not deferred. Message -4 ends
 * a scan or returns home, 2561 shows the play-again dialog with the activity's listeners, and
 * 49165 returns home; other codes are ignored.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class ShuffleSongListHandler extends Handler {
    private AirJam_ShuffleSongListActivity activity;

    // Constructor
    ShuffleSongListHandler(AirJam_ShuffleSongListActivity handler) {
        activity = handler;
    }

    /**
     * Handle Message.
     */
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // While scanning, endScanning handles the message; otherwise, with a receiver and
            // AirJamFlags.enabled false, mode is reset to 0 and the home screen is opened.
            case -4:
                if (activity.visible) {
                    if (activity.scanning) {
                        activity.endScanning();
                    } else {
                        if (activity.dialogManager != null) {
                            if (!AirJamFlags.enabled) {
                                AirJamFlags.mode = 0;
                                if (activity.manager != null) {
                                    activity.manager.unregisterCallback();
                                    activity.manager.unbind(activity);
                                }
                                Intent intent = new Intent(activity, AirJam_HomeActivity.class);
                                // FLAG_ACTIVITY_CLEAR_TOP finishes activities above an existing
                                // home activity in the task, so the user lands on it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activity.startActivity(intent);
                            }
                        }
                    }
                }
                break;

            // The dialog gets the activity's select and toggle listeners, then
            // activity.keyListener for its keys; nothing is shown without a dialogManager.
            case 2561:
                if (activity.visible) {
                    if (activity.dialogManager != null) {
                        activity.dialogManager.showPlayAgainDialog(activity,
                                activity.selectListener, activity.toggleListener);
                        activity.dialogManager.setPlayAgainKeyListener(activity.keyListener);
                    }
                }
                break;

            // Unlike -4, this returns home whenever the screen is visible, whatever the scanning
            // state, dialogManager or AirJamFlags.
            case 49165:
                if (activity.visible) {
                    if (activity.manager != null) {
                        activity.manager.unregisterCallback();
                        activity.manager.unbind(activity);
                    }
                    Intent intent = new Intent(activity, AirJam_HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                }
                break;

            default:
                break;
        }
    }
}
