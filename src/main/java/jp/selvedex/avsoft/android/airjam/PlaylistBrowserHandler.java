/*
 * On every message, whatever its code, asks the activity to load its playlist cursor through
 * listSource's query handler. Nothing happens while listSource is null.
 */
package jp.selvedex.avsoft.android.airjam;

import android.os.Handler;
import android.os.Message;

final class PlaylistBrowserHandler
  extends Handler
{
  private PlaylistBrowserActivity activity;
  
  PlaylistBrowserHandler(PlaylistBrowserActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void handleMessage(Message msg)
  {
    if (this.activity.listSource != null) {
      this.activity.getPlaylistCursor(this.activity.listSource.getQueryHandler(), null);
    }
  }
}
