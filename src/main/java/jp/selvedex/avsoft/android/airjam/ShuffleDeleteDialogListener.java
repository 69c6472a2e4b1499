/*
 * Click handler that dismisses the play-again dialog, clears the player's playlist and resets the
 * screen. The reset empties items, re-sets the adapter, hides the edit buttons, restores the
 * shuffle title and sets list mode 0. It then asks airJamManager to reinitialise its shuffle song
 * list. Without dialogHelper nothing happens.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

final class ShuffleDeleteDialogListener
  implements DialogInterface.OnClickListener
{
  private AirJam_MyShuffleEditActivity activity;
  
  ShuffleDeleteDialogListener(AirJam_MyShuffleEditActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    if (this.activity.dialogHelper != null)
    {
      this.activity.dialogHelper.dismissPlayAgainDialog();
      if (this.activity.playerState != null)
      {
        this.activity.playerState.clearPlaylist();
        this.activity.items.clear();
        this.activity.setListAdapter(this.activity.listAdapter);
        ((FrameLayout)this.activity.findViewById(R.id.myshuffle_editbtn_layout)).setVisibility(View.INVISIBLE);
        this.activity.titleText.setText(R.string.list_shuffle_title);
        this.activity.listMode = 0;
      }
      // Runs even when playerState is null, so the manager's list can be reset while the screen
      // keeps its items.
      if (this.activity.airJamManager != null) {
        this.activity.airJamManager.initShuffleSongList();
      }
    }
  }
}
