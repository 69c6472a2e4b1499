/*
 * Drives a horizontal auto-scroll with an android.widget.Scroller. scrollToNext starts a 5-second
 * glide one screen width to the right from the scroller's current position and posts a
 * ScrollTicker on this object's Handler after 2 seconds. stopScroll halts the glide and removes
 * that ticker, which is the only callback this class posts.
 */
package jp.selvedex.avsoft.android.airjam;

import android.os.Handler;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Scroller;

final class AutoScroller {
	int currentPage;
	int pageCount;
	Handler handler;
	ImageView imageView;
	private boolean scrolling;
	private Scroller scroller;
	private AirJam_HomeActivity activity;
	private WindowManager windowManager;
	private Display display;
	private int screenHeight;
	private int screenWidth;
	private Runnable pendingScroll;

	public AutoScroller(AirJam_HomeActivity activity, ImageView imageView) {
		this.activity = activity;
		currentPage = 0;
		pageCount = 4;
		// Fallback sizes, kept only when getDefaultDisplay returns null.
		screenHeight = 0x320;
		screenWidth = 0x1e0;
		handler = new Handler();
		windowManager = activity.getWindowManager();
		display = windowManager.getDefaultDisplay();
		scrolling = false;
		scroller = new Scroller(imageView.getContext());
		this.imageView = imageView;
		if (display != null) {
			screenHeight = display.getHeight();
			screenWidth = display.getWidth();
		}
	}

	public final void stopScroll() {
		scroller.abortAnimation();
		handler.removeCallbacks(pendingScroll);
		pendingScroll = null;
	}

	public final void scrollToNext() {
		// The pending ticker goes before a new one is made, so stopScroll can always cancel it.
		handler.removeCallbacks(pendingScroll);
		pendingScroll = new ScrollTicker(this);
		Runnable ticker = pendingScroll;
		// dx is one screenWidth, so each call steps one page; starting from getCurrX mid-glide
		// makes the next step begin from the unfinished position.
		scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), screenWidth, 0, 5000);
		handler.postDelayed(ticker, (long)2000);
	}
}
