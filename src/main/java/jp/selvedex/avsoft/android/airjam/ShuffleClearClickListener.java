/*
 * Clear choice of the shuffle edit dialog: closes the dialog, empties the activity's edit list,
 * and redraws the list from the manager's stored status info, which it leaves unchanged.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.View;

final class ShuffleClearClickListener implements View.OnClickListener
{
    private AirJam_MyShuffleEditActivity shuffleEditActivity;
    
    ShuffleClearClickListener(AirJam_MyShuffleEditActivity activity)
    {
        shuffleEditActivity = activity;
    }
    
    public final void onClick(View v)
    {
        shuffleEditActivity.dialogHelper.dismissThreeChoiceDialog();
        shuffleEditActivity.items.clear();
        shuffleEditActivity.refreshList(shuffleEditActivity.airJamManager.getSppApplicationStatusInfo());
    }
}
