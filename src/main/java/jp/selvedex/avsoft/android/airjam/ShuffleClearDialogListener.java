/*
 * Click handler for the confirmation dialog that clears the shuffle list. It dismisses the dialog
 * and clears the player's playlist. When airJamManager exists, it also removes shuffle songs
 * through the manager and resets the screen to an empty list, the shuffle title and list mode 0.
 * Without dialogHelper nothing happens, and the clicked button (which) is never consulted.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

final class ShuffleClearDialogListener
  implements DialogInterface.OnClickListener
{
  private AirJam_MyShuffleEditActivity activity;
  
  ShuffleClearDialogListener(AirJam_MyShuffleEditActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    if (this.activity.dialogHelper != null)
    {
      this.activity.dialogHelper.dismissConfirmDialog();
      if (this.activity.playerState != null)
      {
        this.activity.playerState.clearPlaylist();
        // With no manager the playlist is still cleared, but the screen keeps its items, edit
        // buttons and title.
        if (this.activity.airJamManager != null)
        {
          this.activity.airJamManager.removeShuffleSong(true, 0);
          this.activity.items.clear();
          this.activity.setListAdapter(this.activity.listAdapter);
          ((FrameLayout)this.activity.findViewById(R.id.myshuffle_editbtn_layout)).setVisibility(View.INVISIBLE);
          this.activity.titleText.setText(R.string.list_shuffle_title);
          this.activity.listMode = 0;
        }
      }
    }
  }
}
