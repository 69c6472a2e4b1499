/*
 * Copies a row checkbox's state into the selected flag of the PlaylistEntry at a fixed position in
 * the owner's song list.
 */
package jp.selvedex.avsoft.android.airjam;

import android.widget.CompoundButton;

final class ShuffleCheckedListener implements CompoundButton.OnCheckedChangeListener
{

	private ShuffleEditActivity owner = null;	
	/**
	 * Fixed at construction, so a row that moves needs a new listener.
	 */
	private final int position;


	ShuffleCheckedListener(ShuffleEditActivity owner, int position)
	{
        this.owner = owner;
        this.position = position;		
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{

        // The position must still be inside songList. The set writes back the same object, so the
        // change is already in the list.
        PlaylistEntry songInfo = (PlaylistEntry) owner.songList.get(position);
        songInfo.selected = isChecked;
        owner.songList.set(position, songInfo);
        
	}
}
