package jp.selvedex.avsoft.android.airjam;

/**
 * Maps the entries of an attend-controller notify (0xC00B) to user numbers. Each entry's state
 * byte is the slot (user number 0 to 3) of that controller; the number is the high byte of the
 * song numbers the controller requests.
 */
final class SlotCounter {
	/**
	 * Four zero states until setStates is called.
	 */
	private int[] states = new int[4];

	/**
	 * Takes the state bytes of the entries, one per entry in notify order.
	 */
	final void setStates(int[] states) {
		// The array is kept, not copied, so later changes by the caller show here.
		this.states = states;
	}

	/**
	 * Returns the user number of entry k, which is its state. A state of 4 or more is no user
	 * number, so the entry's own number k is returned instead.
	 */
	final int getValue(int k) {
		int value = states[k];
		// A negative state also falls back to k: at k 1, state 2 gives 2, while state 7 or -1
		// gives 1.
		if (value < 0 || value >= 4) {
			value = k;
		}
		return value;
	}

	/**
	 * Returns the raw state of entry k, as reported; the home start dialog reads 15 as the end of
	 * the member list.
	 */
	final int getSlot(int k) {
		return states[k];
	}

	// The name of the member row being filled (home start dialog).
	private String name;

	final void setName(String name) {
		this.name = name;
	}

	final String getName() {
		return name;
	}
}
