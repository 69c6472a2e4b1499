package jp.selvedex.avsoft.android.airjam;

import android.view.View;
import android.widget.CheckBox;

/**
 * Shuffle check box: stores SHUFFLE_INFO in the default preferences and passes it to the player
 * state.
 */
final class SettingShuffleClickListener implements View.OnClickListener {
    private AirJam_SettingActivity settingActivity;

    SettingShuffleClickListener(AirJam_SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public final void onClick(View v) {
        final boolean checked = ((CheckBox) v).isChecked();
        // A new editor is taken on each click and committed at once, so the stored value matches
        // the box before the player state is told.
        settingActivity.prefsEditor = settingActivity.prefs.edit();
        settingActivity.prefsEditor.putBoolean("SHUFFLE_INFO", checked);
        settingActivity.prefsEditor.commit();
        settingActivity.playerState.setShuffleOn(checked);
    }
}
