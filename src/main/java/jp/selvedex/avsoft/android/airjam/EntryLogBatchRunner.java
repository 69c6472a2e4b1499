/*
 * Fills the entry log list in batches, reposting itself to the handler after each batch, and
 * appends an empty item once every entry is added; once the list is ready it dismisses the
 * progress dialog and finishes the log.
 */
package jp.selvedex.avsoft.android.airjam;

final class EntryLogBatchRunner implements Runnable {
	private DelayedTaskScheduler state;

	EntryLogBatchRunner(DelayedTaskScheduler scheduler) {
		state = scheduler;
	}

	@Override
	public final void run() {
		if (state.log.listReady == true) {
			state.log.progressDialog.dismiss();
			state.log.finish();
			state.handler.removeCallbacks(this);
			return;

		} else {
			if (state.interval < state.log.entries.size()) {

				// Add the next batch of entries, then schedule the following batch.
				for (state.count = state.interval;
						state.count < state.maxRetries && state.count < state.log.entries.size(); state.count += 1) {

					state.log.setViewItem(state.count);

				}
				// For example, with interval 0, maxRetries 5 and 7 entries: the first run adds
				// entries 0 to 4, the second adds 5 and 6, and the third finds none left.
				state.interval = state.count;
				state.maxRetries += 5;
				state.handler.post(this);

			} else {
				state.handler.removeCallbacks(this);
				state.log.addEmptyItem();
				return;
			}
		}
	}
}
