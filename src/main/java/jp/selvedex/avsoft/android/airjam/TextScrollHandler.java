/*
 * Handler that eases a text view's horizontal scroll back to the start: each message cuts the
 * offset to three quarters and queues another step 15 ms later until it reaches 0, then restores
 * end ellipsizing.
 */
package jp.selvedex.avsoft.android.airjam;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

//--------------------------------------------------------
final class TextScrollHandler extends Handler {
    private MediaPlaybackActivity activity;
    
  //-----------------------------------------------------------------------
	TextScrollHandler(MediaPlaybackActivity act) {
        super();
        activity = act;
    }
  //-----------------------------------------------------------------------
    @Override
    public void handleMessage(Message msg) {
        TextView textview = (TextView) msg.obj;
        int x = textview.getScrollX();
         // Integer division ends at 0: 100 goes 75, 56, 42 and so on, and 1 becomes 0.
         x = (x * 3) / 4;
         textview.scrollTo(x, 0);
         if (x == 0) {
             textview.setEllipsize(TextUtils.TruncateAt.END);
         } else {
             Message newmsg = obtainMessage(0, textview);
             activity.scrollHandler.sendMessageDelayed(newmsg, 15);
         }
    }
}
