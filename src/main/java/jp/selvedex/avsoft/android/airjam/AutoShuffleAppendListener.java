/*
 * Click handler that appends the activity's shuffle list to the status info's list instead of
 * replacing it. It then starts shuffle playback with 2816 and sets edit mode 1.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.View;

final class AutoShuffleAppendListener implements android.view.View.OnClickListener
{
	private AirJam_AutoShuffleActivity activity;
	
	AutoShuffleAppendListener(final AirJam_AutoShuffleActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v)
	{
		activity.dialogHelper.dismissThreeChoiceDialog();
		
		if(activity.statusManager != null)
		{
			
			AirJam_SppApplicationStatusInfo stateInfo =
				activity.statusManager.getSppApplicationStatusInfo();
			if(stateInfo != null)
			{
				// itemCount grows by the appended size, so 3 existing items plus a list of 2 gives
				// 5.
				stateInfo.itemList.addAll(activity.shuffleList);
				
				// total of songs
				stateInfo.itemCount += activity.shuffleList.size();
				
				activity.statusManager.startShuffleSong(2816);
				activity.shuffleStatusText.setText(R.string.list_shuffle_edit);
				activity.shuffleMode = 1;
			}
		}
	}
}
