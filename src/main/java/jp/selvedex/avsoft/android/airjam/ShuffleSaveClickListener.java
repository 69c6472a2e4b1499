/*
 * Save choice of the shuffle edit dialog: copies the edited items into the manager's stored status
 * info, starts the shuffle song with a status code, and redraws the list.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.View;

final class ShuffleSaveClickListener implements View.OnClickListener
{
    private AirJam_MyShuffleEditActivity shuffleEditActivity;
    
    ShuffleSaveClickListener(AirJam_MyShuffleEditActivity activity)
    {
        shuffleEditActivity = activity;
    }
    
    public final void onClick(View v)
    {
        shuffleEditActivity.dialogHelper.dismissThreeChoiceDialog();
        if (shuffleEditActivity.airJamManager != null)
        {
            AirJam_SppApplicationStatusInfo shuffleInfo = shuffleEditActivity.airJamManager.getSppApplicationStatusInfo();
            if (shuffleInfo != null)
            {
                // The code comes from the stored list before it is replaced: 3 stored items give
                // 2817, an empty list gives 2818.
                int status = 2818;
                if (!shuffleInfo.itemList.isEmpty())
                {
                    status = 2817;
                }
                // Clearing first makes the stored list an exact copy of the edited items, so 5
                // edited items give itemCount 5.
                shuffleInfo.itemList.clear();
                shuffleInfo.itemCount = 0;
                shuffleInfo.itemList.addAll(shuffleEditActivity.items);
                shuffleInfo.itemCount = shuffleEditActivity.items.size();
                shuffleEditActivity.airJamManager.startShuffleSong(status);
                shuffleEditActivity.refreshList(shuffleInfo);
            }
        }
    }
}
