package jp.selvedex.avsoft.android.airjam;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Participant edit screen, started from the home start dialog's rows (request code 6) and from the
 * participant log, with the extras USERNAME (the name shown), USERMACADD (the Bluetooth address)
 * and USERCOLOR (the row's colour, 0 to 3). The nickname can be edited and cleared, and a photo
 * taken with the camera screen (request code 1) or deleted. The photo is stored in the app's files
 * as "<address>.jpg", where home, now playing and the entry log read it. The back button saves the
 * nickname into the participant table and returns.
 */
public class AirJam_ParticipantInfoEditActivity extends Activity {

	EditText nameEdit;
	View clearButton;
	ImageView photoView;
	View backPressedImage;

	ParticipantLog participant;
	LogDatabase database;
	String photoFileName;
	Uri imageUri;

	AirJamServiceConnection manager;

	/** Both hold the PlayerState instance. */
	PlayerState sessionManager;
	PlayerState settings;

	/** dialogController and receiver are one helper, for the "play again?" dialog. */
	DialogManager dialogController;
	DialogManager receiver;
	DialogManager dialogManager;

	/**
	 * Listeners of the "play again?" dialog: dialogTitle is its first (yes) button, dialogMessage
	 * its second (no) button, dialogNumber its key listener.
	 */
	DialogInterface.OnClickListener dialogTitle = new ParticipantEditNegativeListener(this);
	DialogInterface.OnClickListener dialogMessage = new ParticipantEditPositiveListener(this);
	DialogInterface.OnKeyListener dialogNumber = new ParticipantInfoEditKeyListener(this);

	boolean isActive = false;
	boolean needsReload = false;

	private Handler handler = new ParticipantEditHandler(this);

	private String userMacAddress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.airjam_participantinfoedit);

		Intent intent = getIntent();
		String userName = intent.getStringExtra("USERNAME");
		userMacAddress = intent.getStringExtra("USERMACADD");
		int userColor = intent.getIntExtra("USERCOLOR", 0);

		this.sessionManager = PlayerState.getInstance();
		this.settings = this.sessionManager;
		this.dialogController = new DialogManager(this);
		this.receiver = this.dialogController;
		// From here on, service updates reach this screen's handler.
		connect();

		// The database is open only for this lookup and is closed straight after it.
		database = new LogDatabase(this, 1);
		participant = database.findParticipantByMac(userMacAddress);
		database.close();

		// The same panel and default image as the participant's row on the home screen.
		ImageView frameView = (ImageView) findViewById(R.id.participantedit_frame);
		ImageView defaultImage = (ImageView) findViewById(R.id.participantedit_default_image);
		// Any colour outside 1 to 3 gets the first panel, including the default 0 when USERCOLOR
		// is missing.
		switch (userColor) {
		case 1:
			frameView.setImageResource(R.drawable.avr_aj_phpa_506);
			defaultImage.setImageResource(R.drawable.avr_aj_phpa_510);
			break;
		case 2:
			frameView.setImageResource(R.drawable.avr_aj_phpa_507);
			defaultImage.setImageResource(R.drawable.avr_aj_phpa_511);
			break;
		case 3:
			frameView.setImageResource(R.drawable.avr_aj_phpa_508);
			defaultImage.setImageResource(R.drawable.avr_aj_phpa_512);
			break;
		default:
			frameView.setImageResource(R.drawable.avr_aj_phpa_505);
			defaultImage.setImageResource(R.drawable.avr_aj_phpa_509);
			break;
		}

		// A stored photo covers the default image.
		photoView = (ImageView) findViewById(R.id.participantedit_photo);
		if (getFileStreamPath(userMacAddress + ".jpg").exists()) {
			try {
				// If the file goes between the check and the open, openFileInput throws
				// FileNotFoundException, an IOException, and the default image stays.
				photoView.setImageBitmap(BitmapFactory.decodeStream(openFileInput(userMacAddress + ".jpg")));
				photoView.setVisibility(View.VISIBLE);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// The watcher is added first, so the initial text already shows the clear button.
		nameEdit = (EditText) findViewById(R.id.participantedit_name);
		clearButton = findViewById(R.id.participantedit_clear);
		clearButton.setOnClickListener(new ParticipantNameClearListener(this));
		nameEdit.addTextChangedListener(new ClearButtonTextWatcher(this));
		nameEdit.setText(userName);

		backPressedImage = findViewById(R.id.participantedit_img_back_click);
		findViewById(R.id.participantedit_btn_back).setOnTouchListener(new ParticipantInfoEditBackTouchListener(this));
		findViewById(R.id.participantedit_camera).setOnClickListener(new CameraCaptureClickListener(this));
		findViewById(R.id.participantedit_deletephoto).setOnClickListener(new DeletePhotoClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isActive is true only between onResume and onPause.
		isActive = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActive = true;
		AirJam_Application app = (AirJam_Application) getApplication();
		// The same state checks as the other screens, in the same order: screen on, then muted,
		// then paused.
		if (app.isScreenOn()) {
			handler.sendEmptyMessage(49165);
		} else if (app.isMuted()) {
			handler.sendEmptyMessage(-4);
		} else if (app.isPaused()) {
			handler.sendEmptyMessage(2561);
		}
	}

	/**
	 * Request code 1 is the camera screen (AirJam_CameraIF), which hands the captured image's URI
	 * on through PlayerState. The image is stored as "<address>.jpg" at 98x98 pixels (twice the
	 * largest size it is shown at) and shown here.
	 */
	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		// A canceled capture or any other request code leaves the photo as it is.
		if (reqCode == 1 && resultCode == RESULT_OK) {
			Uri uri = sessionManager.getUri();
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
				// The aspect ratio is not kept: a 640x480 capture becomes 98x98 and is stretched.
				Bitmap photo = Bitmap.createScaledBitmap(bitmap, 98, 98, true);
				// MODE_PRIVATE replaces any earlier photo of the same address.
				FileOutputStream out = openFileOutput(userMacAddress + ".jpg", MODE_PRIVATE);
				// Quality 100 is the highest JPEG quality.
				photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
				photoView.setImageBitmap(photo);
				photoView.setVisibility(View.VISIBLE);
			} catch (IOException e) {
				// On a failed read or write the photo view keeps its current image.
				AirJam_Log.logError("save photo IOException " + e);
			}
		}
	}

	/**
	 * Binds the AirJam service with this screen's status handler.
	 */
	final void connect() {
		manager = AirJamServiceConnection.getInstance();
		// Without a connection instance the screen runs without the service.
		if (manager != null) {
			AirJamServiceConnection.setInstance(manager);
			manager.setContext(this);
			manager.setStatusHandler(handler);
			manager.bind();
		}
	}

	/**
	 * Before the camera opens, the soft keyboard of the nickname field is closed.
	 */
	final void prepareCapture() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flags 0 hide the keyboard whether it was opened explicitly or implicitly.
		imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
	}

	/**
	 * Delete photo: the photo view drops its image.
	 */
	final void clearPhoto() {
		// With no image in the photo view, the default image under it shows again.
		photoView.setImageDrawable(null);
	}
}
