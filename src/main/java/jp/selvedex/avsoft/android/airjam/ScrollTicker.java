/*
 * Self-rescheduling runnable that scrolls the owner's image sideways by pageCount every 40 ms, and
 * wraps back to the start once the tracked position goes past 310.
 */
package jp.selvedex.avsoft.android.airjam;

/**
 * 画像をオートスクロールする。
 */
final class ScrollTicker implements Runnable {
	
	/**
	 * コンストラクタ
	 */
	ScrollTicker(AutoScroller owner) {
		this.owner = owner;
	}
	
	// Runnable
	@Override
	public final void run() {
		// With no handler, nothing is scrolled and nothing is reposted, so the loop stops.
		if (owner.handler != null) {
			owner.currentPage = owner.currentPage + owner.pageCount;
			// Example: with pageCount 5 and currentPage 310, the sum is 315, which is over 310, so
			// the view goes back to 0 and currentPage to 0, and the scroll below then moves it to
			// 5.
			if (owner.currentPage > 310) {
				// スクロールイメージのスクロール位置をリセット
				owner.imageView.scrollTo(0, 0);
				// 現在ページもリセット
				owner.currentPage = 0;
			}
			// スクロールイメージを指定ページ数だけスクロール
			owner.imageView.scrollBy(owner.pageCount, 0);
			// Asks for a redraw without needing to run on the UI thread.
			owner.imageView.postInvalidate();
			
			// 次のスクロールをキック
			owner.handler.postDelayed(this, 40);
			
		}
	}
	
	//
	// プライベート変数
	//	
	private AutoScroller owner;
	
}
