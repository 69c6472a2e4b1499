/*
 * Acts as the back button of the participant edit screen. A press shows the pressed image. A
 * release hides it and, when it falls inside the button's area, saves the edited name, releases
 * the manager connection and closes the activity with a cancelled result.
 */
package jp.selvedex.avsoft.android.airjam;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

final class ParticipantInfoEditBackTouchListener implements View.OnTouchListener {
    private AirJam_ParticipantInfoEditActivity activity;

    // Constructor
    ParticipantInfoEditBackTouchListener(AirJam_ParticipantInfoEditActivity handler) {
        activity = handler;
    }

    /**
     * Touch check.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.backPressedImage.setVisibility(View.VISIBLE);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.activity.backPressedImage.setVisibility(View.INVISIBLE);

            float X = event.getX();
            float Y = event.getY();

            // The release point is in view coordinates and must fall strictly inside the 90 by 60
            // box at the origin: (45, 30) closes the screen, while (90, 30) or (45, 0) only hides
            // the image.
            if (0 < X && X < 90 && 0 < Y && Y < 60) {
                // Go back with a cancelled result.
                Intent intent = new Intent();
                this.activity.setResult(Activity.RESULT_CANCELED, intent);

                // Save edited name.
                this.activity.database = new LogDatabase(this.activity, 1);
                this.activity.database.updateEditedName(this.activity.participant.getId(), this.activity.nameEdit.getText()
                        .toString(), this.activity.participant);
                if (this.activity.database != null) {
                    this.activity.database.close();
                }
                if (this.activity.manager != null) {
                    this.activity.manager.unregisterCallback();
                    this.activity.manager.unbind(this.activity);
                }

                // Close Participant Info Edit Activity.
                this.activity.finish();
            }
        }
        // Returning false leaves the touch unconsumed, so the view's own handling still runs.
        return false;
    }
}
