/*
 * A progress dialog for closing the home screen, built from a custom theme and layout, with a
 * DialogKeyListener attached.
 */
package jp.selvedex.avsoft.android.airjam;

import android.app.Dialog;
import android.content.Context;

/**
 * 終了時プログレスダイアログ
 */
public final class CustomCloseProgressDialog extends Dialog {
	
	/**
	 * コンストラクタ
	 */
	public CustomCloseProgressDialog(AirJam_HomeActivity activity, Context context) {
		super(context, R.style.Theme_CustomCloseProgressDialog);
		
		this.activity = activity;
		setContentView(R.layout.custom_close_progress_dialog);
		// The listener is given this dialog so that it can act on it.
		setOnKeyListener(new DialogKeyListener(this));
	}

	// Activity
	private AirJam_HomeActivity activity;
}
