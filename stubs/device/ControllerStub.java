package device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the controller device that the phones link to over Bluetooth SPP. It connects as an
 * RFCOMM client to the server socket the app listens on (through Robolectric's Bluetooth shadows),
 * writes the frames a test gives it and parses the frames the phone writes (02, command, 01, 01,
 * length, data, checksum, 03). It follows no script: the test reads the phone's frames and answers.
 */
public final class ControllerStub {

	private final BluetoothDevice device;
	private final BluetoothSocket phoneSocket;
	private final OutputStream toPhone;
	private final InputStream fromPhone;
	private final ByteArrayOutputStream unparsed = new ByteArrayOutputStream();
	private final Map<Integer, byte[]> lastData = new HashMap<>();
	private boolean ended = false;

	private ControllerStub(BluetoothDevice device, BluetoothSocket phoneSocket) {
		this.device = device;
		this.phoneSocket = phoneSocket;
		this.toPhone = shadowOf(phoneSocket).getInputStreamFeeder();
		this.fromPhone = shadowOf(phoneSocket).getOutputStreamSink();
	}

	/**
	 * Links the device with the given address to the phone: the phone's stack announces the new
	 * link to the app's receivers, then the RFCOMM server socket that the given service's accept
	 * thread waits on accepts it.
	 */
	public static ControllerStub connect(Object phoneService, String address) {
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		shadowOf(Looper.getMainLooper()).idle(); // the link is announced before its channel opens
		Object acceptThread = ReflectionHelpers.getField(phoneService, "acceptThread");
		BluetoothServerSocket server = ReflectionHelpers.getField(acceptThread, "serverSocket");
		return new ControllerStub(device, shadowOf(server).deviceConnected(device));
	}

	/** Writes one frame with the given command and data to the phone. */
	public void send(int command, byte... data) {
		byte[] frame = new byte[data.length + 10];
		frame[0] = 0x02;
		frame[1] = (byte) (command >> 8);
		frame[2] = (byte) command;
		frame[3] = 0x01;
		frame[4] = 0x01;
		frame[5] = (byte) (data.length >> 8);
		frame[6] = (byte) data.length;
		frame[7] = (byte) data.length;
		System.arraycopy(data, 0, frame, 8, data.length);
		frame[data.length + 8] = checksum(frame, 1, data.length + 8);
		frame[data.length + 9] = 0x03;
		try {
			toPhone.write(frame);
			toPhone.flush();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * The data of the last frame with the given command that the phone has sent so far, or null.
	 * Frames with a bad checksum are dropped, as the device drops them.
	 */
	public byte[] received(int command) {
		readPending();
		return lastData.get(command);
	}

	/** Parses the bytes the phone has written since the last call into frames. */
	private void readPending() {
		try {
			int count = ended ? 0 : fromPhone.available();
			if (count > 0) {
				byte[] bytes = new byte[count];
				unparsed.write(bytes, 0, fromPhone.read(bytes));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		byte[] buf = unparsed.toByteArray();
		int start = 0;
		while (true) {
			while (start < buf.length && buf[start] != 0x02) {
				start++; // bytes between frames
			}
			if (start + 10 > buf.length || start + 10 + (buf[start + 7] & 0xff) > buf.length) {
				break; // the rest of the frame is still on its way
			}
			int length = buf[start + 7] & 0xff;
			if (buf[start + 8 + length] == checksum(buf, start + 1, start + 8 + length)) {
				int code = (buf[start + 1] & 0xff) << 8 | buf[start + 2] & 0xff;
				lastData.put(code, Arrays.copyOfRange(buf, start + 8, start + 8 + length));
			}
			start += 10 + length;
		}
		unparsed.reset();
		unparsed.write(buf, start, buf.length - start);
	}

	/**
	 * True once the phone has closed its socket. The device's end then closes as a stack's does:
	 * the phone's reads end, its writes fail, and the phone hears that the link is gone.
	 */
	public boolean linkEnded() {
		if (!ended && !phoneSocket.isConnected()) {
			readPending();
			ended = true;
			try {
				toPhone.close();
				fromPhone.close();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			RuntimeEnvironment.getApplication().sendBroadcast(
					new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		}
		return ended;
	}

	/** The low byte of the sum of the bytes from..to-1 (command, parameters, length and data). */
	private static byte checksum(byte[] bytes, int from, int to) {
		int sum = 0;
		for (int i = from; i < to; i++) {
			sum += bytes[i];
		}
		return (byte) sum;
	}
}
