/*
 * Closes the shuffle edit dialog on any key event, whether key-down or key-up, and returns false
 * so the dialog's own key handling still runs.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ShuffleKeyListener implements DialogInterface.OnKeyListener
{
    private AirJam_MyShuffleEditActivity shuffleEditActivity;
    
    ShuffleKeyListener(AirJam_MyShuffleEditActivity activity)
    {
        shuffleEditActivity = activity;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode,
    		KeyEvent event)
    {
        shuffleEditActivity.dialogHelper.dismissThreeChoiceDialog();
        return false;
    }
}
