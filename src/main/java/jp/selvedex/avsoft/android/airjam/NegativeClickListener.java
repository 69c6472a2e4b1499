package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

/**
 * "No" of the play-again dialog: closes it and clears the stored and device song lists.
 */
final class NegativeClickListener implements DialogInterface.OnClickListener
{
	private AirJam_NowPlayingActivity activity;

	NegativeClickListener(AirJam_NowPlayingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// The play-again dialog is dismissed and both lists are cleared only when a dialog helper
		// exists; without one the click does nothing.
		if (activity.dialogHelper != null)
		{
			activity.dialogHelper.dismissPlayAgainDialog();
			if (activity.playerState != null)
			{
				activity.playerState.clearPlaylist();
			}
			if (activity.sppConnection != null)
			{
				activity.sppConnection.initShuffleSongList();
			}
		}
	}
}
