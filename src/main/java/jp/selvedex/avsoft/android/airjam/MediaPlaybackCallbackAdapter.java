/*
 * Forwards each data-listener event to the playback activity, swapping the argument order:
 * handlePlaybackEvent receives the count first and the time second.
 */
package jp.selvedex.avsoft.android.airjam;

//--------------------------------------------------------
final class MediaPlaybackCallbackAdapter implements DataListener {
    private MediaPlaybackActivity activity;
    //-----------------------------------------------------------------------
    MediaPlaybackCallbackAdapter(MediaPlaybackActivity act) {
        activity = act;
    }
  //-----------------------------------------------------------------------
	@Override
	public void onEvent(long time, int count) {
        activity.handlePlaybackEvent(count, time);
	}
}
