/*
 * Button handler that starts Bluetooth setup from the wait dialog along one of three paths. If the
 * adapter is off, it asks the system to enable Bluetooth. If the adapter is on, it runs
 * initBluetooth and opens the Bluetooth settings. On the emulator it skips the adapter and feeds a
 * result into onActivityResult.
 */
package jp.selvedex.avsoft.android.airjam;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Bluetooth有効化のダイアログ
 */
final class HomeBluetoothEnableListener implements DialogInterface.OnClickListener {
    private AirJam_HomeActivity activity;

    HomeBluetoothEnableListener(AirJam_HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (false == activity.isSdkEmulator) {
            if (false == activity.bluetoothAdapter.isEnabled()) {
                // 待ち受け中のダイアログを非表示にする
                activity.waitDialog.dismiss();
                // Bluetooth有効化のダイアログを表示する
                final Intent intentBluetoothEnable = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Request code 0 identifies this enable request when its result comes back to
                // onActivityResult.
                activity
                        .startActivityForResult(intentBluetoothEnable, 0);
            } else { // 有効な場合
                activity.waitDialog.dismiss();
                activity.connecting = true;
                // Bluetooth処理の開始
                activity.initBluetooth();
                activity.openBluetoothSettings();
            }
        } else { // エミュレータだった場合
            final Intent intentBluetoothEnable = new Intent();
            // Calls onActivityResult synchronously with request code 1, result code 0 and an empty
            // intent, as if a started activity had returned.
            activity.onActivityResult(1, 0, intentBluetoothEnable);
        }
    }
}
