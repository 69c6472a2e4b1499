package jp.selvedex.avsoft.android.airjam;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

/**
 * Opens the camera screen, which makes the picture's MediaStore entry itself.
 */
final class CameraCaptureClickListener implements View.OnClickListener {
    private AirJam_ParticipantInfoEditActivity activity;

    CameraCaptureClickListener(AirJam_ParticipantInfoEditActivity owner) {
        activity = owner;
    }

    public final void onClick(View v) {
        // Runs before the file name is chosen.
        activity.prepareCapture();
        /* カメラをインテントで起動するコード   */
        try {
            // 写真ファイル名 [現在の時間+「.jpg」]
            activity.photoFileName = System.currentTimeMillis() + ".jpg";
            AirJam_Log.logError("filename: " + activity.photoFileName);

            try {
                Intent intent = new Intent();
                // The camera screen makes its own MediaStore entry, captures into it and hands its
                // URI back through PlayerState.
                intent.setClass(activity, AirJam_CameraIF.class);

                // 画像撮影
                activity.startActivityForResult(intent, 1);
            }
            catch(ActivityNotFoundException e) {
                AirJam_Log.logError("UnsupportedOperationException");
            }
        }
        catch(UnsupportedOperationException exception) {
            AirJam_Log.logError("UnsupportedOperationException");
        }
    }
}
