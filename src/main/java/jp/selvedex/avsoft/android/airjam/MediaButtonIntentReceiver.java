package jp.selvedex.avsoft.android.airjam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;

/**
 * Media buttons (headset and media keys): each press sends the matching "command" to the playback
 * service. Holding the headset button opens the music browser with auto shuffle, once per press.
 */
public class MediaButtonIntentReceiver extends BroadcastReceiver
{
	// Time the headset button must be held before the browser is launched.
	private static final long LONG_PRESS_DELAY = 1000;

	/** Set once the browser was launched for the press held now; cleared when the button goes up. */
	static boolean launchSuppressed = false;

	/**
	 * Static so the press state lasts across broadcasts, which may reach different receiver
	 * instances.
	 */
	private static boolean down = false;
	private static long downTime = 0;
	private static final Handler handler = new MediaButtonHandler();

	/**
	 * Called after the launch: no further launch until the button is let go.
	 */
	static void resetLaunchFlag()
	{
		launchSuppressed = true;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if(!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()))
		{
			return;
		}

		KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		if(event == null)
		{
			return;
		}

		String command = null;
		switch(event.getKeyCode())
		{
			case KeyEvent.KEYCODE_MEDIA_STOP:
				command = "stop";
				break;
			case KeyEvent.KEYCODE_HEADSETHOOK:
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				command = "togglepause";
				break;
			case KeyEvent.KEYCODE_MEDIA_NEXT:
				command = "next";
				break;
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
				command = "previous";
				break;
			case KeyEvent.KEYCODE_MEDIA_PAUSE:
				command = "pause";
				break;
		}
		// Keys without a command return before abortBroadcast, so other receivers still get them.
		if(command == null)
		{
			return;
		}

		if(event.getAction() == KeyEvent.ACTION_DOWN)
		{
			// A repeated ACTION_DOWN while held sends no further command; only the first down
			// reaches the service.
			if(down)
			{
				// The button is held: after the delay, the browser starts (MediaButtonHandler).
				if("togglepause".equals(command)
						&& event.getEventTime() - downTime > LONG_PRESS_DELAY)
				{
					handler.sendMessage(handler.obtainMessage(1, context));
				}
			}
			else
			{
				down = true;
				downTime = event.getEventTime();

				Intent i = new Intent(context, MediaPlaybackService.class);
				i.setAction(MediaPlaybackService.SERVICECMD);
				i.putExtra("command", command);
				context.startService(i);
			}
		}
		else
		{
			// Any non-down action ends the press: the next down counts as new, and a launch
			// message still queued is dropped.
			down = false;
			launchSuppressed = false;
			handler.removeMessages(1);
		}

		// Consumes the key so receivers of lower priority do not also act on it.
		if(isOrderedBroadcast())
		{
			abortBroadcast();
		}
	}
}
