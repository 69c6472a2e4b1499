/*
 * Receives asynchronous query results for the playlist list and hands them to the adapter's
 * activity, wrapping non-null cursors first; the token and cookie are ignored.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

/**
 * Query handler of the playlist list.
 */
final class PlaylistQueryHandler extends AsyncQueryHandler {

  private PlaylistListAdapter adapter;

  PlaylistQueryHandler(PlaylistListAdapter adapter, ContentResolver resolver) {
    super(resolver);
    this.adapter = adapter;
  }

  /**
   * Called when query completed.
   */
  @Override
  protected final void onQueryComplete (int token, Object cookie, Cursor cursor) {

    Cursor wrappedCursor = null;
    // A null cursor skips wrapping, so applyCursor receives null.
    if (cursor != null) {
      wrappedCursor = adapter.activity.wrapCursor(cursor);
    }
    adapter.activity.applyCursor(wrappedCursor);
  }
}
