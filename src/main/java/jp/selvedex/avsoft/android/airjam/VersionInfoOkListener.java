package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

final class VersionInfoOkListener implements DialogInterface.OnClickListener {

	private AirJam_VersionInfo info;
	
	VersionInfoOkListener(AirJam_VersionInfo versioninfo) {
		info = versioninfo;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		   // Nothing is torn down without dialogManager. After it is closed, playerState and manager
		   // are each checked for null.
		   if(info.dialogManager != null){
		        // Bluetooth

		    	info.dialogManager.dismissPlayAgainDialog();
		    	if(info.playerState != null){
			    	info.playerState.clearPlaylist();
		    	}
		    	if(info.manager != null){
		    		info.manager.initShuffleSongList();
		    	}
		    }
	}
}
