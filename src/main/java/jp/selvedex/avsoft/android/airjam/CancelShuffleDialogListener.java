/*
 * Dialog button handler that closes the play-again dialog and asks the status manager to restart
 * the shuffle songs, without touching the local playlist.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

final class CancelShuffleDialogListener implements
		android.content.DialogInterface.OnClickListener
{
	private AirJam_AutoShuffleActivity activity;
	
	CancelShuffleDialogListener(final AirJam_AutoShuffleActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(
		final DialogInterface dialog, final int which)
	{
		if(activity.dialogHelper != null)
		{
			activity.dialogHelper.dismissPlayAgainDialog();
		}
		if(activity.statusManager != null)
		{
			activity.statusManager.restartShuffleSong();
		}
	}
}
