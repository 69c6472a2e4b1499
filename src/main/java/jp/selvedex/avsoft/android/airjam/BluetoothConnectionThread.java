package jp.selvedex.avsoft.android.airjam;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bluetooth接続
 */
final class BluetoothConnectionThread extends Thread {

	/**
	 * コンストラクタ
	 */
	public BluetoothConnectionThread(AirJam_BluetoothControl bluetoothControl, BluetoothSocket socket) {
		super();
		this.bluetoothControl = bluetoothControl;
		this.socket = socket;

		// If either stream call fails, the failed stream and any not yet fetched stay null; only
		// the error is logged, and a later write or run will throw on the null stream.
		InputStream tmpIn = null;
		OutputStream tmpOut = null;
		try {
			tmpIn = socket.getInputStream();
			tmpOut = socket.getOutputStream();
		}
		catch (IOException e) {
			AirJam_Log.logError("temp sockets not created "  + e);
		}

		this.input  = tmpIn;
		this.output = tmpOut;
	}

	/**
	 * close処理
	 */
	public final void cancel() {
		try {
			// Closing the socket makes a blocking read in run() throw IOException, which ends the
			// loop and starts stopAll() and onConnectionLost().
			socket.close();
		}
		catch (IOException e) {
			AirJam_Log.logError("close() of connect socket failed "  + e);
		}
	}

	/**
	 * Bluetoothへ送信
	 */
	public final void write(byte[] buffer) {
		try {
			// Write errors are only logged; the caller is not told that the data was not sent.
			output.write(buffer);
		} catch (IOException e) {
			AirJam_Log.logError("Exception during write "  + e);
		}
	}

	//
	// Runnable
	//
	@Override
	public final void run() {
		// Each read fills at most 1024 bytes; the buffer is reused, so parseReceivedData must use the
		// data before the next read.
		byte[] buffer = new byte[1024];
		int bytes;
		// Keep listening to the InputStream while connected
		while (true) {
			try {
				bytes = input.read(buffer);
				// A read of -1 means the stream has ended: the link is gone.
				if (bytes < 0) {
					throw new IOException("end of stream");
				}
				// 受信データを渡す
				bluetoothControl.packetHandler.parseReceivedData(buffer, bytes);
			}
			catch (IOException e) {
				AirJam_Log.logError("disconnected "  + e);
				// 切断処理開始
				bluetoothControl.stopAll();
				// The link loss is reported (state 4, the screens or the flags).
				AirJam_BluetoothControl.onConnectionLost(bluetoothControl);
				// The loop ends only on an IOException or the end of the stream.
				break;
			}
		}
	}

	//
	// プライベート変数
	//
	// Bluetooth制御部
	private AirJam_BluetoothControl bluetoothControl;
	// 入出力
	private final InputStream    input;
	private final OutputStream   output;
	// Bluetoothソケット
	private final BluetoothSocket socket;
}
