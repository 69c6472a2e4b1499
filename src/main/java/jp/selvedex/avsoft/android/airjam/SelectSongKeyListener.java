/*
 * Listens for key-down only, so each press of Back or Search closes the dialog once; the closing
 * goes through the activity's songDialogHelper rather than the dialog passed in.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back or search while the song dialog shows closes it without adding the song.
 */
final class SelectSongKeyListener implements DialogInterface.OnKeyListener
{
	private AirJam_SelectSongActivity activity;

	SelectSongKeyListener(AirJam_SelectSongActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch (event.getKeyCode())
			{
				case KeyEvent.KEYCODE_BACK:
				case KeyEvent.KEYCODE_SEARCH:
					activity.songDialogHelper.dismissThreeChoiceDialog();
					// Consumed, so the dialog does no default handling of this key.
					return true;
			}
		}
		return false;
	}
}
