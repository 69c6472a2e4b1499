/*
 * Holds five int fields for AirJam: value is read and written, index and offset can be read, count
 * and index can only be reset to zero, and limit and offset are set from outside.
 */
package jp.selvedex.avsoft.android.airjam;

/**
 * AIRJAMカウンタ
 */
public final class AirJamCounters {
	/**
	 * コンストラクタ
	 */
	public AirJamCounters() {
		// Every field starts at zero, so getIndex and getOffset return 0 until they are set.
		value = 0;
		count = 0;
		index = 0;
		limit = 0;
		offset = 0;
	}
	
	//
	// パブリックメソッド
	//
	public final int getValue() {
		return value;
	}

	public final void setValue(int value) {
		this.value = value;
	}

	public final void resetCount() {
		count = 0;
	}

	public final void setLimit(int limit) {
		this.limit = limit;
	}

	public final void resetIndex() {
		index = 0;
	}

	public final void setOffset(int offset) {
		this.offset = offset;
	}

	public final int getIndex() {
		return index;
	}
	
	public final int getOffset() {
		return offset;
	}

	//
	// プライベート変数
	//
	// 値
	private int value;
	// 複数のカウント用
	private int count;
	// インデックスカウント用
	private int index;
	// インデックス数上限
	private int limit;
	// インデックスオフセット数
	private int offset;
}
