/*
 * Stores two SQLite logs, song entries and participants, and reads them back as EntryLogRecord and
 * ParticipantLog objects. The constructor opens a writable database through LogDatabaseHelper and
 * fixes logKind from its mode. queryLogs uses logKind to pick the table and columns, so the entry
 * lookups (findAllEntryLogs, renewEntryLog, setFavoriteByTrack, isFavoriteEntry) expect mode 0,
 * findAllParticipantLogs and findParticipantByMac expect mode 1, and findParticipantName switches
 * to 1 for its own query. Inserts, deletes and the size check in insertEntryLog name their table
 * directly instead. Most writes are SQL text built with String.format from values passed through
 * escapeSql and run by execSQL inside a transaction, and the int-returning methods give 1 when
 * they stop on an error and 0 otherwise.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.IllegalFormatException;

/**
 * The database handle is opened only in the constructor; close and finalize are the only places
 * that release it.
 */
public final class LogDatabase
{
    private SQLiteDatabase database;
    private String entryTableName;
	private String participantTableName;
    /**
     * 0 selects the EntryLog table and 1 the ParticipantLog table in queryLogs and clearLogs; any
     * other value maps to no table.
     */
    private int logKind;
    
    public LogDatabase(Context context, int mode)
    {
        entryTableName = "EntryLog";
        participantTableName = "ParticipantLog";

        // Starts at -1, a value that neither queryLogs nor clearLogs maps to a table, until mode
        // replaces it below.
        logKind = -1;

        LogDatabaseHelper logdbHelper = new LogDatabaseHelper( context );
        
        logKind = mode;

        try
        {
            // A failure here is only logged, so the object is still built and database stays null;
            // the caller gets no exception.
            database = logdbHelper.getWritableDatabase();
            if( database == null )
                AirJam_Log.logError( "helper.getWritableDatabase return null!" );
        }
        catch( Exception e )
        {
            AirJam_Log.logError( "helper.getWritableDatabase Exception! " + e.toString() );            
        }
    }
    
    /**
     * Builds a read on the table chosen by logKind and returns the open cursor, which the caller
     * must close. wherePhrase may be null to read every row, and sortOrder is passed through
     * unchanged. When logKind is neither 0 nor 1, no query runs and null is returned after
     * logging.
     */
    private Cursor queryLogs(String wherePhrase, String sortOrder) {
		String in_Tables = null;
		String in_Where = null;
		String[] in_Projection = null;
		Cursor cursor = null;

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		switch(logKind)
		{
		case 0:
			in_Tables = entryTableName;
			break;
		case 1:
			in_Tables = participantTableName;
			break;
		case -1:
		default:
			break;
		}

		if( in_Tables == null )
			AirJam_Log.logError( "query inTables null" );
			
		qb.setTables(in_Tables);

		switch(logKind)
		{
		case 0:
			in_Where = entryTableName + "." + "p_id";
			break;
		case 1:
			in_Where = participantTableName + "." + "p_id";
			break;
		case -1:
		default:
			break;
		}
		if( in_Where == null )
			AirJam_Log.logError( "query inWhere null" );

		// appendWhere adds the bare p_id column to the WHERE clause, and SQLiteQueryBuilder joins
		// it to wherePhrase with AND. SQLite treats a bare column as a truth test, so rows whose
		// p_id is 0 or NULL never come back from queryLogs.
		qb.appendWhere(in_Where);

		// The entry columns follow the same order as the values in insertEntryLog's insert
		// statements, and the participant columns follow the order used by insertParticipantLog.
		String [] in_ProjectionEntry = new String [9];
		in_ProjectionEntry[0] = entryTableName + "." + "p_id";
		in_ProjectionEntry[1] = entryTableName + "." + "entryBtMacAddress";
		in_ProjectionEntry[2] = entryTableName + "." + "entryUserName";
		in_ProjectionEntry[3] = entryTableName + "." + "entrySong";
		in_ProjectionEntry[4] = entryTableName + "." + "entryArtist";
		in_ProjectionEntry[5] = entryTableName + "." + "entryAlbum";
		in_ProjectionEntry[6] = entryTableName + "." + "entryGenru";
		in_ProjectionEntry[7] = entryTableName + "." + "entryDateTime";
		in_ProjectionEntry[8] = entryTableName + "." + "entryfavorite";
		
		String [] in_ProjectionParticipantColumns = new String [7];
		in_ProjectionParticipantColumns[0] = participantTableName + "." + "p_id";
		in_ProjectionParticipantColumns[1] = participantTableName + "." + "entryDeviceId";
		in_ProjectionParticipantColumns[2] = participantTableName + "." + "entryBtMacAddress";
		in_ProjectionParticipantColumns[3] = participantTableName + "." + "entryUserName";
		in_ProjectionParticipantColumns[4] = participantTableName + "." + "entryEditedName";
		in_ProjectionParticipantColumns[5] = participantTableName + "." + "entryUserImage";
		in_ProjectionParticipantColumns[6] = participantTableName + "." + "entryFlagDemoMode";
		
		
		// Both branches run the same query and differ only in the projection. No selection
		// arguments are passed, so wherePhrase must already hold its values, escaped.
		switch(logKind)
		{
		case 0:
			in_Projection = in_ProjectionEntry;
			cursor = qb.query( database,
					in_Projection,
					wherePhrase,
					null,	// selection Args
					null,	// group by
					null,	// having
					sortOrder);
			break;
		case 1:
			in_Projection = in_ProjectionParticipantColumns;
			cursor = qb.query( database,
					in_Projection,
					wherePhrase,
					null,	// selection Args
					null,	// group by
					null,	// having
					sortOrder);
			break;
		case -1:
		default:
			break;
		}		
		
		if( cursor == null )
			AirJam_Log.logError( "query cursor null" );
		
		return cursor;
	}  

    /**
     * Changes which table queryLogs and clearLogs use for every later call on this instance.
     */
    private void setLogKind(int mode)
    {
        logKind = mode;


    }
    
    /**
     * Adds one entry while the table holds fewer than 500 rows. From 500 rows on, it overwrites an
     * existing row instead, preferring the lowest-p_id row that is not a favorite. The p_id and
     * favorite scan reads entryTableName directly, so it works whatever logKind is.
     */
    public final int insertEntryLog( EntryLogRecord aLog )
    {
    	String sql = null;

        String [] fn = new String[2];
        fn[0] = "p_id";
        fn[1] = "entryfavorite";
        
        Cursor cursor = null;
        // Reads all rows, lowest p_id first. The row count decides between insert and overwrite,
        // and the order drives the scan below.
        cursor = database.query(entryTableName, fn, null, null, null, null, "p_id ASC");

        if( cursor == null )
        {
    		return 1;
        }
        
		// With 499 rows, this call inserts and leaves 500; the next call takes the overwrite
		// branch.
		if( cursor.getCount() < 500 )
		{
	        try
	        {
	        	// escapeSql returns null only for a null input, so this branch writes SQL NULL for
	        	// a missing user name instead of formatting the value.
	        	if( escapeSql( aLog.getUserName() ) == null )
	        	{	
					sql = String.format("insert into \"%s\" values(null,\"%s\",NULL,\"%s\",\"%s\",\"%s\",\"%s\",\"%s\",%d)",
							entryTableName,
							escapeSql( aLog.getBtMacAddress() ),
							escapeSql( aLog.getSong() ),
							escapeSql( aLog.getArtist() ),
							escapeSql( aLog.getAlbum() ),
							escapeSql( aLog.getGenre() ),
							escapeSql( aLog.getDateTime() ),
							aLog.getFavorite()
							);
	        	}
	        	else
	        	{	
					sql = String.format("insert into \"%s\" values(null,\"%s\",\"%s\",\"%s\",\"%s\",\"%s\",\"%s\",\"%s\",%d)",
							entryTableName,
							escapeSql( aLog.getBtMacAddress() ),
							escapeSql( aLog.getUserName() ),
							escapeSql( aLog.getSong() ),
							escapeSql( aLog.getArtist() ),
							escapeSql( aLog.getAlbum() ),
							escapeSql( aLog.getGenre() ),
							escapeSql( aLog.getDateTime() ),
							aLog.getFavorite()
							);
	        	}
	        }
	        catch( IllegalFormatException ife )
	        {
	            AirJam_Log.logError( "Failed to format SQL string(1)" );
	            return 1;
	        }
	        finally
	        {
	        	cursor.close();
	        }
		}
		else
		{
            // Reached only when the count is at least 500; moveToFirst is still checked before any
            // column is read.
            if( !cursor.moveToFirst() )
            {
            	cursor.close();
        		return 1;
            }

            int index_favorite = cursor.getColumnIndex("entryfavorite");
            if( index_favorite < 0 )
            {
                cursor.close();
                return 1;
            }

            // stop at the first row that is not a favorite
            int search_count = 0;
            // search_count is the 1-based position of the row the loop stops on. It counts every
            // row visited, and the loop ends either on a row whose entryfavorite is 0 or when
            // moveToNext fails at the end. For example, with favorites at positions 1 and 2 and a
            // non-favorite at 3, search_count ends at 3 and the cursor rests on that third row.
            do
            {
                search_count++;
            } while( cursor.getInt(index_favorite) != 0 && cursor.moveToNext() );

            int index_col1 = cursor.getColumnIndex("p_id");
            int target_pid;
            // Only a stop before position 500 is used directly. If all 500 rows are favorites,
            // search_count reaches 500 with the cursor past the end. With 600 rows whose first
            // non-favorite sits at 550, search_count is 550. Both cases fall back to the first
            // row, the one with the lowest p_id.
            if( search_count < 500 )
            {
                target_pid = cursor.getInt(index_col1);
            }
            else
            {
                // no non-favorite row found: reuse the first row
                if( !cursor.moveToFirst() )
                {
                    cursor.close();
                    return 1;
                }
                target_pid = cursor.getInt(index_col1);
            }

            // A negative p_id is treated as unusable, and nothing is written.
            if( target_pid < 0 )
            {
                cursor.close();
                return 1;
            }

            try
            {
                // Once the table holds 500 or more rows, the slot found above is overwritten and
                // renumbered to target_pid + 500, so the rewritten row sorts after the older ones
                // in p_id ASC order. For example, with rows 1..500 and row 3 the first
                // non-favorite, row 3 becomes p_id 503. Each EntryLogRecord field goes to the column
                // of its name, as in insert and findAllEntryLogs.
                sql = String.format("UPDATE \"%s\" SET \"%s\" = %d, \"%s\" = \"%s\", \"%s\" = \"%s\", \"%s\" = \"%s\", \"%s\" = \"%s\", \"%s\" = \"%s\", \"%s\" = \"%s\", \"%s\" = \"%s\", \"%s\" = %d WHERE \"%s\" = %d",
                        entryTableName,
                        "p_id",
                        target_pid + 500,
                        "entryBtMacAddress",
                        escapeSql(aLog.getBtMacAddress()),
                        "entryUserName",
                        escapeSql(aLog.getUserName()),
                        "entrySong",
                        escapeSql(aLog.getSong()),
                        "entryArtist",
                        escapeSql(aLog.getArtist()),
                        "entryAlbum",
                        escapeSql(aLog.getAlbum()),
                        "entryGenru",
                        escapeSql(aLog.getGenre()),
                        "entryDateTime",
                        escapeSql(aLog.getDateTime()),
                        "entryfavorite",
                        aLog.getFavorite(),
                        "p_id",
                        target_pid
                    );
            }
            catch( IllegalFormatException ife )
            {
                AirJam_Log.logError( "Failed to format SQL string(1)" );
                return 1;
            }
            finally
            {
                cursor.close();
            }
		}

		// endTransaction commits only if setTransactionSuccessful was reached, so an exception
		// from execSQL rolls the write back before 1 is returned.
		database.beginTransaction();
		try
		{
			database.execSQL(sql);
			database.setTransactionSuccessful();
		}
		catch( SQLException e )
		{
			AirJam_Log.logError( "Failed to execute Insert or Update SQL." );
			return 1;
		}
		catch( Exception e )
		{
			AirJam_Log.logError( "execSQL Error!!!" );
			return 1;
		}
		finally
		{
			database.endTransaction();
		}

        return 0;
    }

    /**
     * Moves every entry of the given song to the end of the log and
     * stores the sender's address, user name and today's date.
     */
    public final int renewEntryLog(String title, String artist, String macaddr, String userName)
    {
    	String sql = null;

        // Only title and artist are checked for null; macaddr and userName go into the statement
        // as given.
        if( title == null || artist == null )
        {
            AirJam_Log.logError( "title or aritist null" );
            return 1;
        }

		String [] cols = new String [1];
        cols[0] = "p_id";

        // Ascending order means the matching rows are renumbered lowest p_id first.
        String sortOrder = entryTableName + "." + "p_id" + " ASC";

        String wherePhrase = null;
        try
        {
            wherePhrase = String.format("\"%s\" = \"%s\" AND \"%s\" = \"%s\"",
                    "entrySong",
                    escapeSql(title),
                    "entryArtist",
                    escapeSql(artist)
                );
        }
        catch( IllegalFormatException ife )
        {
            AirJam_Log.logError( "Failed to format SQL string(1)" );
            return 1;
        }

        // queryLogs reads the table chosen by logKind, so this expects an instance built with mode
        // 0.
        Cursor cursor = queryLogs(wherePhrase, sortOrder);
        if( cursor == null )
        {
            return 1;
        }

        if( cursor.getCount() == 0 )
        {
            cursor.close();
            return 1;
        }

        if( cursor.moveToFirst() )
        {
            Date date = new Date();
            // Only the day is stored, as year, month and day separated by slashes, replacing
            // whatever entryDateTime held.
            String dateTime = new SimpleDateFormat("yyyy/MM/dd").format(date);
            do
            {
                // A p_id of 0 is skipped without error. queryLogs already leaves such rows out, so
                // every non-negative row seen here is renumbered.
                int target_pid = cursor.getInt(cursor.getColumnIndex("p_id"));
                if( target_pid < 0 )
                {
                    AirJam_Log.logError( "target_pid < 0" );
                    return 1;
                }
                if( target_pid > 0 )
                {
                    // The largest p_id is read again for each matching row, so each moved row
                    // lands after the previous one. For example, with p_id 1..10 and matches at 3
                    // and 7, row 3 becomes 11 and then row 7 becomes 12, keeping their order.
                    Cursor ecursor = queryLogs(null, sortOrder);
                    if( ecursor == null )
                    {
                        AirJam_Log.logError( "findAllEntryLogHistory query cursor null!" );
                        return 1;
                    }
                    if( !ecursor.moveToLast() )
                    {
                        AirJam_Log.logError( "cursor.moveToLast false" );
                        ecursor.close();
                        return 1;
                    }
                    int max_pid = ecursor.getInt(ecursor.getColumnIndex("p_id"));
                    ecursor.close();
                    if( max_pid < 0 )
                    {
                        AirJam_Log.logError( "max_pid < 0" );
                        return 1;
                    }

                    try
                    {
                        // Both branches build the same statement. String.format renders a null
                        // user name or address as the text null inside the quotes.
                        if( escapeSql(userName) == null )
                        {
                            sql = String.format("UPDATE \"%s\" SET \"%s\" = %d , \"%s\" = \"%s\", \"%s\" = \"%s\", \"%s\" = \"%s\" WHERE \"%s\" = %d ",
                                    entryTableName,
                                    "p_id",
                                    max_pid + 1,
                                    "entryBtMacAddress",
                                    escapeSql(macaddr),
                                    "entryUserName",
                                    escapeSql(userName),
                                    "entryDateTime",
                                    dateTime,
                                    "p_id",
                                    target_pid
                                );
                        }
                        else
                        {
                            sql = String.format("UPDATE \"%s\" SET \"%s\" = %d , \"%s\" = \"%s\", \"%s\" = \"%s\", \"%s\" = \"%s\" WHERE \"%s\" = %d ",
                                    entryTableName,
                                    "p_id",
                                    max_pid + 1,
                                    "entryBtMacAddress",
                                    escapeSql(macaddr),
                                    "entryUserName",
                                    escapeSql(userName),
                                    "entryDateTime",
                                    dateTime,
                                    "p_id",
                                    target_pid
                                );
                        }
                    }
                    catch( IllegalFormatException ife )
                    {
                        AirJam_Log.logError( "Failed to format SQL string(1)" );
                        cursor.close();
                        return 1;
                    }

                    database.beginTransaction();
                    try
                    {
                        database.execSQL(sql);
                        database.setTransactionSuccessful();
                    }
                    catch( SQLException e )
                    {
                        AirJam_Log.logError( "Failed to execute Update SQL." );
                        cursor.close();
                        return 1;
                    }
                    catch( Exception e )
                    {
                        AirJam_Log.logError( "execSQL Error!!!" );
                        cursor.close();
                        return 1;
                    }
                    finally
                    {
                        database.endTransaction();
                    }
                }
            }
            while( cursor.moveToNext() );
        }

        cursor.close();
        return 0;
    }
    
    /**
     * Looks up a participant by Bluetooth address and returns the edited name when one is set,
     * else the user name. It returns null if the address is null, no row matches or the query text
     * cannot be built. With several matches, the lowest p_id wins because of the ascending sort.
     */
    public final String findParticipantName(String macaddr)
    {
    	if(macaddr == null)
    	{
    		AirJam_Log.logError( "macaddr null" );
    		return null;
    	}
    		    	
        String uname = null;
    	String tmacaddr;

    	String [] columns = new String [3];
        columns[0] = "p_id";
        columns[1] = "entryUserName";
        columns[2] = "entryEditedName";
        
    	String wherePhrase = null;
        try{
        	tmacaddr = escapeSql( macaddr ); 
            wherePhrase = String.format("\"%s\" = \"%s\"",
                    "entryBtMacAddress",
                    tmacaddr
                );
        }
        catch( IllegalFormatException ife)
        {
            AirJam_Log.logError( "Failed to format SQL string(1)" );
            return null;
        }        
    	
		String sortOrder = participantTableName + "." + "p_id" + " ASC"; 


        // logKind is shared state read by queryLogs, so it is saved here before being switched to
        // the participant table for this lookup.
        int tmpLogKind = logKind;
        
        // Forces the participant table for this query; logKind is restored on every path.
        setLogKind(1);
		
		Cursor cursor = queryLogs(wherePhrase, sortOrder);
		
	    if( cursor.getCount() == 0 ) {
	    	cursor.close();
	    	setLogKind(tmpLogKind);
        	return null;
	    }
        
        if( cursor.moveToFirst() == true )            
        {
            int index_col1 = cursor.getColumnIndex("entryUserName");
            int index_col2 = cursor.getColumnIndex("entryEditedName");
            uname = cursor.getString(index_col1);    
            String ename = cursor.getString(index_col2);
            
            // An empty edited name, or the literal text null, counts as no edited name. For
            // example, user name U with edited name "" returns U.
            if( ename != null )
            	if( ename.equals("") == true || ename.equals("null") )
            		ename = null;
            
            if( ename != null )
            	uname = ename;
            
            cursor.close();
            
            setLogKind(tmpLogKind);
        }	
        else
        	return null;
    	    	
        return uname;
    }
    
    
    
    
    /**
     * Writes the new edited name for the participant row with the given p_id and copies it into
     * log, so the caller's object matches. ContentValues binds editedName as a value, so a null
     * stores SQL NULL and no escaping is needed.
     */
    public final int updateEditedName(int pid, String editedName, ParticipantLog log)
    {
    	// p_id 0xff is only logged; the update still runs.
    	if( pid == 0xff )
    	{
    		AirJam_Log.logError("invalid id!!");
    	}
    	
    	String [] columns = new String[1];
    	columns[0] = "p_id";
    	
    	ContentValues values = new ContentValues();        
    	
    	values.put( "entryEditedName", editedName);
    	
    	String whereClause = null;
    	try
    	{
    		whereClause = String.format( "\"%s\" = %d", "p_id", pid );
    	}
    	catch( IllegalFormatException ife )
    	{
    		AirJam_Log.logError( "Failed to format SQL string(1)" );
    		return 1;
    	} 
    	
    	// The count of changed rows is not checked, so 0 is returned even when no row has this
    	// p_id.
    	database.update(participantTableName, values, whereClause, null);
    	
    	log.setEditedName(editedName);

        return 0;
    }
    
    
    /**
     * Sets entryfavorite on one entry row by p_id through a bound value. pid 0 is logged but still
     * used, and the result is 0 whether or not a row matched.
     */
    public final int updateFavorite(int pid, int favorite)
    {
    	if( pid == 0 )
    	{
    		AirJam_Log.logError("invalid id!!");
    	}
    	
    	String [] columns = new String[1];
    	columns[0] = "p_id";
    	
    	ContentValues values = new ContentValues();
    	
    	values.put( "entryfavorite", favorite);
    	
    	String whereClause = null;
    	try
    	{
    		whereClause = String.format( "\"%s\" = %d", "p_id", pid );
    	}
    	catch( IllegalFormatException ife )
    	{
    		AirJam_Log.logError( "Failed to format SQL string(1)" );
    		return 1;
    	} 
    	
    	database.update(entryTableName, values, whereClause, null);

        return 0;
    }

    
    /**
     * Copies one participant row at the cursor's current position into data. A missing column or
     * bad position is logged, not rethrown, so data is filled only up to the field that failed.
     */
    private static void readParticipantRow(Cursor cursor, ParticipantLog data) {
		try {
			Integer number = Integer.valueOf(cursor
					.getInt(cursor.getColumnIndex("p_id")));
			data.setId(number.intValue());

			number = Integer.valueOf(cursor.getInt(cursor
					.getColumnIndex("entryDeviceId")));
			data.setDeviceId(number.intValue());

			String text = cursor.getString(cursor
					.getColumnIndex("entryBtMacAddress"));
			data.setBtMacAddress(text);

			text = cursor.getString(cursor
					.getColumnIndex("entryUserName"));
			data.setUserName(text);

			text = cursor.getString(cursor
					.getColumnIndex("entryEditedName"));
			data.setEditedName(text);

			text = cursor.getString(cursor
					.getColumnIndex("entryUserImage"));
			data.setUserImage(text);

			number = Integer.valueOf(cursor.getInt(cursor
					.getColumnIndex("entryFlagDemoMode")));
			data.setFlagDemoMode(number.intValue());

		} catch (CursorIndexOutOfBoundsException cioobe) {
			AirJam_Log.logError("cursor outbounds: " + cioobe);
		} catch (NullPointerException npe) {
			AirJam_Log.logError("cursor or list is null " + npe);
		} catch (Exception e) {
			AirJam_Log.logError("caused exception: " + e);
		}
	}
    
    /**
     * Returns every entry row, highest p_id first, as EntryLogRecord objects. It returns null, not
     * an empty list, when the query fails or finds nothing. It reads through queryLogs, so the
     * instance must be in entry mode.
     */
    public final ArrayList findAllEntryLogs(){
		String sortOrder = entryTableName + "." + "p_id" + " DESC";
		Cursor cursor = queryLogs(null, sortOrder);

		if (cursor == null) {
    		AirJam_Log.logError( "findAllEntryLogHistory query cursor null!" );
			return null;
		}

		int count = cursor.getCount();
		if (count == 0) {
			cursor.close();
			return null;
		}
		
		ArrayList<EntryLogRecord> historyList = new ArrayList<EntryLogRecord>();
		if (cursor.moveToFirst() == true) {

			do {
	        	EntryLogRecord data = new EntryLogRecord();

				// A row that fails to read is logged and still added, holding only the fields set
				// before the failure.
				try {
					data.setIndex(cursor.getInt(cursor.getColumnIndex("p_id")));
					data.setBtMacAddress(cursor.getString(cursor.getColumnIndex("entryBtMacAddress")));
					data.setUserName(cursor.getString(cursor.getColumnIndex("entryUserName")));
					data.setSong(cursor.getString(cursor.getColumnIndex("entrySong")));
					data.setArtist(cursor.getString(cursor.getColumnIndex("entryArtist")));
					data.setAlbum(cursor.getString(cursor.getColumnIndex("entryAlbum")));
					data.setGenre(cursor.getString(cursor.getColumnIndex("entryGenru")));
					data.setDateTime(cursor.getString(cursor.getColumnIndex("entryDateTime")));
					data.setFavorite(cursor.getInt(cursor.getColumnIndex("entryfavorite")));
				} catch (CursorIndexOutOfBoundsException cioobe) {
					AirJam_Log.logError("cursor outbounds: " + cioobe);
				} catch (NullPointerException npe) {
					AirJam_Log.logError("cursor or list is null " + npe);
				} catch (Exception e) {
					AirJam_Log.logError("caused exception: " + e);
				}
				// Each record carries the total row count of this query, for example 3 on each of
				// three records.
				data.setCount(count);
				historyList.add(data);

			} while (cursor.moveToNext());

		}

		cursor.close();		
	
		return historyList;
	}

    
    /**
     * Sets or clears the favorite flag on every entry matching title, artist and address. It
     * returns 1 if any argument is null, nothing matches or a write fails, and it stops at the
     * first failure.
     */
    public final int setFavoriteByTrack(String title, String artist, String macaddr, boolean favorite )
    {
    	String sql = null;
        int result = 1;
    	
        if( title == null || artist == null || macaddr == null)
        {
            AirJam_Log.logError( "title or aritist null" );
            return result;
        }
    	
    	// true is stored as 1 and false as 0, the values tested by isFavoriteEntry and by the
    	// delete in deleteFavoriteEntries.
    	int setfavorite = favorite ? 1 : 0; 

		String [] cols = new String [1];
        cols[0] = "p_id";

        int target_pid = 0;
		
        String sortOrder = entryTableName + "." + "p_id" + " ASC"; 
        Cursor cursor = null;
        
        String wherePhrase = null;
        try
        {
        	String ar = escapeSql(artist);
        	String ti = escapeSql(title);
        	String macaddress = escapeSql(macaddr);

            wherePhrase = String.format("\"%s\" = \"%s\" AND \"%s\" = \"%s\" AND \"%s\" = \"%s\"",
                    "entrySong",
                    ti,
                    "entryArtist",
                    ar,
                	"entryBtMacAddress",
                     macaddress
                );
        }
        catch( IllegalFormatException ife)
        {
            AirJam_Log.logError( "Failed to format SQL string(1)" );
            result = 1;
            return result;
        }
        cursor = queryLogs(wherePhrase, sortOrder);
        if( cursor == null )
        {
    		return 1;
        }
        
		if( cursor.getCount() == 0 )
		{
			cursor.close();
        	return 1;
		}
		
        if( cursor.moveToFirst() == true )            
        {
            do
            {
            	int index_col1 = cursor.getColumnIndex("p_id");
                target_pid = cursor.getInt(index_col1);
	            if (target_pid < 0) {
	                AirJam_Log.logError( "target_pid < 0" );
	        		return 1;
	            } else if (target_pid > 0) {
	
	                try
					{
						// p_id is set to its own value, so the row keeps its position; only
						// entryfavorite changes.
						sql = String.format("UPDATE \"%s\" SET \"%s\" = %d , \"%s\" = %d WHERE \"%s\" = %d ",
								entryTableName,
								"p_id",
								target_pid,
								"entryfavorite",
								setfavorite,
								"p_id",
								target_pid
								);
					}
					catch( IllegalFormatException ife )
					{
						AirJam_Log.logError( "Failed to format SQL string(1)" );
						cursor.close();
						return 1;
					}
	        	        
	        		// Each matched row gets its own transaction, so rows updated before a failure
	        		// stay committed.
	        		database.beginTransaction();
	        		try
	        		{
	        			database.execSQL(sql);
	        			database.setTransactionSuccessful();
	        		}
	        		catch( SQLException e )
	        		{
	        			AirJam_Log.logError( "Failed to execute Update SQL." );
	        			cursor.close();
	        			return 1;
	        		}
	        		catch( Exception e )
	        		{
	        			AirJam_Log.logError( "execSQL Error!!!" );
	        			cursor.close();
	        			return 1;
	        		}
	        		finally
	        		{
	        			database.endTransaction();
	        		}
	            }
            }
            while( cursor.moveToNext() == true );
        }
        else
        {
            cursor.close();
    		return 1;
        }

        cursor.close();
		
        return 0;
    }
    
    
    /**
     * Returns every participant row, lowest p_id first, each filled by readParticipantRow. It
     * returns null when the query fails or the table is empty. It reads through queryLogs, so the
     * instance must be in participant mode.
     */
    public final ArrayList findAllParticipantLogs() {
		String sortOrder = participantTableName + "." + "p_id" + " ASC";
		Cursor cursor = queryLogs(null, sortOrder);

		if (cursor == null) {
    		AirJam_Log.logError( "findAllParticipantLogHistory query cursor null!" );
			return null;
		}
		int rowCount = cursor.getCount();
		if (rowCount == 0) {
			cursor.close();
			return null;
		}
		
		
		ArrayList<ParticipantLog> participantList = new ArrayList<ParticipantLog>();
		if (cursor.moveToFirst() == true) {
			do {
	        	ParticipantLog data = new ParticipantLog();
	        	
	        	readParticipantRow(cursor, data);
	        	
	    		data.setCount(rowCount);
				participantList.add(data);

			} while (cursor.moveToNext() == true);

		}
		cursor.close();		
		return participantList;
	}
    

    /**
     * Returns one participant with the given Bluetooth address, or null when the query text cannot
     * be built, the query fails or nothing matches.
     */
    public final ParticipantLog findParticipantByMac(String participantMac) {
		String columns[] = new String[1];
		columns[0] = "entryBtMacAddress";

		String wherePhrase = null;
		try {
			wherePhrase = String.format("\"%s\" = \"%s\"",
					"entryBtMacAddress", escapeSql(participantMac));
		} catch (IllegalFormatException ife) {
    		AirJam_Log.logError( "Failed to format SQL string(1)" );
			return null;
		}
		

		// With descending order, the object left in data after the loop is the last row read,
		// which is the match with the lowest p_id.
		String sort = participantTableName + "." + "p_id" + " DESC";
		Cursor cursor = queryLogs(wherePhrase, sort);

		if (cursor == null) {
			return null;
		}
		int count = cursor.getCount();
		if (count == 0) {
			cursor.close();
			return null;
		}

		ParticipantLog data = null;
		ArrayList<ParticipantLog> list = new ArrayList<ParticipantLog>();
		if (cursor.moveToFirst()) {
			do {
	        	data = new ParticipantLog();
	        	readParticipantRow(cursor, data);

	        	data.setCount(count);
				list.add(data);

			} while (cursor.moveToNext() == true);
		}
		
		cursor.close();		
		return data;
	}
    
    
    /**
     * Adds one participant row; unlike insertEntryLog, it enforces no size limit. The values
     * follow the column order p_id, device id, address, user name, edited name, image, demo flag.
     */
    public final int insertParticipantLog( ParticipantLog aLog )
    {
    	String sql = null;
        int result = 1;

        String [] fn = new String[1];
        fn[0] = "p_id";
        
        Cursor cursor = null;
        cursor = database.query(participantTableName, fn, null, null, null, null, "p_id ASC");
        
        if( cursor == null )
        {
    		return 1;
        }
        
        try
        {
        	int rowCount = cursor.getCount();
        	
        	// The four branches cover each combination of null and non-null user name and edited
        	// name. A missing name is written as SQL NULL instead of being formatted.
        	if( aLog.getUserName() == null 
        			&& aLog.getEditedName() == null )
        	{	
    			sql = String.format("insert into \"%s\" values(null,%d,\"%s\",NULL,NULL,\"%s\",%d)",
    					participantTableName,
    					aLog.getDeviceId(),
    					escapeSql( aLog.getBtMacAddress() ),
    					escapeSql( aLog.getUserImage() ),
    					aLog.getFlagDemoMode() );
        	}
        	else if( aLog.getUserName() != null
        			&& aLog.getEditedName() == null )
        	{	
    			sql = String.format("insert into \"%s\" values(null,%d,\"%s\",\"%s\",NULL,\"%s\",%d)",
    					participantTableName,
    					aLog.getDeviceId(),
    					escapeSql( aLog.getBtMacAddress() ),
    					escapeSql( aLog.getUserName() ),
    					escapeSql( aLog.getUserImage() ),
    					aLog.getFlagDemoMode() );
        	}
        	else if( aLog.getUserName() == null
        			&& aLog.getEditedName() != null )
        	{	
    			sql = String.format("insert into \"%s\" values(null,%d,\"%s\",NULL,\"%s\",\"%s\",%d)",
    					participantTableName,
    					aLog.getDeviceId(),
    					escapeSql( aLog.getBtMacAddress() ),
    					escapeSql( aLog.getEditedName() ),
    					escapeSql( aLog.getUserImage() ),
    					aLog.getFlagDemoMode() );
        	}    		
        	else
        	{	
    			sql = String.format("insert into \"%s\" values(null,%d,\"%s\",\"%s\",\"%s\",\"%s\",%d)",
    					participantTableName,
    					aLog.getDeviceId(),
    					escapeSql( aLog.getBtMacAddress() ),
    					escapeSql( aLog.getUserName() ),
    					escapeSql( aLog.getEditedName() ),
    					escapeSql( aLog.getUserImage() ),
    					aLog.getFlagDemoMode() );
        	}        	
        }
        catch( IllegalFormatException ife )
        {
            AirJam_Log.logError( "Failed to format SQL string(1)" );
            result = 1;
            return result;
        }
        finally
        {
        	cursor.close();
        }
        
		database.beginTransaction();
		try
		{
			database.execSQL(sql);
			database.setTransactionSuccessful();
		}
		catch( SQLException e )
		{
			AirJam_Log.logError( "Failed to execute Insert or Update SQL." );
			result = 1;
			return result;
		}
		catch( Exception e )
		{
			AirJam_Log.logError( "execSQL Error!!!" );
			result = 1;
			return result;
		}
		finally
		{
			database.endTransaction();
		}
        
        
        return 0;
    }

    /**
     * Deletes every row of the table chosen by logKind in one transaction and leaves the other
     * table untouched.
     */
    public final int clearLogs()
    {
    	String deletePhrase = null;
        int result = 1;
        String tableName = null;

        switch( logKind )
        {
        case 0:
            tableName = entryTableName;
            break;
        case 1:
			tableName = participantTableName;
			break;
        default:
            break;
        }
        
        
        try{
            deletePhrase = String.format("DELETE FROM \"%s\" ",
                    tableName
                     );
        }
        catch( IllegalFormatException ife)
        {
            AirJam_Log.logError( "Failed to format SQL string(1)" );
            result = 1;
            return result;
        }        
        
		database.beginTransaction();
		try
		{
			database.execSQL(deletePhrase);
			database.setTransactionSuccessful();
		}
		catch( SQLException e )
		{
			AirJam_Log.logError( "Failed to execute Delete SQL." );
			result = 1;
			return result;
		}
		catch( Exception e )
		{
			AirJam_Log.logError( "execSQL Error!!!" );
			result = 1;
			return result;
		}
		finally
		{
			database.endTransaction();
		}
        
        
        return 0;
    }

    /**
     * The p_id cursor is read only to log an empty table; the delete runs either way.
     */
    public final int deleteFavoriteEntries()
    {
    	String sql = null;
        int result = 1;

        String [] fn = new String[2];
        fn[0] = "p_id";
        fn[1] = "entryfavorite";

        Cursor cursor = null;
        cursor = database.query(entryTableName, fn, null, null, null, null, "p_id ASC");

        if( cursor == null )
    	{
        	return 1;
    	}
        
        if( cursor.moveToFirst() == false  )
        {
    		AirJam_Log.logError( "deleteEntryLogRows moveToFirst false" );
        }
        
        try{
            // removes every entry that is not marked as a favorite
            sql = String.format("DELETE FROM \"%s\" WHERE \"%s\" = %d",
            		entryTableName,
            		"entryfavorite",
            		0
					);
        }
        catch( IllegalFormatException ife)
        {
            AirJam_Log.logError( "Failed to format SQL string(1)" );
            result = 1;
            return result;
        }
        finally
        {
        	cursor.close();
        }
        
		database.beginTransaction();
		try
		{
			database.execSQL(sql);
			database.setTransactionSuccessful();
		}
		catch( SQLException e )
		{
			AirJam_Log.logError( "Failed to execute Update SQL." );
			result = 1;
			return result;
		}
		catch( Exception e )
		{
			AirJam_Log.logError( "execSQL Error!!!" );
			result = 1;
			return result;
		}
		finally
		{
			database.endTransaction();
		}
        
        
        return 0;
    }
    
    /**
     * Deletes the participant row whose p_id equals aLog.getId(). A missing row is not an error,
     * and an empty table is only logged before the statement runs.
     */
    public final int deleteParticipantLog( ParticipantLog aLog )
    {
    	String sql = null;
        int result = 1;

        String [] fn = new String[1];
        fn[0] = "p_id";

        Cursor cursor = null;
        cursor = database.query(participantTableName, fn, null, null, null, null, "p_id ASC");

        if( cursor == null )
    	{
        	return 1;
    	}
        
        if( cursor.moveToFirst() == false  )
            {
        		AirJam_Log.logError( "deleteEntryLogRows moveToFirst false" );
            }

        try{
           	int target_pid = aLog.getId();

            sql = String.format("DELETE FROM \"%s\" WHERE \"%s\" = %d",
                    participantTableName,
                    "p_id",
                    target_pid 
                    );
        }
        catch( IllegalFormatException ife)
        {
            AirJam_Log.logError( "Failed to format SQL string(1)" );
            result = 1;
            return result;
        }
        finally
        {
        	cursor.close();
        }
        
		database.beginTransaction();
		try
		{
			database.execSQL(sql);
			database.setTransactionSuccessful();
		}
		catch( SQLException e )
		{
			AirJam_Log.logError( "Failed to execute Update SQL." );
			result = 1;
			return result;
		}
		catch( Exception e )
		{
			AirJam_Log.logError( "execSQL Error!!!" );
			result = 1;
			return result;
		}
		finally
		{
			database.endTransaction();
		}
        
        
        return 0;
    }
    
    /**
     * Works like deleteParticipantLog but on the entry table, matching p_id to aLog.getIndex(),
     * the value findAllEntryLogs fills from p_id.
     */
    public final int deleteEntryLog( EntryLogRecord aLog )
    {
    	String sql = null;
        int result = 1;

        String [] fn = new String[1];
        fn[0] = "p_id";

        Cursor cursor = null;
        cursor = database.query(entryTableName, fn, null, null, null, null, "p_id ASC");

        if( cursor == null )
    	{
        	return 1;
    	}
        
        if( cursor.moveToFirst() == false  )
        {
    		AirJam_Log.logError( "deleteEntryLogRows moveToFirst false" );
        }

        try{
           	int target_pid = aLog.getIndex();

            sql = String.format("DELETE FROM \"%s\" WHERE \"%s\" = %d",
                    entryTableName,
                    "p_id",
                    target_pid 
                    );
        }
        catch( IllegalFormatException ife)
        {
            AirJam_Log.logError( "Failed to format SQL string(1)" );
            result = 1;
            return result;
        }
        finally
        {
        	cursor.close();
        }
        
		database.beginTransaction();
		try
		{
			database.execSQL(sql);
			database.setTransactionSuccessful();
		}
		catch( SQLException e )
		{
			AirJam_Log.logError( "Failed to execute Update SQL." );
			result = 1;
			return result;
		}
		catch( Exception e )
		{
			AirJam_Log.logError( "execSQL Error!!!" );
			result = 1;
			return result;
		}
		finally
		{
			database.endTransaction();
		}
        
        
        return 0;
    }
          
    /**
     * Reports whether the lowest-p_id entry matching title, artist and address has entryfavorite
     * equal to exactly 1. It returns false for a null argument, no match or any other flag value,
     * and it needs an instance in entry mode.
     */
    public final boolean isFavoriteEntry( String title, String artist, String macaddr )
    {
		String columns[] = new String[2];
		columns[0] = "p_id";
		columns[1] = "entryfavorite";

    	if( title == null || artist == null || macaddr == null)
    	{
    		AirJam_Log.logError( "title or aritist null" );
    		return false;
    	}
    	
		String wherePhrase = null;
		try {
			String ar = escapeSql(artist);
			String ti = escapeSql(title);
			String macaddress = escapeSql(macaddr);

			wherePhrase = String.format("\"%s\" = \"%s\" AND \"%s\" = \"%s\" AND \"%s\" = \"%s\"",
					               "entrySong",
					               ti,
					               "entryArtist",
					               ar,
					   			"entryBtMacAddress",
					    		macaddress);
			
						
		} catch (IllegalFormatException ife) {
    		AirJam_Log.logError( "Failed to format SQL string(1)" );
			return false;
		}
		

		String sortOrder = entryTableName + "." + "p_id" + " ASC";
		Cursor cursor = queryLogs(wherePhrase, sortOrder);

		boolean rc = false;
		if( cursor.getCount() == 0 ) {
			cursor.close();
        	return rc;
		}
        
		
		if (cursor.moveToFirst() == true) {
			int col = cursor.getColumnIndex("entryfavorite");
			int index = cursor.getInt(col);
			// Only 1 counts. setFavoriteByTrack writes 1 or 0, but updateFavorite can store any
			// int.
			if( 1 == index )
			{
				rc = true;
			}
			else
			{
				rc = false;
			}

			cursor.close();
		}
		
		return rc;
    	
    }
    
    // doubles quotes and backslashes, drops semicolons; null stays null
    private static String escapeSql(String aValue)
    {
        // Fits a value inside the double-quoted literals of the formatted SQL. For example, ab"c;d
        // becomes ab""cd and a\b becomes a\\b.
        StringBuffer buffer = new StringBuffer();

        if( aValue != null )
        {
            for(int i=0; i<aValue.length(); i++ )
            {
                switch( aValue.charAt(i) )
                {
                case '"':
                    buffer.append("\"\"");
                    break;
                case '\\':
                    buffer.append("\\\\");
                    break;
                case ';':
                	break;
                default:
                    buffer.append( aValue.charAt(i) );
                    break;
                }
            }
        }
        else
            return null;

        return buffer.toString();
    }
        
    
	/**
	 * Releases the handle and sets the field to null, so finalize does not close it again; methods
	 * called afterwards have no database to use.
	 */
	public final void close() {

		if (database != null) {
			database.close();
		}

		database = null;

	}

    /**
     * Closes the handle if close was never called, then runs Object finalization; a Throwable from
     * that step is logged, not propagated.
     */
    @Override
    protected final void finalize() {
        if( database != null )
        {
            database.close();
            database = null;
        }

        try
        {
            super.finalize();
        }
        catch( java.lang.Throwable e )
        {
            AirJam_Log.logError( "Error!!! finalize:" + e.getMessage() );
        }
    }
 }
