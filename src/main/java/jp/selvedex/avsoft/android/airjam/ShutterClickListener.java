package jp.selvedex.avsoft.android.airjam;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Shutter button of the camera screen: launches the system camera again into the same MediaStore
 * entry, so a capture that was cancelled can be retried without leaving the screen.
 */
final class ShutterClickListener implements View.OnClickListener {
    private AirJam_CameraIF camera;

    ShutterClickListener(AirJam_CameraIF owner) {
        camera = owner;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full picture to outputUri; the result comes back
        // under requestCode.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, camera.outputUri);
        camera.startActivityForResult(intent, AirJam_CameraIF.requestCode);
    }
}
