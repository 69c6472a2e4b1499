/*
 * Runs the settings screen: the demo box is set from the application's demo state and the shuffle
 * box from the default shared preferences key "SHUFFLE_INFO". Each button and box is handed to a
 * listener object that holds this activity. When AirJamFlags.running is set at creation, the
 * screen takes over the shared AirJamServiceConnection, pointing its context and status messages
 * here before binding. Back drops that link before finishing with RESULT_OK. showConfirmDialog
 * keeps the dialog it shows so that dismissDialog can close it, and each resume posts at most one
 * state message to the handler.
 */
package jp.selvedex.avsoft.android.airjam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;

public class AirJam_SettingActivity extends Activity {
	private ImageButton homeButton = null;  // Home Button
	private ImageButton entryLogButton = null;  // entry log
	private ImageButton versionInfoButton = null;  //version info
	// demo/shuffle preferences
	SharedPreferences prefs = null;
	SharedPreferences.Editor prefsEditor = null;
	ImageView entryLogClick;
	ImageView versionInfoClick;
	ImageView homeClick;
	boolean visible = false;    // Activity is visible?
	boolean running = false;
	DialogManager dialogManager = null;
	// demo
	CheckBox demoCheckBox;
	/**
	 * Set only by showConfirmDialog and null until the first dialog is shown, so dismissDialog
	 * must not be called before that.
	 */
	private AlertDialog confirmDialog;
	// shuffle
	CheckBox shuffleCheckBox;
	private boolean shuffleEnabled = false;
	// all data clear confirm
	DialogInterface.OnClickListener confirmListener
		= new SettingConfirmListener(this);
	/**
	 * These listener fields are built during field initialisation, before onCreate runs, and each
	 * listener receives this activity.
	 */
	DialogInterface.OnClickListener cancelListener
		= new SettingCancelListener(this);;
	DialogInterface.OnKeyListener keyListener
		= new SettingKeyListener(this);
	DialogInterface.OnClickListener dismissListener
		= new SettingDismissListener(this);
	DialogInterface.OnClickListener resetListener
		= new SettingResetListener(this);
	
	DialogManager endAppDialogManager = null;
	PlayerState playerState;
	
	AirJamServiceConnection manager;
	AirJam_Application app;
	
	/**
	 * Gets the status messages routed by AirJamServiceConnection once onCreate registers it, and
	 * also the state codes that onResume posts itself.
	 */
	private Handler handler = new SettingStatusHandler(this);
	
	/**
	 * Builds and shows the "session will end" confirmation. A null listener falls back to the
	 * default OK or cancel handler, so callers may pass null for either button.
	 */
	public final void showConfirmDialog(Context context,
			DialogInterface.OnClickListener confirmListener,
			DialogInterface.OnClickListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(0);
		builder.setTitle(getResources().getString(R.string.set_running));
		builder.setMessage(getResources().getString(R.string.entry_all_remove));
		if (confirmListener != null) {
			builder.setPositiveButton("OK", confirmListener);
		} else {
			builder.setPositiveButton("OK", new SettingResetConfirmListener(this));
		}
		if (cancelListener != null) {
			builder.setNegativeButton(R.string.connect_cancel, cancelListener);
		} else {
			builder.setNegativeButton(R.string.connect_cancel, new SettingDismissClickListener(this));
		}
		// The same key listener is set whichever button listeners were passed in.
		builder.setOnKeyListener(new SettingDemoKeyListener(this));
		builder.create();
		
		// show() puts a dialog on screen and returns it; keeping that reference is what lets
		// dismissDialog close it, and a later call replaces it with the newer dialog.
		AlertDialog dialog = builder.show();
		this.confirmDialog = dialog;
	}
	
	public final void dismissDialog() {
		this.confirmDialog.dismiss();
	}
	
	// dispatch key event
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down half of a press is handled, so one Back press finishes the screen
		// once; the event is still passed on to the superclass afterwards.
		if (event.getAction()==KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				this.setResult(Activity.RESULT_OK, new Intent());
				// manager is non-null only when onCreate saw AirJamFlags.running set and found a
				// shared instance; otherwise there is nothing to unregister or unbind.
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
		setContentView(R.layout.airjam_setting);
		
		visible = true;
		// get AirJam Application
		app = (AirJam_Application)getApplication();
		// The demo box mirrors app.isDemoMode(), not a stored preference, so it reflects the
		// application state each time the screen opens.
		boolean isDemo = app.isDemoMode();
		demoCheckBox = (CheckBox) findViewById(R.id.setting_ck_demo);
		demoCheckBox.setChecked(isDemo);
		// demo/shuffle preferences
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		// Read once here; false when the key has never been stored.
		shuffleEnabled = prefs.getBoolean("SHUFFLE_INFO", false);
		shuffleCheckBox = (CheckBox) findViewById(R.id.setting_ck_shuffle);
		shuffleCheckBox.setChecked(shuffleEnabled);
		playerState = PlayerState.getInstance();
		dialogManager = new DialogManager(this);
		// Without the running flag no service link is made, and manager stays null for the life of
		// the screen.
		if (AirJamFlags.running) {
			manager = AirJamServiceConnection.getInstance();
			if (manager != null) {
				AirJamServiceConnection.setInstance(manager);
				// Context and status handler are switched to this screen before bind(), so status
				// messages from the connection arrive at this screen's handler.
				manager.setContext(this);
				manager.setStatusHandler(handler);
				manager.bind();
			}
		}
		entryLogClick = (ImageView)findViewById(R.id.setting_entrylog_click);
		versionInfoClick = (ImageView)findViewById(R.id.setting_versionInfo_click);
		homeClick = (ImageView)findViewById(R.id.setting_img_home_click);
		//Home Button
		this.homeButton = (ImageButton) findViewById(R.id.setting_btn_home);
		this.homeButton.setOnTouchListener(new SettingHomeTouchListener(this));

		// demo
		demoCheckBox = (CheckBox) findViewById(R.id.setting_ck_demo);
		demoCheckBox.setOnClickListener(new SettingDemoClickListener(this));
		// shuffle
		shuffleCheckBox = (CheckBox) findViewById(R.id.setting_ck_shuffle);
		shuffleCheckBox.setOnClickListener(new SettingShuffleClickListener(this));
		
		// entry log
        this.entryLogButton = (ImageButton) findViewById(R.id.setting_entrylog_base);
        this.entryLogButton.setOnTouchListener(
        		new SettingEntryLogTouchListener(this));

        //version info
        this.versionInfoButton = (ImageButton) findViewById(R.id.setting_versionInfo_base);
        this.versionInfoButton.setOnTouchListener(
        		new SettingVersionInfoTouchListener(this));
        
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
		app = (AirJam_Application)getApplication();
		// The checks run in a fixed priority and only the first true one posts a message: with
		// screen-on and muted both true, only 49165 is posted, and with none true nothing is sent.
		if (app.isScreenOn()) {
			handler.sendEmptyMessage(49165);
		} else if (app.isMuted()) {
			handler.sendEmptyMessage(-4);
		} else if (app.isPaused()) {
			handler.sendEmptyMessage(2561);
		}
	}
}
