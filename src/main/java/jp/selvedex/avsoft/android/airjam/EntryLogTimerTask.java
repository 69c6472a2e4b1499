/*
 * Runs the entry log's search and keeps its dialog up for 35 seconds by blocking this thread. It
 * then dismisses the dialog and sends message 1.
 */
package jp.selvedex.avsoft.android.airjam;

final class EntryLogTimerTask implements Runnable
{
	private AirJam_EntryLog log;
	
	
	EntryLogTimerTask(final AirJam_EntryLog log)
	{
		this.log = log;
	}
	
	@Override
	public final void run()
	{
		try
		{
			log.runYoutubeSearch();

			// display for 35 seconds
			Thread.sleep(35000);

			log.youtubeDialog.dismiss();
			log.messageHandler.sendEmptyMessage(1);
		}
		catch(InterruptedException e)
		{
			e.printStackTrace();
		}
	}
}
