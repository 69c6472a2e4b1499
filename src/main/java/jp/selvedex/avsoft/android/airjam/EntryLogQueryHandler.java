package jp.selvedex.avsoft.android.airjam;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

/**
 * entry log query handler.
 */
final class EntryLogQueryHandler extends AsyncQueryHandler {

  private EntryLogController entryLogHolder;

  EntryLogQueryHandler(EntryLogController entryLogHolder, ContentResolver resolver) {
    super(resolver);
    this.entryLogHolder = entryLogHolder;
  }

  /**
   * Called when query completed.
   */
  @Override
  protected final void onQueryComplete (int token, Object cookie, Cursor cursor) {

    // A null cursor is passed through unwrapped, so the adapter receives null rather than a
    // wrapper.
    Cursor wrappedCursor = null;
    if (cursor != null) {
      wrappedCursor = entryLogHolder.activity.wrapCursor(cursor);
    }
    // Called on every completion, with or without a result, so the adapter always gets the latest
    // query outcome.
    entryLogHolder.activity.applyCursor(wrappedCursor);
  }
}
