/*
 * Progress dialog with a custom theme and layout; its key events go to a HomeCancelKeyListener
 * that is built around the dialog itself.
 */
package jp.selvedex.avsoft.android.airjam;

import android.app.Dialog;
import android.content.Context;

/**
 * 進捗表示用のダイアログ
 */

public final class CustomProgressDialog extends Dialog {
	final AirJam_HomeActivity n_screen;
    public CustomProgressDialog(AirJam_HomeActivity activity, Context context){
        super(context, R.style.Theme_CustomProgressDialog);
        this.n_screen = activity;
        this.setContentView(R.layout.custom_progress_dialog);
        this.setOnKeyListener(new HomeCancelKeyListener(this));
    }
}
