/*
 * Click handler for a shuffle-edit row that passes its stored position to the shuffle song list
 * activity's static syncSelection.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.View;

final class ShuffleItemClickListener implements View.OnClickListener
{

	private ShuffleEditActivity owner = null;	
	/**
	 * Captured at construction; a recycled row needs a new listener for its new position.
	 */
	private final int position;


	ShuffleItemClickListener(ShuffleEditActivity owner, int position)
	{
        this.owner = owner;
        this.position = position;		
	}
	
	@Override
	public final void onClick(View v)
	{
        
        AirJam_ShuffleSongListActivity.syncSelection( position );
        
	}
}
