/*
 * Random index generator that never returns the same value twice in a row when range exceeds 1.
 */
package jp.selvedex.avsoft.android.airjam;

import java.util.Random;

final class RandomNonRepeater {
	private Random random;
	private int lastValue;

	RandomNonRepeater() {
		this.random = new Random();
	}

	/**
	 * 前回と異なる値を乱数で生成して返す
	 * @param range 数値の範囲(1以上の整数)
	 * @return 0以上range未満の数値
	 */
	public final int nextNonRepeating(int range) { // range:1以上の整数を渡す

		int i;

		// lastValue starts at 0, so for range above 1 the first call never returns 0; range 1
		// always gives 0.
		do {
			i = this.random.nextInt(range);
		} while (i == this.lastValue && range > 1);

		lastValue = i;
		return i;
	}
}
