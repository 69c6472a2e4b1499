package jp.selvedex.avsoft.android.airjam;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

/**
 * Query handler of the album browser's track list.
 */
final class AlbumTrackQueryHandler extends AsyncQueryHandler {

  /**
   * Completion goes through adapter.activity, which is read when the query ends.
   */
  private AlbumTrackListAdapter adapter;

  AlbumTrackQueryHandler(AlbumTrackListAdapter adapter, ContentResolver resolver) {
    super(resolver);
    this.adapter = adapter;
  }

  /**
   * Called when query completed.
   */
  @Override
  protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
    // Unlike the playlist handler, the cursor is passed on unwrapped, even when it is null.
    adapter.activity.applyCursor(cursor);
  }
}
