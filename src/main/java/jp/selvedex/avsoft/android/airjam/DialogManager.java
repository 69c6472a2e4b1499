/*
 * Creates and shows the app's alert and custom dialogs: disconnect and end-app notices, a
 * play-again prompt, a confirmation prompt and two kinds of three-button dialog. Each show method
 * builds a new dialog and stores it in a field, and the matching dismiss or key-listener method
 * acts on that stored dialog, so a show call has to come first. The disconnect and end-app notices
 * also reset five application flags before showing, and they choose their text from the shared
 * player state's repeat mode. Where a caller passes no button listener, a listener bound to this
 * manager is used in its place.
 */
package jp.selvedex.avsoft.android.airjam;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class DialogManager extends Dialog
{
    /**
     * Set by showPlayAgainDialog; dismissPlayAgainDialog and setPlayAgainKeyListener dereference
     * it, so both need a prior show.
     */
    private AlertDialog playAgainDialog;
    /**
     * Holds whichever disconnect or end-app notice was shown last; each show replaces the previous
     * reference.
     */
    private AlertDialog disconnectDialog;
    /**
     * Shared singleton; its repeat mode is read each time a notice is shown, not when the manager
     * is constructed.
     */
    private PlayerState playerState;
    /**
     * Shared by both three-choice show methods, so dismissThreeChoiceDialog closes whichever of
     * them was shown last.
     */
    Dialog threeChoiceDialog;
    private AlertDialog spareDialog;
    /**
     * Set by showConfirmDialog and dismissed by dismissConfirmDialog.
     */
    private AlertDialog confirmDialog;


    public DialogManager(Context context)
    {
        super(context);
        playerState = PlayerState.getInstance();
        threeChoiceDialog = null;
        spareDialog = null;
        confirmDialog = null;
    }

    /**
     * Resets the muted, screen-on, paused, user-cancelled and SPP-ready flags to false before
     * building the notice. The context's application must be an AirJam_Application, or the cast
     * throws ClassCastException.
     */
    public final void showDisconnectDialog(Context context)
    {
        AirJam_Application application = (AirJam_Application) context.getApplicationContext();
        application.setMuted(false);
        application.setScreenOn(false);
        application.setPaused(false);
        application.setUserCancelled(false);
        application.setSppReady(false);
        
        AlertDialog.Builder toRet = new AlertDialog.Builder(context);
        toRet.setTitle(R.string.cmn_disconnect);
        // Repeat mode 0 selects the cmn_remove_all_song message; any other value, for example 1,
        // selects connect_set_check.
        if ( playerState.getRepeatMode() == 0 ){
            toRet.setMessage(R.string.cmn_remove_all_song);
        }else{
            toRet.setMessage(R.string.connect_set_check);
        }        
        toRet.setIcon(0);
        // The OK button is handled by a PopupDismissListener bound to this manager.
        toRet.setPositiveButton("OK",new PopupDismissListener(this)
);
        toRet.create();

        // Builder.show() creates and displays its own dialog, and that dialog is the one stored;
        // the result of create() above is discarded.
        disconnectDialog = toRet.show();

    }

    /**
     * Applies the same five-flag reset as showDisconnectDialog, and also stores the result in
     * disconnectDialog. Repeat mode 0 gives the cmn_cut_bt title with cmn_end_app; any other value
     * gives the same title and message that the disconnect notice uses for a non-zero mode.
     */
    public final void showEndAppDialog(Context context)
    {
        AirJam_Application application = (AirJam_Application)context.getApplicationContext();
        application.setMuted(false);
        application.setScreenOn(false);
        application.setPaused(false);
        application.setUserCancelled(false);
        application.setSppReady(false);

        AlertDialog.Builder toRet = new AlertDialog.Builder(context);
        if(playerState.getRepeatMode() == 0)
        {
        	toRet.setTitle(R.string.cmn_cut_bt);
        	toRet.setMessage(R.string.cmn_end_app);
        }
        else
        {
            toRet.setTitle(R.string.cmn_disconnect);
            toRet.setMessage(R.string.connect_set_check);
        }
        toRet.setIcon(0);
        toRet.setPositiveButton("OK",new PromptDismissListener(this));
        toRet.create();
        
        disconnectDialog = toRet.show();
    }
    
    /**
     * Builds a dialog from the caller's layout. Each of the three buttons and the two text views
     * is found by a fixed id and skipped if the layout lacks it, so a layout may leave any of them
     * out. The third button always gets the cancel label, and the subtitle is always cleared.
     */
    public final void showThreeChoiceDialog(Context context, 
    		int titleId, 
    		int button1TextId, 
    		int button2TextId, 
    		View.OnClickListener button1Listener, 
    		View.OnClickListener button2Listener, 
    		View.OnClickListener button3Listener, 
    		DialogInterface.OnKeyListener keyListener, 
    		int layoutId)
    {
        threeChoiceDialog = new Dialog(context, R.style.Theme_ThreeChoiceDialog);
        threeChoiceDialog.setContentView(layoutId);
        
        Button button1 = (Button)threeChoiceDialog.findViewById(R.id.threechoicebutton1);
        if (button1 != null)
        {
        	button1.setText(button1TextId);
			button1.setOnClickListener(button1Listener);
			// Each button's touch listener is given this manager and the layout id.
			button1.setOnTouchListener(new ChoiceButton1TouchListener(this, layoutId));
        }

        Button button2 = (Button)threeChoiceDialog.findViewById(R.id.threechoicebutton2);
		if (button2 != null)
		{
			button2.setText(button2TextId);
			button2.setOnClickListener(button2Listener);
			button2.setOnTouchListener(new ChoiceButton2TouchListener(this, layoutId));
		}

        Button button3 = (Button)threeChoiceDialog.findViewById(R.id.threechoicebutton3);
		if (button3 != null)
		{
			button3.setText(R.string.connect_cancel);
			button3.setOnClickListener(button3Listener);
			button3.setOnTouchListener(new ButtonPressVisibilityListener(this, layoutId));
		}

        TextView content1 = (TextView)threeChoiceDialog.findViewById(R.id.dialogTitle);
		if (content1 != null)
		{
			// A titleId of 0 means no title. The text is cleared instead of being passed to
			// setText(int), which throws Resources.NotFoundException for id 0.
			if (titleId != 0)
			{
				content1.setText(titleId);
			}
			else
			{
				content1.setText("");
			}
		}

        TextView subtitle = (TextView)threeChoiceDialog.findViewById(R.id.subTitle);
		if (subtitle != null)
		{
			subtitle.setText("");
		}

		threeChoiceDialog.setOnKeyListener(keyListener);

		if (threeChoiceDialog != null)
		{
			threeChoiceDialog.show();
		}
    }

    /**
     * Resets only the paused flag, unlike the disconnect notices. A null listener for either
     * button falls back to a listener bound to this manager: DismissDialogListener for yes and
     * DismissAlertListener for no.
     */
    public final void showPlayAgainDialog(Context context, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener)
    {
    	AirJam_Application application = (AirJam_Application)context.getApplicationContext();
		application.setPaused(false);

		AlertDialog.Builder toRet = new AlertDialog.Builder(context);
		toRet.setIcon(0);
		toRet.setTitle(R.string.cmn_complete_song);
		toRet.setMessage(R.string.cmn_play_again);
		
		if (positiveListener != null) {
			toRet.setPositiveButton(R.string.cmn_yes, positiveListener);
		} else {
			toRet.setPositiveButton(R.string.cmn_yes, new DismissDialogListener(this));
		}
		if (negativeListener != null) {
			toRet.setNegativeButton(R.string.cmn_no, negativeListener);
		} else {
			toRet.setNegativeButton(R.string.cmn_no, new DismissAlertListener(this));
		}
       	toRet.create();
		playAgainDialog = toRet.show();
    }

    /**
     * Needs a prior showPlayAgainDialog; it acts on the dialog from the most recent show.
     */
    public final void dismissPlayAgainDialog()
    {
    	playAgainDialog.dismiss();
    }

    /**
     * Attaches the listener to the dialog stored by the last show, so it has to be set again after
     * each new showPlayAgainDialog.
     */
    public final void setPlayAgainKeyListener(DialogInterface.OnKeyListener keyListener)
    {
        playAgainDialog.setOnKeyListener(keyListener);
    }

    /**
     * The message is always the shuffle-clear confirmation text; only the button labels and
     * listeners change. Null listeners fall back to ParticipantDismissListener and
     * AlertDismissListener, both bound to this manager.
     */
    public final void showConfirmDialog(Context context, String positiveText, String negativeText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener)
    {
        /* Making the Main Dialog Screen */
        AlertDialog.Builder mainDialog = new AlertDialog.Builder(context);
        mainDialog.setMessage(R.string.list_shuffle_all_clear_confirm);

        mainDialog.setIcon(0);
        if (positiveListener != null) {
        	mainDialog.setPositiveButton(positiveText, positiveListener);
		} else {
			mainDialog.setPositiveButton(positiveText, new ParticipantDismissListener(this));
		}

		if (negativeListener != null) {
			mainDialog.setNegativeButton(negativeText, negativeListener);
		} else {
			mainDialog.setNegativeButton(negativeText, new AlertDismissListener(this));
		}

        confirmDialog = mainDialog.show();
    }

    /**
     * Needs a prior showConfirmDialog.
     */
    public final void dismissConfirmDialog()
    {
        confirmDialog.dismiss();
    }
    
    /**
     * Uses the fixed song layout, whose three buttons get fixed labels for add to playlist, play
     * now and cancel, while title and index fill the title and subtitle. Each button's touch
     * listener receives the highlight image with the matching index, looked up from the same
     * layout.
     */
    public final void showThreeChoiceSongDialog( Context context, 
											String title, 
											String index, 
											View.OnClickListener theListener, 
											View.OnClickListener theNowListener, 
											View.OnClickListener theCancelListener, 
											DialogInterface.OnKeyListener keyListener )
    {
    	threeChoiceDialog = new Dialog(context, R.style.Theme_ThreeChoiceDialog);
        threeChoiceDialog.setContentView(R.layout.threechoice_dialogforsong);
        
        ImageView image1 = ((ImageView)threeChoiceDialog.findViewById(R.id.click_Btn1));
		ImageView image2 = ((ImageView)threeChoiceDialog.findViewById(R.id.click_Btn2));
		ImageView image3 = ((ImageView)threeChoiceDialog.findViewById(R.id.click_Btn3));
        
		Button button = (Button)threeChoiceDialog.findViewById(R.id.threechoicebutton1);
        if (button != null)
        {
        	button.setText(R.string.list_select_add_playlist);
			button.setOnClickListener(theListener);
			button.setOnTouchListener(new ImageViewTouchListener(this, image1));
        }
        
        Button button2 = (Button)threeChoiceDialog.findViewById(R.id.threechoicebutton2);
        if (button2 != null)
        {
			button2.setText(R.string.list_select_now);
			button2.setOnClickListener(theNowListener);
			button2.setOnTouchListener(new ImageViewTouchListener(this, image2));
        }

        Button button3 = (Button)threeChoiceDialog.findViewById(R.id.threechoicebutton3);
        if (button3 != null)
        {
			button3.setText(R.string.connect_cancel);
			button3.setOnClickListener(theCancelListener);
			button3.setOnTouchListener(new ImageViewTouchListener(this, image3));
        }

        TextView content1 = (TextView)threeChoiceDialog.findViewById(R.id.dialogTitle);
		if (content1 != null)
		{
			content1.setText(title);
		}

        TextView subtitle = (TextView)threeChoiceDialog.findViewById(R.id.subTitle);
		if (subtitle != null)
		{
			subtitle.setText(index);
		}

		threeChoiceDialog.setOnKeyListener(keyListener);
		threeChoiceDialog.show();
    }
 
    /**
     * Does nothing before the first three-choice show, because the field starts as null.
     */
    public final void dismissThreeChoiceDialog()
    {
    	if (threeChoiceDialog != null)
    	{
    		threeChoiceDialog.dismiss();
    	}
    }
}
