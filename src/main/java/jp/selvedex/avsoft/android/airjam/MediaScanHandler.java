/*
 * Waits for the media provider before closing the scanning screen. On message 0, the activity
 * finishes with no result if external storage is not mounted. If the playlists query returns a
 * cursor, the cursor is closed and the activity finishes with RESULT_OK; a null cursor reschedules
 * the check.
 */
package jp.selvedex.avsoft.android.airjam;

import android.app.Activity;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

final class MediaScanHandler extends Handler {
  private ScanningProgress scanProgress;

  MediaScanHandler(ScanningProgress scanProgress) {
    super();
    this.scanProgress = scanProgress;
  }

  @Override
  public final void handleMessage(Message message) {
    // Any message code other than 0 is ignored.
    if (message.what == 0) {
      String mountStatus = Environment.getExternalStorageState();
      if (!mountStatus.equals(Environment.MEDIA_MOUNTED)) {
        scanProgress.finish();
      } else {
        Cursor cursor = MediaQueryHelper.query(scanProgress,MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, null, null, null);
        if (cursor != null) {
          cursor.close();
          // RESULT_OK is reported only once the media provider answers.
          scanProgress.setResult(Activity.RESULT_OK);
          scanProgress.finish();
        } else {
          // Retries every 3 seconds for as long as the query returns null and storage stays
          // mounted.
          sendMessageDelayed(obtainMessage(0), 3000L);
        }
      }
    }
  }
}
