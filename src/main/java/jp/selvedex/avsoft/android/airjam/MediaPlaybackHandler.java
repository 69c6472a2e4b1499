/*
 * Runs the playback screen's main-thread work for three message codes: a repeating progress
 * refresh, a blocking service-start error dialog, and showing album art delivered as a Bitmap.
 * Other codes are ignored.
 */
package jp.selvedex.avsoft.android.airjam;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class MediaPlaybackHandler extends Handler
{
    final MediaPlaybackActivity mediaPlaybackActivity;
    
    MediaPlaybackHandler(MediaPlaybackActivity activity)
    {
        mediaPlaybackActivity = activity;
    }
    
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 1:
        	// refreshProgress returns the value handed to scheduleRefresh, so each refresh message
        	// arranges the next one.
        	long next = mediaPlaybackActivity.refreshProgress();
            mediaPlaybackActivity.scheduleRefresh(next);
            break;
        // The dialog cannot be cancelled, so its button, whose listener receives this handler, is
        // the only way out.
        case 2:
            (new AlertDialog.Builder(mediaPlaybackActivity))
                .setTitle(R.string.service_start_error_title)
                .setMessage(R.string.service_start_error_msg)
                .setPositiveButton(R.string.service_start_error_button,
                new ExitDialogListener(this))
                .setCancelable(false)
                .show();
            break;
        case 4:
            // msg.obj must be a Bitmap; dithering is set on the drawable that setImageBitmap
            // creates, so it must come after that call.
            mediaPlaybackActivity.albumArtView.setImageBitmap((Bitmap)msg.obj);
            mediaPlaybackActivity.albumArtView.getDrawable().setDither(true);
            break;
        default:
            break;
        }
    }
}
