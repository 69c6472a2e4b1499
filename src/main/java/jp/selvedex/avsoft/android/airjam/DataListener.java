/*
 * Callback that receives a key code together with the timestamp at which it occurred.
 */
package jp.selvedex.avsoft.android.airjam;

public interface DataListener {

    void onEvent(long timestamp, int keyCode);

}
