/*
 * Handles codes -4 and 49165 for the playlist browser, acting only while it is visible. On -4 a
 * running browser just finishes its screen. Otherwise, with AirJamFlags.enabled false, it detaches
 * the AirJam manager, returns to the home activity and clears the running flag. On 49165 that
 * detach-and-return happens without those checks. Every path ends in break, so -4 never falls
 * through into 49165.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 内部ハンドラ
 */
final class PlaylistBrowserStatusHandler extends Handler {

    private PlaylistBrowserActivity activity;
    
    /**
     * コンストラクタ
     * @param owner PlaylistBrowserActivity
     */
    PlaylistBrowserStatusHandler(PlaylistBrowserActivity owner) {
        this.activity = owner;
    }
    
    /**
     * ハンドルメイセージ
     * @param msg 受信メッセージ
     */
    @Override
    public final void handleMessage(Message msg) {
        switch(msg.what) {
            case -4:
                if (this.activity.visible) {
                    if (this.activity.running) {
                        this.activity.finishScreen();
                        break;
                    } else {
                        if (!AirJamFlags.enabled) {
                            if (this.activity.airJamManager != null) {
                                this.activity.airJamManager.unregisterCallback();
                                this.activity.airJamManager.unbind(this.activity);
                            }

                            Intent intent = new Intent(this.activity, AirJam_HomeActivity.class);
                            // If a home activity is already in the task, FLAG_ACTIVITY_CLEAR_TOP
                            // closes every activity above it instead of stacking a new home screen
                            // on top.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            this.activity.startActivity(intent);
                            AirJamFlags.running = false;
                        }
                        break;
                    }
                } else {
                    break;
                }
            case 49165:
                if (this.activity.visible) {
                    // The manager may be null; navigation back home and clearing the running flag
                    // happen either way.
                    if (this.activity.airJamManager != null) {
                        this.activity.airJamManager.unregisterCallback();
                        this.activity.airJamManager.unbind(this.activity);
                    }

                    Intent intent = new Intent(this.activity, AirJam_HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.activity.startActivity(intent);
                    AirJamFlags.running = false;
                    break;
                } else {
                    break;
                }
            default:
                break;
        }
    }
}
