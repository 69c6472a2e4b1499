/*
 * Handles codes -4 and 49165 for the song list screen, acting only while it is visible. On -4 a
 * running screen just finishes. Otherwise, with a dialog manager present and AirJamFlags.enabled
 * false, it resets the mode to 0, detaches the manager and returns to the home activity. On 49165
 * the detach and return happen without those checks. Unlike PlaylistBrowserStatusHandler, neither
 * path clears AirJamFlags.running.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Handler
 */
final class SongListHandler extends Handler {
    
    private AirJam_SongListActivity activity;

    /**
     * コンストラクタ
     * @param owner AirJam_SongListActivity
     */
    SongListHandler(AirJam_SongListActivity owner) {
        this.activity = owner;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        
        
        switch (msg.what) {

            case -4:
                if (this.activity.visible) {
                    if (this.activity.running) {
                        this.activity.finishScreen();
                        break;
                    } 
                    // With no dialog manager, or with AirJamFlags.enabled set, a -4 leaves the
                    // screen as it is.
                    if (this.activity.dialogManager != null) {
                        if (!AirJamFlags.enabled) {
                            AirJamFlags.mode = 0;
                            if (this.activity.manager != null) {
                                this.activity.manager.unregisterCallback();
                                this.activity.manager.unbind(this.activity);
                            }
                            // Activityの遷移
                            Intent intent = new Intent(this.activity, AirJam_HomeActivity.class);
                            // As in the playlist browser, CLEAR_TOP returns to a home activity
                            // already in the task and closes the screens above it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            this.activity.startActivity(intent);
                            break;
                        } 
                    }
                }
                break;

            case 49165:
                if (this.activity.visible) {
                    if (this.activity.manager != null) {
                        this.activity.manager.unregisterCallback();
                        this.activity.manager.unbind(this.activity);
                    }

                    // Activityの遷移
                    Intent intent = new Intent(this.activity, AirJam_HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.activity.startActivity(intent);
                }
                break;
                
            default:
                break;
        }
    }
}
