/*
 * Volume-up touch handler. Pressing shows the highlight, sends "VU\r" over the SPP connection once
 * and installs a long-click listener on the button. Releasing hides the highlight, resets the
 * volume command count and refreshes the view helper.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.MotionEvent;
import android.view.View;

final class NowPlayingVolumeUpTouchListener implements View.OnTouchListener
{
	final AirJam_NowPlayingActivity activity;

	NowPlayingVolumeUpTouchListener(AirJam_NowPlayingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			activity.volumeUpClickImage.setVisibility(View.VISIBLE);
	    	activity.sppConnection.sendSppCommand(0x7001, (byte)0, (byte)0, "VU\r", null, null, null);		
		  	
		  	// A new long-click listener is built on every press and replaces the previous one; it
		  	// receives this handler.
		  	activity.volumeUpButton.setOnLongClickListener( new NowPlayingVolumeUpLongClickListener(this) );
		} else if (event.getAction() == MotionEvent.ACTION_UP)
		{
		    activity.volumeUpClickImage.setVisibility(View.INVISIBLE);
			AirJam_NowPlayingActivity.resetVolumeCommandCount(activity);

		    activity.viewHelper.refresh();
		}
		
		// Returning false lets the button's own touch handling run, which is what detects the long
		// click.
		return false;
	}
}
