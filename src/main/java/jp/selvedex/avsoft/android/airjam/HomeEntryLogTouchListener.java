/*
 * Drives the home screen's entry-log button: while the activity has resumed, a press shows its
 * highlight, a release hides it, and a release inside the same bounds the main button uses opens
 * the entry log for a result with request code 5.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

final class HomeEntryLogTouchListener implements View.OnTouchListener {
	//---------------------------------------------
	private AirJam_HomeActivity activity;
	HomeEntryLogTouchListener(AirJam_HomeActivity homeActivity) {
		activity = homeActivity;
	}
	//---------------------------------------------
    @Override
    public boolean onTouch(View v, MotionEvent event) {
	    if (activity.resumeFlag) {
	        // Any touch while resumed clears the pending launch, as the main button does.
	        activity.pendingLaunch = false;

	        if (event.getAction() == MotionEvent.ACTION_DOWN) {
	        	activity.entryLogImage.setVisibility(View.VISIBLE);
	        }
	        else if (event.getAction() == MotionEvent.ACTION_UP) {
	        	activity.entryLogImage.setVisibility(View.INVISIBLE);
	        	float eventX = event.getX();
	        	float eventY = event.getY();
	        	// React only when the finger is released inside the button area
	        	if (((-30) < eventX && eventX < (280) && (-30) < eventY && eventY < (80)))
	        	{
	        		Intent intent = new Intent(activity.getApplicationContext(), AirJam_EntryLog.class);
	        		activity.startActivityForResult(intent, 5);
	        	}
	        }
	    }
		return false;
    }
}
