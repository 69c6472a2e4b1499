package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

/**
 * OK of the "add failed" and "song list is full" messages on the song selection screen: closes the message.
 */
final class AddFailedDialogListener implements DialogInterface.OnClickListener
{
	private AirJam_SelectSongActivity activity;

	AddFailedDialogListener(AirJam_SelectSongActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Only the message closes; the song selection screen stays as it is.
		dialog.dismiss();
	}
}
