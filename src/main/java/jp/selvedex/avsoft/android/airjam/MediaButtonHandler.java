/*
 * Handler whose message 1 starts MusicBrowserActivity with an autoshuffle extra, unless
 * MediaButtonIntentReceiver's launchSuppressed flag is set. The message object must be a Context.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class MediaButtonHandler extends Handler
{

	@Override
	public final void handleMessage(Message msg) {
	    switch (msg.what) {
	        case 1:
	        	if (MediaButtonIntentReceiver.launchSuppressed == false) {
	        		Context context = (Context)msg.obj;
	        		Intent i = new Intent();
	        		i.putExtra("autoshuffle", "true");
	        		i.setClass(context, MusicBrowserActivity.class);
	        		// NEW_TASK is required when starting an activity from a context that is not an
	        		// activity. CLEAR_TOP reuses an existing instance and clears the activities
	        		// above it.
	        		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
	        				Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        		context.startActivity(i);
	        		MediaButtonIntentReceiver.resetLaunchFlag();
	        	}
	            break;
            default:
                break;
	     }
	}
}
