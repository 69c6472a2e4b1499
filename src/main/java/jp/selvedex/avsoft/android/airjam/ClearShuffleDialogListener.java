/*
 * Dialog button handler that closes the play-again dialog, empties the shared playlist and resets
 * the status manager's shuffle song list; nothing happens without a dialog helper.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

final class ClearShuffleDialogListener implements
		android.content.DialogInterface.OnClickListener
{
	private AirJam_AutoShuffleActivity activity;
	
	ClearShuffleDialogListener(final AirJam_AutoShuffleActivity activity)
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

			if(activity.playerState != null)
			{
				// Update the shuffle list
				activity.playerState.clearPlaylist();
				if(activity.shuffleList != null)
				{
					// getPlaylist returns PlayerState's own list, so shuffleList now shares it;
					// right after the clear it is empty, which returns the screen to select mode
					// 0.
					activity.shuffleList =
						activity.playerState.getPlaylist();
					if(activity.shuffleList.size() == 0)
					{
						activity.shuffleStatusText.setText(
							R.string.list_shuffle_select);
						activity.shuffleMode = 0;
					}
				}
			}
			if(activity.statusManager != null)
			{
				activity.statusManager.initShuffleSongList();
			}
		}
	}
}
