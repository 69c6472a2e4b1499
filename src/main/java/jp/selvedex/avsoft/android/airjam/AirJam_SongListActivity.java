/*
 * Shows every external audio item from MediaStore in a list so that one song can be chosen; rows
 * are read into PlaylistEntry objects in onCreate, with no "all" row. A tap hands the row to the
 * shared PlayerState and reports RESULT_OK, while Back and finishScreen report RESULT_CANCELED.
 * Each exit path sets the result both through setResult and through
 * AlbumBrowserActivity.storeSongListResult. It then drops the status callback and unbinds the
 * shared connection, when one was taken in onCreate, before finishing.
 */
package jp.selvedex.avsoft.android.airjam;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class AirJam_SongListActivity extends ListActivity {

	AirJamServiceConnection manager;
	private ArrayList songs;
	private PlayerState playerState;
	boolean running = false;
	DialogManager dialogManager = null;
	boolean visible = false;

	
	private Handler handler = new SongListHandler(this);
	// dispatch key event
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction()==KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				this.setResult(Activity.RESULT_CANCELED, new Intent());
				AlbumBrowserActivity.storeSongListResult(this, Activity.RESULT_CANCELED);
				if( manager != null ) {
					manager.unregisterCallback();
					manager.unbind(this);
				}
				finish();
				break;
			default: break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	// App Lifecircle
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audiolist);
		
		dialogManager = new DialogManager(this);
		
		// A raw list of PlaylistEntry; the casts in onListItemClick rely on nothing else being
		// added to it.
		songs = new ArrayList();
		try {
			Cursor cursor = getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { "album", // 0
								"artist", // 1
								"_display_name", // 2
								"_id", // 3
								"title" // 4
								},
								null,
								null,
								null);
			// A null cursor is logged and leaves the list empty.
			if (cursor != null) {
				
				songs.clear();
				while (cursor.moveToNext()) {					
					PlaylistEntry entry = new PlaylistEntry();
					entry.album = cursor.getString(cursor.getColumnIndex("album"));	// album to filter
					entry.artist = cursor.getString(cursor.getColumnIndex("artist"));	// artist to filter
					// Here the stored file name is filled in, unlike in the shuffle list, which
					// leaves it empty.
					entry.displayName = cursor.getString(cursor.getColumnIndex("_display_name"));	// file name to play
					entry.musicId = cursor.getString(cursor.getColumnIndex("_id"));	// _id to play
					entry.title = cursor.getString(cursor.getColumnIndex("title"));	// title to display in the list
									

					songs.add(entry);
				}
				cursor.close();
			} else
				AirJam_Log.logError("cursor is null");
		} catch (Exception e) {
		}
		
		// The adapter is built even for an empty list, in which case the screen opens with no
		// rows.
		ListAdapter audioListAdapter = new ShuffleEditActivity(this, songs);
	    setListAdapter(audioListAdapter);
        visible = true;
        
		// Taken over whenever an instance exists; otherwise manager stays null and every exit path
		// skips the unbind.
		manager = AirJamServiceConnection.getInstance();
		if (manager != null) {
	    	AirJamServiceConnection.setInstance(manager);
	    	manager.setContext(this);
			manager.setStatusHandler(handler);
			manager.bind();
	    }
	    // Fetched after the list is set up; taps arrive only after onCreate returns, so it is set
	    // before onListItemClick can use it.
	    playerState = PlayerState.getInstance();
	}

	// ================ user interface process ================
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The position indexes songs directly, since no extra row comes before the tracks. The
		// position is passed as the mode, and the row's fields are copied into PlayerState before
		// the screen closes.
		playerState.setMode(position);
		playerState.setTitle(((PlaylistEntry) songs.get(position)).artist);
		playerState.setArtist(((PlaylistEntry) songs.get(position)).title);
		playerState.setAlbum(((PlaylistEntry) songs.get(position)).musicId);
		playerState.setAlbumArtist(((PlaylistEntry) songs.get(position)).displayName);
		this.setResult(Activity.RESULT_OK, new Intent());
		// The result is reported twice: once as the activity result and once through
		// storeSongListResult.
		AlbumBrowserActivity.storeSongListResult(this, Activity.RESULT_OK);
		if( manager != null ) {
			manager.unregisterCallback();
			manager.unbind(this);
		}
		finish();
	}
	

	/**
	 * Leaves the picker without a song, as the Back key does.
	 */
	final void finishScreen() {
		this.setResult(Activity.RESULT_CANCELED, new Intent());
		AlbumBrowserActivity.storeSongListResult(this, Activity.RESULT_CANCELED);
		if( manager != null ) {
			manager.unregisterCallback();
			manager.unbind(this);
		}
		finish();
	}

	// ================ activity lifecircle process ================
	
	
	@Override
	protected void onPause() {
		super.onPause();
		visible = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		visible = true;
		// Tab index 0 is passed on every resume, before the state message is chosen.
		MediaQueryHelper.showTabs(this, 0);
		
		AirJam_Application app = (AirJam_Application)getApplication();
		
		// Only the first true state posts its code; with none true, nothing is sent.
		if (app.isScreenOn()) {
			handler.sendEmptyMessage(49165);
		} else if (app.isMuted()) {
			handler.sendEmptyMessage(-4);
		} else if (app.isPaused()) {
			handler.sendEmptyMessage(2561);
		}
	}
	
}
