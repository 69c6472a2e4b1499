package jp.selvedex.avsoft.android.airjam;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Participant log screen (Settings, request code 4): every controller registered in the log
 * database's participant table, oldest first, with its edited name (else the name it reported) and
 * its photo "<address>.jpg" from the app's files. Tapping a row opens the participant edit screen
 * for it.
 */
public class AirJam_ParticipantLog extends Activity {

	/** Request code of the participant edit screen opened from a row. */
	private static final int REQUEST_EDIT = 6;

	ViewGroup listView;
	ImageView clickImage;

	boolean resumed = false;
	boolean exiting = false;

	DialogManager dialogManager = null;
	DialogManager endAppDialogManager = null;
	AirJamServiceConnection sppHandler;
	PlayerState playerState;

	/**
	 * Listeners of the "play again?" dialog: title is its first (yes) button, message its second
	 * (no) button, requestCode its key listener.
	 */
	DialogInterface.OnClickListener title = new ParticipantCancelClickListener(this);
	DialogInterface.OnClickListener message = new ParticipantOkClickListener(this);
	DialogInterface.OnKeyListener requestCode = new ParticipantLogKeyListener(this);

	private Handler handler = new ParticipantLogHandler(this);

	/**
	 * Stays null until a query succeeds; after a later failed query the previous list is drawn
	 * again.
	 */
	private ArrayList participants = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.airjam_participantlog);

		this.playerState = PlayerState.getInstance();
		this.dialogManager = new DialogManager(this);

		sppHandler = AirJamServiceConnection.getInstance();
		if (sppHandler != null) {
			AirJamServiceConnection.setInstance(sppHandler);
			sppHandler.setContext(this);
			sppHandler.setStatusHandler(handler);
			sppHandler.bind();
		}

		listView = (ViewGroup) findViewById(R.id.participantlog_list);
		showParticipants();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// resumed is true only between onResume and onPause.
		resumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always goes through leave, so the callback and binding are released before
		// finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			leave();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		// The edit screen may have changed a name or a photo: the rows are built again.
		if (reqCode == REQUEST_EDIT) {
			showParticipants();
		}
	}

	/**
	 * Builds one row per participant; row i is child i of listView and carries i as its tag.
	 */
	private void showParticipants() {
		// Old rows go first, so a rebuild never shows a participant twice.
		listView.removeAllViews();
		LogDatabase db = new LogDatabase(this, 1);
		try {
			participants = db.findAllParticipantLogs();
		} catch (SQLiteException e) {
			AirJam_Log.logError("findAllParticipantLogs() " + e);
		}
		// The database is closed whether or not the query threw.
		db.close();
		if (participants == null) {
			return;
		}

		for (int i = 0; i < participants.size(); i++) {
			ParticipantLog participant = (ParticipantLog) participants.get(i);
			View item = getLayoutInflater().inflate(R.layout.airjam_participantlog_item, null);
			listView.addView(item);

			TextView nameView = (TextView) item.findViewById(R.id.participantlog_name);
			String name = participant.getEditedName();
			if (name == null || name.length() == 0) {
				name = participant.getUserName();
			}
			nameView.setText(name);

			// The photo is scaled to 40x40 pixels, as in the home and entry log rows.
			String photoFile = participant.getBtMacAddress() + ".jpg";
			if (getFileStreamPath(photoFile).exists()) {
				try {
					Bitmap bitmap = BitmapFactory.decodeStream(openFileInput(photoFile));
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					Matrix matrix = new Matrix();
					// Separate factors map any size to 40x40: a 98x98 photo is scaled by about
					// 0.408 on each axis.
					matrix.postScale(40f / width, 40f / height, 0f, 0f);
					ImageView photoView = (ImageView) item.findViewById(R.id.participantlog_photo);
					photoView.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			View clickItem = item.findViewById(R.id.participantlog_item);
			// The tag is an index into participants, so openParticipant relies on the rows and the
			// list being built together.
			clickItem.setTag(i);
			clickItem.setOnTouchListener(new ListItemTouchListener(this));
			clickItem.setOnClickListener(new ParticipantLogItemClickListener(this));
		}
	}

	/**
	 * Row click: opens the participant edit screen for participant pos.
	 */
	final void openParticipant(int pos) {
		ParticipantLog participant = (ParticipantLog) participants.get(pos);
		String name = participant.getEditedName();
		if (name == null || name.length() == 0) {
			name = participant.getUserName();
		}
		Intent intent = new Intent(this, AirJam_ParticipantInfoEditActivity.class);
		// No USERCOLOR is passed, so the edit screen shows colour 0.
		intent.putExtra("USERNAME", name);
		intent.putExtra("USERMACADD", participant.getBtMacAddress());
		startActivityForResult(intent, REQUEST_EDIT);
	}

	/**
	 * Leaves the screen: RESULT_OK to Settings, the service callback and binding released.
	 */
	final void leave() {
		// RESULT_OK is returned whether or not anything changed.
		setResult(RESULT_OK, new Intent());
		if (sppHandler != null) {
			sppHandler.unregisterCallback();
			sppHandler.unbind(this);
		}
		finish();
	}
}
