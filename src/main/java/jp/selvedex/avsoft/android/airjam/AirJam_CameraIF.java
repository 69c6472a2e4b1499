/*
 * Activity that takes one photo with the system camera. onCreate inserts a MediaStore image entry
 * and starts the capture intent with that Uri as its output. When the result is OK, the picture is
 * shown, the Uri is passed to the PlayerState singleton, and the activity returns RESULT_OK and
 * finishes. outputUri is saved across recreation so the result still refers to the entry that was
 * made first.
 */
package jp.selvedex.avsoft.android.airjam;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

public class AirJam_CameraIF extends Activity {
	private ImageView previewView = null;
	/**
	 * Sent with the capture request and checked in onActivityResult, so results for other requests
	 * are ignored.
	 */
	static int requestCode = 1;
	Uri outputUri;
	private PlayerState playerState;
	
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data){
        super.onActivityResult(reqCode, resultCode, data);
        // A cancelled capture, or a null Uri from a failed insert, leaves the activity open
        // without a result.
        if (reqCode == requestCode && resultCode == RESULT_OK && outputUri != null){
            previewView.setImageURI(outputUri);
            playerState.setUri(outputUri);
            Intent incomingIntent = new Intent();
            // The result intent is empty; the picture's location is handed over through
            // PlayerState instead.
            setResult(RESULT_OK, incomingIntent);
            finish();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.airjam_cameraview);
        previewView = (ImageView) findViewById(R.id.preview);
        playerState = PlayerState.getInstance();
        findViewById(R.id.imgbtn_shutter).setOnClickListener(new ShutterClickListener(this));
        if (savedInstanceState != null) {
            // Made again while the camera is open: the entry made first still waits for its picture.
            outputUri = savedInstanceState.getParcelable("outputUri");
            return;
        }
        // The title is the current time in milliseconds plus ".jpg", for example "12345.jpg".
        String targetFile = new StringBuilder(String.valueOf(System.currentTimeMillis())).append(".jpg").toString();
        ContentValues mediaValues = new ContentValues();
        mediaValues.put("title", targetFile);
        mediaValues.put("mime_type", "image/jpeg");
        outputUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaValues);
        Intent incomingIntent = new Intent();
        incomingIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        incomingIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        startActivityForResult(incomingIntent, requestCode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreate, which then skips inserting a second entry and starting the camera
        // again.
        outState.putParcelable("outputUri", outputUri);
    }
    	
}
