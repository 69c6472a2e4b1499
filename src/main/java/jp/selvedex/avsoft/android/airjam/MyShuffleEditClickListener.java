/*
 * On a dialog button click, whichever button it is, closes the play-again dialog and restarts the
 * shuffle song through the AirJam manager; each step is skipped on its own when its helper is
 * null.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;

/**
 * ダイアログのボタン押下でダイアログを閉じる為のクリックリスナー。
 */
final class MyShuffleEditClickListener implements DialogInterface.OnClickListener {

    private AirJam_MyShuffleEditActivity activity;

    /**
     * コンストラクタ
     * @param owner AirJam_MyShuffleEditActivity
     */
    MyShuffleEditClickListener(AirJam_MyShuffleEditActivity owner) {
        this.activity = owner;
    }

    /**
     * クリックイベント
     * @param dialog DialogInterface
     * @param which int
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // Dialogを閉じる
        if (this.activity.dialogHelper != null) {
            this.activity.dialogHelper.dismissPlayAgainDialog();
        }

        if (this.activity.airJamManager != null) {
            this.activity.airJamManager.restartShuffleSong();
        }
    }
}
