package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * Stand-in for the phone's media provider (content://media), which Robolectric lacks: the music
 * library the app browses and plays. Songs, albums, playlists and their members, and pictures live
 * in an in-memory SQLite database under the MediaStore column names; a test fills it with insert().
 * A picture's bytes (images/media/<id>) are a real file, which the camera writes and the app reads.
 */
public class MediaStoreStub extends ContentProvider {

	private SQLiteDatabase db;

	/** Registers the stand-in for the authority "media" and returns it. */
	public static MediaStoreStub install() {
		return Robolectric.setupContentProvider(MediaStoreStub.class, "media");
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, title_key TEXT, artist TEXT,"
				+ " artist_id INTEGER, album TEXT, album_id INTEGER, _display_name TEXT, _data TEXT,"
				+ " track INTEGER, is_music INTEGER DEFAULT 1, date_added INTEGER)");
		db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY, album TEXT, album_key TEXT, artist TEXT,"
				+ " album_art TEXT)");
		db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT)");
		db.execSQL("CREATE TABLE members (_id INTEGER PRIMARY KEY, playlist_id INTEGER, audio_id INTEGER,"
				+ " play_order INTEGER)");
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, title TEXT, mime_type TEXT)");
		return true;
	}

	/**
	 * The table for content://media/external/{audio/media|audio/albums|audio/playlists|images/media}[/id],
	 * or null for a URI the stand-in does not hold.
	 */
	private static String table(Uri uri) {
		List<String> path = uri.getPathSegments();
		String kind = path.size() > 2 ? path.get(1) + "/" + path.get(2) : "";
		switch (kind) {
		case "audio/media": return "audio";
		case "audio/albums": return "albums";
		case "audio/playlists": return path.size() > 4 ? "members" : "playlists";
		case "images/media": return "images";
		default: return null;
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String table = table(uri);
		if (table == null) {
			return null;
		}
		List<String> path = uri.getPathSegments();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		if (table.equals("members")) {
			// A playlist's members are its songs, with the member's own columns beside them.
			qb.setTables("members JOIN audio ON members.audio_id = audio._id");
			qb.appendWhere("playlist_id = " + Long.parseLong(path.get(3)));
		} else {
			qb.setTables(table);
			if (path.size() == 4) {
				qb.appendWhere("_id = " + Long.parseLong(path.get(3)));
			}
		}
		if (projection != null && table.equals("members")) {
			for (int i = 0; i < projection.length; i++) {
				if (projection[i].equals("_id")) {
					projection[i] = "members._id AS _id";
				}
			}
		}
		Cursor cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db.insert(table(uri), null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	// Neither the app nor its tests update or delete media rows.
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Always throws, unlike the platform's media provider, which updates matching rows.
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = new File(getContext().getCacheDir(), "image" + ContentUris.parseId(uri) + ".jpg");
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public String getType(Uri uri) {
		// Always null here, while the platform's media provider gives its URIs a MIME type.
		return null;
	}
}
