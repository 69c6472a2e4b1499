package jp.selvedex.avsoft.android.airjam;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.provider.MediaStore;

//--------------------------------------------------
//Cursor wrapper that adds an artist column to a query
//--------------------------------------------------

final class ArtistCursorWrapper extends CursorWrapper
{
	private String artistName;
	private int artistColumnIndex;
	private AlbumTrackListAdapter adapter;
	
	/**
	 * Wraps a cursor and exposes one extra artist column holding a single fixed name for every
	 * row.
	 */
	ArtistCursorWrapper(
		AlbumTrackListAdapter adapter, Cursor cursor, String name)
	{
		super(cursor);
		
		this.adapter = adapter;

		artistName = name;
		
		// A null name or "<unknown>" falls back to the adapter's default artist name.
		if(artistName == null || artistName.equals("<unknown>"))
		{
			artistName = adapter.defaultArtistName;
		}
		
		// the extra artist column is added as the last column after the ones
		// in the real database.
		artistColumnIndex = cursor.getColumnCount();
	}
	
	/**
	 * One more than the wrapped cursor, e.g. 5 real columns give 6, index 5 being the artist.
	 */
	@Override
	public final int getColumnCount()
	{
		return super.getColumnCount() + 1;
	}
	
	@Override
	public final int getColumnIndexOrThrow(final String column)
	{
		// The artist name always maps to the extra column, even if the wrapped cursor has its own
		// artist column.
		if(MediaStore.Audio.Media.ARTIST.equals(column))
		{
			return artistColumnIndex;
		}
		
		return super.getColumnIndexOrThrow(column);
	}
	
	@Override
	public final String getColumnName(final int index)
	{
		if(index != artistColumnIndex)
		{
			return super.getColumnName(index);
		}
		
		return MediaStore.Audio.Media.ARTIST;
	}
	
	@Override
	public final String getString(final int column)
	{
		if(column != artistColumnIndex)
		{
			return super.getString(column);
		}

		return artistName;
	}
}
