package jp.selvedex.avsoft.android.airjam;

import android.view.View;

final class DeletePhotoClickListener implements View.OnClickListener {
    private AirJam_ParticipantInfoEditActivity activity;

    // Constructor
    DeletePhotoClickListener(AirJam_ParticipantInfoEditActivity handler) {
        activity = handler;
    }

    /**
     * Click check.
     */
    @Override
    public final void onClick(View view) {
        activity.clearPhoto();

        // The photo view is hidden only if it is currently visible.
        if (activity.photoView.getVisibility() == View.VISIBLE) {
            activity.photoView.setVisibility(View.INVISIBLE);
        }
        // The photo file name is the participant's Bluetooth address plus ".jpg"; deleteFile removes it
        // from app-private storage.
        activity.deleteFile(activity.participant.getBtMacAddress() + ".jpg");
    }
}
