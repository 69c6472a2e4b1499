/*
 * Lets the user pick tracks for shuffle from every audio item in external MediaStore storage.
 * loadSongs fills the static list songs with a synthetic "all" row at index 0, followed by one row
 * per track. The static adapter built on that list in onCreate redraws after each change, so the
 * static selection methods need onCreate to have run and a non-empty list. A tap toggles one row,
 * or every row through index 0. After beginSelection, Back is a no-op while the worker threads
 * from startScan and startLoading run; otherwise Back interrupts them, clears the shared playlist,
 * unbinds and cancels.
 */
package jp.selvedex.avsoft.android.airjam;

import android.app.Activity;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class AirJam_ShuffleSongListActivity extends ListActivity {
	
	private AirJam_Application app;
	AirJamServiceConnection manager;
	PlayerState playerState;
	ShuffleSongListProgressDialog loadingDialog;
	boolean scanning = false;
	DialogManager dialogManager = null;
	boolean visible = false;
	private Thread loadThread = null;
	private Thread listThread = null;
	boolean busy = false;
	
	/**
	 * Static so that the static selection methods can reach it, and replaced on each loadSongs
	 * call. A non-empty list holds the "all" row at index 0; an empty list means there are no
	 * tracks or the query failed.
	 */
	static ArrayList<PlaylistEntry> songs;
	private static ShuffleEditActivity songAdapter;
	/**
	 * Applies the current state of row 0 without flipping anything. For position 0, every row
	 * takes row 0's flag: with row 0 selected, all rows become selected. For any other position,
	 * that row keeps its flag and row 0 is cleared if it was set. Row 0 is always read, so the
	 * list must not be empty.
	 */
	static void syncSelection(int position) {
		if (position == 0) {
			int count = songs.size();
			PlaylistEntry entry = (PlaylistEntry) songs.get(0);
			boolean flag = entry.selected;
			for (int i = 0; i < count; i++) {
				entry = (PlaylistEntry) songs.get(i);
				entry.selected = flag;
				songs.set(i,entry);
			}
		} else
		{
			PlaylistEntry entry = (PlaylistEntry) songs.get(position);
			entry.selected = ((PlaylistEntry) songs.get(position)).selected;
			songs.set(position,entry);
			entry = (PlaylistEntry) songs.get(0);

			if (entry.selected) {
				entry.selected = false;
				songs.set(0,entry);
			}
		}
		songAdapter.notifyDataSetChanged();
	}
	/**
	 * Flips the tapped row. At position 0 the new flag is the opposite of row 0's and goes to
	 * every row: with 4 rows all unselected, one tap selects all 4. Elsewhere only that row flips,
	 * and unselecting it also unselects row 0. Selecting every track one by one never sets row 0.
	 */
	private static void toggleSelection(int position) {
		if (position == 0) {
			int count = songs.size();
			PlaylistEntry entry = (PlaylistEntry) songs.get(0);
			boolean flag = !entry.selected;
			for (int i = 0; i < count; i++) {
				entry = (PlaylistEntry) songs.get(i);
				entry.selected = flag;
				songs.set(i,entry);
			}
		} else
		{
			PlaylistEntry entry = (PlaylistEntry) songs.get(position);
			entry.selected = !((PlaylistEntry) songs.get(position)).selected;
			songs.set(position,entry);
			if (!entry.selected) {
				entry = (PlaylistEntry) songs.get(0);

				if (entry.selected) {
					entry.selected = false;
					songs.set(0,entry);
				}
			}
		}
		// songAdapter is created in onCreate, so any call before onCreate fails here.
		songAdapter.notifyDataSetChanged();
	}
	
	private void loadSongs() {
		songs = new ArrayList<PlaylistEntry>();
		try {
			// Queries all external audio with no filter or sort order; of the columns asked for,
			// only album, artist, album_id, _id and title are read below.
			Cursor cursor = getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { "album", // 0
								"artist", // 1
								"album_id", // 2
								"_display_name", // 3
								"_id", // 4
								"title", // 5
								"title_key" // 6
								}, 
								null, 
								null, 
								null);
			if (cursor != null) {
				songs.clear();
				// "all" entry at the top of the list
				PlaylistEntry entryAll = new PlaylistEntry();
				entryAll.album = "";
				entryAll.artist = "";
				entryAll.albumId = "";
				entryAll.displayName = "";
				entryAll.musicId = "";
				entryAll.title = (String) this.getText(R.string.entry_all);
				songs.add(entryAll);
				while (cursor.moveToNext()) {
					PlaylistEntry entry = new PlaylistEntry();
					entry.album = cursor.getString(cursor.getColumnIndex("album"));	//album
					entry.artist = cursor.getString(cursor.getColumnIndex("artist"));	//artist
					entry.albumId = cursor.getString(cursor.getColumnIndex("album_id"));	//album_id
					// The display name is left empty for tracks here, unlike in the single-song
					// list.
					entry.displayName = "";
					entry.musicId = cursor.getString(cursor.getColumnIndex("_id"));	//_id to play
					
					entry.title = cursor.getString(cursor.getColumnIndex("title"));	// title to display in the list
					songs.add(entry);
				}
				// When the query returns no rows, clearing also removes the "all" row, so an empty
				// list means there is nothing to pick.
				if (cursor.getCount() == 0) {
					songs.clear();
				}
				cursor.close();
			} else
				AirJam_Log.logError("cursor is null");
		} catch (Exception e) {
			// Any failure discards the rows already read, so the list ends up either complete or
			// empty.
			songs.clear();
			AirJam_Log.logError("getAudioList:query error");
		}
	}
	
	/**
	 * Called on Done before the selection is built: from then on Back is ignored (busy), so the
	 * running threads are never cut off, and a lost link is left to the screen this one returns to.
	 */
	final void beginSelection() {
		busy = true;
		scanning = true;
	}

	/**
	 * The link was lost while the selection is being built: the selection runs to its end, which
	 * finishes this screen; the screen below sees the lost link when it resumes. Further messages
	 * take the normal way home.
	 */
	final void endScanning() {
		scanning = false;
	}
	
	/**
	 * A new thread is made on each call and kept in listThread so that Back can interrupt it.
	 */
	public final void startScan() {
		listThread = new Thread(new SongSelectionFinisher(this));
		
		if (listThread != null) {
			listThread.start();
		}
	}
	
	public final void startLoading() {
		// The progress dialog is shown before the thread starts, and both are kept so that Back
		// can interrupt the thread and dismiss the dialog.
		loadingDialog = new ShuffleSongListProgressDialog(this, this);
		loadingDialog.show();
		loadThread = new Thread(new NoOpRunnable(this));
		
		if (loadThread != null) {
			loadThread.start();
		}
		
	}
	
	// dispatch key event
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction()==KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// While busy, the press is consumed and the superclass never sees it.
				if (busy) {
					return true;
				} else {
					if (listThread != null) {
						// interrupt() only requests a stop; each thread has to notice the request
						// itself.
						listThread.interrupt();
					}
					if (loadThread != null) {
						loadThread.interrupt();
						// The dialog is dismissed only inside this branch, that is, only when a
						// loading thread was started.
						if (loadingDialog != null)
							loadingDialog.dismiss();
					}
					this.setResult(Activity.RESULT_CANCELED, new Intent());
					// The shared playlist is emptied on cancel, just as it is on entry in
					// onCreate.
					if (playerState != null)
						playerState.clearPlaylist();
					if( manager != null ) {
						manager.unregisterCallback();
						manager.unbind(this);
					}
					finish();
				}
				break;
			default: break;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	private Handler handler = new ShuffleSongListHandler(this);
	DialogInterface.OnClickListener selectListener
		= new ShuffleSongListCancelListener(this);
	DialogInterface.OnClickListener toggleListener
		= new ShuffleSongListConfirmListener(this);
	DialogInterface.OnKeyListener keyListener
		= new ShuffleSongListKeyListener(this);
	
	// App Lifecircle
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shuffle_audiolist);
		dialogManager = new DialogManager(this);
		playerState = PlayerState.getInstance();
		busy = false;
		
		// get AirJam Application
		app = (AirJam_Application)getApplication();
		// demo mode: blinking overlay
		if (app.isDemoMode()) {
            FrameLayout demoLayout = (FrameLayout) findViewById(R.id.songlist_demo_layout);
            demoLayout.setVisibility(View.VISIBLE);
            // The overlay fades from transparent to opaque over 2000 ms and back again, repeating
            // without end, so one full blink takes 4 seconds.
            AlphaAnimation fadeEffect = new AlphaAnimation(0, 1);
            fadeEffect.setDuration(2000);
            fadeEffect.setRepeatCount(AlphaAnimation.INFINITE);
            fadeEffect.setRepeatMode(AlphaAnimation.REVERSE);
            demoLayout.startAnimation(fadeEffect);
           
         }
		
		// Runs on the UI thread and must finish before the adapter is built, since the adapter is
		// handed the new list.
		loadSongs();

		songAdapter = new ShuffleEditActivity(this, songs);
		setListAdapter(songAdapter);
		TextView tv = (TextView) findViewById(R.id.songlist_title);
        tv.setText(R.string.tracks_menu);
        
		ImageView done = (ImageView) findViewById(R.id.imgbtn_list_select_done_click);
		ImageButton doneButton = (ImageButton) findViewById(R.id.imgbtn_list_select_done);
		doneButton.setOnTouchListener(new ShuffleSongListDoneTouchListener(this, done));
        tv = (TextView)findViewById(R.id.list_select_done);
        tv.setVisibility(View.VISIBLE);
		visible = true;
		
		// Unlike the settings and version screens, no running flag is checked here; any existing
		// shared connection is taken over.
		manager = AirJamServiceConnection.getInstance();
		if (manager != null) {
	    	AirJamServiceConnection.setInstance(manager);
	    	manager.setContext(this);
			manager.setStatusHandler(handler);
			manager.bind();
	    }
		// Each newly created screen starts with an empty shared playlist.
		playerState.clearPlaylist();
	}
	

	// ================ user interface process ================
	
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
      super.onListItemClick(l, v, position, id);

      // Every tap, including one on the "all" row, goes through toggleSelection.
      toggleSelection(position);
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
		AirJam_Application application = (AirJam_Application)getApplication();
		// Same priority as the other screens: only the first true state posts its code, and with
		// none true nothing is sent.
		if (application.isScreenOn()) {
			handler.sendEmptyMessage(49165);
		} else if (application.isMuted()) {
			handler.sendEmptyMessage(-4);
		} else if (application.isPaused()) {
			handler.sendEmptyMessage(2561);
		}
	}
}
