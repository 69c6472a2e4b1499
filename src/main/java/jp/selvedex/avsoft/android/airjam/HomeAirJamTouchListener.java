/*
 * Drives the home screen's main button. While the activity has resumed, any touch clears
 * pendingLaunch, a press shows the button highlight and a release hides it. A release inside the
 * button area picks a step from emulator state, demo mode, AirJamFlags.mode, AirJamFlags.ready and
 * the player state. Those steps show the participant or connect dialog, start a demo Bluetooth
 * scan with a progress dialog and a timeout thread, open song selection or auto-shuffle for a
 * result, or show the now-playing screen.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

final class HomeAirJamTouchListener implements View.OnTouchListener {
	//---------------------------------------------
	private AirJam_HomeActivity activity;
	HomeAirJamTouchListener(AirJam_HomeActivity homeActivity) {
		activity = homeActivity;
	}
	//---------------------------------------------
    @Override
    public boolean onTouch(View v, MotionEvent event) {
	    // Touches before the activity has resumed are ignored entirely, highlight included.
	    if (activity.resumeFlag) {
	        activity.pendingLaunch = false;

	        if (event.getAction() == MotionEvent.ACTION_DOWN) {
	        	activity.airJamImage.setVisibility(View.VISIBLE);
	        }
	        else if (event.getAction() == MotionEvent.ACTION_UP) {
	        	activity.airJamImage.setVisibility(View.INVISIBLE);
	        	float eventX = event.getX();
	        	float eventY = event.getY();
	        	// React only when the finger is released inside the button area
	        	if (((-30) < eventX && eventX < (280) && (-30) < eventY && eventY < (80)))
	        	{
					// Read again on every qualifying release so a changed stored choice takes
					// effect at once; the default false sends the user to the participant dialog
					// first.
					activity.dontShowAgain = activity.preferences.getBoolean("STARTDIALOG_INFO", false);
	            	boolean demoMode = ((AirJam_Application) activity.getApplication()).isDemoMode();
			        	if (activity.isSdkEmulator && !demoMode) {
		                    if (!activity.dontShowAgain) {
		                        AirJam_HomeActivity.showParticipantDialog(activity);
		                    }
		                    else {
		                        AirJam_HomeActivity.showConnectDialog(activity);
		                    }
			        	}
		            else {
		        		// Demo mode with mode 0 and an idle player: show the scan dialog and start
		        		// the timeout thread before marking the activity connecting and starting
		        		// Bluetooth.
		        		if(demoMode && AirJamFlags.mode == 0 && activity.playerState.isActive()==false)
		        		{

		            		activity.scanDialog = new CustomProgressDialog(activity,activity);
		            		activity.scanDialog.show();

		            		activity.btStartThread = new Thread(new HomeTimeoutTask(activity));
		            		activity.btStartThread.start();

		            		activity.connecting = true;
		            		activity.initBluetooth();
			        	}
		        		else if (!demoMode && (!activity.bluetoothAdapter.isEnabled() || 
		        				(AirJamFlags.mode == 0 && 
		        				activity.playerState.isActive() == false) )) 
		            	{
		                    // Bluetooth
		                    if (!activity.bluetoothAdapter.isEnabled()) {
		                        // Bluetooth
		                        if (activity.bluetoothHelper != null) {
		                        	// When the adapter is off, any SPP link is closed and the
		                        	// connected count is zeroed before the dialog is chosen.
		                        	activity.bluetoothHelper.closeSppConnect();
		                        }
		                        activity.connectedCount = 0;
		                    }

		                    if (!activity.dontShowAgain) {
		                        AirJam_HomeActivity.showParticipantDialog(activity);
		                    }
		                    else {
		                        AirJam_HomeActivity.showConnectDialog(activity);
		                    }
		
		            	}
		            	else if (AirJamFlags.mode == 1)
		                {
		                    // Modes 1 and 2 open their screens only once AirJamFlags.ready is set,
		                    // using request codes 2 and 3 and passing the status repeat mode as
		                    // TARGET_NO; otherwise the matching start dialog is shown.
		                    if (AirJamFlags.ready) {
		                        Intent intent = new Intent(activity.getApplicationContext(), AirJam_SelectSongActivity.class);
								intent.putExtra("TARGET_NO", activity.statusInfo.repeatMode);
		                        activity.startActivityForResult(intent, 2);
		                    }
		                    else {
		                        activity.showStartDialog(R.string.connect_select_song_start);
		                    }
		                }
		            	else if (AirJamFlags.mode == 2)
		                {
		                    if (AirJamFlags.ready) {
		                    	Intent intent = new Intent(activity.getApplicationContext(), AirJam_AutoShuffleActivity.class);
								intent.putExtra("TARGET_NO", activity.statusInfo.repeatMode);
		        	    		activity.startActivityForResult(intent, 3);
		                    }
		                    else {
		                        activity.showStartDialog(R.string.connect_shuffle_start);
		                    }
		                }
		        		else if(activity.playerState.isActive() == true)
		        		{
		                    // Reached when no earlier case matched; the active flag is cleared
		                    // right after the now-playing screen is shown.
		                    activity.showNowPlaying();
		                    activity.playerState.setActive(false);
		        		}

		            }
	        	}
	        }
	    }
		// Always false, so the view's own touch handling still runs.
		return false;
    }
}
