/*
 * Handles Back and Search key-downs on the shuffle edit screen's play-again dialog. With a dialog
 * helper it dismisses the dialog. With a player state it also clears the playlist and the shown
 * items, sets the list adapter again, hides the edit button layout and returns the screen to
 * normal mode. With an AirJam manager it reinitialises the shuffle song list. It returns true only
 * when the dialog helper exists, leaving every other key and case to the dialog.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * keyリスナー
 */
final class MyShuffleEditKeyListener implements DialogInterface.OnKeyListener {
    private AirJam_MyShuffleEditActivity activity;

    /**
     * コンストラクタ
     * @param owner AirJam_MyShuffleEditActivity
     */
    MyShuffleEditKeyListener(AirJam_MyShuffleEditActivity owner) {
        this.activity = owner;
    }
    
    /**
     * onKey
     * @param dialog
     * @param keyCode
     * @param event
     * @return Back/検索キー押下でダイアログを閉じた場合のみtrue、それ以外はfalseを返す
     */
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode,
            KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_SEARCH:  // 虫眼鏡キーと端末のBackキーの処理を共通化する
                case KeyEvent.KEYCODE_BACK:
                    if (this.activity.dialogHelper != null) {
                        this.activity.dialogHelper.dismissPlayAgainDialog();

                        if (this.activity.playerState != null) {
                            this.activity.playerState.clearPlaylist();
                            this.activity.items.clear();
                            this.activity.setListAdapter(this.activity.listAdapter);
                            FrameLayout addbtn = (FrameLayout) this.activity.findViewById(R.id.myshuffle_editbtn_layout);
                            addbtn.setVisibility(View.INVISIBLE);
                            this.activity.titleText.setText(R.string.list_shuffle_title);
                            // listMode 0 makes EditButtonTouchListener and
                            // AddEditButtonTouchListener treat the next touch as normal mode, so
                            // Add opens the song list again.
                            this.activity.listMode = 0;
                        }

                        if (this.activity.airJamManager != null) {
                            this.activity.airJamManager.initShuffleSongList();
                        }

                        return true;
                    }
            }
        }

        return false;
    }
}
