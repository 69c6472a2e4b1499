package jp.selvedex.avsoft.android.airjam;

import android.view.View;

/**
 * "Play now" button of the song dialog (the second button, despite this class's name): the
 * picked song is put at the top of the song list and played at once (command 0x3008).
 */
final class SongDialogCancelListener implements View.OnClickListener
{
	private AirJam_SelectSongActivity activity;

	SongDialogCancelListener(AirJam_SelectSongActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		// The dialog closes even without a manager; nothing is sent then.
		activity.songDialogHelper.dismissThreeChoiceDialog();
		// The picker stores the song crosswise in PlayerState, so statusText holds the artist,
		// sourceId the title, sourceName the media id and sourceDetail the file name. They are
		// sent in the order the shuffle playback sends a song: title, artist, media id, file name.
		if (activity.sppManager != null)
		{
			// 12296 is 0x3008 in hex, the play-now command.
			activity.sppManager.sendSppCommand(12296, (byte)0, (byte)0, activity.sourceId, activity.statusText, activity.sourceName, activity.sourceDetail);
		}
	}
}
