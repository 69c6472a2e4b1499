/*
 * Shows the queue of requested songs received over a shared service connection. The first entry
 * fills a now playing panel and the rest fill a list whose rows are tinted by the user who
 * requested them. updateSongList is the entry point: it sends the head to updateNowPlaying, passes
 * each later entry to addSongToList in order, and then rebinds the adapter. addSongToList carries
 * lastLineColor from one call to the next, so rows must be added in list order. A context menu on
 * the panel or on a row sends a delete command built from that entry's path number, and a 10
 * second auto-hide task on uiHandler is tracked by isTimerScheduled and cancelled by
 * resetNowPlayingState.
 */
package jp.selvedex.avsoft.android.airjam;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AirJam_SelectSongActivity extends ListActivity {
    AirJamServiceConnection sppManager;
    AirJam_SppApplicationStatusInfo statusInfo;
    private AirJam_Application application;
    private RotationController nowPlayingController;
    DialogManager songDialogHelper;
    private ListView songListView;
    TextView noMusicText;

    private String nowPlayingId = "";
    private String nowPlayingTitle = "";
    private String nowPlayingArtist = "";
    FrameLayout nowPlayingFrame;

    String statusText = "";
    String sourceId = "";
    String sourceName = "";
    String sourceDetail = "";

    float positionX = 0;
    float positionY = 0;
    boolean canShowNowPlaying = true;

    private String languageCode = null;
    private boolean isTimerScheduled;

    ImageView playStateImage;
    ImageView pauseStateImage;

    ViewGroup nowPhotoLayout;
    ImageView nowPhotoImage;
    ImageView nowPhotoImageBack;

    Runnable autoHideTask;
    Handler uiHandler;

    boolean isLoading = false;

    private int lastLineColor;

    // The color assigned to a user shifts with the day of the month.
    private static int getColorIndex(byte userNumber) {
        // Worked example: on the 14th, 14%4 is 2, so user 3 gets (2+3)%4 = 1 and user 0 gets 2.
        // Non-negative user numbers give 0 to 3. A negative byte can make the sum negative, and
        // Java's % then returns a negative value, which callers' switches send to their default
        // branch.
        return (Calendar.getInstance().get(Calendar.DATE)%4 + userNumber) %4;
    }

    /**
     * Records the id, title and artist for the context menu and picks the frame, photo and button
     * images from the user's color. It replaces the photo with that user's saved picture when one
     * exists and starts auto-hide only while the activity is resumed.
     */
    final void updateNowPlaying(String title, String artist, String path, byte[] userList){
        int photoId = 0;
        int defaultId = 0;
        nowPlayingId = path;
        nowPlayingTitle = title;
        nowPlayingArtist = artist;
        byte user = 0;

        nowPlayingFrame = (FrameLayout)findViewById(R.id.frame_now_playing);
        nowPlayingFrame.setVisibility(View.VISIBLE);

        ImageButton btn = (ImageButton)findViewById(R.id.bk_now_playing);
        btn.setTag(10);
        registerForContextMenu(btn);

        // The user is the high byte of the path's low 16 bits, so path "770" (0x302) gives user 3.
        // With an empty path, user stays 0.
        if( path != "" ){
            user = (byte)((Integer.parseInt(path) & 0xFF00) >> 8);
       	}
        int color = getColorIndex(user);
        ImageButton button = (ImageButton)findViewById(R.id.bk_now_playing);
        ImageView frame = (ImageView)findViewById(R.id.select_now_photo_frame);
        ImageView image = (ImageView)findViewById(R.id.select_now_photo_img);
        ImageView imageBack = (ImageView)findViewById(R.id.select_now_photo_img_back);
        TextView textTitle = (TextView)findViewById(R.id.now_program_name);
        TextView textArtist = (TextView)findViewById(R.id.now_artist_name);
        // Colors 0 to 3 each choose a matching frame, photo and default button image. Any other
        // value clears the frame and leaves photoId and defaultId at 0.
        switch( color ) {
            case 0:
                frame.setImageResource(R.drawable.avr_aj_phpa_513);
                photoId = R.drawable.avr_aj_phpa_518;
                defaultId = R.drawable.avr_aj_phpa_201;
                break;
            case 1:
                frame.setImageResource(R.drawable.avr_aj_phpa_514);
                photoId = R.drawable.avr_aj_phpa_519;
                defaultId = R.drawable.avr_aj_phpa_202;
                break;
            case 2:
                frame.setImageResource(R.drawable.avr_aj_phpa_515);
                photoId = R.drawable.avr_aj_phpa_520;
                defaultId = R.drawable.avr_aj_phpa_203;
                break;
            case 3:
                frame.setImageResource(R.drawable.avr_aj_phpa_516);
                photoId =  R.drawable.avr_aj_phpa_521;
                defaultId =  R.drawable.avr_aj_phpa_204;
                break;
            default:
                frame.setImageResource(0);
                break;
        }
        button.setImageResource(defaultId);
        image.setImageResource(photoId);
        imageBack.setImageResource(photoId);
        textTitle.setText(title);
        textArtist.setText(artist);
        noMusicText.setVisibility(View.INVISIBLE);
        // userList must hold at least four controller states. The first slot equal to user selects
        // which of the four per-controller names from the status info is used as the picture file
        // name, and the break below stops at that match.
        for( int i = 0; i < 4; i++ ){
            byte listId = (byte)i;
            if( user == userList[i] ){
                ImageView frontImage = (ImageView)findViewById(R.id.select_now_photo_img);
                ImageView backImage = (ImageView)findViewById(R.id.select_now_photo_img_back);
                String name = null;
                switch( listId )
                {
                case 0:
                    name = sppManager.getSppApplicationStatusInfo().controllerMacAddress1;
                    break;
                case 1:
                    name = sppManager.getSppApplicationStatusInfo().controllerMacAddress2;
                    break;
                case 2:
                    name = sppManager.getSppApplicationStatusInfo().controllerMacAddress3;
                    break;
                case 3:
                    name = sppManager.getSppApplicationStatusInfo().controllerMacAddress4;
                    break;
                default:
                    break;
                }
                // The picture is looked up as name plus ".jpg" in the app's private file storage.
                // If the file is absent, the color photo set above stays.
                if( name != null && getFileStreamPath(name+".jpg").exists() ) {
                	FileInputStream fi = null;
                	try {
                		fi = openFileInput(name+".jpg");
                        Bitmap src = BitmapFactory.decodeStream(fi);
                        fi.close();
                        int w = (int)src.getWidth();
                        int h = (int)src.getHeight();
                        Matrix mtx = new Matrix();
                        // Both sides are scaled to 49 pixels whatever the aspect ratio, so a
                        // 98x196 source gets scales 0.5 and 0.25.
                        float scaleW = 49.0f / w;
                        float scaleH = 49.0f / h;
                        mtx.postScale(scaleW, scaleH, 0, 0);
                        src = Bitmap.createBitmap(src, 0, 0, w, h, mtx, true);
                        frontImage.setImageBitmap(src);
                        backImage.setImageBitmap(src);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            	}
                break;
            }
        }
        // updateSongList passes three empty strings for an empty queue. In that case a resumed
        // activity resets the timer state instead of scheduling it.
        if( isResumed ){
            if (nowPlayingId != "" || nowPlayingTitle != "" || nowPlayingArtist != "") {
                if( canShowNowPlaying ) {
                    scheduleAutoHide();
                }
            } else {
            	resetNowPlayingState();
            }
        }
        // A new click listener is attached on every update, replacing the previous one.
        button.setOnClickListener(new NowPlayingClickListener(this));
    }

    /**
     * Builds one list row from the path's user number and color, loading that user's picture as
     * album art when present. State, length and flag images follow the row's own color, while the
     * separator line follows lastLineColor, the color of the row added just before. The row is
     * appended to target, and its color becomes lastLineColor for the next call.
     */
    final void addSongToList( ArrayList target, SongDisplayInfo info, int param ){
        String path = info.getPath();
        String name = null;
        byte userNum = 0;
        int color = 0;
        int stateImage = 0;
        int flagImage = 0;
        int lengthImage = 0;
        if( path != "" ){
            userNum = (byte)((Integer.parseInt(path) & 0xFF00) >> 8);
            color = getColorIndex(userNum);
            info.setIndex(color);
            switch( userNum )
            {
            case 0:
                name = sppManager.getSppApplicationStatusInfo().controllerMacAddress1;
                break;
            case 1:
                name = sppManager.getSppApplicationStatusInfo().controllerMacAddress2;
                break;
            case 2:
                name = sppManager.getSppApplicationStatusInfo().controllerMacAddress3;
                break;
            case 3:
                name = sppManager.getSppApplicationStatusInfo().controllerMacAddress4;
                break;
            default:
                break;
            }
            if( name != null && getFileStreamPath(name+".jpg").exists() ) {
            	FileInputStream fi = null;
                try {
                    fi = openFileInput(name+".jpg");
                    info.setAlbumArt(BitmapFactory.decodeStream(fi));
                    fi.close();
                } catch (IOException e) {
                	e.printStackTrace();
                }
            }
        }
        // param is the row's position. Position 0, used for the closing empty line, leaves the
        // state, length and flag images at 0.
        switch ( param ) {
        case 0:
            break;
        default:
            switch(color){
            case 0:
                stateImage = R.drawable.avr_aj_phpa_513;
                lengthImage = R.drawable.avr_aj_phpa_206;
                flagImage = R.drawable.avr_aj_phpa_518;
                break;
            case 1:
                stateImage = R.drawable.avr_aj_phpa_514;
                lengthImage = R.drawable.avr_aj_phpa_207;
                flagImage = R.drawable.avr_aj_phpa_519;
                break;
            case 2:
                stateImage = R.drawable.avr_aj_phpa_515;
                lengthImage = R.drawable.avr_aj_phpa_208;
                flagImage = R.drawable.avr_aj_phpa_520;
                break;
            case 3:
                stateImage = R.drawable.avr_aj_phpa_516;
                lengthImage = R.drawable.avr_aj_phpa_209;
                flagImage = R.drawable.avr_aj_phpa_521;
                break;
            }
            break;
        }
        int lineImage = 0;
        // Position 1, the first list row, gets no separator. Every other row takes its line image
        // from the previous row's color. With rows colored 2 then 0, the second row gets the
        // color-2 line. The closing row takes the last song's line, and afterwards lastLineColor
        // becomes 0.
        switch ( param ) {
        case 1:
            break;
        default:
            switch(lastLineColor){
            case 0:
                lineImage = R.drawable.avr_aj_phpa_210;
                break;
            case 1:
                lineImage = R.drawable.avr_aj_phpa_211;
                break;
            case 2:
                lineImage = R.drawable.avr_aj_phpa_212;
                break;
            case 3:
                lineImage = R.drawable.avr_aj_phpa_213;
                break;
            }
            break;
        }

        info.setType(lineImage);
        info.setLength(lengthImage);
        info.setState(stateImage);
        info.setFlags(flagImage);
        target.add(info);

        lastLineColor = color;
    }

    /**
     * The OK button's handling lives in AddFailedDialogListener; the message comes from the
     * list_select_failed_add string.
     */
    static void showAddFailedDialog(AirJam_SelectSongActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getResources().getString(R.string.list_select_failed_add));
        builder.setPositiveButton(android.R.string.ok, new AddFailedDialogListener(activity));
        builder.create();
        builder.show();
    }
    
    /**
     * Sets the rotation pivot to 27.5,27.5 and posts AutoHideTask for 10000 ms. Only the first
     * call after a reset does this; later calls do nothing until resetNowPlayingState clears
     * isTimerScheduled. If uiHandler is null, as after onDestroy, nothing is posted but the flag
     * is still set.
     */
    private void scheduleAutoHide() {
        positionX = 27.5f;
        positionY = 27.5f;
        if (isTimerScheduled == false) {
        	RotationController.setUp(nowPlayingController, positionX, positionY);
        	
            autoHideTask = new AutoHideTask(nowPlayingController);
            if (uiHandler != null) {
                uiHandler.removeCallbacks(autoHideTask);
                uiHandler.postDelayed(autoHideTask, 10000);	
            }
            isTimerScheduled = true;
        }
    }

    // The first entry is shown as the now playing song, the rest fill the list followed by an empty closing line.
    static void updateSongList(AirJam_SelectSongActivity activity, AirJam_SppApplicationStatusInfo info) {
        ArrayList titles = new ArrayList();
        ArrayList artists = new ArrayList();
        ArrayList paths = new ArrayList();
        // A null info leaves the screen unchanged.
        if (info != null) {
            byte[] userList = {info.controllerState1, info.controllerState2, info.controllerState3, info.controllerState4};
            titles = info.requestList.titles;
            artists = info.requestList.artists;
            paths = info.requestList.musicNumbers;
            int size = titles.size();
            // With an empty queue, updateNowPlaying receives empty values, which resets the timer
            // state when resumed. The panel is then hidden, the no-music text shown and the list
            // emptied.
            if (size == 0) {
                activity.updateNowPlaying("", "", "", userList);
                activity.nowPlayingFrame.setVisibility(View.INVISIBLE);
                activity.noMusicText.setVisibility(View.VISIBLE);
                activity.songList.clear();
                activity.setListAdapter(activity.songListAdapter);
            } else if (size > 0) {
                activity.updateNowPlaying((String) titles.get(0), (String) artists.get(0), (String) paths.get(0), userList);
                // When the queue holds only the now playing song, the list is emptied and rebound.
                if (size == 1) {
                    if (activity.songList != null) {
                        activity.songList.clear();
                        activity.setListAdapter(activity.songListAdapter);
                    }
                } else if (size > 1) {
                    if (activity.songList == null) {
                        activity.songList = new ArrayList();
                    }
                    activity.songList.clear();
                    // Entries start at index 1 because index 0 is already on the panel. artists
                    // and paths must be at least as long as titles. Passing i as param means row 1
                    // gets no separator line.
                    for (int i = 1; i < size; i++) {
                        int currentSize = titles.size();
                        if (currentSize == i) {
                            break;
                        }
                        SongDisplayInfo song = new SongDisplayInfo();
                        song.setTitle((String) titles.get(i));
                        song.setArtist((String) artists.get(i));
                        song.setPath((String) paths.get(i));
                        activity.addSongToList(activity.songList, song, i);
                    }
                    // The closing row has empty strings and param 0, so it has no color images but
                    // still draws the last song's separator. Its empty title makes
                    // onCreateContextMenu open no menu for it.
                    SongDisplayInfo lastLine = new SongDisplayInfo();
                    lastLine.setTitle("");
                    lastLine.setArtist("");
                    lastLine.setPath("");
                    activity.addSongToList(activity.songList, lastLine, 0);
                    activity.setListAdapter(activity.songListAdapter);
                }
            }
        }
    }

    static void clearLoadingFlag(AirJam_SelectSongActivity activity) {
        activity.isLoading = false;
    }
    
    /**
     * Stops the panel animation, cancels any pending auto-hide task and clears both flags, so the
     * next updateNowPlaying can schedule again. It runs on pause, on back, on a cancelled result
     * and for an empty queue, and always returns true.
     */
    public final boolean resetNowPlayingState() {
        if (nowPhotoLayout != null) {
            nowPhotoLayout.clearAnimation();
        }
        // The pending task is removed only when a rotation controller exists. Otherwise just the
        // flags are reset.
        if (nowPlayingController != null) {
        	if (uiHandler != null) {
        		uiHandler.removeCallbacks(autoHideTask);
        	}
        }
        if (isTimerScheduled == true) {
            isTimerScheduled = false;
        }
        if (canShowNowPlaying == false) {
            canShowNowPlaying = true;
        }
        return true;
    }

    ArrayList songList;
    SongListAdapter songListAdapter;
    ImageView homeClickImage;
    ImageView addSongsClickImage;
    private ImageButton homeButton;
    private ImageButton addSongsButton;
    private Button nowPlayingButton;

    /**
     * Receives status messages once onCreate registers it with sppManager. onResume also posts
     * codes 49165 and -4 to it directly.
     */
    private Handler messageHandler = new SelectSongHandler(this);
    PlayerState playerState;

    /**
     * Set true in onCreate and onResume and false at the end of onPause. updateNowPlaying checks
     * it before scheduling auto-hide.
     */
    boolean isResumed = false;

    /**
     * Holds the numeric view tag, 10 for the panel button and 11 for the list, saved when the menu
     * opens. onContextItemSelected reads it later to find what to delete.
     */
    private int contextTargetType;
    int contextMenuState;
    ContextMenu contextMenu;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.selectsong);
        nowPlayingController = new RotationController(this);
        songDialogHelper = new DialogManager(this);

        Intent intent;
        intent = getIntent();
        // TARGET_NO defaults to 0. It only chooses the color of the header photo icon below.
        byte number = intent.getByteExtra("TARGET_NO",(byte)0);
        contextMenuState = MENU_STATE_CLOSE;

        languageCode = Locale.getDefault().getLanguage();
        TextView textView = null;
        // French and Russian show a separate header text view, and Spanish below uses its own pair
        // of buttons. Exactly one view of each pair is made visible.
        if((languageCode.equals("fr") ) || (languageCode.equals("ru") ) ) {
            textView = (TextView)findViewById(R.id.state_select_song_frru);
        } else {
            textView = (TextView)findViewById(R.id.state_select_song);
        }
        textView.setVisibility(View.VISIBLE);

        Button btnL;
        if(languageCode.equals("es") ) {
            btnL = (Button)findViewById(R.id.btn_selectsong_es);
            btnL.setVisibility(View.VISIBLE);
            nowPlayingButton = (Button)findViewById(R.id.btn_nowplaying_es);
            nowPlayingButton.setVisibility(View.VISIBLE);
        } else {
            btnL = (Button)findViewById(R.id.btn_selectsong);
            btnL.setVisibility(View.VISIBLE);
            nowPlayingButton = (Button)findViewById(R.id.btn_nowplaying);
            nowPlayingButton.setVisibility(View.VISIBLE);
        }


        playStateImage = (ImageView)findViewById(R.id.state_play);
        pauseStateImage = (ImageView)findViewById(R.id.state_pause);

        nowPhotoLayout = (ViewGroup)findViewById(R.id.select_now_photo_layout);
        nowPhotoImage = (ImageView)findViewById(R.id.select_now_photo_img);
        nowPhotoImageBack = (ImageView)findViewById(R.id.select_now_photo_img_back);
        ImageView imageBack = (ImageView)findViewById(R.id.imgicn_photo);
        int color = getColorIndex(number);
        switch( color ) {
        case 0:
            imageBack.setImageResource(R.drawable.avr_aj_phpa_501);
            break;
        case 1:
            imageBack.setImageResource(R.drawable.avr_aj_phpa_502);
            break;
        case 2:
            imageBack.setImageResource(R.drawable.avr_aj_phpa_503);
            break;
        case 3:
            imageBack.setImageResource(R.drawable.avr_aj_phpa_504);
            break;
        }

        application = (AirJam_Application) getApplication();
        if (application.isDemoMode()) {
            FrameLayout playLayout = (FrameLayout)findViewById(R.id.select_demo_layout);
            playLayout.setVisibility(View.VISIBLE);
            // In demo mode, the demo layout pulses. It fades in over 2
            // seconds and back out, repeating forever.
            Animation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(2000);
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.REVERSE);
            playLayout.startAnimation(anim);
        }

        // updateSongList later clears and refills this same list and rebinds this adapter. Both
        // must therefore exist before status messages arrive.
        songList = new ArrayList();
        songListAdapter = new SongListAdapter(this, songList);

        noMusicText = (TextView)findViewById(R.id.no_music);

        homeClickImage = (ImageView)findViewById(R.id.img_home_click);
        homeButton = (ImageButton)findViewById(R.id.imgbtn_home);
        homeButton.setOnTouchListener(new HomeTouchListener(this));

        addSongsClickImage = (ImageView)findViewById(R.id.btn_add_songs_click);
        addSongsButton = (ImageButton)findViewById(R.id.btn_add_songs);
        addSongsButton.setOnTouchListener(new AddSongsTouchListener(this));

        nowPlayingButton.setOnClickListener(new NowPlayingClickListener(this));

        isResumed = true;

        // The shared connection gets this activity as context and messageHandler as its status
        // handler before bind is called.
        sppManager = AirJamServiceConnection.getInstance();
        if( sppManager != null ){
        	AirJamServiceConnection.setInstance(sppManager);
        	sppManager.setContext(this);
        	sppManager.setStatusHandler(messageHandler);
        	sppManager.bind();
        }
        playerState = PlayerState.getInstance();

        // Created after the connection is bound. Until this line, scheduleAutoHide sets its flag
        // without posting.
        uiHandler = new Handler();

        // The list is tagged 11 here, and updateNowPlaying tags the panel button 10.
        // onCreateContextMenu parses these tags as integers.
        songListView = this.getListView();
        if( songListView != null ){
            songListView.setTag(11);
            registerForContextMenu(songListView);
        }
    }

    @Override
    protected void onDestroy() {
        // The pending task is cancelled and the handler dropped. Any later scheduleAutoHide then
        // posts nothing.
        if (uiHandler != null) {
            uiHandler.removeCallbacks(autoHideTask);
        }
        autoHideTask = null;
        uiHandler = null;

        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on key down: the result is set to OK, the connection callback is
        // unregistered and unbound, the timer state is reset and the activity finishes. The event
        // still goes to super afterwards.
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            switch(event.getKeyCode()){
            case KeyEvent.KEYCODE_BACK:
                {
                    Intent returnIntent = new Intent();
                    setResult(Activity.RESULT_OK, returnIntent);
                }
                if( sppManager != null ){
                    sppManager.unregisterCallback();
                    sppManager.unbind(this);
                }
                resetNowPlayingState();
                finish();
                break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 2 reads its outcome from the default shared preferences rather than resultCode.
        // On OK it copies the player state fields and shows a three-choice dialog with the artist
        // and title read here.
        if( requestCode == 2 ){
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplication());
            int result = pref.getInt("airjam_songlist_result", 0);
            if( result == Activity.RESULT_OK ){
                statusText = playerState.getTitle();
                sourceId = playerState.getArtist();
                sourceName = playerState.getAlbum();
                sourceDetail = playerState.getAlbumArtist();

                okListener = new SongDialogOkListener(this);
                cancelListener = new SongDialogCancelListener(this);
                neutralListener = new SelectSongClickListener(this);
                backKeyListener = new SelectSongKeyListener(this);
                songDialogHelper.showThreeChoiceSongDialog(this, sourceId, statusText, okListener, cancelListener, neutralListener, backKeyListener);
            }
        } else if( requestCode == 3 ){
            // For request 3, only a cancelled result finishes this activity, the same way as the
            // back key. Other non-OK codes are ignored.
            if( resultCode != Activity.RESULT_OK ){
                if( resultCode == Activity.RESULT_CANCELED ){
                    setResult(Activity.RESULT_OK, new Intent());
                    if( sppManager != null ){
                        sppManager.unregisterCallback();
                        sppManager.unbind(this);
                    }
                    resetNowPlayingState();
                    finish();
                }
            }
        }
    }


    private View.OnClickListener neutralListener;
    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;
    private DialogInterface.OnKeyListener backKeyListener;

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        contextMenu = menu;

        // Every view registered for this menu needs a numeric tag. A missing or non-numeric tag
        // throws here.
        String tag = v.getTag().toString();
        contextTargetType = Integer.parseInt(tag);
        if(contextTargetType == 10){
            //NowPlayingSong Button
            menu.setHeaderTitle(nowPlayingTitle);
            menu.add(R.string.cmn_delete);
            contextMenuState = MENU_STATE_OPEN;
        }else if(contextTargetType == 11){
            //SongList
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
            if(info != null){
	            int listPosition = info.position;
	            if(listPosition >= 0 && songList != null){
	            	// The closing empty row returns before any item is added, so no menu appears
	            	// and the state stays closed.
	            	if(((SongDisplayInfo)songList.get(listPosition)).getTitle() == ""){
	            		contextMenuState = MENU_STATE_CLOSE; 
	            		return;
	            	}
			     	menu.setHeaderTitle(((SongDisplayInfo)songList.get(listPosition)).getTitle());
	            }
            }
            // If the menu info is null, the delete item is still added, just without a header
            // title.
            menu.add(R.string.cmn_delete);
            contextMenuState = MENU_STATE_OPEN;
        }else{
            contextMenuState = MENU_STATE_CLOSE;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        String deletePath = null;
        // The panel deletes nowPlayingId, and a list row deletes the path stored at its position.
        if(contextTargetType == 10){
            deletePath = nowPlayingId;
        }else if(contextTargetType == 11){
        	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
            if(info != null){
	            int listPosition = info.position;
	            if(listPosition >= 0 && songList != null){
	            	if(songList.size() != 0){
	            		deletePath = ((SongDisplayInfo)songList.get(listPosition)).getPath();
	            	}
            	}
            }
        }
        // The closing row's empty path, or a missing target, sends nothing.
        if(deletePath != null && !deletePath.equals("")){
            int path = Integer.parseInt(deletePath);
            // The path is split into its high and low bytes for command 12295, so 770 sends 3 and
            // 2.
            sppManager.sendSppCommand(12295, (byte)((path & 0xFF00) >> 8), (byte)(path & 0xFF), null, null, null, null);
        }
        return true;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
    }

    @Override
    protected void onPause() {
        // The timer state is reset before the activity stops being resumed, so no auto-hide runs
        // while it is paused.
        resetNowPlayingState();
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;

        final AirJam_Application application = (AirJam_Application) getApplication();
        // While the screen is on or muted, the handler just receives a message code. Otherwise,
        // once a song has been shown and the no-music text is hidden, the flags are cleared and
        // auto-hide is scheduled again.
        if (application.isScreenOn()) {
        	messageHandler.sendEmptyMessage(49165);
        }
        else if (application.isMuted()){
        	messageHandler.sendEmptyMessage(-4);
        } else {
            if (noMusicText.getVisibility() == View.INVISIBLE || noMusicText.getVisibility() == View.GONE) {
                if (isTimerScheduled == true) {
                    isTimerScheduled = false;
                }
                if (canShowNowPlaying == false) {
                    canShowNowPlaying = true;
                }
                if ((nowPlayingController != null) && (uiHandler != null)) {
                    if (nowPhotoLayout != null) {
                        scheduleAutoHide();
                    }
                }
            }
        }
    }


    /**
     * contextMenuState becomes open when a delete item is added and closed for untagged targets or
     * the empty closing row.
     */
    private static final int MENU_STATE_CLOSE = 0;
    private static final int MENU_STATE_OPEN = 1;
}
