/*
 * Copies the checkbox state into wasStarted on each click; the clicked view must be a CheckBox or
 * the cast throws. HomeStartDialogListener later saves this value.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.View;
import android.widget.CheckBox;

/**
 * Startダイアログのチェック状態を保持する
 */
final class HomeCheckboxListener implements View.OnClickListener {
    private AirJam_HomeActivity activity;

    HomeCheckboxListener(AirJam_HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final CheckBox startDialogCheckbox = (CheckBox) v;
        activity.wasStarted = startDialogCheckbox.isChecked();
    }
}
