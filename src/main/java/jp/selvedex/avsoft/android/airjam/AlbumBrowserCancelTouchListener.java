/*
 * Handles touches on the album browser's cancel area. A press shows the cancel button image and a
 * release hides it again. A release inside a fixed rectangle sets a cancelled result, writes the
 * same cancelled code to default shared preferences under "airjam_songlist_result" and finishes
 * the activity. A failed or null preference lookup is only logged and does not stop the finish.
 */
package jp.selvedex.avsoft.android.airjam;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

final class AlbumBrowserCancelTouchListener implements View.OnTouchListener {
	private final ImageView cancelButton;
	private AlbumBrowserActivity activity;
	
	
	AlbumBrowserCancelTouchListener(AlbumBrowserActivity albumbrowser, ImageView button) {
		activity = albumbrowser;
		cancelButton = button;
	}

	@Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
			cancelButton.setVisibility(View.VISIBLE);
        }
        else if (event.getAction() == MotionEvent.ACTION_UP) {
			cancelButton.setVisibility(View.INVISIBLE);
        	// The coordinates are in the touched view's own frame, so the bounds below are offsets
        	// from its top-left corner; a release at (60, 10) is ignored because x must stay below
        	// 55.
        	float eventX = event.getX();
        	float eventY = event.getY();
        	// React only when the finger is released inside the button area
        	if (((-30) < eventX && eventX < (55) && 0 < eventY && eventY < (50)))
        	{
    			Intent intent = new Intent();
    			activity.setResult(Activity.RESULT_CANCELED,intent);
    			try {
			    	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity.getApplication());
		            if (null != pref) {
		            	// Set value
		                SharedPreferences.Editor prefEdit = pref.edit();
		                prefEdit.putInt("airjam_songlist_result", Activity.RESULT_CANCELED);
		                prefEdit.commit();
		            }
		            else {
		        	    	String strmsg = "mBtnCancel pref edit error null";
		        	    	AirJam_Log.logError(strmsg);
		            }
    			}catch(Exception e) {
		        	String strmsg = "mBtnCancel pref edit error " + e;
		        	AirJam_Log.logError(strmsg);
    			}
    			// Reached whether the preference write succeeded, found no preferences or threw.
    			activity.finish();
        	}
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
