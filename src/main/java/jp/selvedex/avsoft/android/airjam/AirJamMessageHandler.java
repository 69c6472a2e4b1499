package jp.selvedex.avsoft.android.airjam;

import android.os.Handler;
import android.os.Message;

/**
 * Handler for status messages; every case reads fields of the given activity, so it must not be
 * null.
 */
final class AirJamMessageHandler extends Handler {
    private AirJam_VersionInfo activity;

    AirJamMessageHandler(AirJam_VersionInfo context) {
        super();
        this.activity = context;
    }

    @Override
    public final void handleMessage(Message msg) {
        String msgStr = "handleMessage :" + msg;
        switch (msg.what) {
            case 2561:
                // Listeners are attached only while visible and after the receiver exists;
                // otherwise the message is dropped.
                if ((this.activity.visible) && (this.activity.localReceiver != null)) {
                    this.activity.localReceiver.showPlayAgainDialog(this.activity, this.activity.backListener, this.activity.noticeListener);
                    this.activity.localReceiver.setPlayAgainKeyListener(this.activity.keyListener);
                }
                break;
            case -4:
                if (this.activity.visible) {
                    this.activity.settings.setStopped(true);
                    // A pending finish takes priority over starting the receiver.
                    if (this.activity.finishing){
                        this.activity.finish_process();
                    } else if ((!AirJamFlags.enabled)
                            || (!this.activity.settings.isActive())) {
                        // Starts when the flag is off or settings are idle; localReceiver is not
                        // null-checked here.
                        this.activity.localReceiver.showDisconnectDialog(this.activity);

                        this.activity.settings.setRepeatMode(1);
                        AirJamFlags.running = false;
                    }
                }
                break;
            case 49165:
                if (this.activity.visible) {
                    // Each such message builds a new dialog manager, replacing any earlier one.
                    this.activity.receiver = new DialogManager(this.activity);
                    this.activity.receiver.showEndAppDialog(this.activity);

                    // Marks settings ready and state 1 after showing the dialog, same as the start
                    // path.
                    this.activity.settings.setStopped(true);
                    this.activity.settings.setRepeatMode(1);
                    AirJamFlags.running = false;
                }
                break;
        }
    }
}
