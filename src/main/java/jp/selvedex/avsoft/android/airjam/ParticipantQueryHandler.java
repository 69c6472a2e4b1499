package jp.selvedex.avsoft.android.airjam;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

/**
 * participant query handler.
 */
final class ParticipantQueryHandler extends AsyncQueryHandler {

  private ParticipantLogController participantHolder;

  ParticipantQueryHandler(ParticipantLogController participantHolder, ContentResolver resolver) {
    super(resolver);
    this.participantHolder = participantHolder;
  }

  /**
   * Called when query completed.
   */
  @Override
  protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
    // Unlike the entry log handler, the cursor is passed on unwrapped, even when it is null.
    participantHolder.participantAdapter.applyCursor(cursor);
  }
}
