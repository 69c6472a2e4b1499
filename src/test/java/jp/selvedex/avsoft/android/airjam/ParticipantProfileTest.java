package jp.selvedex.avsoft.android.airjam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import device.MediaStoreStub;

import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * A participant's photo taken with the camera and deleted on its profile screen; its edited nickname
 * saved and listed on the participant log.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParticipantProfileTest {

	@Test
	public void photoTakenAndDeletedNicknameSavedAndListed() throws IOException {
		// The stub must be in place before the camera screen adds its picture row.
		MediaStoreStub.install();
		// As AirJam_BluetoothControl registers a connecting controller.
		LogDatabase db = new LogDatabase(RuntimeEnvironment.getApplication(), 1);
		ParticipantLog participant = new ParticipantLog();
		participant.setBtMacAddress("00:11:22:33:44:55");
		participant.setUserName("Ann's phone");
		participant.setFlagDemoMode(0);
		db.insertParticipantLog(participant);
		db.close();

		// As Home opens a participant's profile (request code 6).
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AirJam_ParticipantInfoEditActivity.class);
		intent.putExtra("USERNAME", "Ann's phone");
		intent.putExtra("USERMACADD", "00:11:22:33:44:55");
		intent.putExtra("USERCOLOR", 2);
		AirJam_ParticipantInfoEditActivity edit =
				Robolectric.buildActivity(AirJam_ParticipantInfoEditActivity.class, intent).setup().get();
		EditText name = (EditText) edit.findViewById(R.id.participantedit_name);
		assertEquals("Ann's phone", name.getText().toString());

		// The camera button opens the camera screen, which asks the system camera for a picture.
		Ui.tap(edit.findViewById(R.id.participantedit_camera));
		shadowOf(Looper.getMainLooper()).idle();
		Intent cameraScreen = shadowOf(edit).getNextStartedActivityForResult().intent;
		ActivityController<AirJam_CameraIF> cameraController = Robolectric.buildActivity(AirJam_CameraIF.class, cameraScreen).setup();
		// The camera screen asks for the capture as soon as it is set up.
		Intent capture = shadowOf(cameraController.get()).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The phone turns while the camera is open: the camera screen is made again and waits
		// for the same picture.
		AirJam_CameraIF camera = cameraController.recreate().get();
		// After the recreate there is no second capture request: the new instance waits for the
		// first picture instead of asking again.
		assertNull(shadowOf(camera).getNextStartedActivityForResult());
		// The system camera writes a red picture where it is asked to.
		Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		// The camera screen chose this URI; the test writes there as the system camera would.
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
			// Lossy JPEG at quality 90 still keeps red above 200 and green below 50, as checked
			// below.
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Data is null because the picture travels through the output URI, and the result goes to
		// the recreated instance.
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
		assertTrue(camera.isFinishing());
		shadowOf(edit).receiveResult(cameraScreen, Activity.RESULT_OK, new Intent());
		Bitmap photo = ((BitmapDrawable) edit.photoView.getDrawable()).getBitmap();
		// The 320×240 picture is shown 98 px wide; pixel 49,49 sits at the middle of a 98-px
		// square.
		assertEquals(98, photo.getWidth());
		assertTrue(Color.red(photo.getPixel(49, 49)) > 200 && Color.green(photo.getPixel(49, 49)) < 50);
		// The photo is kept in the app's files under the participant's address plus ".jpg".
		assertTrue(edit.getFileStreamPath("00:11:22:33:44:55.jpg").exists());
		// One picture row, the camera screen's own.
		try (Cursor rows = edit.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
			// Exactly one row: handling the picture must add no second MediaStore entry.
			assertEquals(1, rows.getCount());
		}
		Ui.tap(edit.findViewById(R.id.participantedit_deletephoto));
		shadowOf(Looper.getMainLooper()).idle();
		// Deleting both hides the photo and removes the file.
		assertEquals(View.INVISIBLE, edit.photoView.getVisibility());
		assertFalse(edit.getFileStreamPath("00:11:22:33:44:55.jpg").exists());

		name.setText("Ann");
		// Back saves the edited name; the participant log reads it from the database.
		Ui.tap(edit.findViewById(R.id.participantedit_btn_back));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(edit.isFinishing());

		AirJam_ParticipantLog list = Robolectric.buildActivity(AirJam_ParticipantLog.class).setup().get();
		// One row: the edit updated the participant rather than adding one.
		assertEquals(1, list.listView.getChildCount());
		assertEquals("Ann", ((TextView) list.listView.getChildAt(0).findViewById(R.id.participantlog_name)).getText().toString());
	}
}
