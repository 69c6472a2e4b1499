/*
 * Dispatches auto-shuffle screen messages by their what code. Some codes refresh the shuffle list
 * from the status manager's status info, one shows the play-again dialog, and one derives the
 * active flag from the call state. Two codes tear the screen down and return to the home activity.
 * The teardown stops the adapter's auto shuffle, cancels the pending stop task held in
 * PlayerState, and unregisters and unbinds the status manager before starting the home screen.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/** Handler class of main UI. */
final class AutoShuffleHandler extends Handler
{
	private AirJam_AutoShuffleActivity activity;
	
	AutoShuffleHandler(final AirJam_AutoShuffleActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg)
	{
		switch(msg.what)
		{
			case -4:
				if(activity.resumed)
				{
					// While busy, the message only clears the busy state; this break leaves the
					// whole switch, so no teardown runs.
					if(activity.busy)
					{
						activity.clearBusy();
						break;
					}
					
					if(!AirJamFlags.enabled)
					{
						activity.listAdapter.stopAutoShuffle();
						// The handler and runnable come from the shared PlayerState and are null
						// until set there, hence the null check before removeCallbacks.
						activity.updateHandler =
							activity.playerState.getHandler();
						activity.stopTask =
							activity.playerState.getRunnable();
						
						if(activity.updateHandler != null)
						{
							activity.updateHandler.removeCallbacks(
								activity.stopTask);
						}

						if(activity.statusManager != null)
						{
							activity.statusManager.unregisterCallback();
							activity.statusManager.unbind(activity);
						}
						// back to home screen
						Intent intent = new Intent(
							activity, AirJam_HomeActivity.class);
						// CLEAR_TOP removes any activities above an existing home instance, so the
						// user lands back on it.
						intent.setFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP);
						activity.startActivity(intent);
					}
				}
				break;
			
			case 2560:
				
				// Update the list
				if(activity.statusManager.getSppApplicationStatusInfo() != null)
				{
					AirJam_SppApplicationStatusInfo extInfo =
						activity.statusManager.getSppApplicationStatusInfo();
					if(extInfo != null)
					{
						activity.setShuffleList(extInfo);
					}
				}
				break;
			
			case 2561:
				if(activity.resumed
						&& activity.dialogHelper != null)
				{
					activity.dialogHelper.showPlayAgainDialog(
						activity, activity.okClickListener,
						activity.cancelClickListener);
					activity.dialogHelper.setPlayAgainKeyListener(
						activity.backKeyListener);
				}
				break;

			case 45061:
				break;
	
			case 49154:
				// Net effect: active ends true only when the call state is neither 1 nor 2.
				activity.playerState.setActive(true);
	
				if(activity.playerState.getCallState() == 1
						|| activity.playerState.getCallState() == 2)
				{
					activity.playerState.setActive(false);
				}
	
				break;
	
			case 49165:
				if(activity.resumed)
				{
					activity.listAdapter.stopAutoShuffle();
					activity.updateHandler =
						activity.playerState.getHandler();
					activity.stopTask =
						activity.playerState.getRunnable();
					
					if(activity.updateHandler != null)
					{
						activity.updateHandler.removeCallbacks(
							activity.stopTask);
					}
	
					if(activity.statusManager != null)
					{
						activity.statusManager.unregisterCallback();
						activity.statusManager.unbind(activity);
					}
					// back to home screen
					Intent intent = new Intent(
						activity, AirJam_HomeActivity.class);
					intent.setFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
				}
				
				break;
				
			case 49166:
				// Copies the status info's shuffleMode into PlayerState's volume level; only the
				// values 1 and 2 trigger a redraw at pendingIndex.
				activity.playerState.setVolumeLevel(
					activity.statusManager.getSppApplicationStatusInfo().shuffleMode);
				
				if(activity.playerState.getVolumeLevel() == 1)
				{
					activity.setShuffleListRedraw(
						activity.pendingIndex,
						1
					);
				}
				else if(activity.playerState.getVolumeLevel() == 2)
				{
					activity.setShuffleListRedraw(
						activity.pendingIndex,
						2
					);
				}
				break;
			
			case 53251:
				if(activity.statusManager != null)
				{
					AirJam_SppApplicationStatusInfo extInfo =
						activity.statusManager.getSppApplicationStatusInfo();
					if(extInfo != null)
					{
						// Initial display
						activity.setShuffleList(extInfo);
						// When hasItems is 1, the context menu is closed after the list has been
						// set.
						if(activity.hasItems == 1)
						{
							activity.contextMenu.close();
						}
					}
				}
				break;
			
			default:
				break;
	
		}
	}
}
