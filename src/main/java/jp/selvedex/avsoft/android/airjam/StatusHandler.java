package jp.selvedex.avsoft.android.airjam;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Dispatches status messages from the SPP link to the now playing screen.
 */
final class StatusHandler extends Handler
{
	private AirJam_NowPlayingActivity activity;

	StatusHandler(AirJam_NowPlayingActivity act)
	{
		activity = act;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what) {
		case -4:
			// Return to the home screen unless a command is being processed.
			if (activity.isResumed)
			{
				if (activity.isProcessing)
				{
					AirJam_NowPlayingActivity.clearProcessing(activity);
					// This break leaves the switch, so a disconnect that clears processing does
					// not also go home.
					break;
				}
				// With enabled set, a disconnect while resumed and not processing keeps this
				// screen.
				if (!AirJamFlags.enabled)
				{
					goHome();
				}
			}
			break;
		case 49165:
			// Unlike -4, this goes home without the processing or enabled checks.
			if (activity.isResumed)
			{
				goHome();
			}
			break;
		case 2560:
		case 53251:
			// Both messages refresh the now playing data even while paused; only the photo flip
			// waits for a resumed screen.
			if (activity.sppConnection != null)
			{
				AirJam_NowPlayingActivity.setNowPlaying(activity, activity.sppConnection.getSppApplicationStatusInfo());
				if (activity.isResumed)
				{
					AirJam_NowPlayingActivity.startPhotoFlip(activity);
				}
			}
			break;
		case 2561:
			// The song list has been played through: ask whether to play it again.
			if (activity.isResumed && activity.dialogHelper != null)
			{
				activity.dialogHelper.showPlayAgainDialog(activity, activity.positiveClickListener, activity.NegativeListener);
				activity.dialogHelper.setPlayAgainKeyListener(activity.PositiveListener);
			}
			break;
		case 49154:
			activity.playerState.setActive(true);
			// Active is set first and cleared again at once when the count is 1 or 2.
			if ((activity.playerState.getCallState() == 1) || (activity.playerState.getCallState() == 2))
				activity.playerState.setActive(false);
			break;
		case 49155:
			activity.playerState.setActive(false);
			break;
		case 49166:
			// Level 1 (playing) offers the suspend button, level 2 (paused) the playback button;
			// other values leave the buttons unchanged.
			activity.playerState.setVolumeLevel(activity.sppConnection.getSppApplicationStatusInfo().shuffleMode);
			if (activity.playerState.getVolumeLevel() == 1)
			{
				activity.playBackButton.setVisibility(View.INVISIBLE);
				activity.playBackIndicator.setVisibility(View.INVISIBLE);
				activity.suspendButton.setVisibility(View.VISIBLE);
				activity.suspendIndicator.setVisibility(View.VISIBLE);
			}
			else if (activity.playerState.getVolumeLevel() == 2)
			{
				activity.suspendButton.setVisibility(View.INVISIBLE);
				activity.suspendIndicator.setVisibility(View.INVISIBLE);
				activity.playBackButton.setVisibility(View.VISIBLE);
				activity.playBackIndicator.setVisibility(View.VISIBLE);
			}
			break;
		case 53249:
			// Mute state event: sound mode 1 is muted. Each mute button is shown for the state
			// it is named after, and a press switches to the other state.
			if (activity.sppConnection != null)
			{
				if (activity.sppConnection.getSppApplicationStatusInfo().soundMode == 1)
				{
					activity.muteOffButton.setVisibility(View.INVISIBLE);
					activity.muteOffIndicator.setVisibility(View.INVISIBLE);
					activity.muteOnButton.setVisibility(View.VISIBLE);
					activity.muteOnIndicator.setVisibility(View.VISIBLE);
				}
				else
				{
					activity.muteOnButton.setVisibility(View.INVISIBLE);
					activity.muteOnIndicator.setVisibility(View.INVISIBLE);
					activity.muteOffButton.setVisibility(View.VISIBLE);
					activity.muteOffIndicator.setVisibility(View.VISIBLE);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Leaves for the home screen: resets the now playing state, detaches from the SPP connection,
	 * then starts home. A null connection skips only the detaching.
	 */
	private void goHome()
	{
		activity.resetNowPlayingState();
		if (activity.sppConnection != null)
		{
			// The callback is dropped before the unbind, and both happen before home is started.
			activity.sppConnection.unregisterCallback();
			activity.sppConnection.unbind(activity);
		}
		Intent intent = new Intent(activity, AirJam_HomeActivity.class);
		// CLEAR_TOP pops the activities above an existing home screen instead of stacking a new
		// one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
}
