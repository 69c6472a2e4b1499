/*
 * Screen that lists the shuffle songs and lets the user delete them, working through the shared
 * AirJamServiceConnection. onCreate picks locale-specific views, a daily icon and the demo
 * overlay, then binds the connection with this activity's handler as status receiver; refreshList
 * turns a status object into list contents. A song is removed through the service on a
 * context-menu choice or, in listMode 1, on a tap, and the list is then rebuilt. The back key
 * reports whether the list is empty, and a result from request 2 opens a three-choice dialog.
 */
package jp.selvedex.avsoft.android.airjam;

import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The Class Playlist Edit Screen. 
 */

public class AirJam_MyShuffleEditActivity extends ListActivity { 
	// Loading flag
	boolean loading = false;
	
	// Dialog Manager
	DialogManager dialogHelper = null;
	
	// Resumed flag
	boolean resumed = false;

	// List view
    private ListView listView = null;
    
	/** The button(Back) */
	private ImageButton backButton;
	/** The button(Edit) */
    private ImageButton editButton;
	/** The button(Edit/Add) */
    private ImageButton editOrAddButton;

    /** The click images of the buttons */
    ImageView backClickView;
    ImageView editClickView;
    ImageView editOrAddClickView;
    
    private AirJam_Application app;
	
    // AirJamService
	AirJamServiceConnection airJamManager;

    // App state
	PlayerState playerState;

    // Shuffle list and its adapter
    ArrayList<PlaylistEntry> items;
    MyShuffleListAdapter listAdapter;
	
    /**
     * listMode 0 is the plain view; only at 1 does a tap delete a row, and refreshList always sets
     * it back to 0.
     */
    int listMode = 0;
    String language = null;
    TextView titleText = null;
    /**
     * The Listener of Dialog
     */
    DialogInterface.OnClickListener okListener = new MyShuffleEditClickListener(this);
    DialogInterface.OnClickListener cancelListener = new ShuffleDeleteDialogListener(this);
    DialogInterface.OnKeyListener keyListener = new MyShuffleEditKeyListener(this);
    private DialogInterface.OnKeyListener dialogKeyListener;
    /**
     * Handler of Thread
     */
    private Handler handler = new MyShuffleEditHandler(this);
    
	/**
     * The Listener of Dialog
     */
    private View.OnClickListener repListener;
    private View.OnClickListener thirdChoiceListener;
    private View.OnClickListener addListener;

    
    /**
     * The Listener of Dialog
     */
    DialogInterface.OnClickListener retryListener = new ShuffleClearDialogListener(this);
    DialogInterface.OnClickListener dismissListener = new ShuffleEditDialogClickListener(this);
    
	/**
     * down key event.
     * @param event Event for dispatching key.
     */
	public boolean dispatchKeyEvent(KeyEvent event) {

		//KeyEvent Down
		if( event.getAction() == KeyEvent.ACTION_DOWN ) {

			//BACK Key
			if( event.getKeyCode() == KeyEvent.KEYCODE_BACK ) {
			    // The result depends on the list: with no items the shared playlist is cleared and
			    // code 3 is returned, with items RESULT_OK; if items was never set, no result is
			    // set here.
			    Intent intent = new Intent();
				if(null != items){
                    if(0 == items.size()){
                        playerState.clearPlaylist();
        				setResult( 3, intent );
                    }else{
                        setResult(RESULT_OK, intent);
                    }
                }
                
                // The status callback is dropped and the service unbound before finishing, so the
                // connection stops delivering status to this activity.
                if (null != airJamManager){
                    airJamManager.unregisterCallback();
    				airJamManager.unbind(this);
    			}
				
				finish();
			}
		}
		// The event is still passed on, so the platform also handles the back key after finish is
		// requested.
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Event after the End of Add/Edit Screen Display.<br>
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 2 with RESULT_OK is handled: the list is reloaded from the shared
        // PlayerState and a three-choice dialog is shown; other results leave the screen
        // unchanged.
        if( requestCode == 2 ) {
            if( RESULT_OK == resultCode ){
                items = new ArrayList<PlaylistEntry>();
                items = playerState.getPlaylist();
                addListener = new ShuffleConfirmClickListener(this);
                repListener = new ShuffleSaveClickListener(this);
                thirdChoiceListener = new ShuffleClearClickListener(this);
                dialogKeyListener = new ShuffleKeyListener(this);
                // French and Russian use an alternate dialog layout; every other language gets the
                // default one.
                int layout;
                if (language.equals("fr") || language.equals("ru")) {
                    layout = R.layout.threechoice_dialogforshuffle_2;
                } else {
                    layout = R.layout.threechoice_dialogforshuffle;
                }
                this.dialogHelper.showThreeChoiceDialog(this, 0, R.string.list_shuffle_add, R.string.list_shuffle_rep,
                        addListener,
                        repListener,
                        thirdChoiceListener,
                        dialogKeyListener, layout);
            }
        }
    }
	
	/**
	 * onCreate
	 */
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Set View
		this.setContentView(R.layout.autoshuffle_edit);
		
		this.dialogHelper = new DialogManager(this);

		// Get Application Data
		playerState = PlayerState.getInstance();

		// Get Target No
		byte targetNo = this.getIntent().getByteExtra( "TARGET_NO", (byte)0x00 );

		// The language code selects between alternate TextViews in the layout; the chosen ones are
		// made visible, and the others keep the visibility the layout gives them.
		language = Locale.getDefault().getLanguage();
		TextView text = null; 
		if(language.equals("fr") || language.equals("ru") || language.equals("de")) {
		    text = (TextView)findViewById(R.id.myshuffle_state_edit_14dp);
		} else {
		    text = (TextView)findViewById(R.id.myshuffle_state_edit);
		}
        text.setVisibility(View.VISIBLE);
        if (language.equals("fr") || language.equals("it")) {
		    text = (TextView)findViewById(R.id.myshuffle_text_edit_frit);
		} else if (language.equals("de") || language.equals("ru")) {
		    text = (TextView)findViewById(R.id.myshuffle_text_edit_deru);
		} else {
		    text = (TextView)findViewById(R.id.myshuffle_text_edit);
		}
        text.setVisibility(View.VISIBLE);
        
		ImageView img = (ImageView)findViewById(R.id.myshuffle_img_icon);
		int imageId = 0;
		int datetime = Calendar.getInstance().get(Calendar.DATE);
		
		// The icon changes with the day and is offset by TARGET_NO: with target 1 on the 15th, (1
		// + 15 % 4) % 4 = (1 + 3) % 4 = 0, giving avr_aj_phpa_501. A negative byte extra can give
		// a negative remainder, which falls to default and leaves imageId 0, so the icon is not
		// changed.
		switch((targetNo + (datetime % 4))%4){
			case 0:
				imageId = R.drawable.avr_aj_phpa_501;
				break;
			case 1:
				imageId = R.drawable.avr_aj_phpa_502;
				break;
			case 2:
				imageId = R.drawable.avr_aj_phpa_503;
				break;
			case 3:
				imageId = R.drawable.avr_aj_phpa_504;
				break;
			default:
		}
		if (imageId != 0) {
			img.setImageResource(imageId);
		}
		
		if (language.equals("fr") || language.equals("nl") || language.equals("ru")) {
		    titleText = (TextView)findViewById(R.id.myshuffle_text_edit_or_add_13);
        } else {
            titleText = (TextView)findViewById(R.id.myshuffle_text_edit_or_add);
        }
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(R.string.list_shuffle_title);
        listMode = 0;
        
        app = (AirJam_Application) getApplication();
        // In demo mode, the demo layout keeps fading in and out every 2 seconds, reversing
        // each time.
        if (app.isDemoMode()) {
            final FrameLayout layout = (FrameLayout)findViewById(R.id.myshuffle_demo_layout);
            layout.setVisibility(View.VISIBLE);
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(2000L);
            animation.setRepeatCount(-1);
            animation.setRepeatMode(AlphaAnimation.REVERSE);
            layout.startAnimation(animation);
        }
		
		// Image click
		this.backClickView  = (ImageView)findViewById(R.id.myshuffle_imgbtn_back_click);
		this.editClickView   = (ImageView)findViewById(R.id.myshuffle_imgbtn_edit_click);
		this.editOrAddClickView   = (ImageView)findViewById(R.id.myshuffle_btn_edit_or_add_click);
		
		// Back Button Event
		this.backButton  = (ImageButton)findViewById(R.id.myshuffle_imgbtn_back);
		// The buttons react through touch listeners rather than click listeners, and each listener
		// is given this activity.
		this.backButton.setOnTouchListener(new BackButtonTouchListener(this));

		// Edit Button Event
		this.editButton  = (ImageButton)findViewById(R.id.myshuffle_imgbtn_edit);
		this.editButton.setOnTouchListener(new EditButtonTouchListener(this));
		
		// Add Button Event
		this.editOrAddButton  = (ImageButton)findViewById(R.id.myshuffle_btn_edit_or_add);
		this.editOrAddButton.setOnTouchListener(new AddEditButtonTouchListener(this));
        
		resumed = true;
		// The shared connection is pointed at this activity and its handler before bind, so status
		// messages go to MyShuffleEditHandler; if getInstance returns null, nothing is bound and
		// airJamManager stays null, which the other methods check.
		airJamManager = AirJamServiceConnection.getInstance();
        if (airJamManager != null) {
            AirJamServiceConnection.setInstance(airJamManager);
            airJamManager.setContext(this);
            airJamManager.setStatusHandler(handler);
            airJamManager.bind();
        }
        // Registering the list view for a context menu makes a long press call onCreateContextMenu
        // with an AdapterContextMenuInfo for the pressed row.
        listView = this.getListView();
        if (listView != null) {
            registerForContextMenu(listView);
            }
        		
	}
	
    /**
     * The link was lost while loading: loading runs to its end first, and later messages take the
     * normal way home.
     */
    final void endLoading() {
        loading = false;
    }

    /**
     * refresh shuffle list.
     * 
     * @param status
     *            object contains status information of spp
     */

    final void refreshList(final AirJam_SppApplicationStatusInfo status) {
        // A null status is ignored and leaves the list and buttons unchanged; otherwise a fresh
        // list and adapter are built on every call, replacing the earlier adapter.
        if (null != status) {
            items = new ArrayList<PlaylistEntry>();
            listAdapter = new MyShuffleListAdapter(this, items);
            // The list is copied from status.itemList into a new list, so the adapter does not share that
            // list.
            items.addAll(status.itemList);

            // With songs, the adapter is set and the edit-button frame is shown, with the
            // locale-specific hint text reset to the select-to-edit string.
            if(0 != items.size()) { // if shuffle list is not empty
                setListAdapter(listAdapter);
                final FrameLayout l = (FrameLayout)findViewById(R.id.myshuffle_editbtn_layout);
                l.setVisibility(View.VISIBLE);
                TextView text;
                if (language.equals("fr") || language.equals("it")) {
                    text = (TextView)findViewById(R.id.myshuffle_text_edit_frit);
                } else if (language.equals("de") || language.equals("ru")) {
                    text = (TextView)findViewById(R.id.myshuffle_text_edit_deru);
                } else {
                    text = (TextView)findViewById(R.id.myshuffle_text_edit);
                }
                text.setText(R.string.list_select_edit);
                titleText.setText(R.string.list_shuffle_title);
                listMode = 0;
            } else { // if shuffle list is empty
                // With no songs the empty adapter is still set so that old rows disappear, and the
                // edit-button frame is hidden.
                items.clear();
                setListAdapter(listAdapter);
                final FrameLayout l = (FrameLayout)findViewById(R.id.myshuffle_editbtn_layout);
                l.setVisibility(View.INVISIBLE);
                titleText.setText(R.string.list_shuffle_title);
                listMode = 0;
            }
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreateContextMenu(android.view.ContextMenu,
     * android.view.View, android.view.ContextMenu.ContextMenuInfo)
     */
    public void onCreateContextMenu(ContextMenu menu, View view,
        ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, view, menuInfo);
        AdapterView.AdapterContextMenuInfo adapterInfo = (AdapterView.AdapterContextMenuInfo)menuInfo;

        if (adapterInfo != null) {
            // The menu header is the title of the pressed song and the only entry is Delete, so
            // onContextItemSelected treats any selection as a delete.
            int pos = adapterInfo.position;
            if (pos >= 0) {
                if(items != null) {
                    menu.setHeaderTitle(items.get(pos).title);
                    menu.add(R.string.cmn_delete);
                }
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem iItem) {
        AdapterView.AdapterContextMenuInfo menuInfo =
                (AdapterView.AdapterContextMenuInfo)iItem.getMenuInfo();
        if (menuInfo != null) {
            // The row position is passed to the service as the index of the song to remove, and
            // the list is rebuilt from the status object held by the connection; returning true
            // marks the menu event as handled.
            int pos = menuInfo.position;
            if (pos >= 0) {
                if (airJamManager != null) {
                    AirJam_SppApplicationStatusInfo status =
                            airJamManager.getSppApplicationStatusInfo();
                    if (menuInfo != null) {
                               airJamManager.removeShuffleSong(false, pos);
                               refreshList(status);
                        }
                }
            }
        }
        return true;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Taps delete only in listMode 1; in mode 0 a tap gets only the default list handling.
        if(listMode == 1) {
            if (airJamManager != null) {
                AirJam_SppApplicationStatusInfo status =
                        airJamManager.getSppApplicationStatusInfo();
                if (status != null) {
                       airJamManager.removeShuffleSong(false, position);
                       refreshList(status);
                }
            }
        }
    }
	
    /**
     * onPause
     */
	protected void onPause() {
		super.onPause();
		// resumed stays false while the screen is paused and is set true again in onResume.
		resumed = false;
	}
	
    /**
     * onResume
     */
	protected void onResume() {
		super.onResume();
		// The application state is checked in a fixed order, screen-on, then muted, then paused,
		// and only the first that holds sends its message code to the handler; if none holds,
		// nothing is sent.
		resumed = true;
		AirJam_Application application = (AirJam_Application) getApplication();
		if (application.isScreenOn()) {
		    handler.sendEmptyMessage(49165);
        } else if(application.isMuted()) {
            handler.sendEmptyMessage(-4);
        } else if(application.isPaused()) {
		    handler.sendEmptyMessage(2561);
		}
	}
}
