package jp.selvedex.avsoft.android.airjam;

import android.view.View;

/**
 * Clear button of the participant edit screen: empties the nickname field (the text watcher then
 * hides the button).
 */
final class ParticipantNameClearListener implements View.OnClickListener {
    private AirJam_ParticipantInfoEditActivity activity;

    ParticipantNameClearListener(AirJam_ParticipantInfoEditActivity owner) {
        activity = owner;
    }

    @Override
    public final void onClick(View view) {
        // Only the field is emptied; nothing is saved until the back button stores the edited
        // name.
        activity.nameEdit.setText("");
    }
}
