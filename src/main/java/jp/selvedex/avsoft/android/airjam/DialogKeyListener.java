package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener of the closing progress dialog: BACK and SEARCH are swallowed while the close runs,
 * so the dialog cannot be dismissed before the home screen finishes.
 */
final class DialogKeyListener implements DialogInterface.OnKeyListener {

	private CustomCloseProgressDialog dialog;

	DialogKeyListener(CustomCloseProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onKey(DialogInterface dialogIf, int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Both the down and the up events of these keys are swallowed. All other keys fall through
		// to default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode || KeyEvent.KEYCODE_SEARCH == keyCode) {
			consumed = true;
		}
		return consumed;
	}
}
