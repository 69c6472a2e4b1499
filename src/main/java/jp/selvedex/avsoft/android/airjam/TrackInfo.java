package jp.selvedex.avsoft.android.airjam;

import android.graphics.Bitmap;

/**
 * Holds the current track's metadata; queueId starts at -1 and volume starts at 15 until they are
 * set.
 */
public final class TrackInfo
{
    private String title = null;
    private String artist = null;
    private String album = null;
    private String artPath = null;
    private int index = 0;
    private int duration = 0;
    private int position = 0;
    private int playMode = 0;
    private Bitmap artwork = null;
    private int queueId = -1;
    
    private int volume = 15;

    public final String getArtist()
    {
        return artist;
    }

    public final void setArtwork(Bitmap artwork1)
    {
        artwork = artwork1;
    }

    public final void setArtist(String artist1)
    {
        artist = artist1;
    }

    public final void setIndex(int index1)
    {
        index = index1;
    }

    public final String getTitle()
    {
        return title;
    }

    public final void setDuration(int duration1)
    {
        duration = duration1;
    }

    public final String getAlbum()
    {
        return album;
    }

    public final void setAlbum(String album1)
    {
        album = album1;
    }

    public final void setPosition(int position1)
    {
        position = position1;
    }

    public final int getIndex()
    {
        return index;
    }

    public final void setArtPath(String artPath1)
    {
        artPath = artPath1;
    }

    /**
     * The built string is never used; the method only stores the mode.
     */
    public final void setPlayMode(int mode)
    {
        String str = "setPlayMode :" + mode;
        playMode = mode;
    }

    public final void setTitle(String title1)
    {
        title = title1;
    }

    public final int getDuration()
    {
        return duration;
    }

    public final void setQueueId(int queueId1)
    {
        queueId = queueId1;
    }

    public final int getPosition()
    {
        return position;
    }

    public final void setVolume(int volume1)
    {
        volume = volume1;
    }

    /**
     * As in setPlayMode, the string is unused and the stored mode is returned unchanged.
     */
    public final int getPlayMode()
    {
        String str = "getPlayMode :" + playMode;
        return playMode;
    }

    public final Bitmap getArtwork()
    {
        return artwork;
    }

    public final int getQueueId()
    {
        return queueId;
    }

    public final int getVolume()
    {
        return volume;
    }
}
