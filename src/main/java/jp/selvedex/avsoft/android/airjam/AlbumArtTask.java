package jp.selvedex.avsoft.android.airjam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

//--------------------------------------------------------
/**
 * Decodes one album's art on the now-playing screen's art worker (a LooperThread) and hands the
 * picture to the screen's handler as message 4; the unknown-album picture stands in when the album
 * has none. The request is a LongPair: album id first, track id second.
 */
final class AlbumArtTask implements Runnable {
    private Context context;
    private Handler target;
    private LongPair request;
    //-----------------------------------------------------------------------
    AlbumArtTask(Context context, Handler target, LongPair request) {
        this.context = context;
        this.target = target;
        this.request = request;
    }
    //-----------------------------------------------------------------------
    @Override
    public void run() {
        Bitmap art = null;
        // A negative album id means no album: the lookup is skipped and the unknown-album picture
        // is used.
        if (request.first >= 0) {
            art = MediaQueryHelper.getArtwork(context, request.first, 0, 0);
        }
        if (art == null) {
            art = BitmapFactory.decodeResource(context.getResources(), R.drawable.music_albumart_unknown);
        }
        // This runs on the worker; the bitmap is handled on the thread of the target handler's
        // looper.
        target.obtainMessage(4, art).sendToTarget();
    }
}
