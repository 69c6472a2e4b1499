/*
 * Keeps the clear button in step with the edit text: a change that inserts characters shows it,
 * and it is hidden once the text is empty. Deletions that leave some text change nothing.
 */
package jp.selvedex.avsoft.android.airjam;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonTextWatcher implements TextWatcher {
    private AirJam_ParticipantInfoEditActivity activity;

    // Constructor
    ClearButtonTextWatcher(AirJam_ParticipantInfoEditActivity handler) {
        activity = handler;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        // do nothing
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (count > 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            activity.clearButton.setVisibility(View.GONE);
        }
    }
}
