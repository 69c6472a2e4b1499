package jp.selvedex.avsoft.android.airjam;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

/**
 * Cursor adapter of the track list (QueryBrowserActivity): title, artist and a grip icon by which
 * TouchInterceptor drags a row. Its query handler loads the first 100 rows, then all of them.
 */
final class TrackListAdapter extends SimpleCursorAdapter {
	QueryBrowserActivity activity;
	private final AsyncSongQueryHandler queryHandler;
	private final String unknownArtistName;
	private String lastFilter = null;
	private boolean filterApplied = false;
	private int titleColumn;
	private int artistColumn;

	TrackListAdapter(Context context, QueryBrowserActivity currentactivity,
			Cursor cursor, String[] from, int[] to) {
		super(context, R.layout.track_list_item, cursor, from, to);
		activity = currentactivity;
		unknownArtistName = context.getString(R.string.unknown_artist_name);
		// Column indexes are looked up once per cursor, not once per bound row.
		updateColumnIndexes(cursor);
		queryHandler = new AsyncSongQueryHandler(this, context.getContentResolver());
	}

	// A null cursor leaves the indexes unchanged.
	private void updateColumnIndexes(Cursor cursor) {
		if (cursor != null) {
			// getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks the
			// column.
			titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
			artistColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
		}
	}

	public AsyncSongQueryHandler getQueryHandler() {
		return queryHandler;
	}

	public void setActivity(QueryBrowserActivity newactivity) {
		activity = newactivity;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView title = (TextView) view.findViewById(R.id.line1);
		title.setText(cursor.getString(titleColumn));

		String artist = cursor.getString(artistColumn);
		// A null artist or MediaStore's unknown marker shows the localized unknown artist name.
		if (artist == null || artist.equals(MediaStore.UNKNOWN_STRING)) {
			artist = unknownArtistName;
		}
		TextView subtitle = (TextView) view.findViewById(R.id.line2);
		subtitle.setText(artist);

		ImageView grip = (ImageView) view.findViewById(R.id.icon);
		grip.setImageResource(R.drawable.ic_mp_move);
		ViewGroup.LayoutParams params = grip.getLayoutParams();
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		// The play indicator is hidden on every row, recycled rows included.
		view.findViewById(R.id.play_indicator).setVisibility(View.GONE);
	}

	@Override
	public void changeCursor(Cursor cursor) {
		// Once the activity is finishing, an incoming cursor is closed and not kept.
		if (activity.isFinishing() && cursor != null) {
			cursor.close();
			cursor = null;
		}
		// CursorAdapter.changeCursor closes the old cursor. Skipping the call for the current
		// cursor keeps it from being closed while in use.
		if (cursor != activity.trackCursor) {
			activity.trackCursor = cursor;
			updateColumnIndexes(cursor);
			super.changeCursor(cursor);
		}
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		String s = constraint.toString();
		// The same filter as the previous run keeps the current cursor.
		if (filterApplied && s.equals(lastFilter)) {
			// Returning the current cursor leads changeCursor to see no change and skip it.
			return getCursor();
		}
		// This runs on the filter's background thread.
		Cursor c = activity.runQuery(null, s);
		lastFilter = s;
		filterApplied = true;
		return c;
	}
}
