package jp.selvedex.avsoft.android.airjam;

import android.app.Activity;
import android.app.ListActivity;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * Song picker by album. The list shows the albums (AlbumListAdapter); a tap on an album shows its
 * tracks in the same list (child mode, AlbumTrackListAdapter); a tap on a track stores the song
 * in PlayerState, leaves RESULT_OK in the preference "airjam_songlist_result" and closes the
 * screen. Cancel and Back leave RESULT_CANCELED there.
 */
public class AlbumBrowserActivity extends ListActivity {

	/** Request code of the scanning wait screen. */
	private static final int SCAN_DONE = 1;

	/** Between onResume and onPause. */
	boolean isActive = false;
	/** The list shows the tracks of one album instead of the albums. */
	boolean childMode = false;

	AirJamServiceConnection bluetoothHelper;

	/** Album list adapter. */
	AlbumListAdapter adapter;
	/** Track list adapter of child mode. */
	AlbumTrackListAdapter trackAdapter;

	Cursor albumCursor;
	Cursor trackCursor;

	/** Runs the album query again. */
	Handler rescanHandler = new AlbumBrowserUpdateHandler(this);

	private Handler statusHandler = new AlbumBrowserMessageHandler(this);
	private BroadcastReceiver mountReceiver = new MediaMountReceiver(this);
	private BroadcastReceiver refreshReceiver = new AlbumBrowserRefreshReceiver(this);
	private ServiceConnectionProxy playbackConnection = null;

	/** Artist of the album shown in child mode. */
	private String albumArtist;

	// ================ activity lifecycle ================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.albumbrowser);

		ImageView cancelClickImage = (ImageView) findViewById(R.id.albumbrowser_img_cancel_click);
		ImageButton cancelButton = (ImageButton) findViewById(R.id.albumbrowser_btn_cancel);
		cancelButton.setOnTouchListener(new AlbumBrowserCancelTouchListener(this, cancelClickImage));

		ListView lv = getListView();
		lv.setFastScrollEnabled(true);
		lv.setTextFilterEnabled(true);

		adapter = new AlbumListAdapter(getApplication(), this, null,
				new String[] {}, new int[] {});
		setListAdapter(adapter);
		// With no filter, all albums are queried.
		getAlbumCursor(adapter.getQueryHandler(), null);

		// Scanner and mount events run the album query again; a track change redraws the rows.
		IntentFilter mountFilter = new IntentFilter();
		mountFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		mountFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		mountFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		// These media broadcasts carry a file: URI, and a filter without a matching data scheme
		// would not match them.
		mountFilter.addDataScheme("file");
		registerBroadcast(mountReceiver, mountFilter);
		registerBroadcast(refreshReceiver, new IntentFilter(MediaPlaybackService.META_CHANGED));

		// The bound playback service tells which album is playing.
		playbackConnection = new ServiceConnectionProxy(null);
		// When binding fails the field is cleared, so onDestroy does not try to unbind.
		if (!bindService(new Intent(this, MediaPlaybackService.class), playbackConnection,
				Context.BIND_AUTO_CREATE)) {
			playbackConnection = null;
		}

		bluetoothHelper = AirJamServiceConnection.getInstance();
		if (bluetoothHelper != null) {
			AirJamServiceConnection.setInstance(bluetoothHelper);
			bluetoothHelper.setContext(this);
			bluetoothHelper.setStatusHandler(statusHandler);
			bluetoothHelper.bind();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActive = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActive = true;
		MediaQueryHelper.updateScanState(this);
		MediaQueryHelper.showTabs(this, 1);

		AirJam_Application app = (AirJam_Application) getApplication();
		if (app.isScreenOn()) {
			statusHandler.sendEmptyMessage(49165);
		} else if (app.isMuted()) {
			statusHandler.sendEmptyMessage(-4);
		}
	}

	@Override
	protected void onDestroy() {
		// Both receivers are registered in onCreate, so both are unregistered without a check.
		unregisterReceiver(mountReceiver);
		unregisterReceiver(refreshReceiver);
		// Pending rescans are dropped, so none runs after the screen is destroyed.
		rescanHandler.removeCallbacksAndMessages(null);
		if (playbackConnection != null) {
			unbindService(playbackConnection);
			playbackConnection = null;
			MediaQueryHelper.service = null;
		}
		// The adapters close their cursors when they get null while the activity finishes.
		if (adapter != null) {
			adapter.changeCursor(null);
		}
		if (trackAdapter != null) {
			trackAdapter.changeCursor(null);
		}
		setListAdapter(null);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with other request codes are ignored.
		if (requestCode == SCAN_DONE) {
			// The media provider answers now: query again. Otherwise there is nothing to show.
			if (resultCode == RESULT_OK) {
				getAlbumCursor(adapter.getQueryHandler(), null);
			} else {
				cancel();
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the down event of Back is handled here. Every other key event goes to the default
		// dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Back leaves an album's tracks for the album list, and leaves the album list as
			// Cancel does.
			if (childMode) {
				returnToParent();
			} else {
				cancel();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	// ================ user interface ================

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		if (!childMode) {
			// If moveToPosition fails for a stale position, the tap does nothing.
			if (albumCursor != null && albumCursor.moveToPosition(position)) {
				// id is the row id, which the cursor adapter takes from the album cursor's _id
				// column.
				showAlbumTracks(id, albumCursor.getString(
						albumCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST)));
			}
		} else if (trackCursor != null && trackCursor.moveToPosition(position)) {
			// The arguments are passed in as title, artist, id and file name; storeSongPick does
			// the crosswise storing.
			storeSongPick(this,
					trackCursor.getString(trackCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)),
					trackCursor.getString(trackCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)),
					trackCursor.getString(trackCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)),
					trackCursor.getString(trackCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)));
			setResult(RESULT_OK, new Intent());
			releaseConnection();
			finish();
		}
	}

	/**
	 * Shows the tracks of an album in the list (child mode); artist is the album's artist, shown
	 * on every track row.
	 */
	private void showAlbumTracks(long albumId, String artist) {
		// albumArtist is set before the query starts, so applyCursor wraps the result with this
		// album's artist.
		childMode = true;
		albumArtist = artist;
		// A single track adapter is reused for every album.
		if (trackAdapter == null) {
			trackAdapter = new AlbumTrackListAdapter(getApplication(), this, null,
					new String[] {}, new int[] {});
		}
		setListAdapter(trackAdapter);
		// The album id is bound as a ? argument, and the tracks are sorted by track number.
		trackAdapter.getQueryHandler().startQuery(0, null,
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] {
						MediaStore.Audio.Media._ID,
						MediaStore.Audio.Media.TITLE,
						MediaStore.Audio.Media.DISPLAY_NAME },
				MediaStore.Audio.Media.ALBUM_ID + "=?",
				new String[] { String.valueOf(albumId) },
				MediaStore.Audio.Media.TRACK);
	}

	/**
	 * Leaves child mode: the list shows the albums again.
	 */
	void returnToParent() {
		childMode = false;
		if (trackAdapter != null) {
			// The previous album's tracks are dropped before the album list returns.
			trackAdapter.changeCursor(null);
		}
		setListAdapter(adapter);
	}

	// ================ queries ================

	/**
	 * Queries the albums, those whose name contains filter when it is given. With a query handler
	 * the query runs in the background and the cursor reaches init; null is returned then.
	 * Without one the cursor is returned.
	 */
	Cursor getAlbumCursor(AsyncQueryHandler async, String filter) {
		String[] cols = new String[] {
				MediaStore.Audio.Albums._ID,
				MediaStore.Audio.Albums.ARTIST,
				MediaStore.Audio.Albums.ALBUM,
				MediaStore.Audio.Albums.ALBUM_ART };
		String where = null;
		String[] whereArgs = null;
		// An empty filter counts as no filter, and all albums are returned.
		if (filter != null && filter.length() > 0) {
			where = MediaStore.Audio.Albums.ALBUM + " LIKE ?";
			// With % on both sides the filter matches anywhere in the name, so "ab" becomes
			// "%ab%". Any % or _ in the filter still act as wildcards.
			whereArgs = new String[] { "%" + filter + "%" };
		}
		if (async != null) {
			async.startQuery(0, null, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
					cols, where, whereArgs, MediaStore.Audio.Albums.DEFAULT_SORT_ORDER);
			return null;
		}
		return MediaQueryHelper.query(this, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				cols, where, whereArgs, MediaStore.Audio.Albums.DEFAULT_SORT_ORDER);
	}

	/**
	 * The album query is done. No cursor means the media provider is not ready: the scanning
	 * screen waits for it.
	 */
	void init(Cursor c) {
		if (adapter == null) {
			return;
		}
		adapter.changeCursor(c);
		// changeCursor has just stored c in albumCursor. While the screen is finishing it stores
		// null, and isFinishing keeps the scanning screen from opening.
		if (albumCursor == null && !isFinishing()) {
			startActivityForResult(new Intent(this, ScanningProgress.class), SCAN_DONE);
		}
	}

	/**
	 * The track query of child mode is done. Every track shows the album's artist.
	 */
	void applyCursor(Cursor c) {
		if (trackAdapter == null) {
			return;
		}
		if (c != null) {
			// A null cursor is passed on unwrapped.
			c = new ArtistCursorWrapper(trackAdapter, c, albumArtist);
		}
		trackAdapter.changeCursor(c);
	}

	// ================ results ================

	/**
	 * Closes the screen with RESULT_CANCELED, also left in the preference.
	 */
	private void cancel() {
		setResult(Activity.RESULT_CANCELED, new Intent());
		// commit is synchronous, so the preference is stored before finish.
		storeSongListResult(this, Activity.RESULT_CANCELED);
		releaseConnection();
		finish();
	}

	private void releaseConnection() {
		if (bluetoothHelper != null) {
			bluetoothHelper.unregisterCallback();
			bluetoothHelper.unbind(this);
		}
	}

	/**
	 * Stores a chosen song as AirJam_SongListActivity does (crosswise: artist as title, title as
	 * artist, id as album, file name as album artist, read back so by AirJam_SelectSongActivity)
	 * and leaves RESULT_OK in the preference "airjam_songlist_result".
	 */
	static void storeSongPick(Activity activity, String title, String artist, String id,
			String displayName) {
		PlayerState state = PlayerState.getInstance();
		state.setTitle(artist);
		state.setArtist(title);
		state.setAlbum(id);
		state.setAlbumArtist(displayName);
		storeSongListResult(activity, Activity.RESULT_OK);
	}

	/**
	 * Leaves result in the preference "airjam_songlist_result" that the song request screen reads.
	 */
	static void storeSongListResult(Activity activity, int result) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity.getApplication());
		if (pref != null) {
			// commit writes synchronously, so the song request screen sees the new value when it
			// returns.
			pref.edit().putInt("airjam_songlist_result", result).commit();
		} else {
			AirJam_Log.logError("songlist result pref edit error null");
		}
	}

	/**
	 * Registers a receiver; from API 33 on it takes broadcasts from the system and this app only.
	 */
	static void registerBroadcast(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= 33) {
			// RECEIVER_NOT_EXPORTED exists only from API 33, so the flag is used only behind this
			// check.
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	private void registerBroadcast(BroadcastReceiver receiver, IntentFilter filter) {
		registerBroadcast(this, receiver, filter);
	}
}
