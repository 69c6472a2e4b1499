/*
 * Shows the stored entry log as a list of rows, one per record loaded from LogDatabase, and
 * supports favorite toggling, deletion from rows or a context menu, a detail dialog and a video
 * search over the network. onCreate and reloadEntryLogs load the records into entries, size
 * checkedFlags to match, and start a progress dialog and a loader thread that reports through
 * messageHandler; showEntryLayout inflates the screen and builds the first rows with setViewItem.
 * Methods that take pos use the same index for entries.get(pos) and listLayout.getChildAt(pos), so
 * row i of the layout is assumed to belong to record i. The search runs on youtubeThread:
 * searchYoutube fetches a feed, parseVideoId pulls a video id into videoId, and runYoutubeSearch
 * turns the outcome into a message code for messageHandler. Each database use opens a fresh
 * LogDatabase and closes it straight after.
 */
package jp.selvedex.avsoft.android.airjam;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Xml;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AirJam_EntryLog extends Activity {

	/**
	 * Request and client are created anew on each searchYoutube call and kept here until the next
	 * one.
	 */
	private HttpGet httpGet;
	private HttpClient httpClient;
	private Button entryAllButton;
	private Button favoriteButton;
	private ImageView allFavoriteIcon;
	
	/**
	 * Shared service connection taken from its singleton; null when none exists, in which case no
	 * binding or status messages are set up.
	 */
	AirJamServiceConnection manager;
	LogDatabase db;
	PlayerState playerState;
	/**
	 * Worker thread of the current video search; runYoutubeSearch and cancelYoutubeSearch
	 * interrupt it once the search ends or is cancelled.
	 */
	Thread youtubeThread = null;
	Dialog detailDialog;
	
	/**
	 * True while the detail dialog is open; set in showEntryLogDetail and cleared by
	 * showEntryLayout and closeDetailView.
	 */
	boolean detailShown = false;
	/**
	 * When true only favorite records are shown; it picks the button colors in showEntryLayout and
	 * the row visibility in updateListVisibility and changeFavorite.
	 */
	boolean favoriteOnly = false;
	/**
	 * Edit mode flag: while true, tapping a row deletes it instead of opening the detail dialog.
	 */
	boolean pendingDelete = false;
	
	/**
	 * Raw list of EntryLogRecord objects in display order; null when the database returned no
	 * list.
	 */
	List entries = null;
	
	/**
	 * Id found by the last successful parse; written on the search thread and read through
	 * getVideoId.
	 */
	String videoId = null;
	
	ProgressCloseDialog progressDialog;
	
	private Thread loadThread;
	ViewGroup listLayout;
	
	boolean youtubeSearching = false;
	Handler messageHandler;
	
	AlertDialog alertDialog;
	AlertDialog removeAllDialog;
	CloseProgressDialog youtubeDialog;
	
	/**
	 * Reset to false whenever the layout is rebuilt; handleBack sets it.
	 */
	boolean listReady = false;
	boolean visible = false;
	
	/**
	 * True from onCreate until reloadEntryLogs runs.
	 */
	boolean needsLoad = true;
	
	/**
	 * Starts as a placeholder of 20 slots and is resized to the record count whenever records are
	 * loaded.
	 */
	int[] checkedFlags;
	
	View contentView;
	
	/**
	 * Locale language code read in showEntryLayout; setEditMode and showEntryLogDetail call equals
	 * on it, so they must run after the layout has been built.
	 */
	String language = null;
	
	private View.OnClickListener itemClickListener;
	private View.OnClickListener favoriteClickListener;
	private View.OnClickListener entryAllClickListener;
	private View.OnClickListener deleteClickListener;
	private View.OnClickListener exButtonClickListener;
	DialogInterface.OnKeyListener keyListener;
	View.OnClickListener detailFavoriteClickListener;
	View.OnClickListener detailYoutubeClickListener;
	DialogInterface.OnKeyListener clearKeyListener;
	DialogInterface.OnClickListener playAgainYesListener;
	DialogInterface.OnClickListener playAgainNoListener;

	DialogManager dialogManager = null;
	
	private int unusedPosition = 0;
	/**
	 * Position of the row whose context menu is open, taken from the row tag; -1 means no row is
	 * selected.
	 */
	private int selectedPosition = -1;
	
	ImageView detailFavoriteClickImage;
	ImageView detailYoutubeClickImage;
	ImageView dialogClickImage;
	ImageView editClickImage;
	ImageView deleteClickImage;
	ImageView homeClickImage;
	ImageView detailXClickImage;
	AlertDialog clearDialog;
	
	/**
	 * Row whose tag holds the position searched by runYoutubeSearch; it has to be set before the
	 * search thread runs.
	 */
	View selectedView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((AirJam_Application)getApplication()).setShuffleMode(false);		
		
		// The handler is built first because the service connection below receives it as its
		// status handler.
		this.messageHandler = new EntryLogHandler(this);
		this.needsLoad = true;
		this.itemClickListener = new EntryLogItemClickListener(this);
		this.favoriteClickListener = new EntryLogShowFavoriteListener(this);
		this.entryAllClickListener = new EntryLogShowAllListener(this);
		this.deleteClickListener = new EntryLogDeleteToggleListener(this);
		this.exButtonClickListener = new EntryLogExtButtonListener(this);
		this.detailFavoriteClickListener = new FavoriteButtonClickListener(this);
		this.detailYoutubeClickListener = new EntryLogMenuClickListener(this);
		this.playAgainYesListener = new EntryLogPlayAgainYesListener(this);
		this.playAgainNoListener = new EntryLogPlayAgainNoListener(this);
		this.keyListener = new EntryLogKeyEventListener(this);
		
		this.dialogManager = new DialogManager(this);
		this.playerState = PlayerState.getInstance();

		db = new LogDatabase(this, 0);

		this.visible = true;

		// An existing connection is re-registered with this activity as its context and status
		// handler and then bound.
		manager = AirJamServiceConnection.getInstance();
		
		if (this.manager != null) {
			AirJamServiceConnection.setInstance(this.manager);
			this.manager.setContext(this);
			this.manager.setStatusHandler(this.messageHandler);
			this.manager.bind();
		}
		
		favoriteOnly = false;
		
		// Placeholder size; replaced below once the record count is known.
		checkedFlags = new int[20];
		
		entries = new ArrayList();
		// With a record list, the flags are sized to it and showProgress opens the progress dialog
		// and starts the loader thread; with no list the screen is built at once with no rows.
		try{
			entries = db.findAllEntryLogs();
			if (entries != null) {
				checkedFlags = new int[entries.size()];
				showProgress();
			} else {
				showEntryLayout();
			}
			
			if(db != null){
				db.close();
			}
		}catch(SQLiteException e){
			AirJam_Log.logError("findAllHistory() " + e);
		}
		
		// This close also runs when a SQLiteException skipped the one inside the try.
		if(db != null){
			db.close();
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		this.visible = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		this.visible = true;
		
		AirJam_Application app = ((AirJam_Application)this.getApplication());
		
		// At most one status message is sent, checked in the order screen on, muted, paused; the
		// codes are interpreted by EntryLogHandler.
		if (app.isScreenOn()) {
			this.messageHandler.sendEmptyMessage(49165);
		} else if (app.isMuted()) {
			this.messageHandler.sendEmptyMessage(-4);
		} else if (app.isPaused()){
			this.messageHandler.sendEmptyMessage(2561);
		}
	}
	
	@Override
	public void onDestroy() {
		// Any Throwable from closing the database or unbinding is logged instead of propagating.
		try {
			db.close();
			if (manager != null) {
				manager.unregisterCallback();
				manager.unbind(this);
			}
			this.entries = null;
			super.onDestroy();
		} catch (Throwable e) {
			AirJam_Log.logError(e.toString());
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK finishes the screen, and the event still goes on to the default handling, whose
		// result is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		// setViewItem stores the row position as the tag of each clickable row, so parsing it back
		// gives the index into entries.
		String tag = v.getTag().toString();
		
		selectedPosition = Integer.parseInt(tag);
		if (selectedPosition >= 0) {
			EntryLogRecord l = (EntryLogRecord)this.entries.get(selectedPosition);
			if (l != null) {
				menu.setHeaderTitle(l.getSong());	
			}
		}

		
		// The menu always holds a single delete item with id 4097, handled in
		// onContextItemSelected.
		menu.add(0, 4097, 0, R.string.cmn_delete);

	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		
		case 4097:	/* Deleteを選択時 */
			if (selectedPosition >= 0) {
				// After the deletion the selection is cleared and the screen leaves edit mode.
				deleteEntry(selectedPosition);
				
				this.selectedPosition = -1;
				this.pendingDelete = false;
				setEditMode(this.pendingDelete);
			}			
			break;
		default:
			super.onContextItemSelected(item);
			break;
		}	
		// Returns true for every item, including those passed to the default handler.
		return true;
	}
	
	/**
	 * Builds the list row for record pos and appends it to listLayout; a record already marked
	 * deleted gets no row at all.
	 */
	final void setViewItem(int pos){
		
		
		EntryLogRecord tempList = (EntryLogRecord) entries.get(pos);
		if (tempList.getDeleteFlag() == 1) {
			return;
		}

		String userName = null;		
		Bitmap buffer_bitmap = null;
		
		final View item = getLayoutInflater().inflate(R.layout.airjam_entrylog_item, null); 
		final View clickItem = item.findViewById(R.id.clickview_entrylog_item);
		// The row is added before the favorite check below, which finds it again through
		// getChildAt(pos); with rows 0 to 2 already present, record 3 lands at child 3.
		listLayout.addView(item);
		
		if (tempList.getFavorite() == 1) {
			ImageButton imgBtn = (ImageButton)this.listLayout.getChildAt(pos).findViewById(R.id.entrylog_exbutton);
			if (imgBtn == null) {
				AirJam_Log.logError("mLayout.getChildAt(" + pos + ")findViewById(entrylog_exbutton) : null !!");
				return;
			} else {
				imgBtn.setImageResource(R.drawable.avr_aj_phpa_523);
				this.listLayout.getChildAt(pos).setVisibility(View.VISIBLE);
			}
		}
		
		ImageView userPhoto = (ImageView)item.findViewById(R.id.user_photo_img);
		TextView userTextView = (TextView)item.findViewById(R.id.entrylog_user);
		TextView songTextView = (TextView)item.findViewById(R.id.entrylog_song);
		TextView artistTextView = (TextView)item.findViewById(R.id.entrylog_artist);
		ImageButton exButton = (ImageButton)item.findViewById(R.id.entrylog_exbutton);
		ImageButton deleteButton = (ImageButton)item.findViewById(R.id.entrylog_delete);

		clickItem.setTag(pos);
		clickItem.setOnClickListener(itemClickListener);
		clickItem.setOnTouchListener(new EntryLogItemTouchListener(this));
		
		// The participant name is looked up by the record's Bluetooth MAC address; an unknown
		// address shows "?????".
		db = new LogDatabase(this, 0);
		userName = db.findParticipantName(tempList.getBtMacAddress());

		if (db != null) {
			db.close();
		}
		if (userName == null){
			userName = "?????";
		}
		userTextView.setText(userName);
		songTextView.setText(tempList.getSong());
		artistTextView.setText(tempList.getArtist());
	
		if (tempList.getFavorite() == 1) {
			exButton.setImageResource(R.drawable.avr_aj_phpa_523);
		} else{
			exButton.setImageResource(R.drawable.avr_aj_phpa_524);
		}
		
		// A photo is stored in the app's files directory as the MAC address plus ".jpg" and is
		// scaled to 40 by 40 pixels; a 120 by 80 image is scaled by 1/3 and 1/2.
		if (getFileStreamPath(tempList.getBtMacAddress() + ".jpg").exists()) {
			try {
				InputStream photoIn = openFileInput(tempList.getBtMacAddress() + ".jpg");
				buffer_bitmap = BitmapFactory.decodeStream(photoIn);
				photoIn.close();
				int bufferWidth = buffer_bitmap.getWidth();
				int bufferHeight = buffer_bitmap.getHeight();
				Matrix matrix = new Matrix();
				matrix.postScale(40f / bufferWidth, 40f / bufferHeight, 0f, 0f);
				buffer_bitmap = Bitmap.createBitmap(buffer_bitmap, 0, 0, bufferWidth, bufferHeight, matrix, true);
				userPhoto.setImageBitmap(buffer_bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// The per-row delete button stays hidden until edit mode; the tags give the delete and
		// favorite listeners the record position.
		deleteButton.setVisibility(View.GONE);
		deleteButton.setTag(pos);
		deleteButton.setOnClickListener(deleteClickListener);
		exButton.setTag(pos);
		exButton.setOnClickListener(exButtonClickListener);

		registerForContextMenu(clickItem);

	}
	
	/**
	 * Switches the header between normal and delete (edit) mode; isDelete true shows the
	 * delete-all button.
	 */
	final void setEditMode(boolean isDelete) {
	
		TextView actionText = null;
		
		// French, Italian, German and Russian use their own label view for the normal-mode text,
		// while text_edit always shows the done text; for other languages both roles share
		// text_edit, so its text is swapped in place and nothing is hidden.
		if (language.equals("fr") || language.equals("it")) {
			actionText = (TextView) findViewById(R.id.text_edit_frit);
		} else if (language.equals("de") || language.equals("ru")) {
			actionText = (TextView) findViewById(R.id.text_edit_deru);
		} else {
			actionText = (TextView) findViewById(R.id.text_edit);
		}
		
		TextView stateText = (TextView) findViewById(R.id.text_edit);
		FrameLayout deleteLayout = (FrameLayout) findViewById(R.id.entrylog_alldeletebtn_layout);
		
		if (isDelete == true) {
			if (actionText != stateText) {
				actionText.setVisibility(View.INVISIBLE);
			}
			stateText.setText(R.string.list_select_done);
			stateText.setVisibility(View.VISIBLE);
			deleteLayout.setVisibility(FrameLayout.VISIBLE);
		} else {
			if (actionText != stateText) {
				stateText.setVisibility(View.INVISIBLE);
			}
			actionText.setText(R.string.list_select_edit);
			actionText.setVisibility(View.VISIBLE);
			deleteLayout.setVisibility(FrameLayout.INVISIBLE);	
		}
		
		if (entries == null) {
			return;
		}		
	}
	
	/**
	 * Sets the favorite button image of row pos: iconId 0 shows the record's favorite state, 1 the
	 * system delete icon, and any other value changes nothing.
	 */
	final void updateFavoriteIcon(int pos, int iconId) {
		int res = 0;
		switch (iconId) {
		case 0: {
			int getFavoriteFlag = 0;
			
			// A missing record is logged and the flag stays 0, so the not-favorite image is shown.
			final EntryLogRecord tempList = (EntryLogRecord) entries.get(pos);
			if (tempList == null) {
				AirJam_Log.logError("getFavorite mList.get Error! id:" + pos);
			} else {
				getFavoriteFlag = tempList.getFavorite();
			}
			res = (getFavoriteFlag == 1) ? R.drawable.avr_aj_phpa_523 : R.drawable.avr_aj_phpa_524; 
			}
			break;
		case 1:
			res = android.R.drawable.ic_delete;
			break;
		default:
			return;
		}
		ImageButton imgBtn = (ImageButton)this.listLayout.getChildAt(pos).findViewById(R.id.entrylog_exbutton);
		if (imgBtn == null) {
			AirJam_Log.logError("mLayout.getChildAt(" + pos + ")findViewById(entrylog_exbutton) : null !!");
		} else {
			imgBtn.setImageResource(res);
		}
	}
	
	/**
	 * Inflates the screen, picks the language-specific labels, wires the header buttons and builds
	 * the list rows; layout fields such as listLayout and language are set here.
	 */
	final void showEntryLayout() {
		
		this.setContentView(R.layout.airjam_entrylog);
		this.detailShown = false;
		this.listReady = false;
		
		language = Locale.getDefault().getLanguage();
		
		TextView stateTextView = null;
		TextView stateEditFrIt = null;
		TextView stateEditDeRu = null;
		TextView stateEdit = null;
		
		// French has its own select-song label; every other language uses the shared one.
		if (language.equals("fr")) {
			stateTextView = (TextView) findViewById(R.id.state_select_song_fr);
		} else {
			stateTextView = (TextView) findViewById(R.id.state_select_song);
		}
			
		if (language.equals("fr") || language.equals("it")) {
			stateEditFrIt = (TextView) findViewById(R.id.text_edit_frit);
		} else if (language.equals("de") || language.equals("ru")) {
			stateEditDeRu = (TextView) findViewById(R.id.text_edit_deru);
		} else {
			stateEdit = (TextView) findViewById(R.id.text_edit);
		}
		
		stateTextView.setVisibility(View.VISIBLE);
		
		if (stateEditFrIt != null) {
			stateEditFrIt.setVisibility(View.VISIBLE);
		} else if (stateEditDeRu != null) {
			stateEditDeRu.setVisibility(View.VISIBLE);		
		} else {
			stateEdit.setVisibility(View.VISIBLE);
		}
		
		allFavoriteIcon = (ImageView)findViewById(R.id.btn_all_and_favorite);
		entryAllButton = (Button) findViewById(R.id.ib_btn_entryall);
		favoriteButton = (Button) findViewById(R.id.ib_btn_favorite);

		// The inactive filter button is drawn in white at half alpha (0x7f), the active one in
		// opaque white.
		if (this.favoriteOnly == true) {
			this.allFavoriteIcon.setImageResource(R.drawable.avr_aj_phpa_559);
			this.entryAllButton.setTextColor(0x7fffffff);
			this.favoriteButton.setTextColor(0xffffffff);
		} else {
			this.allFavoriteIcon.setImageResource(R.drawable.avr_aj_phpa_560);
			this.entryAllButton.setTextColor(0xffffffff);
			this.favoriteButton.setTextColor(0x7fffffff);
		}		
				
		homeClickImage = (ImageView)findViewById(R.id.img_home_click);
		ImageButton homeButton = (ImageButton)findViewById(R.id.imgbtn_home);
		homeButton.setOnTouchListener(new EntryLogHomeTouchListener(this));

		editClickImage = (ImageView)findViewById(R.id.imgbtn_edit_click);
		ImageButton editButton = (ImageButton)findViewById(R.id.imgbtn_edit);
		editButton.setOnTouchListener(new EntryLogEditToggleTouchListener(this));
		
		// With no records the edit button is hidden, so edit mode can't be entered on an empty
		// list.
		if (entries == null || (entries != null && entries.size() == 0)) {
			FrameLayout buttonLayout = (FrameLayout)findViewById(R.id.btnlayout_edit);
			buttonLayout.setVisibility(View.INVISIBLE);	
		}	
		
		final Button allBtn = (Button)findViewById(R.id.ib_btn_entryall);
		allBtn.setOnClickListener(this.entryAllClickListener);

		final Button favoriteBtn = (Button)findViewById(R.id.ib_btn_favorite);
		favoriteBtn.setOnClickListener(this.favoriteClickListener);
		
		deleteClickImage = (ImageView)findViewById(R.id.entrylog_deletebtn_click);
		ImageButton deleteAllButton = (ImageButton)findViewById(R.id.entrylog_deletebtn);
		deleteAllButton.setOnTouchListener(new EntryLogDeleteAllTouchListener(this));

		// Delete-all starts hidden and only setEditMode shows it.
		FrameLayout deleteAllButtonLayout = (FrameLayout)findViewById(R.id.entrylog_alldeletebtn_layout);
		deleteAllButtonLayout.setVisibility(View.INVISIBLE);
		
		listLayout = (ViewGroup)findViewById(R.id.EntryLog_list);
		
		if (entries != null) {
			int entryNum = entries.size();
			
			for (int i = 0; i < entries.size(); i++) {				
				setViewItem(i);
				
				// The check comes after setViewItem, so row 20 is built before message 5 is sent;
				// with 30 records this loop builds rows 0 to 20.
				if (i == 20) {
					messageHandler.sendEmptyMessage(5);
					break;
				}
			}
			
			// The filler row and the progress dismissal happen here when the loop above built every
			// row (20 entries or fewer). With more, message 5 was sent and the batch runner it
			// starts adds the rest, the filler row and the dismissal.
			if (entryNum <= 20) {
				addEmptyItem();
			}
		}
	}
	
	/**
	 * Appends the blank filler row and closes the progress dialog, so it needs the dialog created
	 * by showProgress.
	 */
	final void addEmptyItem() {
		final View remainItem = getLayoutInflater().inflate(R.layout.airjam_entrylog_emptyitem, null); 
		listLayout.addView(remainItem);
		progressDialog.dismiss();
	}

	/**
	 * Marks the record deleted in memory, hides its row and removes it from the database; the row
	 * is hidden rather than removed so later rows keep their indices.
	 */
	final void deleteEntry(int pos) {
		EntryLogRecord tempList = (EntryLogRecord) this.entries.get(pos);
		if (tempList == null) {
			AirJam_Log.logError("getFavorite mList.get Error! id:" + pos);
		} else {
			tempList.markDeleted();
			final View item = this.listLayout.getChildAt(pos);
			item.setVisibility(View.GONE);
			db = new LogDatabase(this, 0);
			db.deleteEntryLog(tempList);
			if (db != null) {
				db.close();
			}	
		}	
	}	

	/**
	 * The progress dialog is shown before the loader thread starts, and its key listener handles
	 * BACK while loading.
	 */
	final void showProgress() {
		progressDialog = new ProgressCloseDialog(this, this);
		progressDialog.show();
		loadThread = new Thread(new EntryLogPoster(this));
		if (loadThread != null) {
			loadThread.start();
		}
		progressDialog.setOnKeyListener(new EntryLogBackListener(this));
	}

	/**
	 * Reloads all records from the database and rebuilds the screen the same way onCreate does,
	 * clearing needsLoad.
	 */
	final void reloadEntryLogs() {
		db = new LogDatabase(this, 0);
		needsLoad = false;
		try {
			entries = db.findAllEntryLogs();
			if (entries != null) {
				checkedFlags = new int[entries.size()];
				showProgress();
			} else {
				showEntryLayout();
			}
			
			if (db != null) {
				db.close();
			}
		} catch (SQLiteException e) {
			AirJam_Log.logError("findAllHistory() " + e);
		}
		
		if (db != null) {
			db.close();
		}
	}

	/**
	 * Recomputes row visibility from the records: deleted rows are always hidden, favorite-only
	 * mode hides non-favorites, and otherwise every row is shown.
	 */
	final void updateListVisibility() {
		FrameLayout buttonLayout = (FrameLayout)findViewById(R.id.btnlayout_edit);
		buttonLayout.setVisibility(View.INVISIBLE);
		if (entries != null) {
			int visibleCount = 0;
			for (int i = 0; i < entries.size(); i++) {
				if (((EntryLogRecord) entries.get(i)).getDeleteFlag() == 1) {
					listLayout.getChildAt(i).setVisibility(View.GONE);
				} else if (favoriteOnly) {
					if (((EntryLogRecord) entries.get(i)).getFavorite() != 1) {
						listLayout.getChildAt(i).setVisibility(View.GONE);
					} else {
						visibleCount++;
					}
				} else {
					listLayout.getChildAt(i).setVisibility(View.VISIBLE);
					visibleCount++;
				}
			}
			// The edit button is only offered when at least one entry is shown
			if (visibleCount != 0) {
				buttonLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Toggles the favorite flag between 1 and 0 in memory and in the database, keyed by the
	 * record's index, then redraws the row icon.
	 */
	final void changeFavorite(int pos) {
		EntryLogRecord tempList = (EntryLogRecord) entries.get(pos);
		if (tempList == null) {
			AirJam_Log.logError("changeFavorite mList.get Error! id:" + pos);
		} else {
			if (tempList.getFavorite() == 1) {
				tempList.setFavorite(0);
				// In favorite-only mode a row that loses its favorite disappears at once and one
				// that gains it is shown.
				if (favoriteOnly) {
					listLayout.getChildAt(pos).setVisibility(View.GONE);
				}
				db = new LogDatabase(this, 0);
				db.updateFavorite(tempList.getIndex(), 0);
				if (db != null) {
					db.close();
				}
			} else {
				tempList.setFavorite(1);
				if (favoriteOnly) {
					listLayout.getChildAt(pos).setVisibility(View.VISIBLE);
				}
				db = new LogDatabase(this, 0);
				db.updateFavorite(tempList.getIndex(), 1);
				if (db != null) {
					db.close();
				}
			}
			updateFavoriteIcon(pos, 0);
		}
	}

	/**
	 * Mode 1 turns the row's delete image by 90 degrees about its center; any other mode resets it
	 * to no rotation.
	 */
	final void rotateDeleteButton(int pos, int mode) {
		ImageButton deleteButton = (ImageButton)listLayout.getChildAt(pos).findViewById(R.id.entrylog_delete);
		Matrix matrix = new Matrix();
		if (mode == 1) {
			matrix.setRotate(90f, deleteButton.getWidth() / 2, deleteButton.getHeight() / 2);
		} else {
			matrix.setRotate(0f);
		}
		deleteButton.setImageMatrix(matrix);
	}

	/**
	 * In edit mode a tap deletes the record and leaves edit mode; otherwise it opens the detail
	 * dialog for record pos.
	 */
	final void showEntryLogDetail(int pos) {
		EntryLogRecord tempList = (EntryLogRecord) entries.get(pos);
		if (!pendingDelete) {
			if (tempList == null) {
				AirJam_Log.logError("showEntryLogDetail mList.get Error! id:" + pos);
			} else {
				detailShown = true;
				detailDialog = new Dialog(this, R.style.Theme_EntryLogdetailDialog);
				detailDialog.setContentView(R.layout.airjam_entrylogdetail_dialog);
				detailDialog.setOwnerActivity(this);
				
				TextView favoriteText = null;
				// Dutch and Russian use a separate label view for the second favorite button.
				if (language.equals("nl") || language.equals("ru")) {
					favoriteText = (TextView) detailDialog.findViewById(R.id.detail_favoritebutton2_text_nlru);
				} else {
					favoriteText = (TextView) detailDialog.findViewById(R.id.detail_favoritebutton2_text);
				}
				favoriteText.setVisibility(View.VISIBLE);
				
				TextView dateTextView = (TextView) detailDialog.findViewById(R.id.detail_logdate);
				TextView userTextView = (TextView) detailDialog.findViewById(R.id.detail_username);
				ImageView userPhoto = (ImageView) detailDialog.findViewById(R.id.detail_photo_img);
				TextView songTextView = (TextView) detailDialog.findViewById(R.id.detail_song);
				TextView artistTextView = (TextView) detailDialog.findViewById(R.id.detail_artist);
				ImageButton xButton = (ImageButton) detailDialog.findViewById(R.id.detail_xbutton);
				ImageButton favoriteButton1 = (ImageButton) detailDialog.findViewById(R.id.detail_favoritebutton1);
				ImageButton favoriteButton2 = (ImageButton) detailDialog.findViewById(R.id.detail_favoritebutton2);
				ImageButton youtubeButton = (ImageButton) detailDialog.findViewById(R.id.detail_youtubebutton);
				
				// getAlbumArtUri (the date) must not return null; an empty date leaves the view unset and
				// only logs.
				if (tempList.getDateTime().length() != 0) {
					dateTextView.setText(tempList.getDateTime());
				} else {
					AirJam_Log.logError("showEntryLogDetail list.getEntryLogDate() Length:0");
				}
				
				db = new LogDatabase(this, 0);
				String userName = db.findParticipantName(tempList.getBtMacAddress());
				if (db != null) {
					db.close();
				}
				if (userName == null) {
					userName = "?????";
				}
				userTextView.setText(userName);
				songTextView.setText(tempList.getSong());
				artistTextView.setText(tempList.getArtist());
				
				if (tempList.getFavorite() == 1) {
					favoriteButton1.setImageResource(R.drawable.avr_aj_phpa_523);
				} else {
					favoriteButton1.setImageResource(R.drawable.avr_aj_phpa_524);
				}
				
				// Same photo lookup as the list rows, scaled to 49 by 49 pixels for the dialog.
				if (getFileStreamPath(tempList.getBtMacAddress() + ".jpg").exists()) {
					try {
						InputStream photoIn = openFileInput(tempList.getBtMacAddress() + ".jpg");
						Bitmap buffer_bitmap = BitmapFactory.decodeStream(photoIn);
						photoIn.close();
						int bufferWidth = buffer_bitmap.getWidth();
						int bufferHeight = buffer_bitmap.getHeight();
						Matrix matrix = new Matrix();
						matrix.postScale(49f / bufferWidth, 49f / bufferHeight, 0f, 0f);
						userPhoto.setImageBitmap(Bitmap.createBitmap(buffer_bitmap, 0, 0, bufferWidth, bufferHeight, matrix, true));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				// The tags let the favorite and search listeners find the record behind the
				// dialog.
				favoriteButton1.setTag(pos);
				favoriteButton2.setTag(pos);
				youtubeButton.setTag(pos);
				
				// These highlight images are kept in fields so the touch listeners can show and
				// hide them.
				detailXClickImage = (ImageView) detailDialog.findViewById(R.id.detail_xbutton_click);
				detailFavoriteClickImage = (ImageView) detailDialog.findViewById(R.id.detail_favoritebutton2_click);
				detailYoutubeClickImage = (ImageView) detailDialog.findViewById(R.id.detail_youtubebutton_click);
				
				xButton.setOnTouchListener(new EntryLogCloseTouchListener(this));
				favoriteButton1.setOnClickListener(detailFavoriteClickListener);
				favoriteButton2.setOnTouchListener(new EntryLogHighlightTouchListener(this));
				favoriteButton2.setOnClickListener(detailFavoriteClickListener);
				youtubeButton.setOnTouchListener(new EntryLogPressTouchListener(this));
				youtubeButton.setOnClickListener(detailYoutubeClickListener);
				
				detailDialog.setOnKeyListener(new EntryLogKeyDismissListener(this));
				detailDialog.show();
			}
		} else {
			deleteEntry(pos);
			pendingDelete = false;
			setEditMode(pendingDelete);
		}
	}

	/**
	 * Shows an OK-only alert; a resource id of 0 gives an empty title or message.
	 */
	final void showAlertDialog(int titleId, int messageId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (titleId != 0) {
			builder.setTitle(getResources().getString(titleId));
		} else {
			builder.setTitle("");
		}
		if (messageId != 0) {
			builder.setMessage(getResources().getString(messageId));
		} else {
			builder.setMessage("");
		}
		builder.setIcon(0);
		builder.setPositiveButton(android.R.string.ok, new EntryLogDismissListener(this));
		builder.create();
		alertDialog = builder.show();
	}

	/**
	 * Opens the search progress dialog and starts the search thread, which ends in
	 * runYoutubeSearch or is stopped by cancelYoutubeSearch.
	 */
	final void startYoutubeSearch() {
		youtubeDialog = new CloseProgressDialog(this, this);
		youtubeDialog.show();
		youtubeThread = new Thread(new EntryLogTimerTask(this));
		if (youtubeThread != null) {
			youtubeThread.start();
		}
	}

	/**
	 * Confirmation dialog whose OK, Cancel and key handling are delegated to the listeners below.
	 */
	final void showRemoveAllDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.entry_youtube));
		builder.setMessage(getResources().getString(R.string.entry_all_remove));
		builder.setIcon(0);
		builder.setPositiveButton(android.R.string.ok, new YoutubeOpenListener(this));
		builder.setNegativeButton(R.string.cancel, new EntryLogCancelListener(this));
		builder.setOnKeyListener(new EntryLogBackDismissListener(this));
		builder.create();
		removeAllDialog = builder.show();
	}

	/**
	 * Runs the search for the row in selectedView and reports to messageHandler: -1 and 1 are
	 * passed on, any other failure code becomes -1, and 0 becomes 0 when an id was found or 1 when
	 * none was.
	 */
	final void runYoutubeSearch() {
		if (selectedView != null) {
			String tag = selectedView.getTag().toString();
			int pos = Integer.parseInt(tag);
			int result = searchYoutube(pos);
			if (result == -1) {
				// Every branch closes the progress dialog and interrupts the search thread before
				// sending its message.
				youtubeDialog.dismiss();
				youtubeThread.interrupt();
				messageHandler.sendEmptyMessage(result);
			} else if (result == 1) {
				youtubeDialog.dismiss();
				youtubeThread.interrupt();
				messageHandler.sendEmptyMessage(result);
			} else if (result != 0) {
				youtubeDialog.dismiss();
				youtubeThread.interrupt();
				messageHandler.sendEmptyMessage(-1);
			} else {
				String foundId = videoId;
				youtubeDialog.dismiss();
				youtubeThread.interrupt();
				if (foundId != null) {
					messageHandler.sendEmptyMessage(0);
				} else {
					messageHandler.sendEmptyMessage(1);
				}
			}
		}
	}

	/**
	 * Clear dialog with three buttons on a custom layout; each button and the key listener end in
	 * refreshView.
	 */
	final void showClearDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(0);
		builder.setTitle(R.string.entry_clear_entry_confirm);
		View layout = getLayoutInflater().inflate(R.layout.threechoice_dialogforentrylogclear, (ViewGroup) findViewById(R.id.clear_btn_list));
		builder.setView(layout);
		Button allClearButton = (Button) layout.findViewById(R.id.all_clear_btn);
		Button excludeFavoriteButton = (Button) layout.findViewById(R.id.exclud_favorite_btn);
		Button cancelButton = (Button) layout.findViewById(R.id.cancel_btn);
		allClearButton.setOnClickListener(new EntryLogResetListener(this));
		excludeFavoriteButton.setOnClickListener(new EntryLogRestartListener(this));
		cancelButton.setOnClickListener(new EntryLogClickListener(this));
		clearKeyListener = new EntryLogKeyListener(this);
		builder.setOnKeyListener(clearKeyListener);
		clearDialog = builder.show();
	}

	/**
	 * Returns -1 for no network, a bad URI, a failed request or a status other than 200; -2 for a
	 * missing record or an encoding failure; 2 for a failure reading the reply; and 0 otherwise,
	 * with videoId holding the id or null.
	 */
	final int searchYoutube(int pos) {
		
		if (checkNetwork(this.getApplicationContext()) == false) {
			return -1;
		}
		
		int searchReturn = 0;
		
		final EntryLogRecord l = (EntryLogRecord) this.entries.get(pos);
		if (l == null) {
			AirJam_Log.logError("star\uff54YouTube mList.get Error!");
			return -2;
		}
		
		String express = l.getSong();
		String express1 = l.getArtist();
		
		// Title and artist are both URL-encoded as UTF-8, so spaces become '+'.
		String type[] = { "UTF-8", "UTF-8" };
		String expResId[] = new String[type.length];
		try {
			expResId[0] = URLEncoder.encode(express, type[0]);
			expResId[1] = URLEncoder.encode(express1, type[1]);
		} catch (final UnsupportedEncodingException e) {
			AirJam_Log.logError("star\uff54YouTube URLEncoder.encode Error!!" + e.toString());
			return -2;
		}
		
		// Title and artist are joined by an encoded space, so "A" and "B" are sent as "vq=A+B".
		final String Uri = "http://gdata.youtube.com/feeds/api/videos?" + "vq=" + expResId[0] + "+" + expResId[1];
		
		final BasicHttpParams httpParams = new BasicHttpParams();
		// Connecting may take up to 10 seconds and each read up to 60 seconds before the call
		// fails with an IOException.
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 60000);
		
		this.httpClient = new DefaultHttpClient(httpParams);
		this.httpGet = new HttpGet();

		try {
			this.httpGet.setURI(new URI(Uri));
		} catch (URISyntaxException e) {
			AirJam_Log.logError("star\uff54YouTube HttpGet setURI URISyntaxException!!" + e.toString());
			return -1;
		}
		
		HttpResponse httpResponse;
		try {
			httpResponse = this.httpClient.execute(this.httpGet);
		} catch (ClientProtocolException e) {
			AirJam_Log.logError("star\uff54YouTube HttpClient execute ClientProtocolException!!" + e.toString());
			return -1;
		} catch (IOException e) {
			AirJam_Log.logError("star\uff54YouTube HttpClient execute IOException!!" + e.toString());
			return -1;
		}
		
		final int statusCode = httpResponse.getStatusLine().getStatusCode();
		if (statusCode != HttpStatus.SC_OK) {
			AirJam_Log.logError("star\uff54YouTube Http Status Error!! StatusCode:" + statusCode);
			return -1;
		}
		
		try {
			final InputStream inputstream = httpResponse.getEntity().getContent();
			
			this.videoId = parseVideoId(inputstream);
			
		} catch (IllegalStateException e) {
			AirJam_Log.logError("star\uff54YouTube XML Parse IllegalStateException!!" + e.toString());
			searchReturn = 2;
		} catch (IOException e) {
			AirJam_Log.logError("star\uff54YouTube XML Parse IOException!!" + e.toString());
			searchReturn = 2;
		} catch (XmlPullParserException e) {
			AirJam_Log.logError("star\uff54YouTube XML Parse XmlPullParserException!!" + e.toString());
			searchReturn = 2;
		}		
		return searchReturn;
	}		
	
	
	/**
	 * Walks the feed with a pull parser and returns the part after the last '/' of the first
	 * matching id text; with no match it returns null.
	 */
	private static String parseVideoId(InputStream in) throws IOException, XmlPullParserException {

		XmlPullParser parser = Xml.newPullParser();

		parser.setInput(new InputStreamReader(in));
		int event = parser.getEventType();
		String name = null;
		String id = null;
		
		while (event != XmlPullParser.END_DOCUMENT) {
			// For text, the depth is that of the enclosing element, so feed, entry and id give 3;
			// the feed's own id at depth 2 is skipped.
			int depth = parser.getDepth();
			switch (event) {
			case XmlPullParser.START_TAG:
				// The last tag name seen, start or end, decides whether the text that follows
				// counts as an id.
				name = parser.getName();	
				break;
			case XmlPullParser.TEXT:
				id = parser.getText();						
				
				if (depth == 3 && "id".equals(name) && id != null) {
					
					
					if (id.contains("http://gdata.youtube.com/feeds/api/videos/")) {
						
						// For text ending in "/videos/abc123" the result is "abc123".
						int lastIndex = id.length();
						int tIndex = id.lastIndexOf("/");
						id = id.substring(tIndex + 1, lastIndex);

						if (id != null) {
							return id;
						}

					}
				}
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				break;
			default:
				break;
			}
			
			event = parser.next();
		}
		return null;

	}
	
	/**
	 * Reports true only with a connectivity service, an active network that is connected, and a
	 * successful DNS lookup of a fixed host; each failure is logged.
	 */
	private static boolean checkNetwork(Context context) {

		final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if (connectivityManager == null) {
			AirJam_Log.logError("checkNetwork ConnectivityManager Error!");
			return false;
		}
		
		final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
	    if (networkInfo == null) {
	    	AirJam_Log.logError("checkNetwork getActiveNetworkInfo Error!");
	        return false;
	    }
	    
	    if (networkInfo.isConnected() == false) {
	    	AirJam_Log.logError("checkNetwork Out of Service!");
	    	return false;
	    }
	    try {
			InetAddress.getByName("www.google.com");
		} catch (UnknownHostException e) {
			AirJam_Log.logError("checkNetwork Network Access Error!");
			return false;
		}
		
		return true;
	}

	/**
	 * Read after a search has finished to get the id it found, or null.
	 */
	public final String getVideoId() {
		return this.videoId;
	}

	/**
	 * Closes the clear dialog; its three buttons and its key listener all end here.
	 */
	static void refreshView(AirJam_EntryLog log) {
		log.clearDialog.dismiss();
	}

	/**
	 * Called after the detail dialog has been dismissed.
	 */
	final void closeDetailView() {
		this.detailShown = false;
	}

	/**
	 * BACK on the progress dialog during the first load: the batch runner then dismisses the
	 * dialog and finishes the screen on its next pass.
	 */
	static void handleBack(AirJam_EntryLog log) {
		log.listReady = true;
	}

	/**
	 * Stops a running video search: its progress dialog is closed and its thread interrupted.
	 */
	final void cancelYoutubeSearch() {
		this.youtubeDialog.dismiss();
		this.youtubeThread.interrupt();
	}
	
}
