package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;
import android.widget.FrameLayout;

final class ShuffleDeleteDialogListener
  implements DialogInterface.OnClickListener
{
  private AirJam_MyShuffleEditActivity activity;
  
  ShuffleDeleteDialogListener(AirJam_MyShuffleEditActivity paramAirJam_MyShuffleEditActivity)
  {
    this.activity = paramAirJam_MyShuffleEditActivity;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Unlike clear, the list and UI are reset even without airJamManager, and the delete notice
    // goes out even when shuffleData is null.
    if (this.activity.dialogHelper != null)
    {
      this.activity.dialogHelper.dismissPlayAgainDialog();
      if (this.activity.shuffleData != null)
      {
        this.activity.shuffleData.clearPlaylist();
        this.activity.items.clear();
        this.activity.setListAdapter(this.activity.listAdapter);
        ((FrameLayout)this.activity.findViewById(R.id.myshuffle_editbtn_layout)).setVisibility(4);
        this.activity.titleText.setText(R.string.list_shuffle_title);
        this.activity.listMode = 0;
      }
      if (this.activity.airJamManager != null) {
        this.activity.airJamManager.initShuffleSongList();
      }
    }
  }
}
