/*
 * Listens for incoming Bluetooth RFCOMM connections on the control object's SPP UUID and passes
 * each accepted socket to that control object. The constructor opens the listening socket. run
 * loops on accept until the shared control state reaches 3. cancel closes the listening socket,
 * which makes a blocked accept throw, so run leaves its loop. The state switch runs inside a lock
 * on the control object.
 */
package jp.selvedex.avsoft.android.airjam;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;

final class AcceptThread extends Thread {
    // ServerSocket
    private final BluetoothServerSocket serverSocket;

    private AirJam_BluetoothControl control;

    public AcceptThread(AirJam_BluetoothControl control) {
        super();

        this.control = control;
        // Stays null when listening fails, because the catch only logs. serverSocket is final, so
        // it is assigned once, after the try.
        BluetoothServerSocket tmp = null;

        // Create a new listening server socket
        try {
            tmp = control.bluetoothAdapter.listenUsingRfcommWithServiceRecord(
                    "Wireless Example SPP", AirJam_BluetoothControl.sppUuid);
        } catch (final Exception e) {
            AirJam_Log.logError("listen() failed" + e);
        }
        serverSocket = tmp;
    }

    /**
     * 待ち受けをキャンセルします。<br>
     */
    public final void cancel() {
        try {
            serverSocket.close();
        } catch (final Exception e) {
            AirJam_Log.logError("close() of server failed" + e);
        }
    }

    @Override
    public final void run() {
        setName("AcceptThread");
        BluetoothSocket socket = null;

        // 接続済み(状態3)になるまでlisten
        while (3 != control.state) {
            try {
                // ソケットは接続が成功、例外が投げられるまで以下のコードはブロックされます
                socket = serverSocket.accept();
            } catch (final Exception e) {
                AirJam_Log.logError("accept() failed" + e);
                // Any accept failure ends the thread, including the one caused by cancel closing
                // the server socket.
                break;
            }

            // ソケットが得られたら
            if (socket != null) {
                // The state is read again here under the control object's lock because it may have
                // changed while accept was blocked. States 0 and 3 close the new socket; 1 and 2
                // pass it to startConnectedThread.
                synchronized (control) {
                    switch (control.state) {
                        case 0:
                        case 3:
                            try {
                                // 待ち受けていない、または接続済みの場合は不要なソケットを閉じる
                                socket.close();
                            } catch (final IOException e) {
                                AirJam_Log.logError(
                                        "Could not close unwanted socket" + e);
                            }
                            break;

                        case 1:
                            // FALL THROUGH
                        case 2:
                            // 受け入れス待ち受け、接続中の場合
                            // 新しく接続を開始
                            socket.getRemoteDevice();
                            control.startConnectedThread(socket);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
