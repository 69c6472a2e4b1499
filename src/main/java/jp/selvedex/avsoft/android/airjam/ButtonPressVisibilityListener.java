/*
 * Touch listener that shows a highlight image in a three-choice dialog while the finger is down
 * and hides it again on release.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

final class ButtonPressVisibilityListener implements View.OnTouchListener {
	private DialogManager dialogManager;
	private final int layoutId;

	/**
	 * ボタン押下時の可視化処理を行うリスナ.
	 *
	 * @param manager
	 *          ダイアログ
	 * @param layoutId
	 *          レイアウトID
	 */
	ButtonPressVisibilityListener(DialogManager manager, int layoutId) {
		dialogManager = manager;
		this.layoutId = layoutId;
	}

	/**
	 * 押下と離す時を区別し,各々背景画像の可視化処理を行う.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		// The image id depends on which three-choice layout the dialog uses; with any other
		// layoutId the button stays null and touches change nothing.
		ImageView button = null;
		if (this.layoutId == R.layout.threechoice_dialog) {
			button = (ImageView)dialogManager.threeChoiceDialog.findViewById(R.id.click_button3);
		}
		else if (this.layoutId == R.layout.threechoice_dialogforshuffle) {
			button = (ImageView)dialogManager.threeChoiceDialog.findViewById(R.id.click_btn3);
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (button != null) {
				button.setVisibility(View.VISIBLE);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (button != null) {
				button.setVisibility(View.INVISIBLE);
			}
		}
		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs.
		return false;
	}
}
