/*
 * Stores one track's display data (text, image resource numbers, color, play state, artwork and
 * control number) for other code to set and read back. Every setter assigns its argument
 * unchanged, with no check, and every getter returns its field, so a value read is the last one
 * written or the default.
 */
package jp.selvedex.avsoft.android.airjam;

import android.graphics.Bitmap;

/**
 * Holds the current track's metadata; ctrlNo starts at -1 and photoImage starts at 15 until they are
 * set.
 */
public final class ShuffleTile
{
    /**
     * These strings stay null until their setters run, so getTitle, getArtist and getMusicNo
     * return null for a fresh tile.
     */
    private String title = null;
    private String artist = null;
    private String musicNo = null;
    private String artPath = null;
    /**
     * The image and color fields are plain ints stored without any range check, and they read 0
     * before a setter runs.
     */
    private int iconImage = 0;
    private int frameImage = 0;
    private int color = 0;
    private int playState = 0;
    /**
     * Held by reference: getArtwork returns the same Bitmap object that was passed to setArtwork,
     * not a copy.
     */
    private Bitmap artwork = null;
    private int ctrlNo = -1;
    
    private int photoImage = 15;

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

    public final void setIconImage(int iconImage1)
    {
        iconImage = iconImage1;
    }

    public final String getTitle()
    {
        return title;
    }

    public final void setFrameImage(int frameImage1)
    {
        frameImage = frameImage1;
    }

    public final String getMusicNo()
    {
        return musicNo;
    }

    public final void setMusicNo(String musicNo1)
    {
        musicNo = musicNo1;
    }

    public final void setColor(int color1)
    {
        color = color1;
    }

    public final int getIconImage()
    {
        return iconImage;
    }

    public final void setArtPath(String artPath1)
    {
        artPath = artPath1;
    }

    public final void setPlayState(int state)
    {
        playState = state;
    }

    public final void setTitle(String title1)
    {
        title = title1;
    }

    public final int getFrameImage()
    {
        return frameImage;
    }

    public final void setCtrlNo(int ctrlNo1)
    {
        ctrlNo = ctrlNo1;
    }

    public final int getColor()
    {
        return color;
    }

    public final void setPhotoImage(int photoImage1)
    {
        photoImage = photoImage1;
    }

    public final int getPlayState()
    {
        return playState;
    }

    public final Bitmap getArtwork()
    {
        return artwork;
    }

    public final int getCtrlNo()
    {
        return ctrlNo;
    }

    public final int getPhotoImage()
    {
        return photoImage;
    }
}
