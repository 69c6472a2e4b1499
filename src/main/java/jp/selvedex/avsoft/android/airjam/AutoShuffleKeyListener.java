/*
 * Key handler for the play-again dialog: Back or Search dismisses it, empties the PlayerState
 * playlist and resets the status manager's shuffle song list.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class AutoShuffleKeyListener implements DialogInterface.OnKeyListener
{
	private AirJam_AutoShuffleActivity activity;
	
	AutoShuffleKeyListener(final AirJam_AutoShuffleActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final boolean onKey(
		final DialogInterface dialog, final int keyCode, final KeyEvent event)
	{
		boolean result = false;

		if(event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch(event.getKeyCode())
			{
				case KeyEvent.KEYCODE_BACK:
				case KeyEvent.KEYCODE_SEARCH:
					
					if(activity.dialogHelper != null)
					{
						activity.dialogHelper.dismissPlayAgainDialog();

						if(activity.playerState != null)
						{
							activity.playerState.clearPlaylist();
						}
						if(activity.statusManager != null)
						{
							activity.statusManager.initShuffleSongList();
						}

						// Only here is the key consumed; key-up events, other keys or a missing
						// dialog helper return false and get default handling.
						result = true;
					}
					break;
			}
		}
		
		return result;
	}
}
