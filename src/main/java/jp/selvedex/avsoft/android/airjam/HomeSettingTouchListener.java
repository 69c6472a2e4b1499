/*
 * Touch handler for the settings button, active only while resumeFlag is set. Pressing shows
 * settingImage. Releasing hides it and, if the finger lifted inside the button area, opens
 * AirJam_SettingActivity with request code 4. It always returns false, leaving the touch to the
 * view's own handling.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

final class HomeSettingTouchListener implements View.OnTouchListener {
    private AirJam_HomeActivity activity;
    HomeSettingTouchListener(AirJam_HomeActivity activity) {
        this.activity = activity;
    }
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (activity.resumeFlag) {
            activity.pendingLaunch = false;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                activity.settingImage.setVisibility(View.VISIBLE);

            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                activity.settingImage.setVisibility(View.INVISIBLE);
                // The coordinates are relative to the view. For example, a release at x=20, y=10
                // opens the settings, while one at x=60 or y=-5 only hides the image.
                final float x = event.getX();
                final float y = event.getY();
                // 設定ボタン領域内で離された場合
                if (-30f < x && x < 55f && 0f < y && y < 50f) {
                    final Intent intentSetting = new Intent(
                            activity.getApplicationContext(),
                            AirJam_SettingActivity.class);

                    activity.startActivityForResult(
                            intentSetting, 4);
                }
            }
        }
        return false;
    }

}
