/*
 * Gesture listener that ends an active drag when the user flings fast to the right past two thirds
 * of the dragged view's width.
 */
package jp.selvedex.avsoft.android.airjam;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
	private TouchInterceptor interceptor;

	// コンストラクタ
	FlingGestureListener(TouchInterceptor touchInterceptor) {
		interceptor = touchInterceptor;
	}

	// Fling
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		// With no drag in progress, false leaves the fling unconsumed.
		if (interceptor.dragView == null) {
			return false;

		} else if ((velocityX > 1000)) {
			// dragRect is reused as scratch space; getDrawingRect fills it with the view's local
			// bounds.
			Rect headerRect = interceptor.dragRect;
			interceptor.dragView.getDrawingRect(headerRect);
			// Integer math: with a right edge of 300 the threshold is 200.
			if (e2.getX() > headerRect.right * 2 / 3) {
				interceptor.endDrag();
				interceptor.reupQueue();
			}
		}
		return true;
	}
}
