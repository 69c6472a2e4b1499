/*
 * Shows the NOTICE text from the app assets and offers a back button. The service connection is
 * bound only when the repeat mode is 0, with this activity's handler as status receiver. Leaving,
 * by the back key or by finishProcess, returns RESULT_OK after dropping the callback and unbinding
 * when a connection exists. onResume forwards the application state to the handler as at most one
 * message.
 */
package jp.selvedex.avsoft.android.airjam;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The Class Notice Screen.
 */
public class AirJam_NoticeActivity extends Activity {
    /** The button(Back) */
    private ImageButton backButton;

    boolean loading = false;
    boolean resumed = false;

    DialogManager dialogHelper = null;
    DialogManager alertHelper = null;

    AirJamServiceConnection airJamManager;

    PlayerState playerState;
    
    private AirJam_Application app;

    /**
     * The Listener of Dialog
     */
    DialogInterface.OnClickListener okListener = new NoticeCancelClickListener(this);
    DialogInterface.OnClickListener cancelListener = new NoticeOkClickListener(this);
    DialogInterface.OnKeyListener keyListener = new NoticeKeyListener(this);
    
    /**
     * Handler of Thread
     */
    private Handler handler = new NoticeActivityHandler(this);
    
    /**
     * Leaves the screen after a disconnect while it was loading: the status callback is dropped,
     * the service unbound and the screen closed with RESULT_OK.
     */
    final void finishProcess() {
        setResult(RESULT_OK, new Intent());
        if (null != airJamManager) {
            airJamManager.unregisterCallback();
            airJamManager.unbind(this);
        }
        finish();
    }

    /** The Back Button ClickView */
    ImageView backClickView;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                if (null != airJamManager) {
                    airJamManager.unregisterCallback();
                    airJamManager.unbind(this);
                }
                finish();
            }
        }
        // The back key still goes through the default dispatch after finish is requested.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (AirJam_Application) getApplication();
        setContentView(R.layout.airjam_notice);
        
        AssetManager as = getResources().getAssets();
        StringBuilder buf = new StringBuilder();
        // Lines are read with the platform default charset and rejoined with "\n", so the text
        // shows with Unix line ends; on an IOException the trace is printed and whatever was read
        // so far is shown, which may be nothing.
        try {
            InputStream is = as.open("NOTICE");
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String str;
            while ((str = br.readLine()) != null) {
                buf.append(str + "\n");
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        TextView tv = (TextView)findViewById(R.id.notice_text);
        tv.setText(buf.toString());
        
        this.playerState = PlayerState.getInstance();
        this.dialogHelper = new DialogManager(this);
        
        // With any other repeat mode airJamManager stays null, so no status messages arrive here,
        // and the back key and finishProcess skip unregistering and unbinding.
        int repeatMode = playerState.getRepeatMode();
        if (repeatMode == 0) {
            airJamManager = AirJamServiceConnection.getInstance();
            if (airJamManager != null) {
                AirJamServiceConnection.setInstance(airJamManager);
                airJamManager.setContext(this);
                airJamManager.setStatusHandler(handler);
                airJamManager.bind();
            }
        }
        
        // Image click
        this.backClickView = (ImageView)findViewById(R.id.notice_img_back_click);

        // Return button Event
        this.backButton = (ImageButton)findViewById(R.id.notice_btn_back);
        this.backButton.setOnTouchListener(new NoticeReturnTouchListener(this));

    }
    
    /**
     * onPause
     */
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * onResume
     */

    protected void onResume() {
        super.onResume();
        // Screen-on is checked before muted and muted before paused; only the first that holds
        // sends its code to the handler, and if none holds, nothing is sent.
        resumed = true;
        app = (AirJam_Application) getApplication();
        if (app.isScreenOn()) {
            handler.sendEmptyMessage(49165);
        } else if (app.isMuted()) {
            handler.sendEmptyMessage(-4);
        } else if (app.isPaused()) {
            handler.sendEmptyMessage(2561);
        }
    }
}
