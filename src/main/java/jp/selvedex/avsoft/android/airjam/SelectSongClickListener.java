/*
 * Closes the song selection screen's three-choice dialog on click; songDialogHelper must be set
 * before any click arrives.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.View;

final class SelectSongClickListener implements View.OnClickListener
{
    private AirJam_SelectSongActivity selectSongActivity;
    
    SelectSongClickListener(AirJam_SelectSongActivity activity)
    {
        selectSongActivity = activity;
    }
    
    public final void onClick(View v)
    {
        selectSongActivity.songDialogHelper.dismissThreeChoiceDialog();
    }
}
