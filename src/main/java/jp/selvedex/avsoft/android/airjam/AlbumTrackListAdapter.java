package jp.selvedex.avsoft.android.airjam;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

/**
 * Cursor adapter of the album browser's child list: the tracks of one album, title and artist.
 * Its query handler is AlbumTrackQueryHandler, and the album browser wraps its cursors in
 * ArtistCursorWrapper.
 */
final class AlbumTrackListAdapter extends SimpleCursorAdapter {
	/** The album browser that owns this list. */
	AlbumBrowserActivity activity;
	/** Artist shown when the album has none. */
	final String defaultArtistName;
	private final AsyncQueryHandler queryHandler;
	private int titleColumn;
	private int artistColumn;

	AlbumTrackListAdapter(Context context, AlbumBrowserActivity activity,
			Cursor cursor, String[] from, int[] to) {
		super(context, R.layout.track_list_item, cursor, from, to);
		this.activity = activity;
		defaultArtistName = context.getString(R.string.unknown_artist_name);
		queryHandler = new AlbumTrackQueryHandler(this, context.getContentResolver());
		// The cursor may be null. The column indexes then keep their default 0 until a non-null
		// cursor is passed to changeCursor.
		updateColumnIndexes(cursor);
	}

	// A null cursor leaves the indexes unchanged.
	private void updateColumnIndexes(Cursor cursor) {
		if (cursor != null) {
			titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
			artistColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
		}
	}

	public AsyncQueryHandler getQueryHandler() {
		return queryHandler;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Uses the indexes cached from the last non-null cursor. No lookup is done per row.
		TextView title = (TextView) view.findViewById(R.id.line1);
		title.setText(cursor.getString(titleColumn));
		TextView artist = (TextView) view.findViewById(R.id.line2);
		artist.setText(cursor.getString(artistColumn));
		// The shared track row layout has an icon and a play indicator, and this list hides both.
		view.findViewById(R.id.icon).setVisibility(View.GONE);
		view.findViewById(R.id.play_indicator).setVisibility(View.GONE);
	}

	@Override
	public void changeCursor(Cursor cursor) {
		// Once the activity is finishing, an incoming cursor is closed and not kept.
		if (activity.isFinishing() && cursor != null) {
			cursor.close();
			cursor = null;
		}
		// Passing the cursor that is already held does nothing. Otherwise it is recorded in
		// activity.trackCursor before the base class swaps it in.
		if (cursor != activity.trackCursor) {
			activity.trackCursor = cursor;
			updateColumnIndexes(cursor);
			super.changeCursor(cursor);
		}
	}
}
