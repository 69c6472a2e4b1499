package jp.selvedex.avsoft.android.airjam;

import android.view.View;

/**
 * "Add" choice after picking songs on the My Shuffle edit screen: appends the picked songs after
 * the device's shuffle list and sends command 2816.
 */
final class ShuffleConfirmClickListener implements View.OnClickListener
{
    private AirJam_MyShuffleEditActivity shuffleEditActivity;
    
    ShuffleConfirmClickListener(AirJam_MyShuffleEditActivity activity)
    {
        shuffleEditActivity = activity;
    }
    
    public final void onClick(View v)
    {
        // The dialog closes even when there is no manager or status info; nothing is added then.
        shuffleEditActivity.dialogHelper.dismissThreeChoiceDialog();
        if (shuffleEditActivity.airJamManager != null)
        {
            AirJam_SppApplicationStatusInfo shuffleInfo = shuffleEditActivity.airJamManager.getSppApplicationStatusInfo();
            if (shuffleInfo != null)
            {
                shuffleInfo.itemList.addAll(shuffleEditActivity.items);
                // total of songs
                shuffleInfo.itemCount += shuffleEditActivity.items.size();
                // The list and count are updated before the command is sent, so 2816 goes out with
                // the picked songs already appended.
                shuffleEditActivity.airJamManager.startShuffleSong(2816);
                shuffleEditActivity.refreshList(shuffleInfo);
            }
        }
    }
}
