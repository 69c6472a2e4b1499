/*
 * Runnable whose run method has an empty body; it holds the shuffle song list activity it was
 * given and performs no action when posted.
 */
package jp.selvedex.avsoft.android.airjam;

final class NoOpRunnable implements Runnable
{
    private AirJam_ShuffleSongListActivity activity;

    NoOpRunnable(AirJam_ShuffleSongListActivity activity)
    {
        this(activity, (byte)0);
    }

    private NoOpRunnable(AirJam_ShuffleSongListActivity activity, byte unused)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
    }
}
