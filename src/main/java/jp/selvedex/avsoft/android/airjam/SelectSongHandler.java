/*
 * Handles the select-song screen's messages, keyed by what. Some codes return to the home screen
 * after resetting now-playing state and releasing the SPP manager. Others refresh the song list
 * from the manager's status info, set the player's active flag, switch the play and pause images,
 * or show failure dialogs chosen by arg1. Unknown codes are ignored.
 */
package jp.selvedex.avsoft.android.airjam;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

final class SelectSongHandler extends Handler
{
    private AirJam_SelectSongActivity activity;

    SelectSongHandler(AirJam_SelectSongActivity act)
    {
        activity = act;
    }

    @Override
    public final void handleMessage(Message msg)
    {
	    switch (msg.what) {
	    case -4:
	    	// Return to the home screen unless loading is flagged or AirJamFlags.enabled is set
	    	if ( activity.isResumed )
	    	{
	    		// A loading activity only has its loading flag cleared; the message is consumed
	    		// without navigating.
	    		if ( activity.isLoading )
	    		{
	    			AirJam_SelectSongActivity.clearLoadingFlag(activity);
	    			break;
	    		}
	    		// While AirJamFlags.enabled is set the screen is left as it is.
	    		if ( !AirJamFlags.enabled )
	    		{
	    			activity.resetNowPlayingState();

	    			if ( activity.sppManager != null )
	    			{
	    				activity.sppManager.unregisterCallback();
	    				activity.sppManager.unbind(activity);
	    			}

	    			// CLEAR_TOP brings an existing home activity to the front and finishes the
	    			// activities above it.
	    			Intent intent1 = new Intent(activity, AirJam_HomeActivity.class);
	    			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    			activity.startActivity(intent1);
	    		}
	    	}
	    	break;
	    case 2560:
	    	{
	    		// This case dereferences sppManager without a null check, so it must only arrive
	    		// while the manager exists; a null status info skips the update.
	    		AirJam_SppApplicationStatusInfo info = activity.sppManager.getSppApplicationStatusInfo();
	    		if (info != null) {
	    			AirJam_SelectSongActivity.updateSongList(activity, info);
	    		}
	    		break;
	    	}
	    case 53251:
	    	if (activity.sppManager != null ) {
	    		// The status info is stored on the activity and also used for the update. A
	    		// context menu in state 1 is then closed.
	    		activity.statusInfo = activity.sppManager.getSppApplicationStatusInfo();
	    		AirJam_SelectSongActivity.updateSongList(activity, activity.statusInfo);
	    		
	    		
	    		if(activity.contextMenuState == 1){
	    	    		activity.contextMenu.close();
	    		}
	    		
	    	}
	    	break;
	    case 49154:
	      // Active ends true unless the call state is 1 or 2; for example, call state 2 sets it
	      // true and then back to false.
	      activity.playerState.setActive(true);
	      if ((activity.playerState.getCallState() == 1) || 
	        (activity.playerState.getCallState() == 2))
	        activity.playerState.setActive(false);
	      break;
	    case 49155:
	    	activity.playerState.setActive(false);
	    	break;
	   
	    case 49165:
	    	// Unlike -4, this case ignores isLoading and AirJamFlags, so a resumed activity always
	    	// returns home.
	    	if ( activity.isResumed )
	    	{
				activity.resetNowPlayingState();
				
				if ( activity.sppManager != null )
				{
					activity.sppManager.unregisterCallback();
					activity.sppManager.unbind(activity);
				}
	
				Intent intent2 = new Intent(activity, AirJam_HomeActivity.class);
				intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent2);
		    }
		    break;
		    
		case 49166:
	    	// The status info's shuffleMode is stored as the volume level and then read back. A
	    	// value of 1 shows the play image, 2 shows the pause image, and any other value leaves
	    	// both images unchanged.
	    	activity.playerState.setVolumeLevel(activity.sppManager.getSppApplicationStatusInfo().shuffleMode);
	    	if(activity.playerState.getVolumeLevel() == 1)
	       	{
	    		activity.pauseStateImage.setVisibility(View.INVISIBLE);
	    		activity.playStateImage.setVisibility(View.VISIBLE);
	       	}
	    	else if(activity.playerState.getVolumeLevel() == 2)
	       	{
	    		activity.playStateImage.setVisibility(View.INVISIBLE);
	    		activity.pauseStateImage.setVisibility(View.VISIBLE);
	       	}
	    	break;
	
	    case 45062:
	    	// An arg1 of 0 does nothing and 1 shows the add-failed dialog. A value of 2 shows a
	    	// list-full alert whose OK is handled by AddFailedDialogListener.
	    	if(msg.arg1 == 0){
	    	}
	        else if(msg.arg1 == 1){
	        	AirJam_SelectSongActivity.showAddFailedDialog(activity);
	        }
	        else if(msg.arg1 == 2){
			      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			      builder.setMessage(activity.getResources().getString(R.string.list_select_full));
			      builder.setPositiveButton(android.R.string.ok, new AddFailedDialogListener(activity));
			      builder.create();
			      builder.show();
	        }
	        break;
		case 45064:
		      // An arg1 of 1 shows the add-failed dialog; any other value does nothing.
		      if (msg.arg1 == 0)
		      {
		      }
		      else if(msg.arg1 == 1){
		    	AirJam_SelectSongActivity.showAddFailedDialog(activity);
		      }
		      break;
		case 45063:
		      if (msg.arg1 != 0 && msg.arg1 == 1){
		      }
		      break;

	   
	    default:
	    	break;
	    }

    }
}
