/*
 * Runnable that, when run, tells the entry log held by the given poster to show its entry layout.
 */
package jp.selvedex.avsoft.android.airjam;

final class ConnectionRetryRunnable implements Runnable
{
    private EntryLogPoster holder = null;

    ConnectionRetryRunnable(EntryLogPoster entryLog)
    {
        holder = entryLog;
    }

    @Override
    public final void run()
    {
      holder.log.showEntryLayout();
    }
}
