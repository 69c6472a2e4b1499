package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

/**
 * OK of the "song list is full" message on the song selection screen: closes the message.
 */
final class FullListOkListener implements DialogInterface.OnClickListener
{
	private AirJam_SelectSongActivity activity;

	FullListOkListener(AirJam_SelectSongActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
