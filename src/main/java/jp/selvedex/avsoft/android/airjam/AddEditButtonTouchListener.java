/*
 * Handles touches on the Add button above the shuffle edit list. A press shows the owner's
 * highlight view and a release hides it. The release then acts only if it lands inside a fixed
 * rectangle. What it does depends on the owner's listMode, which EditButtonTouchListener toggles.
 * Mode 0 clears the playlist and opens the shuffle song list for a result with request code 2.
 * Mode 1 asks for confirmation with the owner's retry and dismiss listeners. Returning false
 * leaves the event unconsumed for the view.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

/**
 * ListView上部のAdd押下による曲追加リスト画面切替の為のタッチリスナ
 */
final class AddEditButtonTouchListener implements View.OnTouchListener {
    private AirJam_MyShuffleEditActivity activity;

    /**
     * コンストラクタ
     * @param owner AirJam_MyShuffleEditActivity
     */
    AddEditButtonTouchListener(AirJam_MyShuffleEditActivity owner) {
        this.activity = owner;
    }

    /**
     * onTouch
     * @param v View
     * @param event MotionEvent
     * @return 常にfalse
     */
    @Override
    public final boolean onTouch(View v,MotionEvent event) {
        // ボタンタッチ時の色の変化制御
        if (event.getAction() ==  MotionEvent.ACTION_DOWN) {
            this.activity.editOrAddClickView.setVisibility(View.VISIBLE);
        } else
            if(event.getAction() == MotionEvent.ACTION_UP) {
                this.activity.editOrAddClickView.setVisibility(View.INVISIBLE);

                float x = event.getX();
                float y = event.getY();
                // Bounds are strict and in view coordinates, so a release at (100, 20) acts while
                // one at (320, 20) or (100, 56) does not.
                if (-30<x && x<320 && -12<y && y<56) {

                    if (this.activity.listMode == 0) {
                        this.activity.playerState.clearPlaylist();
                        Intent intent = new Intent(this.activity,AirJam_ShuffleSongListActivity.class);
                        this.activity.startActivityForResult(intent,2);
                    }
                    else if (this.activity.listMode == 1) {     // 全抜きあるいはキャンセルボタン
                        String str = this.activity.getResources().getString(R.string.connect_cancel);
                        if (this.activity.dialogHelper != null) {
                            this.activity.dialogHelper.showConfirmDialog(this.activity, "OK", str, this.activity.retryListener, this.activity.dismissListener);
                        }
                    }
                }
            }
        return false;
    }
}
