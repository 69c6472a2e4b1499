package jp.selvedex.avsoft.android.airjam;

import android.os.Handler;
import android.os.Message;

/**
 * Handler for status messages; every case reads fields of the given activity, so it must not be
 * null.
 */
final class VersionInfoHandler extends Handler {
    private AirJam_VersionInfo activity;

    /**
     * The no-argument Handler constructor uses the current thread's Looper, so this must be built
     * on a thread that has one.
     */
    VersionInfoHandler(AirJam_VersionInfo context) {
        super();
        this.activity = context;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Any other what value is ignored.
        switch (msg.what) {
            case 2561:
                // Listeners are attached only while visible and after the dialog manager exists;
                // otherwise the message is dropped.
                if ((this.activity.visible) && (this.activity.dialogManager != null)) {
                    this.activity.dialogManager.showPlayAgainDialog(this.activity, this.activity.backListener, this.activity.noticeListener);
                    this.activity.dialogManager.setPlayAgainKeyListener(this.activity.keyListener);
                }
                break;
            case -4:
                if (this.activity.visible) {
                    // Stopped is set before the finishing check, so even the finish path leaves
                    // the player stopped.
                    this.activity.playerState.setStopped(true);
                    // A pending finish takes priority over showing the disconnect dialog.
                    if (this.activity.finishing){
                        this.activity.finish_process();
                    } else if ((!AirJamFlags.enabled)
                            || (!this.activity.playerState.isActive())) {
                        // Starts when the flag is off or settings are idle; dialogManager is not
                        // null-checked here.
                        this.activity.dialogManager.showDisconnectDialog(this.activity);

                        this.activity.playerState.setRepeatMode(1);
                        // Only the dialog path clears running. The finish path and the hidden case
                        // leave it as it is.
                        AirJamFlags.running = false;
                    }
                }
                break;
            case 49165:
                // Unlike case -4, this case does not check finishing.
                if (this.activity.visible) {
                    // Each such message builds a new dialog manager, replacing any earlier one.
                    this.activity.endAppDialogManager = new DialogManager(this.activity);
                    this.activity.endAppDialogManager.showEndAppDialog(this.activity);

                    // Marks settings ready and state 1 after showing the dialog, same as the start
                    // path.
                    this.activity.playerState.setStopped(true);
                    this.activity.playerState.setRepeatMode(1);
                    AirJamFlags.running = false;
                }
                break;
        }
    }
}
