/*
 * Receives the results of asynchronous queries started through the adapter's handler and passes
 * each cursor to the adapter's activity init. The activity is read when the query completes, so
 * setActivity redirects results that are still pending.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

final class AlbumQueryHandler extends AsyncQueryHandler {
    private AlbumListAdapter owner;

    AlbumQueryHandler(AlbumListAdapter owner, ContentResolver cr) {
        super(cr);
        this.owner = owner;
    }

    @Override
    protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
        owner.activity.init(cursor);
    }
}
