package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

/**
 * "Yes" of the play-again dialog: closes it and plays the song list again.
 */
final class PositiveClickListener implements DialogInterface.OnClickListener
{
	private AirJam_NowPlayingActivity activity;

	PositiveClickListener(AirJam_NowPlayingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Each step is skipped on its own when its object is missing; the other step still runs.
		if (activity.dialogHelper != null)
		{
			activity.dialogHelper.dismissPlayAgainDialog();
		}
		if (activity.sppConnection != null)
		{
			activity.sppConnection.restartShuffleSong();
		}
	}
}
