/*
 * Rebuilds the playlist from the songs marked as selected, adds album-art paths from MediaStore,
 * sets the activity result, unbinds the manager and closes the screen.
 */
package jp.selvedex.avsoft.android.airjam;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

/** 楽曲選択終了 */
final class SongSelectionFinisher implements Runnable {
	
	/** コンストラクタ */
	SongSelectionFinisher(AirJam_ShuffleSongListActivity activity) {
		this.activity = activity;
	}

	// Runnable#run
	@Override
	public final void run() {
		// Clearing first means the playlist ends up with only this run's picks, in list order.
		activity.playerState.clearPlaylist();
		int selected = 0;
		int size = AirJam_ShuffleSongListActivity.songs.size();
		// The loop starts at 1, so the entry at index 0 is never added; with a size of 1 or less,
		// the result is RESULT_CANCELED.
		for (int i = 1; i < size; i++) {
			if ((AirJam_ShuffleSongListActivity.songs.get(i)).selected) {
				String albumId = (AirJam_ShuffleSongListActivity.songs.get(i)).albumId;
				PlaylistEntry songEntry = AirJam_ShuffleSongListActivity.songs.get(i);
				// Looks up the album by its id to copy the album-art path onto the entry; if no
				// row matches, albumArtUri keeps its earlier value.
				Cursor cursor = activity.managedQuery(
						MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
						null, MediaStore.Audio.Albums._ID + "=?",
						new String[] { albumId }, null);
				if (cursor.moveToFirst()) {
					songEntry.albumArtUri = cursor
							.getString(cursor
									.getColumnIndexOrThrow(MediaStore.Audio.AlbumColumns.ALBUM_ART));
				}
				// The same entry object goes back into its slot, keeping the updated albumArtUri
				// in the shared list.
				AirJam_ShuffleSongListActivity.songs.set(i, songEntry);
				cursor.close();
				activity.playerState.addPlaylistEntry(
						(AirJam_ShuffleSongListActivity.songs.get(i)).title,
						(AirJam_ShuffleSongListActivity.songs.get(i)).artist,
						(AirJam_ShuffleSongListActivity.songs.get(i)).album,
						(AirJam_ShuffleSongListActivity.songs.get(i)).albumArtUri,
						(AirJam_ShuffleSongListActivity.songs.get(i)).musicId);
				
				// Used as a flag: one selected song is enough to give RESULT_OK.
				selected = 1;
			}
		}

		Intent pukkaIntent = new Intent();
		if (selected != 0) {
			activity.setResult(Activity.RESULT_OK, pukkaIntent);
		}
		else {
			activity.setResult(Activity.RESULT_CANCELED, pukkaIntent);
		}
		// The callback is unregistered before the unbind.
		if (activity.manager != null) {
			activity.manager.unregisterCallback();
			activity.manager.unbind(activity);
		}
		
		activity.loadingDialog.dismiss();
		activity.finish();
	}

	// AirShuffleSongList
	private AirJam_ShuffleSongListActivity activity;
}
