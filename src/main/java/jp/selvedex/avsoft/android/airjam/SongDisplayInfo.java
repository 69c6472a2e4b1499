/*
 * Mutable holder for one song's display data: title, artist, index, length, type, state, flags,
 * file path and album art. Title, artist and album art start null and the numbers start at 0, so
 * readers must allow for unset values. Index can only be written, since it has no getter.
 */
package jp.selvedex.avsoft.android.airjam;

import android.graphics.Bitmap;

public final class SongDisplayInfo
{
    private String title = null;
    private String artist = null;
    private int index = 0;
    private int length = 0;
    private int type = 0;
    private int state = 0;
    private int flags = 0;
    /**
     * The path starts non-null, unlike the other text fields.
     */
    private String path = "";
    private Bitmap albumArt = null;

    public final String getTitle()
    {
        return title;
    }

    public final void setIndex(int index)
    {
        this.index = index;
    }

    /**
     * Keeps the caller's Bitmap itself, so later changes to it show through.
     */
    public final void setAlbumArt(Bitmap image)
    {
        albumArt = image;
    }

    public final void setTitle(String title){
        this.title = title;
    }

    public final void setLength(int length){
        this.length = length;
    }

    public final String getArtist(){
        return artist;
    }

    public final void setArtist(String artist){
    	this.artist = artist;
    }

    public final int getLength(){
        return length;
    }

    public final void setType(int type){
        this.type = type;
    }

    public final void setPath(String path){
    	this.path = path;
    }

    public final int getType(){
        return type;
    }

    public final void setState(int state){
        this.state = state;
    }

    public final int getState(){
        return state;
    }

    public final void setFlags(int flags){
        this.flags = flags;
    }

    public final int getFlags(){
        return flags;
    }

    public final String getPath(){
        return path;
    }

    public final Bitmap getAlbumArt(){
        return albumArt;
    }
}
