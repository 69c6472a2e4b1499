package jp.selvedex.avsoft.android.airjam;

/**
 * One row of the EntryLog table. The fields follow LogDatabase's shifted column mapping: title
 * holds the sender's Bluetooth address, artist the user name, album the song, genre the song's
 * artist, albumArtUri the date and duration the favourite flag (0 or 1).
 */
public final class TrackInfo2
{
    private int index = 0;
    private String title = null;
    private String artist = null;
    private String album = null;
    private String genre = null;
    private String folder = null;
    private String path = null;
    private String albumArtUri = null;
    private int duration = 0;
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

    public final String getTitle()
    {
        return title;
    }

    public final void setTitle(String title1)
    {
        title = title1;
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

    public final String getFolder()
    {
        return folder;
    }

    public final void setFolder(String folder1)
    {
        folder = folder1;
    }

    public final String getPath()
    {
        return path;
    }

    public final void setPath(String path1)
    {
        path = path1;
    }

    public final String getAlbumArtUri()
    {
        return albumArtUri;
    }

    public final void setAlbumArtUri(String albumArtUri1)
    {
        albumArtUri = albumArtUri1;
    }

    public final int getDuration()
    {
        return duration;
    }

    public final void setDuration(int duration1)
    {
        duration = duration1;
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

    public final void markDeleted()
    {
        deleteFlag = 1;
    }
}
