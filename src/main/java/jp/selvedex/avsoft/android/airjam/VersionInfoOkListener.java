package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

final class VersionInfoOkListener implements DialogInterface.OnClickListener {

	private AirJam_VersionInfo info;
	
	VersionInfoOkListener(AirJam_VersionInfo versioninfo) {
		info = versioninfo;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		   // Nothing is torn down without localReceiver. After it is closed, settings and manager
		   // are each checked for null.
		   if(info.localReceiver != null){
		        // Bluetooth

		    	info.localReceiver.dismissPlayAgainDialog();
		    	if(info.settings != null){
			    	info.settings.clearPlaylist();
		    	}
		    	if(info.manager != null){
		    		info.manager.initShuffleSongList();
		    	}
		    }
	}
}
