package jp.selvedex.avsoft.android.airjam;

import android.net.Uri;

/**
 * The arguments of a track query, kept by AsyncSongQueryHandler as the cookie of the limited first
 * pass so the full pass can repeat them.
 */
final class QueryArgs {
	Uri uri;
	String[] projection;
	String selection;
	String[] selectionArgs;
	String orderBy;

	/**
	 * The handler argument is not kept. The caller fills every field afterwards.
	 */
	QueryArgs(AsyncSongQueryHandler handler) {
	}
}
