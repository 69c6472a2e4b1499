/*
 * Forwards progress events to the playback activity, swapping the arguments: onEvent(value,
 * action) becomes onProgressEvent(action, value).
 */
package jp.selvedex.avsoft.android.airjam;

final class MediaPlaybackProgressListener implements DataListener
{
    private MediaPlaybackActivity mediaPlaybackActivity;

    MediaPlaybackProgressListener(MediaPlaybackActivity activity)
    {
        mediaPlaybackActivity = activity;
    }

    public final void onEvent(long value, int key_event_action)
    {
        mediaPlaybackActivity.onProgressEvent(key_event_action, value);
    }
}
