package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back or search while the play-again dialog shows acts like "No": the dialog is dismissed and
 * both song lists are cleared.
 */
final class NowPlayingDialogKeyListener implements DialogInterface.OnKeyListener
{
	private AirJam_NowPlayingActivity activity;

	NowPlayingDialogKeyListener(AirJam_NowPlayingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		boolean result = false;
		// Only ACTION_DOWN acts, so one press clears the lists once; the matching ACTION_UP falls
		// through and returns false.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch (event.getKeyCode())
			{
				case KeyEvent.KEYCODE_BACK:
				case KeyEvent.KEYCODE_SEARCH:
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
						// Consumes the key only when a dialog existed to dismiss.
						result = true;
					}
					break;
			}
		}
		return result;
	}
}
