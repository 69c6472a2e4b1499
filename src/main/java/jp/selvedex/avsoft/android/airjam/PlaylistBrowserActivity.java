package jp.selvedex.avsoft.android.airjam;

import android.app.Activity;
import android.app.ListActivity;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * Song picker by playlist. The list shows "recently added" (id -1) and the playlists
 * (PlaylistListAdapter); a tap opens the playlist's tracks in QueryBrowserActivity, and a song
 * picked there closes this screen with RESULT_OK too. Cancel and Back leave RESULT_CANCELED in the
 * preference "airjam_songlist_result".
 */
public class PlaylistBrowserActivity extends ListActivity {

	/** Request code of the scanning wait screen. */
	private static final int SCAN_DONE = 1;
	/** Request code of the track list of a playlist. */
	private static final int PICK_TRACK = 2;

	/** Between onResume and onPause. */
	boolean visible = false;
	/** Never set: the status handler then goes home instead of closing only this screen. */
	boolean running = false;

	AirJamServiceConnection airJamManager;

	/** Playlist list adapter. */
	PlaylistListAdapter listSource;
	Cursor playlistCursor;

	/** Runs the playlist query again. */
	Handler rescanHandler = new PlaylistBrowserHandler(this);

	private Handler statusHandler = new PlaylistBrowserStatusHandler(this);
	private BroadcastReceiver scanReceiver = new PlaylistBrowserReceiver(this);

	// ================ activity lifecycle ================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; window features cannot be requested once the content is
		// set.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.playlistbrowser);

		ImageView cancelClickImage = (ImageView) findViewById(R.id.playlistbrowser_img_cancel_click);
		ImageButton cancelButton = (ImageButton) findViewById(R.id.playlistbrowser_btn_cancel);
		cancelButton.setOnTouchListener(new PlaylistBrowserCancelTouchListener(this, cancelClickImage));

		getListView().setTextFilterEnabled(true);

		listSource = new PlaylistListAdapter(getApplication(), this, null,
				new String[] {}, new int[] {});
		setListAdapter(listSource);
		// Passing the adapter's query handler makes the query run in the background; the cursor
		// arrives later through applyCursor.
		getPlaylistCursor(listSource.getQueryHandler(), null);

		IntentFilter f = new IntentFilter();
		f.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		f.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		f.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		// Scanner broadcasts carry a file: data URI, so without this scheme the filter would match
		// none of them.
		f.addDataScheme("file");
		AlbumBrowserActivity.registerBroadcast(this, scanReceiver, f);

		airJamManager = AirJamServiceConnection.getInstance();
		if (airJamManager != null) {
			AirJamServiceConnection.setInstance(airJamManager);
			airJamManager.setContext(this);
			airJamManager.setStatusHandler(statusHandler);
			airJamManager.bind();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		visible = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		visible = true;
		MediaQueryHelper.updateScanState(this);
		MediaQueryHelper.showTabs(this, 2);

		AirJam_Application app = (AirJam_Application) getApplication();
		if (app.isScreenOn()) {
			// The status handler acts only while visible is true, which is set just above.
			statusHandler.sendEmptyMessage(49165);
		} else if (app.isMuted()) {
			statusHandler.sendEmptyMessage(-4);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistered first so no scan broadcast reaches a screen being torn down.
		unregisterReceiver(scanReceiver);
		// Drops pending re-query messages so none runs after the adapter's cursor is cleared.
		rescanHandler.removeCallbacksAndMessages(null);
		if (listSource != null) {
			// changeCursor(null) also closes the old cursor.
			listSource.changeCursor(null);
		}
		setListAdapter(null);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SCAN_DONE) {
			if (resultCode == RESULT_OK) {
				getPlaylistCursor(listSource.getQueryHandler(), null);
			} else {
				// Leaving the scanning screen without RESULT_OK closes this screen as cancelled.
				finishScreen();
			}
		} else if (requestCode == PICK_TRACK && resultCode == RESULT_OK) {
			// The track list stored the song and the preference already.
			setResult(RESULT_OK, new Intent());
			releaseConnection();
			finish();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is caught at dispatch, before the default handling, so it always goes through
		// finishScreen and stores the cancelled result.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finishScreen();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent(this, QueryBrowserActivity.class);
		// id is the row's _id; -1 comes from the recently-added row of wrapCursor.
		intent.putExtra(QueryBrowserActivity.EXTRA_PLAYLIST, id);
		startActivityForResult(intent, PICK_TRACK);
	}

	/**
	 * Closes the screen with RESULT_CANCELED, also left in the preference.
	 */
	void finishScreen() {
		setResult(Activity.RESULT_CANCELED, new Intent());
		AlbumBrowserActivity.storeSongListResult(this, Activity.RESULT_CANCELED);
		releaseConnection();
		finish();
	}

	private void releaseConnection() {
		if (airJamManager != null) {
			airJamManager.unregisterCallback();
			airJamManager.unbind(this);
		}
	}

	// ================ queries ================

	/**
	 * Queries the playlists, those whose name contains filter when it is given. With a query
	 * handler the query runs in the background, its cursor reaches applyCursor and null is
	 * returned. Without one the cursor, with the recently-added row, is returned.
	 */
	Cursor getPlaylistCursor(AsyncQueryHandler async, String filter) {
		String[] cols = new String[] {
				MediaStore.Audio.Playlists._ID,
				MediaStore.Audio.Playlists.NAME };
		// Rows whose name is empty are left out.
		String where = MediaStore.Audio.Playlists.NAME + " != ?";
		String[] whereArgs = new String[] { "" };
		if (filter != null && filter.length() > 0) {
			where += " AND " + MediaStore.Audio.Playlists.NAME + " LIKE ?";
			// The argument array is replaced, not extended, and must follow the order of the ?
			// marks: the empty name first, then the pattern. E.g. filter "rock" binds "%rock%".
			whereArgs = new String[] { "", "%" + filter + "%" };
		}
		if (async != null) {
			// Only the synchronous path below adds the recently-added row here.
			async.startQuery(0, null, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
					cols, where, whereArgs, MediaStore.Audio.Playlists.NAME);
			return null;
		}
		Cursor c = MediaQueryHelper.query(this, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				cols, where, whereArgs, MediaStore.Audio.Playlists.NAME);
		return c == null ? null : wrapCursor(c);
	}

	/**
	 * Puts the "recently added" row (id -1) before the playlists.
	 */
	Cursor wrapCursor(Cursor c) {
		MatrixCursor recent = new MatrixCursor(new String[] { "_id", "name" });
		// The column names match the playlist query's _id and name, so both parts of the merged
		// cursor read the same.
		recent.addRow(new Object[] { Long.valueOf(-1L), getString(R.string.recentlyadded) });
		return new MergeCursor(new Cursor[] { recent, c });
	}

	/**
	 * The playlist query is done. No cursor means the media provider is not ready: the scanning
	 * screen waits for it.
	 */
	void applyCursor(Cursor c) {
		if (listSource == null) {
			return;
		}
		listSource.changeCursor(c);
		// isFinishing keeps the scanning screen from starting over a screen that is already
		// closing.
		if (playlistCursor == null && !isFinishing()) {
			startActivityForResult(new Intent(this, ScanningProgress.class), SCAN_DONE);
		}
	}
}
