/*
 * Reacts to Bluetooth ACL broadcasts for the home activity. A connection posts message 0 to the
 * activity's handler. A disconnection while the player state is fading interrupts the scan thread,
 * dismisses the search dialog, clears fading and finishes the activity when AirJamFlags.enabled is
 * set. A disconnection outside a running session instead detaches the Bluetooth helper.
 */
package jp.selvedex.avsoft.android.airjam;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 内部レシーバ
 */
final class BluetoothAclReceiver extends BroadcastReceiver {
	
	private AirJam_HomeActivity activity;
    
    /**
     * コンストラクタ
     * @param owner AirJam_HomeActivity
     */
    BluetoothAclReceiver(AirJam_HomeActivity owner) {
        this.activity = owner;
    }
    
    /**
     * onReceive
     * @param context
     * @param intent
     */
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            this.activity.handler.sendEmptyMessage(0);
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {

            if (this.activity.playerState.isFading()) {
                if (this.activity.scanThread != null) {
                    this.activity.scanThread.interrupt();
                }

                if (this.activity.searchDialog != null) {
                    this.activity.searchDialog.dismiss();
                }

                this.activity.playerState.setFading(false);
                if (AirJamFlags.enabled) {
                    this.activity.finish();
                }
            } else if (!AirJamFlags.running) {
                if (this.activity.bluetoothHelper != null) {
                    this.activity.bluetoothHelper.unregisterCallback();
                    this.activity.bluetoothHelper.unbind(this.activity);
                }
            }
            // Every disconnection clears readyCount and the running flag; HomeHandler compares
            // readyCount with connectedCount on 49153, so a zero here makes that check refresh the
            // device list whenever members are connected.
            this.activity.readyCount = 0;
            AirJamFlags.running = false;
        }
    }
}
