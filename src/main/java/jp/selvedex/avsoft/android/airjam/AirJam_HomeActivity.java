/*
 * The home screen of the app: it resets shared play state and flags when created, fades in its
 * menu buttons, and moves the user through enabling Bluetooth, opening the system Bluetooth
 * settings, choosing a mode and confirming participants in a start dialog. Helper listener,
 * handler and receiver classes get this activity and drive the flow through its package-level
 * fields and static helpers. Request codes passed to startActivityForResult link each step to a
 * branch of onActivityResult. The start dialog lists up to four controllers read from the service
 * connection's status info, merged with stored profiles and pictures keyed by each controller's
 * MAC address.
 */
package jp.selvedex.avsoft.android.airjam;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Most fields are package-level so that the listener, handler and receiver classes, which are
 * built with this activity, can read and change them directly.
 */
public class AirJam_HomeActivity extends Activity {
	int extraCount;
	/**
	 * Set to zero at the start of refreshMembers, then set to each row's colour slot 0 to 3 in
	 * turn.
	 */
	private int colorIndex;
	/**
	 * Colour slot 0 to 3 of the first start dialog row, copied from colorIndex when that row is
	 * filled; the next three fields do the same for rows two to four.
	 */
	int member1Color;
	int member2Color;
	int member3Color;
	int member4Color;
    /**
     * Default shared preferences; onCreate and later steps read the STARTDIALOG_INFO and
     * SHUFFLE_INFO booleans from them.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
	/**
	 * Demo banner in the top bar, shown and blinking on return from request 4 only while the
	 * application is in demo mode.
	 */
	private FrameLayout topbarDemoLayout;	
	/**
	 * Alpha 0 to 1; on return from request 4 it gets a 2000 ms duration and repeats forever in
	 * reverse, so the banner pulses.
	 */
	private AlphaAnimation blinkAnimation;
	/**
	 * These three listeners are rebuilt on every showModeDialog call and handed to the
	 * three-choice dialog as its three button handlers.
	 */
	View.OnClickListener modeListener;
	View.OnClickListener songListener;
	View.OnClickListener shuffleListener;

	/**
	 * Key listener of the three-choice mode dialog, rebuilt together with the three button
	 * listeners.
	 */
	DialogInterface.OnKeyListener dialogKeyListener;
	
	/**
	 * Null until initBluetooth finds a connection instance; most callers check for null, but
	 * refreshMembers reads status info through it without a check, so it must be set before a
	 * start dialog is built.
	 */
	AirJamServiceConnection bluetoothHelper;
	/**
	 * Shared singleton; onCreate resets its flags, and refreshMembers writes the slot names and
	 * controller numbers into it.
	 */
	PlayerState playerState;
	
	/**
	 * Its repeatMode is sent as the TARGET_NO extra when request 6 launches a play screen at once.
	 */
	AirJam_SppApplicationStatusInfo statusInfo;
	
	private ArrayList memberNames;
	/**
	 * Closed in onDestroy when it was set.
	 */
	private LogDatabase nameResolver;
	private ParticipantLog memberInfo;
	
	/**
	 * Cached in onCreate; request 4 asks it for demo mode.
	 */
	private AirJam_Application application;
	
	/**
	 * A new database handle is opened for each member row in refreshMembers and closed right after
	 * the lookup; onDestroy closes it again if one is still held.
	 */
	private LogDatabase profileLoader;
	private ParticipantLog profile;

	/**
	 * Started in onCreate with scrollToNext and stopped in onDestroy.
	 */
	private AutoScroller gradationAnimator;
	/**
	 * Taken from the application in onCreate; onDestroy cancels the notification only when this is
	 * non-null.
	 */
	private PlaybackNotifier notifier;
	
	/**
	 * Holds the slot states and the current member name; refreshMembers stores a name with setName
	 * and reads it back with getName for each row.
	 */
	SlotCounter memberList;
	
	private ImageButton airJamButton;
	private ImageButton entryLogButton;
	private ImageButton settingButton;
	ImageView airJamImage;
	ImageView entryLogImage;
	ImageView settingImage;
	
	/**
	 * Null on a device without Bluetooth, in which case onCreate shows an end-of-app dialog,
	 * unless running on the emulator.
	 */
	BluetoothAdapter bluetoothAdapter;

	/**
	 * Progress dialog shown while waiting after the Bluetooth settings screen returns;
	 * showModeDialog and broadcastReceiverCheck dismiss it.
	 */
	CustomProgressDialog scanDialog;
	/**
	 * Progress dialog of the exit close started by startScan; closeOnDisconnect dismisses it.
	 */
	CustomCloseProgressDialog searchDialog;

    /**
     * Rebuilt on each showStartDialog; refreshMembers finds all its row views inside it, so its
     * content view must be set first.
     */
    Dialog startDialog;
	/**
	 * Translucent dialog created once in onCreate; it is shown under the participant, connect and
	 * mode dialogs and dismissed once the start dialog is up.
	 */
	Dialog waitDialog;
    /**
     * The alert last shown by showParticipantDialog or showConnectDialog; clearAlertDialog drops
     * the reference.
     */
    AlertDialog alertDialog;

	DialogManager dialogHelper = null;
	DialogManager secondaryDialogHelper = null;

	/**
	 * Thread of the timeout task started when the settings screen returns while a run is active.
	 */
	Thread btStartThread = null;
	/**
	 * Thread of the delayed finish started by startScan; closeOnDisconnect interrupts it instead
	 * of finishing directly.
	 */
	Thread scanThread = null;
	
	
	boolean scanRequested = false;
	/**
	 * True only when Build.MODEL is "sdk"; it skips the missing adapter check and the ACL
	 * connected receiver.
	 */
	boolean isSdkEmulator = false;
	private boolean initialized = false;
	boolean startDialogShown = false;
	boolean dialogBusy = false;
	boolean pendingLaunch = false;

	/**
	 * Gates the start dialog and the wait after settings; showModeDialog and showStartDialog clear
	 * it, and the returns from requests 4 and 5 and a disconnect set it again.
	 */
	boolean canShowStartDialog = true;
	boolean btEnabledFlag = false;
    boolean searchEnabled = false;
    boolean resumeFlag = false;
    
    /**
     * Counts each ACL connected registration made by showConnectDialog.
     */
    int receiverRegisterCount = 0;
	/**
	 * Cleared to zero in onCreate and on each disconnect through startScanDevices.
	 */
	int connectedCount = 0;
	int readyCount = 0;

	private final int modeIdle = 0;
	private final int modeSong = 2;
	private final int modeShuffle = 3;
	
	/**
	 * Display name of each start dialog row: first the name the controller reports, then a stored
	 * profile name when one exists for its MAC address.
	 */
	String memberName1 = null;
	String memberName2 = null;
	String memberName3 = null;
	String memberName4 = null;
	/**
	 * Holds the MAC address of the row being filled, not a display name; it is the database key
	 * and the base of the picture file name.
	 */
	private String currentMemberName = null;
	
	/**
	 * MAC address of each row's controller, copied from the status info when the row is filled.
	 */
	String memberMacAddress1 = null;
	String memberMacAddress2 = null;
	String memberMacAddress3 = null;
	String memberMacAddress4 = null;

	/**
	 * Loaded from STARTDIALOG_INFO; it sets the initial state of the check box in the participant
	 * dialog.
	 */
	boolean dontShowAgain = false;
	boolean wasStarted = false;
	/**
	 * Loaded from SHUFFLE_INFO and passed to playerState.setShuffleOn in onCreate.
	 */
	private boolean shuffleInfoShown = false;
	
	boolean connecting = false;
	/**
	 * Default locale language; "fr" selects the French variant of the entry log label.
	 */
	private String language = null;
    
    /**
     * True from onCreate and between onResume and onPause; the connect error dialog is shown only
     * while it is true.
     */
    boolean resumed = false;

    // set when the exit close starts, so a disconnect meanwhile finishes at once
    boolean closeRequested = false;
    // 0 none, 2 mode choice, 3 start dialog; the play-again "no" clears it
    int selectedMode = 0;
    
	private DialogInterface.OnCancelListener cancelListener = new HomeCancelListener(
			this);
	DialogInterface.OnClickListener confirmListener = new DialogClickListener(
			this);
	DialogInterface.OnClickListener dismissListener = new HomeDialogDismissClickListener(this);
	DialogInterface.OnKeyListener keyListener = new HomeKeyListener(
			this);
	
	/**
	 * Receives status messages from the service connection once initBluetooth registers it, and
	 * the messages onResume sends for the application state.
	 */
	Handler handler = new HomeHandler(this);
	
	/**
	 * Registered in onCreate for ACL disconnected and in showConnectDialog for ACL connected;
	 * onDestroy unregisters it once.
	 */
	final BroadcastReceiver connectionReceiver = new BluetoothAclReceiver(this);

	/**
	 * Participant notice with a check box bound to dontShowAgain; OK goes to the start dialog
	 * listener, and the wait dialog is shown before the alert so it lies beneath it.
	 */
	static void showParticipantDialog(AirJam_HomeActivity activity) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setIcon(0);
		dialog.setTitle(activity.getResources().getString(
				R.string.home_participant));
		dialog.setMessage(activity.getResources().getString(
				R.string.home_possiblechange_devicename));

		CheckBox checkBox = new CheckBox(activity);
		checkBox.setText(activity.getResources().getString(
				R.string.home_nondisplay_ok));
		// The check box starts from the stored preference value, and its click listener receives
		// the activity to record changes.
		checkBox.setChecked(activity.dontShowAgain);
		checkBox.setOnClickListener(new HomeCheckboxListener(activity));
		dialog.setView(checkBox);

		dialog.setPositiveButton(android.R.string.ok,
				new HomeStartDialogListener(activity));
		dialog.setOnKeyListener(new HomeBackListener(activity));
		activity.waitDialog.show();
		dialog.create();
		activity.alertDialog = dialog.show();
	}

	/**
	 * Bluetooth connect prompt; the wait dialog is shown beneath it only when STARTDIALOG_INFO is
	 * set, and outside the emulator the shared receiver is also registered for ACL connected
	 * events.
	 */
	static void showConnectDialog(AirJam_HomeActivity activity) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setIcon(0);
		dialog.setTitle(activity.getResources().getString(
				R.string.home_connect_bt));
		dialog.setMessage(activity.getResources().getString(
				R.string.home_connect_airjam));
		dialog.setPositiveButton(android.R.string.ok,
				new HomeBluetoothEnableListener(activity));
		dialog.setOnKeyListener(new ModeDialogKeyListener(activity));

		if (activity.preferences.getBoolean("STARTDIALOG_INFO", false)) {
			activity.waitDialog.show();
		}
		dialog.create();
		activity.alertDialog = dialog.show();

		if (!activity.isSdkEmulator) {
			final IntentFilter connectedFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
			activity.registerReceiver(activity.connectionReceiver, connectedFilter);
			activity.receiverRegisterCount++;
		}
	}

	static void clearAlertDialog(AirJam_HomeActivity activity) {
		activity.alertDialog = null;
	}

	/**
	 * Ends the connecting state and shows an error alert; for example, code -2 or -1 gets the
	 * Bluetooth error title with the check-settings message, while any other code, such as -3,
	 * gets only the error text as its message and no title.
	 */
	static void showConnectError(AirJam_HomeActivity activity, int errorCode) {
		activity.connecting = false;

		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setIcon(0);
		dialog.setPositiveButton("OK", new EntryLogNoopListener(activity));

		switch (errorCode) {
			case -2:
				dialog.setTitle(activity.getResources().getString(
						R.string.connect_error_bt));
				dialog.setMessage(R.string.connect_set_check);
				break;
			case -1:
				dialog.setTitle(activity.getResources().getString(
						R.string.connect_error_bt));
				dialog.setMessage(R.string.connect_set_check);
				break;
			default:
				dialog.setMessage(R.string.connect_error_bt);
				break;
		}
		dialog.show();
	}
	
	/**
	 * Fills the start dialog rows from the service status info: reads four states and names,
	 * blanks names for states 4 and up, passes the names to playerState, then fills one row per
	 * reported controller until the count or an end marker stops it. mode reaches the start
	 * button's listener; showStartDialog passes its title string id here.
	 */
	final void refreshMembers(SlotCounter memberCount, int mode) {
		int memberSlot;
		
		colorIndex = 0;

		// The participant count (controllerCount) drives the loop below, so it must not exceed 4,
		// since slots and slotNames each hold four entries.
		byte memberMax = bluetoothHelper.getSppApplicationStatusInfo().controllerCount;
		int[] slots = new int[4];
		String[] slotNames = new String[4];
	
		// Each state is narrowed to a signed byte before it goes into the int array, so values
		// above 127 become negative.
		slots[0] = (byte)bluetoothHelper.getSppApplicationStatusInfo().controllerState1;
		slotNames[0] = bluetoothHelper.getSppApplicationStatusInfo().controllerName1;
		slots[1] = (byte)bluetoothHelper.getSppApplicationStatusInfo().controllerState2;
		slotNames[1] = bluetoothHelper.getSppApplicationStatusInfo().controllerName2;
		slots[2] = (byte)bluetoothHelper.getSppApplicationStatusInfo().controllerState3;
		slotNames[2] = bluetoothHelper.getSppApplicationStatusInfo().controllerName3;
		slots[3] = (byte)bluetoothHelper.getSppApplicationStatusInfo().controllerState4;
		slotNames[3] = bluetoothHelper.getSppApplicationStatusInfo().controllerName4;
		
		// The states go to memberList; the loop reads slots back from memberCount, which is this
		// same object when showStartDialog is the caller.
		memberList.setStates(slots);
		
		// Only slots 0 to 3 keep their reported name. Any slot value of 4 or more, including the
		// end marker 15, gets an empty name before the names go to playerState.
		for(int i = 0; i < slotNames.length; i++) {
			if(slots[i] < 4) {
				slotNames[i] = slotNames[i];
			}
			else {
				slotNames[i] = "";
			}
		}
		
		// The names go to playerState after blanking, so slots with state 4 or more carry an empty
		// name.
		playerState.setExtras(slotNames);
			
		TextView member1 = null;
		TextView member2 = null;
		TextView member3 = null;
		TextView member4 =null;
		
		
		ImageView user_frame1 = null;
		ImageView user_frame2 = null;
		ImageView user_frame3 = null;
		ImageView user_frame4 = null;
		
		ImageView user_image1 = null;
		ImageView user_image2 = null;
		ImageView user_image3 = null;
		ImageView user_image4 = null;
		
		ImageView defaultImage1 = null;
		ImageView defaultImage2 = null;
		ImageView defaultImage3 = null;
		ImageView defaultImage4 = null;
		
		FrameLayout memberList1 = null;
		FrameLayout memberList2 = null;
		FrameLayout memberList3 = null;
		FrameLayout memberList4 = null;
		
		Button listButton1 = null;
		Button listButton2 = null;
		Button listButton3 = null;
		Button listButton4 = null;
		
		View separator2 = null;
		View separator3 = null;
		View separatorBottom = null;
		
		
		int colorIDPanel = 0;
		int colorID = 0;
		
		ImageButton start = null;
		ImageView startOn = null;
		
		// Every view is looked up again on each pass; a row that is never reached keeps the
		// INVISIBLE state set on the first pass.
		for (int i = 0; i < memberMax; i++) {
			
			memberList.setName(slotNames[i]);
				
			member1 = (TextView) startDialog.findViewById(R.id.member_name1);
			member2 = (TextView) startDialog.findViewById(R.id.member_name2);
			member3 = (TextView) startDialog.findViewById(R.id.member_name3);
			member4 = (TextView) startDialog.findViewById(R.id.member_name4);
			
			user_frame1 = (ImageView) startDialog.findViewById(R.id.member_frame1);
			user_frame2 = (ImageView) startDialog.findViewById(R.id.member_frame2);
			user_frame3 = (ImageView) startDialog.findViewById(R.id.member_frame3);
			user_frame4 = (ImageView) startDialog.findViewById(R.id.member_frame4);
			
			user_image1 = (ImageView) startDialog.findViewById(R.id.member_image1);
			user_image2 = (ImageView) startDialog.findViewById(R.id.member_image2);
			user_image3 = (ImageView) startDialog.findViewById(R.id.member_image3);
			user_image4 = (ImageView) startDialog.findViewById(R.id.member_image4);
			
			defaultImage1 = (ImageView) startDialog.findViewById(R.id.default_member_image1);
			defaultImage2 = (ImageView) startDialog.findViewById(R.id.default_member_image2);
			defaultImage3 = (ImageView) startDialog.findViewById(R.id.default_member_image3);
			defaultImage4 = (ImageView) startDialog.findViewById(R.id.default_member_image4);

			memberList1 = (FrameLayout) startDialog.findViewById(R.id.member_list1);
			memberList2 = (FrameLayout) startDialog.findViewById(R.id.member_list2);
			memberList3 = (FrameLayout) startDialog.findViewById(R.id.member_list3);
			memberList4 = (FrameLayout) startDialog.findViewById(R.id.member_list4);
			
			listButton1 = (Button) startDialog.findViewById(R.id.list1_btn);
			listButton2 = (Button) startDialog.findViewById(R.id.list2_btn);
			listButton3 = (Button) startDialog.findViewById(R.id.list3_btn);
			listButton4 = (Button) startDialog.findViewById(R.id.list4_btn);
			
			separator2 = (View) startDialog.findViewById(R.id.Separator2);
			separator3 = (View) startDialog.findViewById(R.id.Separator3);
			separatorBottom = (View) startDialog.findViewById(R.id.SeparatorBottom);
			
			start = (ImageButton) startDialog.findViewById(R.id.button_start);
			startOn = (ImageView) startDialog.findViewById(R.id.button_start_on);
			
			// All rows and separators are hidden first, so only rows reached by later passes
			// become visible.
			if (i == 0) {
				
				memberList1.setVisibility(View.INVISIBLE);
				memberList2.setVisibility(View.INVISIBLE);
				separator2.setVisibility(View.INVISIBLE);
				memberList3.setVisibility(View.INVISIBLE);
				separator3.setVisibility(View.INVISIBLE);
				memberList4.setVisibility(View.INVISIBLE);
				separatorBottom.setVisibility(View.INVISIBLE);
			}
			
			memberSlot = memberCount.getSlot(i);
			
			// The controller number of row i is recorded even when it turns out to be the end
			// marker 15.
			if (playerState != null) {
				playerState.setCtrlNo(i, memberSlot);
			}
				
			// slot value 15 marks the end of the member list
			if (15 == memberSlot) {
				
				break;
			} 	else {
				
				// member colours rotate with the day of the month
				colorIndex = (((byte)memberSlot + (int)(Calendar.getInstance().get(Calendar.DATE) % 4)) % 4);
		
				switch (colorIndex) {
					case 0:
						colorIDPanel = R.drawable.avr_aj_phpa_505;
						colorID = R.drawable.avr_aj_phpa_509;
						break;
					case 1:
						colorIDPanel = R.drawable.avr_aj_phpa_506;
						colorID = R.drawable.avr_aj_phpa_510;
						break;
					case 2:
						colorIDPanel = R.drawable.avr_aj_phpa_507;
						colorID = R.drawable.avr_aj_phpa_511;
						break;
					case 3:
						colorIDPanel = R.drawable.avr_aj_phpa_508;
						colorID = R.drawable.avr_aj_phpa_512;
						break;				
				}
				
				// Rows one to four differ only in their views, the stored name, colour and MAC
				// fields, and the edit listener given to the row's list button.
				if (i == 0) {
					
					member1.setText(memberList.getName());
					memberName1 = memberList.getName();
					
					member1Color = colorIndex;
					  
					user_frame1.setImageResource(colorIDPanel);
					user_image1.setImageResource(colorID);
					memberList1.setVisibility(View.VISIBLE);
					
					memberMacAddress1 = bluetoothHelper.getSppApplicationStatusInfo().controllerMacAddress1;
					currentMemberName = memberMacAddress1;					
					listButton1.setOnClickListener(new HomeEditUserFourListener(this));
					
				} else if(i == 1) {
					
					member2.setText(memberList.getName());
					memberName2 = memberList.getName();
					member2Color = colorIndex;
					
					user_frame2.setImageResource(colorIDPanel);
					user_image2.setImageResource(colorID);
					memberList2.setVisibility(View.VISIBLE);
					separator2.setVisibility(View.VISIBLE);
					
					memberMacAddress2 = bluetoothHelper.getSppApplicationStatusInfo().controllerMacAddress2;
					currentMemberName = memberMacAddress2;
					listButton2.setOnClickListener(new HomeEditUserThreeListener(this));
					
				} else if(i == 2) {
					
					member3.setText(memberList.getName());
					memberName3 = memberList.getName();
					member3Color = colorIndex;
					
					user_frame3.setImageResource(colorIDPanel);
					user_image3.setImageResource(colorID);
					memberList3.setVisibility(View.VISIBLE);
					separator3.setVisibility(View.VISIBLE);
						
					memberMacAddress3 = bluetoothHelper.getSppApplicationStatusInfo().controllerMacAddress3;
					currentMemberName = memberMacAddress3;
					listButton3.setOnClickListener(new HomeEditUserTwoListener(this));
					
				} else if(i == 3) {
					
					member4.setText(memberList.getName());
					memberName4 = memberList.getName();
					member4Color = colorIndex;
					
					user_frame4.setImageResource(colorIDPanel);
					user_image4.setImageResource(colorID);
					memberList4.setVisibility(View.VISIBLE);
					separatorBottom.setVisibility(View.VISIBLE);
					
					memberMacAddress4 = bluetoothHelper.getSppApplicationStatusInfo().controllerMacAddress4;
					currentMemberName = memberMacAddress4;
					listButton4.setOnClickListener(new HomeEditUserOneListener(this));
				}
				
				// A row with a MAC address is looked up in the participant log; the database is
				// opened, queried and closed within the same pass.
				if (currentMemberName != null) {
					profile = new ParticipantLog();
					profileLoader = new LogDatabase(this, 1);
					profile = profileLoader.findParticipantByMac(currentMemberName);
					
					if (profileLoader != null) {
						profileLoader.close();
					}
					
					// With a stored profile, a non-empty edited name wins over the user name;
					// without one, the row keeps the name the controller reported.
					if (profile != null) {
						
						FileInputStream fis = null;
						Bitmap bmp = null;
						
						// A picture is looked for in the app's private files under the MAC address
						// plus ".jpg".
						if (this.getFileStreamPath(currentMemberName+".jpg").exists()) {
							
							try {
								fis = this.openFileInput(currentMemberName+".jpg");
								bmp = BitmapFactory.decodeStream(fis);
								fis.close();
								
								// The picture is scaled to exactly 40 by 40 pixels without keeping
								// its aspect; for example, 200 by 100 gives scaleW 0.2 and scaleH
								// 0.4, so both sides end at 40.
								int getWidth = bmp.getWidth();
								int getHeight = bmp.getHeight();
								
								float mWidth = 40;
								float mHeight = 40;
								
								Matrix matrix = new Matrix();
								
								float scaleW = mWidth / getWidth;	
								float scaleH = mHeight / getHeight;	
								
								matrix.postScale(scaleW, scaleH, 0, 0);
								
								Bitmap mbitmap = Bitmap.createBitmap(bmp, 0, 0, getWidth, getHeight, matrix, true);
								
								switch (i) {
									case 0:
										if (profile.getEditedName() != null && !profile.getEditedName().toString().equals("")) {
											
											member1.setText(profile.getEditedName());
											memberName1 = profile.getEditedName();
										} else {
											
											member1.setText(profile.getUserName());
											memberName1 = profile.getUserName();
										}
										
										defaultImage1.setImageBitmap(mbitmap);	
										defaultImage1.setVisibility(View.VISIBLE);
										break;
									case 1:
										if (profile.getEditedName() != null && !profile.getEditedName().toString().equals("")) {
											
											member2.setText(profile.getEditedName());
											memberName2 = profile.getEditedName();
										} else {
											
											member2.setText(profile.getUserName());
											memberName2 = profile.getUserName();
										}
										
										defaultImage2.setImageBitmap(mbitmap);
										defaultImage2.setVisibility(View.VISIBLE);
										break;
									case 2:
										if (profile.getEditedName() != null && !profile.getEditedName().toString().equals("")) {
											
											member3.setText(profile.getEditedName());
											memberName3 = profile.getEditedName();
										} else {
											
											member3.setText(profile.getUserName());
											memberName3 = profile.getUserName();
										}
										
										defaultImage3.setImageBitmap(mbitmap);
										defaultImage3.setVisibility(View.VISIBLE);
										break;
									
									case 3:
										if (profile.getEditedName() != null && !profile.getEditedName().toString().equals("")) {
											
											member4.setText(profile.getEditedName());
											memberName4 = profile.getEditedName();
										} else {
											
											member4.setText(profile.getUserName());
											memberName4 = profile.getUserName();
										}
										
										defaultImage4.setImageBitmap(mbitmap);
										defaultImage4.setVisibility(View.VISIBLE);
										break;
								}
								
							} catch (IOException e) {

								e.printStackTrace();
							}
						} else {
							
							// No picture file: the profile name is still applied, and the row's
							// picture view is hidden.
							switch (i) {
								case 0:
									if (profile.getEditedName() != null && !profile.getEditedName().toString().equals("")) {
										
										member1.setText(profile.getEditedName());
										memberName1 = profile.getEditedName();
									} else {
										
										member1.setText(profile.getUserName());
										memberName1 = profile.getUserName();
									}
									
									defaultImage1.setVisibility(View.INVISIBLE);
									break;
								case 1:
									if (profile.getEditedName() != null && !profile.getEditedName().toString().equals("")) {
										
										member2.setText(profile.getEditedName());
										memberName2 = profile.getEditedName();
									} else {
										
										member2.setText(profile.getUserName());
										memberName2 = profile.getUserName();
									}
									
									defaultImage2.setVisibility(View.INVISIBLE);
									break;
								case 2:
									if (profile.getEditedName() != null && !profile.getEditedName().toString().equals("")) {
										
										member3.setText(profile.getEditedName());
										memberName3 = profile.getEditedName();
									} else {
										
										member3.setText(profile.getUserName());
										memberName3 = profile.getUserName();
									}
									
									defaultImage3.setVisibility(View.INVISIBLE);
									break;
								
								case 3:
									if (profile.getEditedName() != null && !profile.getEditedName().toString().equals("")) {
										
										member4.setText(profile.getEditedName());
										memberName4 = profile.getEditedName();
									} else {
										
										member4.setText(profile.getUserName());
										memberName4 = profile.getUserName();
									}
									
									defaultImage4.setVisibility(View.INVISIBLE);
									break;
							}
						}
					}
				}

				// The start button's listeners are set again on each filled row, always with the
				// same arguments.
				start.setOnClickListener(new HomeMenuClickListener(this, mode));
				start.setOnTouchListener(new HomeVisibilityTouchListener(this, startOn));
			}
		}
	}

	/**
	 * getInstance may return null. In that case nothing is attached or started. The handler is set
	 * before bind() so that whatever the connection reports goes to this activity's handler.
	 */
	final void initBluetooth() {

		this.bluetoothHelper = AirJamServiceConnection.getInstance();

		if (this.bluetoothHelper != null) {
			AirJamServiceConnection.setInstance(this.bluetoothHelper);
			this.bluetoothHelper.setContext(this);
			this.bluetoothHelper.setStatusHandler(this.handler);
			this.bluetoothHelper.bind();
		}
	}

	/**
	 * Request 1 makes the return from the system Bluetooth settings land in the first branch of
	 * onActivityResult.
	 */
	final void openBluetoothSettings() {

		Intent bt = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
		startActivityForResult(bt, 1);
	}

	/**
	 * Opens the song or shuffle choice. When the player is not active, the progress dialog goes
	 * and the prepared state is cleared first; canShowStartDialog is then cleared so no start
	 * dialog appears until something sets it again.
	 */
	static void showModeDialog(AirJam_HomeActivity activity) {
		if (!activity.playerState.isActive()) {
			if (activity.scanDialog != null) {
				activity.scanDialog.dismiss();
			}
			activity.startDialogShown = false;
			activity.playerState.setPrepared(false);
		}

		activity.modeListener = new HomeStartClickListener(activity);
		activity.songListener = new HomeStopClickListener(activity);
		activity.shuffleListener = new HomeResumeClickListener(activity);
		activity.dialogKeyListener = new HomeBackKeyListener(activity);

		activity.waitDialog.show();
		activity.dialogHelper.showThreeChoiceDialog(activity, R.string.connect_select_mode,
				R.string.connect_select_song, R.string.connect_shuffle,
				activity.modeListener, activity.songListener, activity.shuffleListener,
				activity.dialogKeyListener, R.layout.threechoice_dialog);
		activity.canShowStartDialog = false;
	}

	/**
	 * Small static setters let the helper classes change the flags they need.
	 */
	static void setScanRequested(AirJam_HomeActivity activity) {
		activity.scanRequested = true;
	}

	static void enableStartDialog(AirJam_HomeActivity activity) {
		activity.canShowStartDialog = true;
	}

	static void clearDialogBusy(AirJam_HomeActivity activity) {
		activity.dialogBusy = false;
	}

	/**
	 * A failed connect attempt (codes -3 to -1, and -2 when no device was found in time): the
	 * connecting progress dialog goes and, while the screen is shown, the connect error is shown.
	 */
	final void broadcastReceiverCheck(final int errorCode) {
		if (this.scanDialog != null) {
			this.scanDialog.dismiss();
		}
		if (this.resumed) {
			showConnectError(this, errorCode);
		}
	}

	/**
	 * Back to waiting for controllers after a disconnect: nothing is connecting or joined any
	 * more, and the start dialog may be shown again.
	 */
	final void startScanDevices() {
		this.connecting = false;
		this.connectedCount = 0;
		this.canShowStartDialog = true;
	}

	/**
	 * The service reported busy (message 2): Bluetooth is resumed when it is ready again (2560).
	 */
	final void onBusyReason() {
		this.connecting = true;
	}

	/**
	 * Mode 0 with a changed number of connected controllers: the mode choice is shown anew.
	 */
	final void refreshDeviceList() {
		if (this.dialogHelper != null) {
			this.dialogHelper.dismissThreeChoiceDialog();
		}
		showModeDialog(this);
	}

	/**
	 * A disconnect while the exit close runs: the close is done, so the closing thread is stopped
	 * (it unbinds and finishes) and the progress dialog goes.
	 */
	final void closeOnDisconnect() {
		// The flag is cleared first so a later disconnect does not repeat the close.
		this.closeRequested = false;
		if (this.searchDialog != null) {
			this.searchDialog.dismiss();
		}
		// With a closing thread running, the interrupt lets it end the close; otherwise this
		// method unbinds and finishes by itself.
		if (this.scanThread != null) {
			this.scanThread.interrupt();
		} else {
			if (this.bluetoothHelper != null) {
				this.bluetoothHelper.unbind(this);
			}
			this.finish();
		}
	}

	/**
	 * Opens the now playing screen; its result comes back like auto shuffle's (request 3).
	 */
	final void showNowPlaying() {
		Intent nowPlaying = new Intent(this.getApplicationContext(),
				AirJam_NowPlayingActivity.class);
		startActivityForResult(nowPlaying, 3);
	}
	
	/**
	 * Begins the close before exit: shows the close progress, marks closeRequested so a disconnect
	 * ends it at once, logs the adapter's scan mode, and starts the delayed finish thread.
	 */
	public final void startScan() {

		this.searchDialog = new CustomCloseProgressDialog(this, this);
		this.searchDialog.show();
		this.closeRequested = true;
		
		AirJam_Log.logError("getScanMode: "
				+ this.bluetoothAdapter.getScanMode());

		this.scanThread = new Thread(new DelayedFinishRunnable(this));
		
		if (scanThread != null) {
			this.scanThread.start();
		}
	}
	
	/**
	 * Builds and shows the participant start dialog. The content view must be set before
	 * refreshMembers, which finds the row views inside it; the wait dialog goes once the start
	 * dialog is showing, and the user-cancelled state, canShowStartDialog and looping are then
	 * updated.
	 */
	public final void showStartDialog(final int stringID) {
		
	
		this.startDialog = new Dialog(this, R.style.Theme_HomeStartDialog);
		this.startDialog.setContentView(R.layout.home_startdialog_ditail);
		this.startDialog.setOwnerActivity(this);
		this.startDialogShown = false;
		TextView title = (TextView) this.startDialog.findViewById(R.id.startdialogTitle); 
		title.setText(stringID);
		this.refreshMembers(this.memberList, stringID);

		this.startDialog.setOnKeyListener(new HomeBackDismissListener(this));
		this.startDialog.show();
		
		this.waitDialog.dismiss();
		((AirJam_Application)this.getApplication()).setUserCancelled(false);
		this.canShowStartDialog = false;
		this.playerState.setLooping(true);
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean keyReturn = false;


		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
		
			boolean demoMode = ((AirJam_Application) this.getApplication()).isDemoMode();
			

			if(AirJamFlags.running == true && demoMode == false){
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setIcon(0);

				dialog.setTitle(this.getResources().getString(
						R.string.set_running));

				dialog.setMessage(this.getResources().getString(
						R.string.home_apl_end_check));
				dialog.setPositiveButton(android.R.string.ok,
						new HomeExitConfirmListener(this));
				dialog.setNegativeButton(android.R.string.no,
						new EntryLogNoopListener(this));
				
				dialog.create();
				dialog.show();

			}else{
				if (bluetoothHelper != null) {

					bluetoothHelper.closeSppConnect();
					bluetoothHelper.unbind(this);
				}

				this.finish();
			}
			
			keyReturn = true;
			
		}else {
			
			keyReturn = super.dispatchKeyEvent(event);
			
		}
		
		return keyReturn;
	}
	
	
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {

		if (requestCode == 1) {

			// Only a cancelled result from settings is handled; any other result does nothing
			// here.
			if (resultCode == Activity.RESULT_CANCELED) {
				
				if (AirJamFlags.running) {
					
					// The first return starts the timeout wait with a progress dialog; if the
					// start dialog is blocked, the flag is only restored, so a later return can
					// start the wait.
					if (canShowStartDialog) {
						
					
						this.scanDialog = new CustomProgressDialog(this, this);
						this.scanDialog.show();
						

						btStartThread = new Thread(new HomeTimeoutTask(this));
						btStartThread.start();
						

					} else {
						
						canShowStartDialog = true;
					}
					
				} else {
					
					// With no run active, the SPP link is closed and the service unbound.
					if (bluetoothHelper != null) {

						bluetoothHelper.closeSppConnect();
						bluetoothHelper.unbind(this);

					}
				}
			}
		} else if (requestCode == 0) {

			// A cancelled result shows the cannot-enable alert with the airplane mode hint.
			if (resultCode == Activity.RESULT_CANCELED) {

				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setIcon(0);
				dialog.setTitle(this.getResources().getString(
						R.string.home_cannot_on_bt));
				dialog.setMessage(this.getResources().getString(
						R.string.home_Release_airplanemode));
				dialog.setPositiveButton(android.R.string.ok,
						new HomeResultListener(this));

				dialog.create();
				dialog.show();

			} else {
				
				// Otherwise the service is bound before settings open, so status messages reach
				// the handler while the user pairs.
				connecting = true;
				this.initBluetooth();
				this.openBluetoothSettings();
				
			}
		} else if(requestCode == 2 || requestCode == 3) {
			if (resultCode == Activity.RESULT_OK) {

				AirJam_Application application = (AirJam_Application) this.getApplication();
				application.setUserCancelled(false);
				application.setSppReady(false);
			}
		} else if (requestCode == 4) {
			// The shuffle flag is read again from preferences because the returning screen may
			// have changed it.
			this.playerState.setShuffleOn(preferences.getBoolean("SHUFFLE_INFO", false));
			if(this.application.isDemoMode()) {
				this.topbarDemoLayout.setVisibility(View.VISIBLE);
				this.blinkAnimation.setDuration(2000);
				this.blinkAnimation.setRepeatCount(Animation.INFINITE);
				this.blinkAnimation.setRepeatMode(Animation.REVERSE);
				this.topbarDemoLayout.startAnimation(this.blinkAnimation);
			} else {				
				this.topbarDemoLayout.setVisibility(View.GONE);
				this.topbarDemoLayout.clearAnimation();
			}
			this.canShowStartDialog = true;
		}else if (requestCode == 5) {
			this.canShowStartDialog = true;
			
		}else if (requestCode == 6) {
			
			if (AirJamFlags.mode == 1) {
				
				// The start dialog is built even when the controllers are already ready, so names
				// and controller numbers reach playerState; it is then dismissed and the song
				// selection opens as request 2.
				showStartDialog(R.string.connect_select_song_start);
				if (AirJamFlags.ready) {
					startDialog.dismiss();
					Intent selectSongActivity = new Intent(
							this.getApplicationContext(),
							AirJam_SelectSongActivity.class);
					selectSongActivity.putExtra("TARGET_NO", this.statusInfo.repeatMode);
					startActivityForResult(selectSongActivity,
							2);
				}
			} 
			
			else if(AirJamFlags.mode == 2){
				// Same for shuffle mode, which opens the auto shuffle screen as request 3.
				showStartDialog(R.string.connect_shuffle_start);
				if (AirJamFlags.ready) {
					startDialog.dismiss();
					Intent Jam = new Intent(this.getApplicationContext(),
							AirJam_AutoShuffleActivity.class);
					Jam.putExtra("TARGET_NO", this.statusInfo.repeatMode);
					startActivityForResult(Jam, 3);
				}
			}
			
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	
		this.canShowStartDialog = true;
		this.resumed = true;
		this.connecting = false;
		this.connecting = false;
		this.dialogBusy = false;
		this.startDialogShown = false;
		this.initialized = false;
		this.scanRequested = false;
		this.isSdkEmulator = false;
		this.dontShowAgain = false;
		this.wasStarted = false;
		this.resumeFlag = false;
		this.pendingLaunch = false;
		this.connectedCount = 0;
		this.readyCount = 0;
		this.receiverRegisterCount = 0;
		// AirJamFlags are static, so they are reset here because their values outlive an activity
		// instance.
		AirJamFlags.mode = 0;
		AirJamFlags.enabled = false;
		AirJamFlags.ready = false;
		AirJamFlags.running = false;
	

		this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
		this.preferencesEditor = preferences.edit();
		this.dontShowAgain = preferences.getBoolean("STARTDIALOG_INFO", false);
		this.shuffleInfoShown = preferences.getBoolean("SHUFFLE_INFO", false);
		
		this.dialogHelper = new DialogManager(this);

		String model = Build.MODEL;
		
		
		this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	
		// The player state is a shared singleton, so each new home screen clears its state and
		// applies repeat mode 1 and the stored shuffle flag.
		this.playerState = PlayerState.getInstance();
		this.playerState.setActive(false);
		this.playerState.setLooping(false);
		this.playerState.setMuted(false);
		this.playerState.setPrepared(false);
		this.playerState.setSeeking(false);
		this.playerState.setActive(false);
		this.playerState.setPaused(false);
		this.playerState.setStopped(false);
		this.playerState.setPrepared(false);
		this.playerState.setRepeatMode(1);
		this.playerState.setShuffleOn(shuffleInfoShown);

		// The emulator reports the model "sdk"; later steps skip the real Bluetooth checks there.
		if (model.equals("sdk")) {

			this.isSdkEmulator = true;
		}

		this.memberNames = new ArrayList();

		this.memberList = new SlotCounter();
		this.memberInfo = new ParticipantLog();
		
		if (!this.isSdkEmulator) {
			// Without an adapter, a dialog titled with home_apl_end explains that Bluetooth is
			// missing; its OK button and key listener get their own handlers.
			if (this.bluetoothAdapter == null) {

				AlertDialog.Builder ad = new AlertDialog.Builder(this);
				ad.setIcon(0);
				ad.setTitle(this.getResources().getString(
						R.string.home_apl_end));
				ad.setMessage(this.getResources().getString(
						R.string.home_not_install_bt));
				ad.setPositiveButton(android.R.string.ok,
						new HomeFinishListener(this));

				ad.setOnKeyListener(new HomeBackFinishListener(this));
				ad.create();
				ad.show();
			}
		}

		this.setContentView(R.layout.home);
		
		this.language = Locale.getDefault().getLanguage();
		
		TextView EntryLogText = null; 
			
		// French text uses a separate label view, and only the chosen one is hidden and faded in
		// below.
		if (this.language.equals("fr")) {
			EntryLogText = (TextView) this
			.findViewById(R.id.text_Entry_Log_fr);
		} else {
			
			EntryLogText = (TextView) this
			.findViewById(R.id.text_Entry_Log);
		}
		

		this.airJamImage = (ImageView) this
				.findViewById(R.id.click_Air_Jam);
		this.entryLogImage = (ImageView) this
				.findViewById(R.id.click_Entry_Log);
		this.settingImage = (ImageView) this
				.findViewById(R.id.click_Setting);
		
		this.application = (AirJam_Application) this.getApplication();
		this.application.resetFlags();
		this.notifier = this.application.getNotifier();
		final FrameLayout topbarLayout = (FrameLayout) findViewById(R.id.fl_home_topbar);
		final ImageButton air_Jam = (ImageButton) this
				.findViewById(R.id.Air_Jam);
		final ImageButton Entry_Log = (ImageButton) this
				.findViewById(R.id.Entry_Log);
		final ImageView corporation_icon = (ImageView) findViewById(R.id.corporation_icon);	
		final ImageView gradation =(ImageView) findViewById(R.id.gradation);	
		
		// The top bar and buttons start hidden; the fade-in keeps its end alpha because of
		// setFillAfter.
		topbarLayout.setVisibility(View.INVISIBLE);
		air_Jam.setVisibility(View.INVISIBLE);
		Entry_Log.setVisibility(View.INVISIBLE);
		EntryLogText.setVisibility(View.INVISIBLE);
	
	
		// Worked example: a 2000 ms offset and 1000 ms duration make the views fully visible 3
		// seconds after start, while the logo fades out over the same span.
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setStartOffset(2000);
		animation.setDuration(1000);		
		animation.setFillAfter(true);
		
		
		AlphaAnimation gradation_animation = new AlphaAnimation(1.0f, 0.0f);
		gradation_animation.setStartOffset(2000);
		gradation_animation.setDuration(1000);
		gradation_animation.setFillAfter(true);
		
		topbarLayout.startAnimation(animation);
		air_Jam.startAnimation(animation);
		Entry_Log.startAnimation(animation);
		EntryLogText.startAnimation(animation);
		corporation_icon.startAnimation(gradation_animation);
		
		
		// The listener is attached to the shared fade-in animation that drives the buttons.
		animation.setAnimationListener(new HomeAnimationListener(this));
		
		this.airJamButton = (ImageButton) this
				.findViewById(R.id.Air_Jam);
		this.airJamButton.setOnTouchListener(new HomeAirJamTouchListener(this));
		
		this.entryLogButton = (ImageButton) this
				.findViewById(R.id.Entry_Log);
		this.entryLogButton.setOnTouchListener(new HomeEntryLogTouchListener(this));
		
		this.settingButton = (ImageButton) this
				.findViewById(R.id.Setting);
		this.settingButton.setOnTouchListener(new HomeSettingTouchListener(this));
		
		this.topbarDemoLayout = (FrameLayout) this.findViewById(R.id.topbar_demo_layout);
		
		this.blinkAnimation = new AlphaAnimation(0.0f, 1.0f);

		this.gradationAnimator = new AutoScroller(this, gradation);
		this.gradationAnimator.scrollToNext();
		
		// Created once here and reused by every dialog step.
		this.waitDialog = new Dialog(this, R.style.Theme_Translucent);
		
		
		// Disconnects are watched for the whole life of the activity, and onDestroy unregisters
		// the receiver.
		final IntentFilter connectionFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		this.registerReceiver(this.connectionReceiver, connectionFilter);
		
	}
	/**
	 * Closes any open database handles, stops the gradation scroll and cancels the notification
	 * before the receiver is unregistered.
	 */
	@Override
	protected void onDestroy() {

		if (this.nameResolver != null) {
			this.nameResolver.close();
		}
		
		if (this.profileLoader != null) {
			this.profileLoader.close();
		}
		
		this.gradationAnimator.stopScroll();
		
		// The notification is cancelled only if this activity obtained the notifier and the
		// notification still shows.
		if (this.notifier != null && PlaybackNotifier.isNotificationShowing()) {
			PlaybackNotifier.cancelNotification();
		}
		

		super.onDestroy();

		if(this.connectionReceiver != null) {
			this.unregisterReceiver(this.connectionReceiver);
		}
		
	}
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Closes the settings activity started with request 1 before unbinding.
			this.finishActivity(1);

			if (this.bluetoothHelper != null) {

				this.bluetoothHelper.unbind(this);
			}
		}

		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();

		// Cleared so connect errors are not shown while the screen is in the background.
		this.resumed = false;
		
	}

	@Override
	protected void onResume() {
		super.onResume();	
		this.resumed = true;

		AirJam_Application application = (AirJam_Application) this.getApplication();
		if (application.isScreenOn()) {
			this.handler.sendEmptyMessage(49165);
		} else {
			if (application.isMuted()) {
			
				this.handler.sendEmptyMessage(-4);
			} else if (application.isPaused()) {
				this.handler.sendEmptyMessage(2561);
			} else if (application.isSppReady()) {
				
				// With SPP ready, any open mode choice is dismissed before the ready message is
				// sent.
				if (this.dialogHelper != null) {
					this.dialogHelper.dismissThreeChoiceDialog();
				}
				this.handler.sendEmptyMessage(49164);
			} else if(application.isUserCancelled()){
				this.handler.sendEmptyMessage(49153);
				
			}
		}		
	}

	
}
