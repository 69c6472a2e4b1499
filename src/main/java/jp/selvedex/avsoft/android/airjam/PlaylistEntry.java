package jp.selvedex.avsoft.android.airjam;

/**
 * One song of a song list or of the shuffle list: a plain row of public fields, filled from the
 * MediaStore audio table by the song pickers and kept in PlayerState's playlist and in the status
 * info's itemList.
 */
public final class PlaylistEntry
{
	/** Title shown in the lists. */
	public String title = null;

	/** Artist name. */
	public String artist = null;

	/** Album name. */
	public String album = null;

	/** MediaStore album _id, used to look up the album art. */
	public String albumId = null;

	/** File name (MediaStore _display_name). */
	public String displayName = null;

	/** MediaStore audio _id of the song to play. */
	public String musicId = null;

	/**
	 * Path of the album art picture (MediaStore album_art), null if there is none; the song
	 * picker hands it to PlayerState.addPlaylistEntry as its fourth argument.
	 */
	public String albumArtUri = null;

	/** Ticked in a song picker. */
	public boolean selected = false;

	/**
	 * Every field starts as null or false and is set by the caller after construction, so a reader
	 * must allow for null in any field, including albumArtUri.
	 */
	public PlaylistEntry()
	{
	}
}
