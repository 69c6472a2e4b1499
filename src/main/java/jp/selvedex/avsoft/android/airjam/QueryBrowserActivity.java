package jp.selvedex.avsoft.android.airjam;

import android.app.Activity;
import android.app.ListActivity;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

/**
 * Track list of the song picker: the songs matching a search (the SEARCH intent), the tracks of a
 * playlist (extra EXTRA_PLAYLIST, -1 = recently added) or, with neither, every song. A tap stores
 * the song in PlayerState, leaves RESULT_OK in the preference "airjam_songlist_result" and closes
 * the screen; Back leaves RESULT_CANCELED there.
 */
public class QueryBrowserActivity extends ListActivity {

	/** Extra: id of the playlist whose tracks are listed; -1 lists the recently added songs. */
	static final String EXTRA_PLAYLIST = "playlist";

	/** Request code of the scanning wait screen. */
	private static final int SCAN_DONE = 1;

	/** Songs added within this many seconds count as recently added (two weeks). */
	private static final long RECENT_SECONDS = 14L * 24L * 3600L;

	/** Between onResume and onPause. */
	boolean resumed = false;
	/** Never set: the status handler then goes home instead of closing only this screen. */
	boolean loading = false;

	AirJamServiceConnection airJamManager;

	TrackListAdapter adapter;
	Cursor trackCursor;

	/** Runs the query again. */
	Handler rescanHandler = new QueryBrowserRescanHandler(this);

	private Handler statusHandler = new QueryBrowserHandler(this);
	private BroadcastReceiver scanReceiver = new QueryBrowserReceiver(this);

	/** The search words, or null. */
	private String filterString = null;
	/** The playlist listed, when hasPlaylist. */
	private long playlistId = 0;
	private boolean hasPlaylist = false;
	/** Column holding the song id: the audio id for playlist members, _id otherwise. */
	private String idColumn = MediaStore.Audio.Media._ID;

	// ================ activity lifecycle ================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.querybrowser);

		Intent intent = getIntent();
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			filterString = intent.getStringExtra(SearchManager.QUERY);
		}
		if (intent.hasExtra(EXTRA_PLAYLIST)) {
			hasPlaylist = true;
			// A missing value defaults to -1, the recently added songs. Any other id lists that
			// playlist's members, whose song id is AUDIO_ID, not _id.
			playlistId = intent.getLongExtra(EXTRA_PLAYLIST, -1L);
			if (playlistId != -1L) {
				idColumn = MediaStore.Audio.Playlists.Members.AUDIO_ID;
			}
		}

		getListView().setTextFilterEnabled(true);

		// The list starts with no cursor; rows arrive later through init.
		adapter = new TrackListAdapter(getApplication(), this, null,
				new String[] {}, new int[] {});
		setListAdapter(adapter);
		runQuery(adapter.getQueryHandler(), null);

		IntentFilter f = new IntentFilter();
		f.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		f.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		f.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		// Media scanner broadcasts carry a file: URI, and a filter with no data scheme would match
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
		resumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		MediaQueryHelper.updateScanState(this);
		// A playlist's tracks belong to the playlists tab.
		MediaQueryHelper.showTabs(this, hasPlaylist ? 2 : 3);

		AirJam_Application app = (AirJam_Application) getApplication();
		if (app.isScreenOn()) {
			statusHandler.sendEmptyMessage(49165);
		} else if (app.isMuted()) {
			statusHandler.sendEmptyMessage(-4);
		}
	}

	@Override
	protected void onDestroy() {
		// The receiver and pending rescans are dropped before the cursor is released, so no new
		// query starts on a destroyed screen.
		unregisterReceiver(scanReceiver);
		rescanHandler.removeCallbacksAndMessages(null);
		if (adapter != null) {
			adapter.changeCursor(null);
		}
		setListAdapter(null);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// OK means the provider answered, so the query runs again. Any other result, including
		// Back on the wait screen, closes this picker too.
		if (requestCode == SCAN_DONE) {
			if (resultCode == RESULT_OK) {
				runQuery(adapter.getQueryHandler(), null);
			} else {
				finishScreen();
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is taken on key down and consumed, so the default Back never runs and the cancel
		// result is always stored.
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
		// Ignores a tap that arrives before a cursor exists or on a row the cursor no longer
		// holds.
		if (trackCursor == null || !trackCursor.moveToPosition(position)) {
			return;
		}
		// idColumn gives the audio id for playlist members and _id otherwise, so the stored id is
		// always the song's own.
		AlbumBrowserActivity.storeSongPick(this,
				trackCursor.getString(trackCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)),
				trackCursor.getString(trackCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)),
				trackCursor.getString(trackCursor.getColumnIndexOrThrow(idColumn)),
				trackCursor.getString(trackCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)));
		setResult(RESULT_OK, new Intent());
		// The service binding is released before finish, as on every way out of this screen.
		releaseConnection();
		finish();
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
	 * Queries the tracks; filter narrows the search words (null keeps them). With a query handler
	 * the first 100 rows and then all of them reach init, and null is returned. Without one the
	 * cursor is returned.
	 */
	Cursor runQuery(AsyncSongQueryHandler async, String filter) {
		// An empty filter replaces the search words and adds no LIKE clause. Example: intent words
		// "rock" with filter "" lists every song.
		String words = filter != null ? filter : filterString;

		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		String where = null;
		String[] whereArgs = new String[0];
		String order = MediaStore.Audio.Media.TITLE;
		// DATE_ADDED is in seconds. The cutoff is the current time in seconds minus 1,209,600 (14
		// × 24 × 3600), newest first.
		if (hasPlaylist && playlistId == -1L) {
			where = MediaStore.Audio.Media.DATE_ADDED + " > ?";
			whereArgs = new String[] {
					String.valueOf(System.currentTimeMillis() / 1000L - RECENT_SECONDS) };
			order = MediaStore.Audio.Media.DATE_ADDED + " DESC";
		} else if (hasPlaylist) {
			// A real playlist is read from its members table in play order, without a date limit.
			uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
			order = MediaStore.Audio.Playlists.Members.PLAY_ORDER;
		}
		if (words != null && words.length() > 0) {
			String like = "%" + words + "%";
			String match = "(" + MediaStore.Audio.Media.TITLE + " LIKE ? OR "
					+ MediaStore.Audio.Media.ARTIST + " LIKE ? OR "
					+ MediaStore.Audio.Media.ALBUM + " LIKE ?)";
			where = where == null ? match : where + " AND " + match;
			// The LIKE arguments go after any date argument, matching the order of the
			// placeholders. Example: recently added plus words gives 4 arguments: cutoff, then
			// three copies of "%words%".
			String[] args = new String[whereArgs.length + 3];
			System.arraycopy(whereArgs, 0, args, 0, whereArgs.length);
			args[whereArgs.length] = like;
			args[whereArgs.length + 1] = like;
			args[whereArgs.length + 2] = like;
			whereArgs = args;
		}
		// With no placeholders in the selection, null is passed instead of an empty argument
		// array.
		if (whereArgs.length == 0) {
			whereArgs = null;
		}

		String[] cols;
		// CursorAdapter needs an "_id" column, so the members query keeps the members' own _id
		// first and adds the audio id column for the song.
		if (idColumn.equals(MediaStore.Audio.Media._ID)) {
			cols = new String[] {
					MediaStore.Audio.Media._ID,
					MediaStore.Audio.Media.TITLE,
					MediaStore.Audio.Media.ARTIST,
					MediaStore.Audio.Media.DISPLAY_NAME };
		} else {
			cols = new String[] {
					MediaStore.Audio.Playlists.Members._ID,
					idColumn,
					MediaStore.Audio.Media.TITLE,
					MediaStore.Audio.Media.ARTIST,
					MediaStore.Audio.Media.DISPLAY_NAME };
		}

		if (async != null) {
			return async.query(uri, cols, where, whereArgs, order, true);
		}
		// Without a handler the query runs on the calling thread.
		return MediaQueryHelper.query(this, uri, cols, where, whereArgs, order);
	}

	/**
	 * A query pass is done; isLimited marks the first pass of at most 100 rows. Fast scroll comes
	 * on only with the full pass, which follows when the first pass filled its 100 rows. No cursor
	 * means the media provider is not ready: the scanning screen waits for it.
	 */
	void init(Cursor c, boolean isLimited) {
		// A result that arrives when there is no adapter is dropped.
		if (adapter == null) {
			return;
		}
		// The check below reads trackCursor after this swap, so the swap must come first.
		adapter.changeCursor(c);
		getListView().setFastScrollEnabled(!isLimited);
		// A finishing screen starts no wait screen.
		if (trackCursor == null && !isFinishing()) {
			startActivityForResult(new Intent(this, ScanningProgress.class), SCAN_DONE);
		}
	}
}
