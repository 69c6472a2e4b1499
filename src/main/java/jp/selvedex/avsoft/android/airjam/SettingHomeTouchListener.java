package jp.selvedex.avsoft.android.airjam;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

/**
 * Home button of the settings screen: shows the pressed image, and a release inside the button
 * returns to the home screen.
 */
final class SettingHomeTouchListener implements View.OnTouchListener {
    private AirJam_SettingActivity settingActivity;

    SettingHomeTouchListener(AirJam_SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The pressed image shows from touch down until release, wherever the finger is let
            // go.
            settingActivity.homeClick.setVisibility(View.VISIBLE);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            settingActivity.homeClick.setVisibility(View.INVISIBLE);
            float x = event.getX();
            float y = event.getY();
            // released inside the button area
            if (0 < x && x < 90 && 0 < y && y < 60) {
                settingActivity.setResult(Activity.RESULT_OK, new Intent());
                if (settingActivity.manager != null) {
                    settingActivity.manager.unregisterCallback();
                    // The callback and binding are released before finish, as on the other
                    // screens.
                    settingActivity.manager.unbind(settingActivity);
                }
                settingActivity.finish();
            }
        }
        // Returning false lets the view's own touch handling run as well.
        return false;
    }
}
