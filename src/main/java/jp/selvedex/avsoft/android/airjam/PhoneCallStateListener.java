/*
 * Forwards each telephony call-state change to the Bluetooth control's static handler, then stores
 * the state in the control's player state for later checks.
 */
package jp.selvedex.avsoft.android.airjam;

import android.telephony.PhoneStateListener;

final class PhoneCallStateListener extends PhoneStateListener
{
    private AirJam_BluetoothControl bluetoothControl;

    PhoneCallStateListener(AirJam_BluetoothControl btc)
    {
        bluetoothControl = btc;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber)
    {
        AirJam_BluetoothControl.onPhoneCallStateChanged(bluetoothControl, state);
        bluetoothControl.playerState.setCallState(state);
    }
}
