package jp.selvedex.avsoft.android.airjam;

import java.util.ArrayList;

/**
 * Holds three string lists created empty, one row per requested song: its music number, title
 * and artist.
 */
public final class ArrayListGroup
{
	public ArrayList<String> musicNumbers;
	public ArrayList<String> titles;
	public ArrayList<String> artists;
	
	public ArrayListGroup()
	{
		musicNumbers = new ArrayList<String>();
		titles = new ArrayList<String>();
		artists = new ArrayList<String>();
	}
}
