/*
 * Leaves the app to play a video, starting by closing removeAllDialog. If a manager exists, it
 * puts the application in shuffle mode and clears the player's active, looping and buffering
 * flags. It then sets AirJamFlags.mode to 0, closes the SPP connection and unbinds. Finally it
 * opens the video named by getVideoId in the YouTube app.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class YoutubeOpenListener implements DialogInterface.OnClickListener {
    private AirJam_EntryLog entryLog;

    YoutubeOpenListener(final AirJam_EntryLog log) {
        super();
        entryLog = log;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        entryLog.removeAllDialog.dismiss();

        if (entryLog.manager != null) {
            final AirJam_Application app = (AirJam_Application) entryLog.getApplication();
            app.setShuffleMode(true);
            if (entryLog.playerState != null) {
                if (entryLog.playerState.isActive()) {
                    entryLog.playerState.setActive(false);
                }
                if (entryLog.playerState.isLooping()) {
                    entryLog.playerState.setLooping(false);
                }
                if (entryLog.playerState.isBuffering()) {
                    entryLog.playerState.setBuffering(false);
                }
            }
            AirJamFlags.mode = 0;
            entryLog.manager.closeSppConnect();
            entryLog.manager.unbind(entryLog);
        }

        final String videoId = entryLog.getVideoId();
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // setPackage limits the intent to that app instead of letting the system choose another
        // handler, such as a browser.
        intent.setPackage("com.google.android.youtube");
        intent.setData(Uri.parse("http://www.youtube.com/watch?v="
                + videoId));
        entryLog.startActivity(intent);
    }
}
