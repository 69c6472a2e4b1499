/*
 * Plain holder for one log row. Every field has a getter and a setter except two: count can only
 * be set, and deleteFlag starts at 0 and can only be changed, to 1, by markDeleted.
 */
package jp.selvedex.avsoft.android.airjam;

/**
 * One row of the EntryLog table: the requester's Bluetooth address and user name, the song, its
 * artist, album and genre, the date and the favourite flag (0 or 1).
 */
public final class EntryLogRecord
{
    /**
     * Fields start at 0 or null, so a record that was never filled reads as an empty,
     * unfavourited, undeleted row.
     */
    private int index = 0;
    private String btMacAddress = null;
    private String userName = null;
    private String song = null;
    private String artist = null;
    private String album = null;
    private String genre = null;
    /**
     * The date is kept as an unparsed string, in whatever form the caller sets it.
     */
    private String dateTime = null;
    /**
     * setFavorite stores any int it is given; nothing in this class holds the value to 0 or 1.
     */
    private int favorite = 0;
    private int count = 0;
    private int deleteFlag = 0;

    public final int getIndex()
    {
        return index;
    }

    public final void setIndex(int index1)
    {
        index = index1;
    }

    public final String getBtMacAddress()
    {
        return btMacAddress;
    }

    public final void setBtMacAddress(String btMacAddress1)
    {
        btMacAddress = btMacAddress1;
    }

    public final String getUserName()
    {
        return userName;
    }

    public final void setUserName(String userName1)
    {
        userName = userName1;
    }

    public final String getSong()
    {
        return song;
    }

    public final void setSong(String song1)
    {
        song = song1;
    }

    public final String getArtist()
    {
        return artist;
    }

    public final void setArtist(String artist1)
    {
        artist = artist1;
    }

    public final String getAlbum()
    {
        return album;
    }

    public final void setAlbum(String album1)
    {
        album = album1;
    }

    public final String getGenre()
    {
        return genre;
    }

    public final void setGenre(String genre1)
    {
        genre = genre1;
    }

    public final String getDateTime()
    {
        return dateTime;
    }

    public final void setDateTime(String dateTime1)
    {
        dateTime = dateTime1;
    }

    public final int getFavorite()
    {
        return favorite;
    }

    public final void setFavorite(int favorite1)
    {
        favorite = favorite1;
    }

    public final void setCount(int count1)
    {
        count = count1;
    }

    /** 1 once the row has been deleted from the screen's list, else 0. */
    public final int getDeleteFlag()
    {
        return deleteFlag;
    }

    /**
     * One-way: nothing in this class sets deleteFlag back to 0, so a record once marked stays
     * marked.
     */
    public final void markDeleted()
    {
        deleteFlag = 1;
    }
}
