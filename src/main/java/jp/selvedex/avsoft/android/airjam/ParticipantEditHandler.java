/*
 * Handler for the participant edit screen that acts on three message codes, each only while the
 * activity is active. Code -4 either reconnects, does nothing, returns home, or stops the session
 * and shows a disconnect dialog. Code 2561 shows the play-again dialog. Code 49165 either returns
 * home or shows an end dialog. Leaving for home hides the keyboard and unregisters and unbinds the
 * service manager.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

final class ParticipantEditHandler extends Handler {
	private AirJam_ParticipantInfoEditActivity activity;

	ParticipantEditHandler(AirJam_ParticipantInfoEditActivity owner) {
		activity = owner;
	}

	public final void handleMessage(Message msg) {
		switch(msg.what) {
		case -4:
			if (activity.isActive) {
				// The branches are checked in this order, so a pending reload wins over every
				// other case.
				if (activity.needsReload) {
					activity.connect();
				}
				else if (AirJamFlags.enabled && activity.sessionManager.isActive()) {
					return;
				}
				else if (activity.sessionManager.isResumeOnFocus()) {
					// The keyboard is hidden and the callback unregistered and unbound before home
					// starts, so this screen stops receiving service callbacks.
					InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
					if (activity.manager != null) {
						activity.manager.unregisterCallback();
						activity.manager.unbind(activity);
					}
					/* ホーム画面復帰 */
					Intent i = new Intent(activity, AirJam_HomeActivity.class);
					// CLEAR_TOP brings an existing home activity forward and finishes the
					// activities above it instead of stacking a new one.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    		activity.startActivity(i);
				}
				else {
					activity.sessionManager.setStopped(true);
					activity.dialogController.showDisconnectDialog(activity);
					activity.sessionManager.setRepeatMode(1);
				}
			}
			break;
		case 2561:
			if (activity.isActive && activity.dialogController != null) {
				activity.dialogController.showPlayAgainDialog(activity, activity.dialogTitle, activity.dialogMessage);
				// The key listener is attached after the dialog is shown, keyed by dialogNumber.
				activity.dialogController.setPlayAgainKeyListener(activity.dialogNumber);
			}
			break;
		case 49165:
			if (activity.isActive) {
				// Here home is started before the keyboard is hidden and the service unbound, and
				// the return skips the end dialog.
				if (activity.sessionManager.isResumeOnFocus()) {
					// Home へ
					Intent i = new Intent(activity, AirJam_HomeActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(i);
					InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
					if (activity.manager != null) {
						activity.manager.unregisterCallback();
						activity.manager.unbind(activity);
					}
					return;
				}
				// A new DialogManager replaces any earlier one each time this message arrives.
				activity.dialogManager = new DialogManager(activity);
				activity.dialogManager.showEndAppDialog(activity);
				activity.sessionManager.setRepeatMode(1);
			}
			break;
		// Any other code is ignored.
		default:
		}
		return;
	}
}
