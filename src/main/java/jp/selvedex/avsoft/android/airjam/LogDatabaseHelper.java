/*
 * Creates and versions the SQLite database AirJam_LogData, which holds two tables: EntryLog, with
 * song entries and a favorite flag, and ParticipantLog, with participant names, images and a
 * demo-mode flag. Any version change drops both tables and recreates them empty.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class LogDatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Each %s is filled in order, the table name first and then the column names; p_id is INTEGER
	 * PRIMARY KEY, so SQLite assigns it when an insert omits it.
	 */
	private static String createEntryLogSql = String.format(
			"CREATE TABLE %s " +
			"(p_id INTEGER PRIMARY KEY," +
			"%s TEXT," +
			"%s TEXT," +
			"%s TEXT," +
			"%s TEXT," +
			"%s TEXT," +
			"%s TEXT," +
			"%s TEXT," +
			"%s INTEGER)",
			"EntryLog",
			"entryBtMacAddress",
			"entryUserName",
			"entrySong",
			"entryArtist",
			"entryAlbum",
			"entryGenru",
			"entryDateTime",
			"entryfavorite");

	private static String createParticipantLogSql = String.format(
			"CREATE TABLE %s " +
			"(p_id INTEGER PRIMARY KEY," +
			"%s INTEGER," +
			"%s TEXT," +
			"%s TEXT," +
			"%s TEXT," +
			"%s TEXT," +
			"%s INTEGER)",
			"ParticipantLog",
			"entryDeviceId",
			"entryBtMacAddress",
			"entryUserName",
			"entryEditedName",
			"entryUserImage",
			"entryFlagDemoMode");

	/**
	 * Schema version 1; opening a database stored under another version makes SQLiteOpenHelper
	 * call onUpgrade.
	 */
	public LogDatabaseHelper(Context c) {
		super(c, "AirJam_LogData", null, 1);
	}

	public final void onCreate(SQLiteDatabase d) {
		// An SQLException is logged and swallowed; if the first statement fails, the second is not
		// run.
		try {
			//テーブル生成
			d.execSQL(createEntryLogSql);
			d.execSQL(createParticipantLogSql);

		} catch(SQLException e) {
			AirJam_Log.logError("Failed to generate a table." + e.toString());
		}
	}

	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		String output = new StringBuilder()
			.append("Upgrading database from version ")
			.append(oldVersion)
			.append(" to ")
			.append(newVersion)
			.append(", which will destroy all old data").toString();

		// IF EXISTS lets the drops succeed even when a table was never created; every logged row
		// is lost.
		db.execSQL("DROP TABLE IF EXISTS EntryLog");
		db.execSQL("DROP TABLE IF EXISTS ParticipantLog");
		onCreate(db);
	}
}
