/*
 * Click handler that dismisses the three-choice dialog and replaces the status info's item list
 * with the activity's shuffle list. It then starts shuffle playback and sets shuffleMode to 1, the
 * edit mode.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.View;

final class AutoShuffleAddListener implements android.view.View.OnClickListener
{
	private AirJam_AutoShuffleActivity activity;
	
	AutoShuffleAddListener(final AirJam_AutoShuffleActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v)
	{
		activity.dialogHelper.dismissThreeChoiceDialog();
		
		if(activity.statusManager != null)
		{

			int cmdId;
			AirJam_SppApplicationStatusInfo stateInfo =
				activity.statusManager.getSppApplicationStatusInfo();
			if(stateInfo != null)
			{
				// stateInfo empty?
				if(stateInfo.itemList.isEmpty())
				{
					// The emptiness check runs before the clear below, so the id reflects the list
					// as it was: 2818 if it held nothing, 2817 otherwise.
					cmdId = 2818;
				}
				else
				{
					cmdId = 2817;
				}
				
				stateInfo.itemList.clear();
				stateInfo.itemCount = 0;
				
				stateInfo.itemList.addAll(activity.shuffleList);
				
				// total of songs
				stateInfo.itemCount = activity.shuffleList.size();
				

				activity.statusManager.startShuffleSong(cmdId);
				activity.shuffleStatusText.setText(R.string.list_shuffle_edit);
				activity.shuffleMode = 1;
			}
		}
	}
}
