package jp.selvedex.avsoft.android.airjam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * List view of the track list whose rows can be dragged by their grip icon (R.id.icon): a copy of
 * the row follows the finger while the row itself is hidden. Releasing the finger, or flinging the
 * copy to the right (FlingGestureListener), ends the drag and shows the rows as before.
 */
public class TouchInterceptor extends ListView {
	/** The floating copy of the dragged row, null when no drag is active. */
	ImageView dragView;
	/** Scratch rectangle for the dragged view's bounds. */
	Rect dragRect = new Rect();

	private final GestureDetector gestureDetector;
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	private Bitmap dragBitmap;
	/** The hidden row, or null. */
	private View draggedItem;
	/** Where the finger holds the row, from the row's top. */
	private int dragPointY;
	/** The list's top on screen. */
	private int coordOffsetY;

	public TouchInterceptor(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new FlingGestureListener(this));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A DOWN while a copy is floating starts nothing new.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && dragView == null) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int pos = pointToPosition(x, y);
			if (pos != INVALID_POSITION) {
				// getChildAt takes an index among the visible children, so the adapter position is
				// shifted by the first visible one.
				View item = getChildAt(pos - getFirstVisiblePosition());
				View grip = item == null ? null : item.findViewById(R.id.icon);
				// A drag starts only on the row's visible grip icon.
				if (grip != null && grip.getVisibility() == View.VISIBLE
						&& x - item.getLeft() < grip.getRight()) {
					dragPointY = y - item.getTop();
					// rawY minus y is the list's top on screen; adding it turns a list y into the
					// screen y that the floating window uses.
					coordOffsetY = (int) ev.getRawY() - y;
					item.setDrawingCacheEnabled(true);
					Bitmap cache = item.getDrawingCache();
					if (cache != null) {
						// The cache is copied before the cache is disabled, because disabling it
						// may free the cache bitmap.
						Bitmap bitmap = Bitmap.createBitmap(cache);
						item.setDrawingCacheEnabled(false);
						startDrag(bitmap, y);
						draggedItem = item;
						// INVISIBLE keeps the row's space, so the other rows do not move during
						// the drag.
						item.setVisibility(View.INVISIBLE);
						// The list's onTouchEvent gets this event and the rest of the gesture.
						return false;
					}
					// Without a cache no drag starts, and the event goes to the list as usual.
					item.setDrawingCacheEnabled(false);
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragView == null) {
			return super.onTouchEvent(ev);
		}
		// The detector sees every event of a drag, so a fling can end it.
		gestureDetector.onTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			reupQueue();
			break;
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// dragView can be null again here when the detector's fling has already ended the
			// drag.
			if (dragView != null) {
				dragTo((int) ev.getY());
			}
			break;
		default:
			break;
		}
		return true;
	}

	// Puts a floating copy of the row over the list at the finger.
	private void startDrag(Bitmap bitmap, int y) {
		// Any floating copy left over is removed first, so only one exists at a time.
		endDrag();

		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		windowParams.x = 0;
		// The finger at list y 300, 20 pixels into the row, with the list's top at screen 100,
		// puts the copy at 300 - 20 + 100 = 380.
		windowParams.y = y - dragPointY + coordOffsetY;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// NOT_TOUCHABLE lets touches pass through the copy to the list, which keeps driving the
		// drag.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		windowParams.format = PixelFormat.TRANSLUCENT;
		// The list's window token attaches the floating window to the list's window.
		windowParams.token = getWindowToken();

		ImageView v = new ImageView(getContext());
		v.setImageBitmap(bitmap);
		dragBitmap = bitmap;

		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(v, windowParams);
		dragView = v;
	}

	// Moves the floating copy to the finger.
	private void dragTo(int y) {
		windowParams.y = y - dragPointY + coordOffsetY;
		windowManager.updateViewLayout(dragView, windowParams);
	}

	/**
	 * Removes the floating copy; nothing happens when no drag is active.
	 */
	void endDrag() {
		if (dragView != null) {
			// The window is removed before the bitmap is recycled below, so it never draws a
			// recycled bitmap.
			windowManager.removeView(dragView);
			dragView.setImageDrawable(null);
			dragView = null;
		}
		if (dragBitmap != null) {
			dragBitmap.recycle();
			dragBitmap = null;
		}
	}

	/**
	 * Shows the dragged row again in its place and lays the rows out as before the drag.
	 */
	void reupQueue() {
		if (draggedItem != null) {
			draggedItem.setVisibility(View.VISIBLE);
			draggedItem = null;
		}
		// requestLayout makes the list lay its rows out again.
		requestLayout();
	}
}
