/*
 * Shows the application's version name from PackageManager under a title chosen by the device
 * language, with back and notice buttons each wired to a touch listener that holds this activity.
 * When AirJamFlags.running is set at creation, it takes over the shared AirJamServiceConnection
 * and routes status messages to its handler. Back and finish_process both leave with RESULT_OK,
 * after dropping the status callback and unbinding when a connection was taken. Each resume posts
 * at most one state message.
 */
package jp.selvedex.avsoft.android.airjam;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

public class AirJam_VersionInfo extends Activity {
	
	AirJamServiceConnection manager;
	PlayerState playerState;
	private AirJam_Application app;
	
	DialogManager endAppDialogManager = null;
	boolean finishing = false;
	boolean visible = false;			// Activity is visible?
	DialogManager dialogManager = null;
	
	ImageView backImage;
	ImageView noticeImage;
	private ImageButton noticeButton;
	private String language = null;
	
	
	/**
	 * Returns this package's versionName, or logs and returns null when the package manager is
	 * missing, the package name is empty, no package info comes back, or the package is not found.
	 */
	private String getVersionName()
	{
	    PackageManager packageManager = getPackageManager();
	    if (packageManager == null)
	    {
	    	AirJam_Log.logError("showVersionInfo getPackageManager Error!");
	    	return null;
	    }
	 
	    String packageName = getPackageName();
	    if (packageName.length() == 0)
	    {
	    	AirJam_Log.logError("showVersionInfo getPackageName Error!");
	    	return null;
	    }

	    PackageInfo info = null;
	    try
	    {
	    	info = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
	    	if (info == null)
	    	{
	    		AirJam_Log.logError("showVersionInfo getPackageInfo Error!");
	    		return null;
	    	}
	    }catch(PackageManager.NameNotFoundException ex)
	    {
	    	String logMsg = "Name NotFound Exception" + ex.toString();
	    	AirJam_Log.logError(logMsg);
	    	return null;
	    }

	    // This can itself be null if the package declares no version name.
	    return info.versionName;
	}
	
	/**
	 * Gets the status messages from the connection once onCreate registers it, plus the codes that
	 * onResume posts.
	 */
	private Handler handler = new VersionInfoHandler(this);

	/**
	 * Leaves the screen after a disconnect while it was finishing: the status callback is dropped,
	 * the service unbound and the screen closed with RESULT_OK.
	 */
	final void finish_process() {
		setResult(Activity.RESULT_OK, new Intent());
		if (manager != null) {
			manager.unregisterCallback();
			manager.unbind(this);
		}
		finish();
	}
    
	// dispatch key event
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction()==KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				setResult(Activity.RESULT_OK, new Intent());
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
	
	
	/**
	 * Built during field initialisation, before onCreate runs; each listener receives this
	 * activity.
	 */
	DialogInterface.OnClickListener backListener
		= new VersionInfoClickListener(this);
	DialogInterface.OnClickListener noticeListener
		= new VersionInfoOkListener(this);
	DialogInterface.OnKeyListener keyListener
		= new VersionInfoKeyListener(this);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		visible = true;
		// get AirJam Application
		app = (AirJam_Application)getApplication();
		// get playerState
		playerState = PlayerState.getInstance();
		dialogManager = new DialogManager(this);
		
		// Read before the layout is set. A null result is logged again here and leaves the version
		// view showing its layout text.
		String str = getVersionName();
		if (str == null)
		{
			AirJam_Log.logError("getVersionInfo Error!");
		}

		setContentView(R.layout.airjam_versioninfo);
		
		// title variant depends on the language
		TextView tv;
		// A lowercase language code: a Spanish or Russian locale gives "es" or "ru" and selects
		// the shared title view, and anything other than "de", "es" or "ru" uses the default
		// title.
		language = Locale.getDefault().getLanguage();
		if (language.equals("de")) {
			tv = (TextView)findViewById(R.id.title_versioninfo_de);
		}
		else if (language.equals("es") || language.equals("ru") ) {
			tv = (TextView)findViewById(R.id.title_versioninfo_esru);
		}
		else {
			tv = (TextView)findViewById(R.id.title_versioninfo);
		}
        // Only the chosen title is made visible; the other title views keep the visibility set in
        // the layout.
        tv.setVisibility(View.VISIBLE);

        findViewById(R.id.app_name);

		// version display
		tv = (TextView)findViewById(R.id.soft_version);
		if (str != null)
		{
			tv.setText(str);
		}
		
		// back button
		backImage = (ImageView)findViewById(R.id.img_back_down);
		ImageButton backButton = (ImageButton) findViewById(R.id.btn_back);
		backButton.setOnTouchListener(new VersionInfoBackTouchListener(this));
		
		// notice button
		noticeImage = (ImageView)findViewById(R.id.downImg_notice);
		noticeButton = (ImageButton)findViewById(R.id.button_notice);
		noticeButton.setOnTouchListener(new VersionInfoNoticeTouchListener(this));

		// Without the running flag, manager stays null, and both Back and finish_process skip the
		// unbind.
		if (AirJamFlags.running) {
			manager = AirJamServiceConnection.getInstance();
			if (manager != null) {
				AirJamServiceConnection.setInstance(manager);
				// Context and handler are switched to this screen before bind(), so status
				// messages arrive at this screen's handler.
				manager.setContext(this);
				manager.setStatusHandler(handler);
				manager.bind();
			}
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
		app = (AirJam_Application)getApplication();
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
