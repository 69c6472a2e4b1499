/*
 * Cursor adapter for the playlist browser that shows each row's name and an icon chosen by its
 * _id, and hides the unused row parts. changeCursor keeps the activity's playlistCursor in step
 * with the adapter and refreshes the column indices. Filter queries call the activity's
 * getPlaylistCursor and reuse the current cursor when the filter text is unchanged.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

//--------------------------------------------------------
final class PlaylistListAdapter extends SimpleCursorAdapter {
	//-----------------------------------------------------
	PlaylistBrowserActivity activity = null;
	private AsyncQueryHandler queryHandler;
	private String lastFilter = null;
	private boolean filterApplied = false;
	/**
	 * Looked up once per cursor; a null cursor leaves them unchanged, which is 0 if the adapter
	 * started without one.
	 */
	private int nameColumn;
	private int idColumn;
	//-----------------------------------------------------
	PlaylistListAdapter(Context context, PlaylistBrowserActivity currentactivity,
            Cursor cursor, String[] from, int[] to) {
        super(context, R.layout.track_list_item, cursor, from, to);
        activity = currentactivity;
        updateColumnIndices(cursor);
        queryHandler = new PlaylistQueryHandler(
        		this, context.getContentResolver());
    }
	//-----------------------------------------------------
	private void updateColumnIndices(Cursor cursor) {
        if (cursor != null) {
        	nameColumn = cursor.getColumnIndexOrThrow(
        			"name");
        	idColumn = cursor.getColumnIndexOrThrow(
        			"_id");
        }
    }
	//-----------------------------------------------------
	public AsyncQueryHandler getQueryHandler() {
    	return queryHandler;
    }
	//-----------------------------------------------------
	public void setActivity(PlaylistBrowserActivity newactivity) {
        activity = newactivity;
    }
	//-----------------------------------------------------
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
        TextView tv = (TextView) view.findViewById(R.id.line1);
        
        tv.setText(cursor.getString(nameColumn));
        
        long id = cursor.getLong(idColumn);
        ImageView iv = (ImageView) view.findViewById(R.id.icon);
        // An id of -1 gets the recently-added icon; every other id gets the plain playlist icon.
        if (id == -1L) {          
            iv.setImageResource(R.drawable.ic_mp_playlist_recently_added_list);
        } else {
            iv.setImageResource(R.drawable.ic_mp_playlist_list);
        }
        // The icon's existing layout params object is changed in place.
        ViewGroup.LayoutParams params = iv.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        
        ImageView iv2 = (ImageView) view.findViewById(R.id.play_indicator);
        iv2.setVisibility(View.GONE);
        View tv2 = view.findViewById(R.id.line2);
        tv2.setVisibility(View.GONE);
    }
	//-----------------------------------------------------
	@Override
    public void changeCursor(Cursor cursor) {
        // Once the activity is finishing, an incoming cursor is closed and replaced by null so no
        // new cursor is kept.
        if (activity.isFinishing() && cursor != null) {
            cursor.close();
            cursor = null;
        }
        // Only a different cursor is installed; passing the current one again does nothing, so
        // super.changeCursor never closes the cursor still in use.
        if (cursor != activity.playlistCursor) {
        	activity.playlistCursor = cursor;
            super.changeCursor(cursor);
            updateColumnIndices(cursor);
        }
    }
	//-----------------------------------------------------
	@Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		 String s = constraint.toString();
		 
         // A repeat of the last applied filter returns the current cursor without querying;
         // filtering by "ab" twice in a row runs one query.
         if (filterApplied && ((s == null && lastFilter == null)
        		 			||	(s != null && s.equals(lastFilter)))) {
        	 return getCursor();
         }
         // The filter is recorded only after the query returns.
         Cursor c = activity.getPlaylistCursor(null, s);
         lastFilter = s;
         filterApplied = true;       
         
         return c;
    }
}
