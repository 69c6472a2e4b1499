/*
 * Loads tracks for a TrackListAdapter either at once or in two asynchronous stages. With
 * limitFlag, query starts token 0 against the uri with a limit of 100 rows and returns null,
 * keeping the full arguments in a QueryArgs cookie. onQueryComplete passes each cursor to the
 * owner activity's init. When the first stage filled 100 rows, it then starts token 1 with the
 * unlimited uri. Without limitFlag the cursor comes back directly from MediaQueryHelper.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/**
 * 検索クエリ
 */
  final class AsyncSongQueryHandler extends AsyncQueryHandler {
    private TrackListAdapter owner;

    /**
     * コンストラクタ
     * @param owner TrackListAdapter
     * @param resolver ContentResolver
     */
    AsyncSongQueryHandler(TrackListAdapter owner, ContentResolver resolver) {
        super(resolver);
        this.owner = owner;
    }
    
    /**
     * クエリ
     * @param uri Uri
     * @param projection String[]
     * @param selection String
     * @param selectionArgs String[]
     * @param orderBy String
     * @param limitFlag boolean 
     * @return Cursor (非同期時はnull)
     */
    public final Cursor query(Uri uri, String[] projection,
            String selection, String[] selectionArgs, 
            String orderBy, boolean limitFlag) {
        if (limitFlag) {
            // 先頭100件だけを非同期で取得し、元の条件は完了後の全件取得用に保持する
            Uri limitedUri = uri.buildUpon().appendQueryParameter("limit", "100").build();
            
            QueryArgs arg = new QueryArgs(this);
            arg.uri = uri;
            arg.projection = projection;
            arg.selection = selection;
            arg.selectionArgs = selectionArgs;
            arg.orderBy = orderBy;
            
            startQuery(0, arg, limitedUri, projection, selection, selectionArgs, orderBy);
        } else {
            return MediaQueryHelper.query(this.owner.activity, uri, projection, selection, selectionArgs, orderBy);
        }
        
        return null;
    }

    /**
     * onQueryComplete: 検索完了
     * @param token
     * @param cookie Object
     * @param cursor Cursor
     */
    @Override
    protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
        if (cursor != null) {
            String str = "onQueryComplete:" + cursor.getCount() + "   " + this.owner.activity;
        }
        
        // The second argument is true only for the limited first stage, whose cookie is set, and
        // false for the full second stage, whose cookie is null.
        this.owner.activity.init(cursor, cookie != null);
        
        // A first stage returning fewer than 100 rows already holds everything: 40 rows ends here,
        // while 100 rows triggers the full query, which never chains again because its cookie is
        // null.
        if ((token == 0) && (cookie != null) && (cursor != null) && (cursor.getCount() >= 100)) {
            QueryArgs arg = (QueryArgs) cookie;
            startQuery(1, null, arg.uri, arg.projection, arg.selection, arg.selectionArgs, arg.orderBy);
        }
    }
}
