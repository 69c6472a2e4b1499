package jp.selvedex.avsoft.android.airjam;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;

/**
 * An ImageButton that, while held after a long press, reports repeats to a DataListener every
 * repeatInterval ms: onEvent(time held, repeat count), the count starting at 0. When the button is
 * let go the listener gets a last call with count -1.
 */
public class RepeatingImageButton extends ImageButton
{
	/**
	 * 500 ms until setRepeatListener sets another interval.
	 */
	long repeatInterval = 500;

	private long startTime;
	private int repeatCount;
	private DataListener listener;
	private final RepeatingClickRunnable repeater = new RepeatingClickRunnable(this);

	public RepeatingImageButton(Context context)
	{
		this(context, null);
	}

	public RepeatingImageButton(Context context, AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.imageButtonStyle);
	}

	public RepeatingImageButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// Focusable so DPAD_CENTER and ENTER reach onKeyUp and can end a repeat.
		setFocusable(true);
		setLongClickable(true);
	}

	/**
	 * Sets the listener told of repeats and the time between them.
	 */
	public void setRepeatListener(DataListener l, long interval)
	{
		listener = l;
		repeatInterval = interval;
	}

	@Override
	public boolean performLongClick()
	{
		// The long press starts the repeats; the plain click is then not performed.
		startTime = SystemClock.elapsedRealtime();
		// The count starts again at 0 on every long press.
		repeatCount = 0;
		post(repeater);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			stopRepeat();
		}
		// The event still goes to ImageButton, which handles the press state and long-press
		// timing.
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				stopRepeat();
				break;
		}
		return super.onKeyUp(keyCode, event);
	}

	// The button was let go: no more repeats, and a last one with count -1 if they had started.
	private void stopRepeat()
	{
		removeCallbacks(repeater);
		// startTime is 0 until a long press, so a short tap stops nothing and gets no -1 call.
		if(startTime != 0)
		{
			report(true);
			startTime = 0;
		}
	}

	/**
	 * One repeat: tells the listener how long the button has been held.
	 */
	void doRepeat()
	{
		report(false);
	}

	private void report(boolean last)
	{
		long now = SystemClock.elapsedRealtime();
		if(listener != null)
		{
			// Held time is in ms since the long press. The count is used and then increased,
			// giving 0, 1, 2 and so on.
			listener.onEvent(now - startTime, last ? -1 : repeatCount++);
		}
	}
}
