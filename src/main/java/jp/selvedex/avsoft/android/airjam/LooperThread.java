/*
 * Runs an Android Looper on its own low-priority thread; the constructor blocks until run has
 * published the looper, so getLooper returns it as soon as construction ends.
 */
package jp.selvedex.avsoft.android.airjam;

import android.os.Looper;

final class LooperThread implements Runnable {
	private final Object lock = new Object();
	private Looper looper;

	LooperThread(String name) {
		Thread t = new Thread(null, this, name);
		t.setPriority(1);
		t.start();
		synchronized (lock) {
			while (looper == null) {
				// Interrupts are ignored and the wait continues.
				try {
					lock.wait();
				} catch (InterruptedException e) {}
			}
		}
	}

	public final Looper getLooper() {
		return looper;
	}

	public final void quitLooper() {
		looper.quit();
	}

	@Override
	public final void run() {
		synchronized (lock) {
			Looper.prepare();
			looper = Looper.myLooper();
			lock.notifyAll();
		}
		Looper.loop();
	}
}
