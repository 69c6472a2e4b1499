/*
 * Dialog button handler that finishes the playback activity held by the given handler, whichever
 * button was pressed.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

final class ExitDialogListener implements
		android.content.DialogInterface.OnClickListener
{
	private MediaPlaybackHandler activity;
	
	
	ExitDialogListener(final MediaPlaybackHandler activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which)
	{
		this.activity.mediaPlaybackActivity.finish();
	}
}
