/*
 * Volume-down touch handler. Pressing shows the highlight, sends "VD\r" over the SPP connection
 * once and installs a long-click listener on the button. Releasing hides the highlight, resets the
 * activity's volume command count and refreshes the view helper.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.MotionEvent;
import android.view.View;

final class NowPlayingVolumeDownTouchListener implements View.OnTouchListener
{
	final AirJam_NowPlayingActivity activity;

	NowPlayingVolumeDownTouchListener(AirJam_NowPlayingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			activity.volumeDownClickImage.setVisibility(View.VISIBLE);
	    	activity.sppConnection.sendSppCommand(0x7001, (byte)0, (byte)0, "VD\r", null, null, null);		
		  	
		  	// A new long-click listener is built on every press and replaces the previous one; it
		  	// receives this handler.
		  	activity.volumeDownButton.setOnLongClickListener( new NowPlayingLongClickListener(this) );
		} else if (event.getAction() == MotionEvent.ACTION_UP)
		{
		    activity.volumeDownClickImage.setVisibility(View.INVISIBLE);
			AirJam_NowPlayingActivity.resetVolumeCommandCount(activity);

		    activity.viewHelper.refresh();
		}
		
		// Returning false lets the button's own touch handling run, which is what detects the long
		// click.
		return false;
	}
}
