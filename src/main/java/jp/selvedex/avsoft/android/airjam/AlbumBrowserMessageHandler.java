/*
 * Handles two message codes for the album browser, each only while the activity is flagged active.
 * Code -4 returns to the parent in child mode; outside child mode, and only when
 * AirJamFlags.enabled is false, it drops the Bluetooth helper's callback and binding and reopens
 * the home activity. Code 49165 does that teardown and relaunch with no mode check, and other
 * codes are ignored.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

//--------------------------------------------------------
final class AlbumBrowserMessageHandler extends Handler {
    
    private AlbumBrowserActivity activity;

	AlbumBrowserMessageHandler(AlbumBrowserActivity act) {
        super();
        activity = act;
    }
	
	@Override
	public void handleMessage(Message msg) {
        switch (msg.what){
        case -4:
            if (activity.isActive){
            	if(activity.childMode){
            		activity.returnToParent();
            	}else if(!AirJamFlags.enabled){
                    if(activity.bluetoothHelper != null){
                    	activity.bluetoothHelper.unregisterCallback();
                    	activity.bluetoothHelper.unbind(activity);
                    }
                    Intent intent = new Intent(activity, AirJam_HomeActivity.class);
                    // CLEAR_TOP brings an existing home activity forward and closes the activities
                    // above it instead of stacking another copy.
                    intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                    activity.startActivity(intent);
                }
            }
        	break;
	    case 49165:
	        if (activity.isActive){
                if(activity.bluetoothHelper != null){
                	activity.bluetoothHelper.unregisterCallback();
                	activity.bluetoothHelper.unbind(activity);
                }
                Intent intent = new Intent(activity, AirJam_HomeActivity.class);
                intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                activity.startActivity(intent);
            }
	        break;
	    }
	}
	
	

}
