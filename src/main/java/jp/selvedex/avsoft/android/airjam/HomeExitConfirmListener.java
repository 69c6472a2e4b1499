package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

/**
 * Handles exit confirmation: while a session is running and no connection is in progress, it
 * restarts scanning; otherwise it releases the service and finishes the activity.
 */
final class HomeExitConfirmListener implements android.content.DialogInterface.OnClickListener {
    private AirJam_HomeActivity homeActivity;
    
    HomeExitConfirmListener(AirJam_HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }
    
    /**
     * exit confirmed.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {
      
      // Set before the branch, so -4 handling in the entry log sees it as enabled.
      AirJamFlags.enabled = true;
      // check whether the demo mode is on.
      AirJam_Application application = (AirJam_Application) homeActivity.getApplication();
      boolean demoMode = application.isDemoMode();
      if (AirJamFlags.running && !demoMode) {
        
        // Lazily gets the helper, because the command below is sent through it.
        if (homeActivity.bluetoothHelper == null) {
          // obtain the helper instance.
          homeActivity.bluetoothHelper= AirJamServiceConnection.getInjectedInstance();
        }
        
        // Command 12289 with argument 4, the same one the setting reset sends, is sent before the
        // new scan.
        homeActivity.bluetoothHelper.sendSppCommand(12289, (byte) 4, (byte) 0, null, null, null, null);
        homeActivity.startScan();
        AirJamFlags.mode = 0;
      }
      else {
        
        if (homeActivity.bluetoothHelper != null) {
          // An SPP link is closed only in demo mode; the unbind happens in both cases.
          if (demoMode) {
            // tear down the SPP connection.
            homeActivity.bluetoothHelper.closeSppConnect();
          }
          // release the service connection.
          homeActivity.bluetoothHelper.unbind(homeActivity);
        }
        homeActivity.finish(); 
      }
      // Both flags are cleared on both paths.
      AirJamFlags.ready = false;
      AirJamFlags.running = false;
    }
  }
