/*
 * Runnable that starts the rotation controller's animation and then reschedules the activity's
 * shared auto-hide task ten seconds later, so the animation recurs while the UI handler exists.
 */
package jp.selvedex.avsoft.android.airjam;

	//------------------------------------------------------------------------- 
	final class AutoHideTask implements Runnable {
		private RotationController owner;
		
		AutoHideTask(RotationController handler){
			owner= handler;
		}
		//------------------------------------------------------------------------- 
		@Override
		public void run() {
			RotationController.startAnimation(owner);
			
			// Run again in ten seconds
			if (owner.activity.uiHandler != null) {
				// Removing pending copies first leaves exactly one queued run after each pass.
				owner.activity.uiHandler.removeCallbacks(owner.activity.autoHideTask);
				owner.activity.uiHandler.postDelayed(owner.activity.autoHideTask, 10000L);
			}
	     }
}
