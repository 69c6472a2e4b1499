package jp.selvedex.avsoft.android.airjam;

import java.util.ArrayList;

/**
 * Holds three raw lists created empty.
 */
public final class ArrayListGroup
{
	public ArrayList entries;
	public ArrayList participants;
	public ArrayList pending;
	
	public ArrayListGroup()
	{
		entries = new ArrayList();
		participants = new ArrayList();
		pending = new ArrayList();
	}
}
