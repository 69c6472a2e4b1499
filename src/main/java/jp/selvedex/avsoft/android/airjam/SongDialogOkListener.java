package jp.selvedex.avsoft.android.airjam;

import android.view.View;

/**
 * "Add to playlist" button of the song dialog: the picked song is added at the end of the
 * song list (command 0x3006).
 */
final class SongDialogOkListener implements View.OnClickListener
{
	private AirJam_SelectSongActivity activity;

	SongDialogOkListener(AirJam_SelectSongActivity activity)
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
			// 12294 is 0x3006 in hex, the add command.
			activity.sppManager.sendSppCommand(12294, (byte)0, (byte)0, activity.sourceId, activity.statusText, activity.sourceName, activity.sourceDetail);
		}
	}
}
