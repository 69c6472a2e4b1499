package jp.selvedex.avsoft.android.airjam;

import java.util.ArrayList;

/**
 * Holds three string lists created empty: song numbers (entries), titles (participants) and
 * artists (pending).
 */
public final class ArrayListGroup
{
	public ArrayList<String> entries;
	public ArrayList<String> participants;
	public ArrayList<String> pending;
	
	public ArrayListGroup()
	{
		entries = new ArrayList<String>();
		participants = new ArrayList<String>();
		pending = new ArrayList<String>();
	}
}
