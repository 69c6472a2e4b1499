/*
 * Runnable that performs one repeat step on its button and posts itself again after repeatInterval
 * while the button stays pressed, so holding the button repeats the step.
 */
package jp.selvedex.avsoft.android.airjam;

//--------------------------------------------------------
final class RepeatingClickRunnable implements Runnable {
	private RepeatingImageButton button;
	
	//-----------------------------------------------------------------------
	RepeatingClickRunnable(RepeatingImageButton button) {
		this.button = button;
	}
	//-----------------------------------------------------------------------
	@Override
	public void run() {
		button.doRepeat();
        if (button.isPressed()) {
            button.postDelayed(this, button.repeatInterval);
        }
	}
}
