/*
 * Parses and answers a framed byte protocol. receiveBytes assembles frames one byte at a time, and
 * each finished packet goes to scheduleCommand, which wraps it in a PlaybackCheckTask and queues
 * it on a single-thread executor after a delay chosen by its command code. handleCommand builds
 * response frames and event frames in place, all with the same header, checksum and end-code
 * layout. It also keeps a playlist in three parallel lists, along with a current song ID, a mode
 * number and a mute flag. sendPacket queues every outgoing frame on the same executor 100 ms
 * ahead, and writeToDevice passes frames to the controller's packet handler only while the
 * application is in demo mode. The parser state lives in static fields, while the playlist, timer
 * and executor belong to each instance.
 */
package jp.selvedex.avsoft.android.airjam;

import android.bluetooth.BluetoothAdapter;
import android.media.AudioManager;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class ControllerProtocol {

	/**
	 * Parser state is static, so every instance shares the packet under construction, the state
	 * number, the data byte count and the wait flag; the static helpers below reset them from
	 * outside.
	 */
	private static Packet rxPacket = new Packet();
	/**
	 * Parser state: 0 waits for the start code, 1 to 8 read the header and data, 9 the checksum
	 * and 10 the end code; 11 (complete) or 12 (rejected command byte) make receiveBytes hand the
	 * packet on and return to 0.
	 */
	static byte parseState = 0;
	static int byteCount = 0;
	/**
	 * Set to 1 while receiveBytes leaves a frame half read, and cleared when a frame ends or by
	 * clearWaitFlag.
	 */
	static byte waitFlag = 0;
	/**
	 * Sent as the first data byte of the connect response, and as the leading byte of the fourth
	 * entry in the list sent on connect.
	 */
	private static byte deviceType = 3;

	private AirJam_BluetoothControl control = null;
	/**
	 * One-shot Timer armed by receiveBytes while a frame is incomplete. It is replaced rather than
	 * reused because a cancelled java.util.Timer accepts no new tasks.
	 */
	Timer timer = null;
	// One sending thread, so the frames reach the phone in the order they were sent.
	private final ScheduledExecutorService sender = Executors.newSingleThreadScheduledExecutor();
	/**
	 * Song IDs are held as decimal strings in musicNumbers, with titles and artists at the same
	 * index; each add or remove below touches all three lists so the indexes stay aligned.
	 */
	private ArrayListGroup playList = null;
	/**
	 * Mode number reported by 0x300F and in mode events. 0x3008 and 0x300D treat a non-zero value
	 * with a current song set as a song to cancel, 0x300E tells 1 from 2, and 0xE002 can set any
	 * byte value.
	 */
	private int mode = 0;
	/**
	 * 65535 marks no current song. It is also the value sendSongList takes as no selection, and in
	 * an event it encodes as 0xFF 0xFF.
	 */
	private int currentSongId = 65535;
	/**
	 * Follows the last MO or MF command and picks the text that sendMuteState reports.
	 */
	private boolean muted = false;
	/**
	 * Fetched from the controller on the first handled 0x7001 command and kept.
	 */
	private AudioManager audioManager = null;
	AirJam_Application app = null;

	/**
	 * Runs writeToDevice with the frame given at construction when its Timer fires.
	 */
	class SendTask extends TimerTask {
		byte[] send;
		SendTask(byte[] src) {
			this.send = src;
		}
		@Override
		public void run() {
			writeToDevice(this.send);
		}
	}

	/**
	 * Starts with an empty playlist; the cast throws ClassCastException unless the controller's
	 * application object is an AirJam_Application.
	 */
	public ControllerProtocol(AirJam_BluetoothControl control) {
		this.control = control;
		playList = new ArrayListGroup();
		app = (AirJam_Application) control.getApplication();
	}

	private void sendStatus(byte status) {
		// Event 0xC0 0x01. The shared layout is start code 0x02, two command bytes, two 0x01
		// bytes, a two-byte big-endian length, a one-byte data length, the data, a checksum and
		// end code 0x03; here the data is the status byte followed by 0x01.
		byte[] PIO_STATUS_EVENT = new byte[12];
		PIO_STATUS_EVENT[0] = 0x02;
		PIO_STATUS_EVENT[1] = (byte)0xC0;
		PIO_STATUS_EVENT[2] = 0x01;
		PIO_STATUS_EVENT[3] = 0x01;
		PIO_STATUS_EVENT[4] = 0x01;
		PIO_STATUS_EVENT[5] = 0x00;
		PIO_STATUS_EVENT[6] = 0x02;
		PIO_STATUS_EVENT[7] = 0x02;
		PIO_STATUS_EVENT[8] = status;
		PIO_STATUS_EVENT[9] = 0x01;
		PIO_STATUS_EVENT[10] = checksum(PIO_STATUS_EVENT, PIO_STATUS_EVENT.length);
		PIO_STATUS_EVENT[11] = 0x03;
		sendPacket(PIO_STATUS_EVENT);
	}

	private void sendSongList(int selection) {
		// 159 bytes fit the largest body built here. The selection index plus a 64-byte title and
		// a 64-byte artist give 129 counted bytes, and ten two-byte IDs bring the count to 149, so
		// the checksum lands at 157 and the end code at 158.
		byte[] PIO_SONG_LIST_EVENT = new byte[159];
		PIO_SONG_LIST_EVENT[0] = 0x02;
		PIO_SONG_LIST_EVENT[1] = (byte)0xD0;
		PIO_SONG_LIST_EVENT[2] = 0x03;
		PIO_SONG_LIST_EVENT[3] = 0x01;
		PIO_SONG_LIST_EVENT[4] = 0x01;

		if (playList == null) {
			playList = new ArrayListGroup();
		}
		int size = playList.musicNumbers.size();
		// count tracks the data length. It starts at 1 for the index byte at offset 8, becomes 129
		// when a title and artist are added, then grows by 2 per song ID; each next byte goes at
		// offset count + 8.
		int count = 1;
		if (0 != size) {
			// 0xFF in the index byte means no song is detailed; it stays so when selection is
			// 65535 or matches no entry.
			PIO_SONG_LIST_EVENT[8] = (byte)0xFF;
			if (65535 != selection) {
				for (int i = 0; i < size; i++) {
					int songId = Integer.parseInt(playList.musicNumbers.get(i));
					if (songId == selection) {
						PIO_SONG_LIST_EVENT[8] = (byte)i;
						// getBytes uses the platform default charset. Text is cut at 64 bytes and
						// shorter text leaves zero padding, so the title fills offsets 9 to 72 and
						// the artist 73 to 136.
						byte[] b = playList.titles.get(i).getBytes();
						int j = b.length;
						if (j > 64) {
							j = 64;
						}
						System.arraycopy(b, 0, PIO_SONG_LIST_EVENT, 9, j);
						byte[] c = playList.artists.get(i).getBytes();
						int k = c.length;
						if (k > 64) {
							k = 64;
						}
						System.arraycopy(c, 0, PIO_SONG_LIST_EVENT, 73, k);
						count = 129;
						break;
					}
				}
			}
			// IDs follow in list order, high byte first. Example with no selection and IDs 5 and
			// 300: offsets 9 and 10 get 0x00 0x05, offsets 11 and 12 get 0x01 0x2C, and count ends
			// at 5.
			for (int i = 0; i < size; i++) {
				int a = Integer.parseInt(playList.musicNumbers.get(i));
				PIO_SONG_LIST_EVENT[count + 8] = (byte)((a & 0xFF00) >> 8);
				count++;
				PIO_SONG_LIST_EVENT[count + 8] = (byte)(a & 0xFF);
				count++;
			}
		}
		else {
			// Empty list: only the 0xFF index byte is sent, so count stays 1, the checksum sits at
			// offset 9 and the end code at 10.
			PIO_SONG_LIST_EVENT[8] = (byte)0xFF;
		}
		// count goes into both the two-byte length and the one-byte data length. A count above 127
		// still reads back correctly because the receiver takes that byte with & 0xFF.
		PIO_SONG_LIST_EVENT[5] = (byte)((count & 0xFF00) >> 8);
		PIO_SONG_LIST_EVENT[6] = (byte)(count & 0xFF);
		PIO_SONG_LIST_EVENT[7] = (byte)count;
		// Passing count + 10 makes checksum sum offsets 1 through count + 7, which is everything
		// between the start code and the checksum byte.
		PIO_SONG_LIST_EVENT[count + 8] = checksum(PIO_SONG_LIST_EVENT, count + 10);
		PIO_SONG_LIST_EVENT[count + 9] = 0x03;

		// The whole 159-byte array is queued, so any bytes after the end code are zeros.
		sendPacket(PIO_SONG_LIST_EVENT);
	}

	// Dispatches a received command after a delay that depends on its code; unknown codes are dropped.
	private synchronized void scheduleCommand(Packet rxPacket) {
		int nDelay = 0;
		// Example: 0x3001 runs 1000 ms after arrival, 0x3006 500 ms and 0x300F 100 ms. An unlisted
		// code such as 0x300A keeps nDelay at 0 and is dropped.
		switch (rxPacket.command) {
		case 0x3001:
			nDelay = 1000;
			break;
		case 0x3002:
		case 0x3005:
		case 0x3007:
		case 0x300C:
		case 0x300D:
		case 0x300E:
		case 0x300F:
		case 0x3010:
		case 0x7001:
		case 0xE001:
		case 0xE002:
		case 0xE003:
		case 0xE004:
		case 0xE00B:
			nDelay = 100;
			break;
		case 0x3006:
		case 0x3008:
		case 0xE00C:
			nDelay = 500;
			break;
		}
		if (0 != nDelay) {
			// The task goes on the same single thread as outgoing frames, so all of them run one
			// at a time in order of due time.
			sender.schedule(new PlaybackCheckTask(this, rxPacket), nDelay, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * Every frame built in this class goes through here with a fixed 100 ms delay on the shared
	 * sender thread.
	 */
	private void sendPacket(byte[] data) {
		// The top-level SendTask, which skips a null frame.
		sender.schedule(new jp.selvedex.avsoft.android.airjam.SendTask(this, data), 100, TimeUnit.MILLISECONDS);
	}

	private static boolean hasData(Packet packet, int length) {
		// Checks that a payload holds at least length bytes. data stays null when the frame's data
		// length byte was 0, so handlers call this before indexing.
		return packet.data != null && packet.data.length >= length;
	}

	// Helpers of TimeoutTask: a partial frame that waits too long is dropped.
	static void clearWaitFlag() {
		waitFlag = 0;
	}

	static void clearBuffers() {
		// Resets only the data byte count; state 7 resets it again at the start of every frame's
		// data.
		byteCount = 0;
	}

	static void resetControl() {
		// With parseState at 0, the next byte is ignored unless it is the start code 0x02.
		parseState = 0;
	}

	static void handleTimeout(ControllerProtocol protocol) {
		// The timer is only dropped, not cancelled, so the next incomplete frame in receiveBytes
		// creates a fresh Timer.
		protocol.timer = null;
	}

	private static byte checksum(byte[] packetData, int length) {
		// Sums offsets 1 through length - 3, skipping the start code and the last two slots kept
		// for the checksum and end code, and keeps the low 8 bits. Example for sendMode(0): 0xC0,
		// 0x0E, 1, 1, 0, 1, 1 and 0 sum to 210 unsigned, or -46 as signed bytes, and both give
		// 0xD2.
		int checksum = 0;
		for (int i = 1; i < length - 2; i++) {
			checksum += packetData[i];
		}
		return (byte)(checksum & 0xFF);
	}

	private void sendMode(byte mode) {
		// Event 0xC0 0x0E carrying one mode byte. Callers pass 0 when the playlist empties, and
		// echo mode for 0xE002 and 0xE004.
		byte[] PIO_MODE_CHANGE_NOTIFY_EVENT = new byte[11];
		PIO_MODE_CHANGE_NOTIFY_EVENT[0] = 0x02;
		PIO_MODE_CHANGE_NOTIFY_EVENT[1] = (byte)0xC0;
		PIO_MODE_CHANGE_NOTIFY_EVENT[2] = (byte)0x0E;
		PIO_MODE_CHANGE_NOTIFY_EVENT[3] = 0x01;
		PIO_MODE_CHANGE_NOTIFY_EVENT[4] = 0x01;
		PIO_MODE_CHANGE_NOTIFY_EVENT[5] = 0x00;
		PIO_MODE_CHANGE_NOTIFY_EVENT[6] = 0x01;
		PIO_MODE_CHANGE_NOTIFY_EVENT[7] = 0x01;
		PIO_MODE_CHANGE_NOTIFY_EVENT[8] = mode;
		PIO_MODE_CHANGE_NOTIFY_EVENT[9] = checksum(PIO_MODE_CHANGE_NOTIFY_EVENT, PIO_MODE_CHANGE_NOTIFY_EVENT.length);
		PIO_MODE_CHANGE_NOTIFY_EVENT[10] = 0x03;
		sendPacket(PIO_MODE_CHANGE_NOTIFY_EVENT);
	}

	/**
	 * Most cases send a 0xB0 response whose second byte repeats the command's low byte, often
	 * followed by 0xC0 or 0xD0 events. Cases that read data check hasData first, and those that
	 * change the playlist finish by resending the song list and then either the current song or
	 * mode 0.
	 */
	synchronized void handleCommand(Packet rxPacket) {
		switch (rxPacket.command) {
			case 0x3001:{
				// Needs one data byte. A 0 there adds the name event and list event after the
				// connect response.
				if (!hasData(rxPacket, 1)) {
					break;
				}
				byte[] PIO_CONNECT_RES = new byte[12];
				PIO_CONNECT_RES[0] = 0x02;
				PIO_CONNECT_RES[1] = (byte)0xB0;
				PIO_CONNECT_RES[2] = 0x01;
				PIO_CONNECT_RES[3] = 0x01;
				PIO_CONNECT_RES[4] = 0x01;
				PIO_CONNECT_RES[5] = 0x00;
				PIO_CONNECT_RES[6] = 0x02;
				PIO_CONNECT_RES[7] = 0x02;
				PIO_CONNECT_RES[8] = deviceType;
				PIO_CONNECT_RES[9] = 0x00;
				PIO_CONNECT_RES[10] = checksum(PIO_CONNECT_RES, PIO_CONNECT_RES.length);
				PIO_CONNECT_RES[11] = 0x03;
				sendPacket(PIO_CONNECT_RES);

				byte cabinet = rxPacket.data[0];
				if (cabinet == 0) {
					// Name event: offsets 8 to 10 are fixed and the name, cut to 32 bytes, fills
					// 11 to 42, giving 35 data bytes (0x23).
					byte[] PIO_CABINET_NAME_EVENT = new byte[45];
					PIO_CABINET_NAME_EVENT[0] = 0x02;
					PIO_CABINET_NAME_EVENT[1] = (byte)0xC0;
					PIO_CABINET_NAME_EVENT[2] = 0x0F;
					PIO_CABINET_NAME_EVENT[3] = 0x01;
					PIO_CABINET_NAME_EVENT[4] = 0x01;
					PIO_CABINET_NAME_EVENT[5] = 0x00;
					PIO_CABINET_NAME_EVENT[6] = 0x23;
					PIO_CABINET_NAME_EVENT[7] = 0x23;
					PIO_CABINET_NAME_EVENT[8] = 0x04;
					PIO_CABINET_NAME_EVENT[9] = 0x01;
					PIO_CABINET_NAME_EVENT[10] = 0x00;

					byte[] b1 = "Acme Demo".getBytes();
					int len = b1.length;
					if (len > 32) {
						len = 32;
					}
					System.arraycopy(b1, 0, PIO_CABINET_NAME_EVENT, 11, len);
					PIO_CABINET_NAME_EVENT[43] = checksum(PIO_CABINET_NAME_EVENT, PIO_CABINET_NAME_EVENT.length);
					PIO_CABINET_NAME_EVENT[44] = 0x03;
					sendPacket(PIO_CABINET_NAME_EVENT);


					// Four 39-byte entries make 156 data bytes (0x9C). Each entry has a leading
					// byte, a 32-byte name, five 0xFF bytes and a closing byte running from 0xF1
					// to 0xF4; the first three entries use fixed names and leading bytes 0 to 2.
					byte[] PIO_MUSIC_LIST_EVENT = new byte[166];
					PIO_MUSIC_LIST_EVENT[0] = 0x02;
					PIO_MUSIC_LIST_EVENT[1] = (byte)0xC0;
					PIO_MUSIC_LIST_EVENT[2] = 0x0B;
					PIO_MUSIC_LIST_EVENT[3] = 0x01;
					PIO_MUSIC_LIST_EVENT[4] = 0x01;
					PIO_MUSIC_LIST_EVENT[5] = 0x00;
					PIO_MUSIC_LIST_EVENT[6] = (byte)0x9C;
					PIO_MUSIC_LIST_EVENT[7] = (byte)0x9C;
					PIO_MUSIC_LIST_EVENT[8] = 0x00;

					byte[] b3 = "Sample1 for Demo".getBytes();
					int len3 = b3.length;
					if (len3 > 32) {
						len3 = 32;
					}
					System.arraycopy(b3, 0, PIO_MUSIC_LIST_EVENT, 9, len3);
					PIO_MUSIC_LIST_EVENT[45] = (byte)0xFF;
					PIO_MUSIC_LIST_EVENT[44] = (byte)0xFF;
					PIO_MUSIC_LIST_EVENT[43] = (byte)0xFF;
					PIO_MUSIC_LIST_EVENT[42] = (byte)0xFF;
					PIO_MUSIC_LIST_EVENT[41] = (byte)0xFF;

					PIO_MUSIC_LIST_EVENT[46] = (byte)0xF1;
					PIO_MUSIC_LIST_EVENT[47] = 0x01;
					byte[] b4 = "Sample2 for Demo".getBytes();
					int len4 = b4.length;
					if (len4 > 32) {
						len4 = 32;
					}
					System.arraycopy(b4, 0, PIO_MUSIC_LIST_EVENT, 48, len4);
					PIO_MUSIC_LIST_EVENT[84] = (byte)0xFF;
					PIO_MUSIC_LIST_EVENT[83] = (byte)0xFF;
					PIO_MUSIC_LIST_EVENT[82] = (byte)0xFF;
					PIO_MUSIC_LIST_EVENT[81] = (byte)0xFF;
					PIO_MUSIC_LIST_EVENT[80] = (byte)0xFF;

					PIO_MUSIC_LIST_EVENT[85] = (byte)0xF2;
					PIO_MUSIC_LIST_EVENT[86] = 0x02;
					byte[] b5 = "Sample3 for Demo".getBytes();
					int len5 = b5.length;
					if (len5 > 32) {
						len5 = 32;
					}
					System.arraycopy(b5, 0, PIO_MUSIC_LIST_EVENT, 87, len5);
					PIO_MUSIC_LIST_EVENT[123] = (byte)0xFF;
					PIO_MUSIC_LIST_EVENT[122] = (byte)0xFF;
					PIO_MUSIC_LIST_EVENT[121] = (byte)0xFF;
					PIO_MUSIC_LIST_EVENT[120] = (byte)0xFF;
					PIO_MUSIC_LIST_EVENT[119] = (byte)0xFF;

					PIO_MUSIC_LIST_EVENT[124] = (byte)0xF3;
					// The fourth entry leads with deviceType and names the local Bluetooth
					// adapter, falling back to Build.MODEL when there is no adapter or the adapter
					// reports no name.
					PIO_MUSIC_LIST_EVENT[125] = deviceType;
					BluetoothAdapter badapter = BluetoothAdapter.getDefaultAdapter();
					String name = null;
					if (badapter == null) {
						name = Build.MODEL;
					}
					else {
						name = badapter.getName();
						if (name == null) {
							name = Build.MODEL;
						}
					}
					byte[] b6 = name.getBytes();
					int len6 = b6.length;
					if (len6 > 32) {
						len6 = 32;
					}
					System.arraycopy(b6, 0, PIO_MUSIC_LIST_EVENT, 126, len6);
					PIO_MUSIC_LIST_EVENT[162] = (byte)0xFF;
					PIO_MUSIC_LIST_EVENT[161] = (byte)0xFF;
					PIO_MUSIC_LIST_EVENT[160] = (byte)0xFF;
					PIO_MUSIC_LIST_EVENT[159] = (byte)0xFF;
					PIO_MUSIC_LIST_EVENT[158] = (byte)0xFF;

					PIO_MUSIC_LIST_EVENT[163] = (byte)0xF4;
					PIO_MUSIC_LIST_EVENT[164] = checksum(PIO_MUSIC_LIST_EVENT, PIO_MUSIC_LIST_EVENT.length);
					PIO_MUSIC_LIST_EVENT[165] = 0x03;
					sendPacket(PIO_MUSIC_LIST_EVENT);
				}
				break;
			}
			case 0x3002:{
				// No payload is read: an empty response is followed by an empty 0xC0 0x0C event.
				byte[] PIO_CONNECT_RES = new byte[10];
				PIO_CONNECT_RES[0] = 0x02;
				PIO_CONNECT_RES[1] = (byte)0xB0;
				PIO_CONNECT_RES[2] = 0x02;
				PIO_CONNECT_RES[3] = 0x01;
				PIO_CONNECT_RES[4] = 0x01;
				PIO_CONNECT_RES[5] = 0x00;
				PIO_CONNECT_RES[6] = 0x00;
				PIO_CONNECT_RES[7] = 0x00;
				PIO_CONNECT_RES[8] = checksum(PIO_CONNECT_RES, PIO_CONNECT_RES.length);
				PIO_CONNECT_RES[9] = 0x03;
				sendPacket(PIO_CONNECT_RES);

				byte[] PIO_DEVICE_ID_EVENT = new byte[10];
				PIO_DEVICE_ID_EVENT[0] = 0x02;
				PIO_DEVICE_ID_EVENT[1] = (byte)0xC0;
				PIO_DEVICE_ID_EVENT[2] = 0x0C;
				PIO_DEVICE_ID_EVENT[3] = 0x01;
				PIO_DEVICE_ID_EVENT[4] = 0x01;
				PIO_DEVICE_ID_EVENT[5] = 0x00;
				PIO_DEVICE_ID_EVENT[6] = 0x00;
				PIO_DEVICE_ID_EVENT[7] = 0x00;
				PIO_DEVICE_ID_EVENT[8] = checksum(PIO_DEVICE_ID_EVENT, PIO_DEVICE_ID_EVENT.length);
				PIO_DEVICE_ID_EVENT[9] = 0x03;
				sendPacket(PIO_DEVICE_ID_EVENT);

				break;
			}
			case 0x3005:{
				// Needs a two-byte song ID; the response is sent before the list changes.
				if (!hasData(rxPacket, 2)) {
					break;
				}
				byte[] response = new byte[10];
				response[0] = 0x02;
				response[1] = (byte)0xB0;
				response[2] = 0x05;
				response[3] = 0x01;
				response[4] = 0x01;
				response[5] = 0x00;
				response[6] = 0x00;
				response[7] = 0x00;
				response[8] = checksum(response, response.length);
				response[9] = 0x03;
				sendPacket(response);

				int ms = 0;
				int ls = 0;
				ms |= (rxPacket.data[0] & 0xFF) << 8;
				ls |= rxPacket.data[1] & 0xFF;
				// The ID is big-endian, so data 0x01 0x2C gives 300. Only the first matching entry
				// is removed, and an ID not in the list changes nothing.
				int tmpSongId = ms | ls;

				for (int i = 0; i < playList.musicNumbers.size(); i++) {
					int songId = Integer.parseInt(playList.musicNumbers.get(i));
					if (tmpSongId == songId) {
						playList.musicNumbers.remove(i);
						playList.titles.remove(i);
						playList.artists.remove(i);
						break;
					}
				}

				// The head of the list becomes current no matter which song was removed; an empty
				// list clears it to 65535.
				if (1 <= playList.musicNumbers.size()) {
					currentSongId = Integer.parseInt(playList.musicNumbers.get(0));
				}
				else {
					currentSongId = 65535;
				}

				// The list goes out without a selection, followed by either the new current song
				// or mode 0 when nothing is left.
				sendSongList(65535);
				if (1 <= playList.musicNumbers.size()) {
					sendCurrentSong();
				}
				else {
					sendMode((byte)0x00);
				}
				break;
			}
			case 0x3006:{
				// Needs 130 bytes: a two-byte ID, a 64-byte title at offset 2 and a 64-byte artist
				// at offset 66.
				if (!hasData(rxPacket, 130)) {
					break;
				}
				byte[] PIO_ADD_SONG_TO_LIST_RES = new byte[13];
				PIO_ADD_SONG_TO_LIST_RES[0] = 0x02;
				PIO_ADD_SONG_TO_LIST_RES[1] = (byte)0xB0;
				PIO_ADD_SONG_TO_LIST_RES[2] = 0x06;
				PIO_ADD_SONG_TO_LIST_RES[3] = 0x01;
				PIO_ADD_SONG_TO_LIST_RES[4] = 0x01;
				PIO_ADD_SONG_TO_LIST_RES[5] = 0x00;
				PIO_ADD_SONG_TO_LIST_RES[6] = 0x03;
				PIO_ADD_SONG_TO_LIST_RES[7] = 0x03;

				// Result 0x02 refuses the add once ten songs are listed, and 0x00 accepts it; the
				// requested ID bytes are echoed either way.
				if (playList.musicNumbers.size() >= 10) {
					PIO_ADD_SONG_TO_LIST_RES[8] = 0x02;
				}
				else {
					PIO_ADD_SONG_TO_LIST_RES[8] = 0x00;
				}
				PIO_ADD_SONG_TO_LIST_RES[9] = rxPacket.data[0];
				PIO_ADD_SONG_TO_LIST_RES[10] = rxPacket.data[1];
				PIO_ADD_SONG_TO_LIST_RES[11] = checksum(PIO_ADD_SONG_TO_LIST_RES, PIO_ADD_SONG_TO_LIST_RES.length);
				PIO_ADD_SONG_TO_LIST_RES[12] = 0x03;
				sendPacket(PIO_ADD_SONG_TO_LIST_RES);

				if (playList.musicNumbers.size() < 10) {
					int ms = 0;
					int ls = 0;
					ms |= (rxPacket.data[0] & 0xFF) << 8;
					ls |= rxPacket.data[1] & 0xFF;
					int songId = ms | ls;

					String songIdStr = String.valueOf(songId);
					playList.musicNumbers.add(songIdStr);

					byte[] b3 = new byte[64];
					System.arraycopy(rxPacket.data, 2, b3, 0, 64);
					String s = "Unkown";
					try {
						s = new String(b3, "utf-8");
					} catch (UnsupportedEncodingException e) {
						AirJam_Log.logError("exeSendCommand() PIO_ADD_SONG_TO_LIST_REQC err1");
					}
					// Zero padding decodes to U+0000 characters, which trim strips along with
					// spaces.
					s = s.trim();
					playList.titles.add(s);
					byte[] b4 = new byte[64];
					System.arraycopy(rxPacket.data, 66, b4, 0, 64);
					String t = "Unkown";
					try {
						t = new String(b4, "utf-8");
					} catch (UnsupportedEncodingException e) {
						AirJam_Log.logError("exeSendCommand() PIO_ADD_SONG_TO_LIST_REQC err2");
					}
					t = t.trim();
					playList.artists.add(t);
					// The first song added to an empty list becomes current; later ones are
					// appended behind it. The list is then sent with the new ID selected, so its
					// title and artist are included.
					if (1 == playList.musicNumbers.size()) {
						currentSongId = songId;
					}
					sendSongList(songId);
				}

				// A current-song event follows only when the list holds exactly one song, meaning
				// this add was the first.
				if (1 == playList.musicNumbers.size()) {
					sendCurrentSong();
				}
				break;
			}
			case 0x3007:{
				// Removes a song by its two-byte ID; sendSelection reports 0 when the song was
				// found and 1 when it was not.
				if (!hasData(rxPacket, 2)) {
					break;
				}
				int tmpms = 0;
				int tmpls = 0;

				tmpms |= (rxPacket.data[0] & 0xFF) << 8;
				tmpls |= rxPacket.data[1] & 0xFF;

				int tmpSongId = tmpms | tmpls;

				boolean errorflag = true;
				for (int i = 0; i < playList.musicNumbers.size(); i++) {
					int songId = Integer.parseInt(playList.musicNumbers.get(i));
					if (tmpSongId == songId) {
						playList.musicNumbers.remove(i);
						playList.titles.remove(i);
						playList.artists.remove(i);
						errorflag = false;
						break;
					}
				}

				// Removing a song that is not current leaves currentSongId and mode unchanged.
				if (tmpSongId != currentSongId) {
					sendSelection(errorflag ? (byte)1 : (byte)0);
					sendSongList(65535);
				}
				else {
					// The cancel goes first because sendCancelCurrent encodes currentSongId when
					// it is called, before the field is cleared. The next head of the list, if
					// any, then becomes current.
					sendCancelCurrent();
					currentSongId = 65535;
					mode = 0;

					sendSelection(errorflag ? (byte)1 : (byte)0);
					if (1 <= playList.musicNumbers.size()) {
						currentSongId = Integer.parseInt(playList.musicNumbers.get(0));
					}
					sendSongList(65535);
					if (1 <= playList.musicNumbers.size()) {
						sendCurrentSong();
					}
					else {
						sendMode((byte)0x00);
					}
				}
				break;
			}
			case 0x3008:{
				// Uses the same 130-byte layout as 0x3006, but the song is placed at the head of
				// the list and made current.
				if (!hasData(rxPacket, 130)) {
					break;
				}
				byte[] PIO_DELETE_ALL_SONG_FROM_LIST_RES = new byte[13];
				PIO_DELETE_ALL_SONG_FROM_LIST_RES[0] = 0x02;
				PIO_DELETE_ALL_SONG_FROM_LIST_RES[1] = (byte)0xB0;
				PIO_DELETE_ALL_SONG_FROM_LIST_RES[2] = 0x08;
				PIO_DELETE_ALL_SONG_FROM_LIST_RES[3] = 0x01;
				PIO_DELETE_ALL_SONG_FROM_LIST_RES[4] = 0x01;
				PIO_DELETE_ALL_SONG_FROM_LIST_RES[5] = 0x00;
				PIO_DELETE_ALL_SONG_FROM_LIST_RES[6] = 0x03;
				PIO_DELETE_ALL_SONG_FROM_LIST_RES[7] = 0x03;
				// A full list takes no more songs, unless the playing one makes way below.
				boolean full = playList.musicNumbers.size() >= 10 && (0 == mode || 65535 == currentSongId);
				PIO_DELETE_ALL_SONG_FROM_LIST_RES[8] = full ? (byte)0x02 : 0x00;
				PIO_DELETE_ALL_SONG_FROM_LIST_RES[9] = rxPacket.data[0];
				PIO_DELETE_ALL_SONG_FROM_LIST_RES[10] = rxPacket.data[1];
				PIO_DELETE_ALL_SONG_FROM_LIST_RES[11] = checksum(PIO_DELETE_ALL_SONG_FROM_LIST_RES, PIO_DELETE_ALL_SONG_FROM_LIST_RES.length);
				PIO_DELETE_ALL_SONG_FROM_LIST_RES[12] = 0x03;
				sendPacket(PIO_DELETE_ALL_SONG_FROM_LIST_RES);
				// A refused song gets only the response.
				if (full) {
					break;
				}

				int ms = 0;
				int ls = 0;
				ms |= (rxPacket.data[0] & 0xFF) << 8;
				ls |= rxPacket.data[1] & 0xFF;
				int songId = ms | ls;

				String songIdStr = String.valueOf(songId);

				byte[] b1 = new byte[64];
				System.arraycopy(rxPacket.data, 2, b1, 0, 64);

				String s = "Unkown";
				try {
					s = new String(b1, "utf-8");
				} catch (UnsupportedEncodingException e) {
					AirJam_Log.logError("exeSendCommand() PIO_ADD_SONG_TO_LIST_REQC err1");
				}
				s = s.trim();
				byte[] b2 = new byte[64];
				System.arraycopy(rxPacket.data, 66, b2, 0, 64);
				String t = "Unkown";
				try {
					t = new String(b2, "utf-8");
				} catch (UnsupportedEncodingException e) {
					AirJam_Log.logError("exeSendCommand() PIO_ADD_SONG_TO_LIST_REQC err2");
				}
				t = t.trim();

				if (0 == playList.musicNumbers.size()) {
					playList.musicNumbers.add(songIdStr);
					playList.titles.add(s);
					playList.artists.add(t);
				}
				else {
					// With a song in play, its cancel event is sent and it is removed before the
					// new one goes in front. Example: list [7, 9], current 7, mode 1, new ID 12
					// gives a cancel for 7, then list [12, 9] with 12 current.
					if (0 != mode) {
						if (65535 != currentSongId) {
							sendCancelCurrent();
							for (int i = 0; i < playList.musicNumbers.size(); i++) {
								int currentMusicId = Integer.parseInt(playList.musicNumbers.get(i));
								if (currentSongId == currentMusicId) {
									playList.musicNumbers.remove(i);
									playList.titles.remove(i);
									playList.artists.remove(i);
									break;
								}
							}
							currentSongId = 65535;
							mode = 0;
						}
					}
					// In mode 0 the old current song stays in the list, now second.
					playList.musicNumbers.add(0, songIdStr);
					playList.titles.add(0, s);
					playList.artists.add(0, t);
				}
				currentSongId = songId;

				// The list is sent with the new song selected, followed by the current-song event
				// for it.
				sendSongList(songId);
				sendCurrentSong();
				break;
			}
			case 0x300C:{
				// Needs one byte. An accepting response is followed by a status event that carries
				// that byte back.
				if (!hasData(rxPacket, 1)) {
					break;
				}
				byte[] PIO_ADD_OR_MOVE_LAST_OF_LIST_RES = new byte[11];
				PIO_ADD_OR_MOVE_LAST_OF_LIST_RES[0] = 0x02;
				PIO_ADD_OR_MOVE_LAST_OF_LIST_RES[1] = (byte)0xB0;
				PIO_ADD_OR_MOVE_LAST_OF_LIST_RES[2] = 0x0C;
				PIO_ADD_OR_MOVE_LAST_OF_LIST_RES[3] = 0x01;
				PIO_ADD_OR_MOVE_LAST_OF_LIST_RES[4] = 0x01;
				PIO_ADD_OR_MOVE_LAST_OF_LIST_RES[5] = 0x00;
				PIO_ADD_OR_MOVE_LAST_OF_LIST_RES[6] = 0x01;
				PIO_ADD_OR_MOVE_LAST_OF_LIST_RES[7] = 0x01;
				PIO_ADD_OR_MOVE_LAST_OF_LIST_RES[8] = 0x00;
				PIO_ADD_OR_MOVE_LAST_OF_LIST_RES[9] = checksum(PIO_ADD_OR_MOVE_LAST_OF_LIST_RES, PIO_ADD_OR_MOVE_LAST_OF_LIST_RES.length);
				PIO_ADD_OR_MOVE_LAST_OF_LIST_RES[10] = 0x03;
				sendPacket(PIO_ADD_OR_MOVE_LAST_OF_LIST_RES);

				sendStatus(rxPacket.data[0]);
				break;
			}
			case 0x300D:{
				// When a song is in play, it is cancelled and removed first; otherwise the list is
				// left as it is.
				if (0 != mode) {
					if (65535 != currentSongId) {
						sendCancelCurrent();
						for (int i = 0; i < playList.musicNumbers.size(); i++) {
							int songId = Integer.parseInt(playList.musicNumbers.get(i));
							if (currentSongId == songId) {
								playList.musicNumbers.remove(i);
								playList.titles.remove(i);
								playList.artists.remove(i);
								break;
							}
						}
						currentSongId = 65535;
						mode = 0;
					}
				}
				byte[] PIO_DELETE_ALL_SONG_FROM_LIST_RES = new byte[10];
				PIO_DELETE_ALL_SONG_FROM_LIST_RES[0] = 0x02;
				PIO_DELETE_ALL_SONG_FROM_LIST_RES[1] = (byte)0xB0;
				PIO_DELETE_ALL_SONG_FROM_LIST_RES[2] = 0x0D;
				PIO_DELETE_ALL_SONG_FROM_LIST_RES[3] = 0x01;
				PIO_DELETE_ALL_SONG_FROM_LIST_RES[4] = 0x01;
				PIO_DELETE_ALL_SONG_FROM_LIST_RES[5] = 0x00;
				PIO_DELETE_ALL_SONG_FROM_LIST_RES[6] = 0x00;
				PIO_DELETE_ALL_SONG_FROM_LIST_RES[7] = 0x00;
				PIO_DELETE_ALL_SONG_FROM_LIST_RES[8] = checksum(PIO_DELETE_ALL_SONG_FROM_LIST_RES, PIO_DELETE_ALL_SONG_FROM_LIST_RES.length);
				PIO_DELETE_ALL_SONG_FROM_LIST_RES[9] = 0x03;
				sendPacket(PIO_DELETE_ALL_SONG_FROM_LIST_RES);

				// The head becomes current. With an empty list, currentSongId keeps whatever it
				// held and mode 0 is sent.
				if (1 <= playList.musicNumbers.size()) {
					currentSongId = Integer.parseInt(playList.musicNumbers.get(0));
				}
				sendSongList(65535);

				if (1 <= playList.musicNumbers.size()) {
					sendCurrentSong();
				}
				else {
					sendMode((byte)0x00);
				}
				break;
			}
			case 0x300E:{
				byte[] PIO_DELETE_ALL_SONG_FROM_LIST_RES = new byte[10];
				PIO_DELETE_ALL_SONG_FROM_LIST_RES[0] = 0x02;
				PIO_DELETE_ALL_SONG_FROM_LIST_RES[1] = (byte)0xB0;
				PIO_DELETE_ALL_SONG_FROM_LIST_RES[2] = 0x0E;
				PIO_DELETE_ALL_SONG_FROM_LIST_RES[3] = 0x01;
				PIO_DELETE_ALL_SONG_FROM_LIST_RES[4] = 0x01;
				PIO_DELETE_ALL_SONG_FROM_LIST_RES[5] = 0x00;
				PIO_DELETE_ALL_SONG_FROM_LIST_RES[6] = 0x00;
				PIO_DELETE_ALL_SONG_FROM_LIST_RES[7] = 0x00;
				PIO_DELETE_ALL_SONG_FROM_LIST_RES[8] = checksum(PIO_DELETE_ALL_SONG_FROM_LIST_RES, PIO_DELETE_ALL_SONG_FROM_LIST_RES.length);
				PIO_DELETE_ALL_SONG_FROM_LIST_RES[9] = 0x03;
				sendPacket(PIO_DELETE_ALL_SONG_FROM_LIST_RES);

				// After an empty response, mode 1 reports currentSongId in event 0xC0 0x04 and
				// mode 2 reports it in the current-song event 0xC0 0x02; other modes get only the
				// response.
				if (1 == mode) {
					byte[] PIO_CURRENT_SONG_EVENT = new byte[12];
					PIO_CURRENT_SONG_EVENT[0] = 0x02;
					PIO_CURRENT_SONG_EVENT[1] = (byte)0xC0;
					PIO_CURRENT_SONG_EVENT[2] = 0x04;
					PIO_CURRENT_SONG_EVENT[3] = 0x01;
					PIO_CURRENT_SONG_EVENT[4] = 0x01;
					PIO_CURRENT_SONG_EVENT[5] = 0x00;
					PIO_CURRENT_SONG_EVENT[6] = 0x02;
					PIO_CURRENT_SONG_EVENT[7] = 0x02;
					PIO_CURRENT_SONG_EVENT[8] = (byte)((currentSongId & 0xFF00) >> 8);
					PIO_CURRENT_SONG_EVENT[9] = (byte)(currentSongId & 0xFF);
					PIO_CURRENT_SONG_EVENT[10] = checksum(PIO_CURRENT_SONG_EVENT, PIO_CURRENT_SONG_EVENT.length);
					PIO_CURRENT_SONG_EVENT[11] = 0x03;
					sendPacket(PIO_CURRENT_SONG_EVENT);
				}
				else if (2 == mode) {
					sendCurrentSong();
				}

				break;
			}
			case 0x300F:{
				// Reports mode as one byte, so only its low 8 bits are sent.
				int tmpMode = mode;
				byte[] PIO_GET_STATUS_RES = new byte[11];
				PIO_GET_STATUS_RES[0] = 0x02;
				PIO_GET_STATUS_RES[1] = (byte)0xB0;
				PIO_GET_STATUS_RES[2] = 0x0F;
				PIO_GET_STATUS_RES[3] = 0x01;
				PIO_GET_STATUS_RES[4] = 0x01;
				PIO_GET_STATUS_RES[5] = 0x00;
				PIO_GET_STATUS_RES[6] = 0x01;
				PIO_GET_STATUS_RES[7] = 0x01;
				PIO_GET_STATUS_RES[8] = (byte)tmpMode;
				PIO_GET_STATUS_RES[9] = checksum(PIO_GET_STATUS_RES, PIO_GET_STATUS_RES.length);
				PIO_GET_STATUS_RES[10] = 0x03;
				sendPacket(PIO_GET_STATUS_RES);

				break;
			}
			case 0x3010:{
				// Resends the list with the given big-endian ID as the selection, so its title and
				// artist are included when that ID is listed; data 0x00 0x05 selects 5.
				if (!hasData(rxPacket, 2)) {
					break;
				}
				byte[] response = new byte[10];
				response[0] = 0x02;
				response[1] = (byte)0xB0;
				response[2] = 0x10;
				response[3] = 0x01;
				response[4] = 0x01;
				response[5] = 0x00;
				response[6] = 0x00;
				response[7] = 0x00;
				response[8] = checksum(response, response.length);
				response[9] = 0x03;
				sendPacket(response);

				sendSongList((rxPacket.data[0] & 0xFF) << 8 | rxPacket.data[1] & 0xFF);
				break;
			}
			case 0x7001:{
				// Only a data length of 3 is handled, and its first two bytes are read as an ASCII
				// command. A data length of 0 gives -1 here, so a null data array is never
				// touched.
				int cmdSize = rxPacket.dataLength - 1;
				if (2 == cmdSize) {
					byte[] b1 = new byte[cmdSize];
					System.arraycopy(rxPacket.data, 0, b1, 0, cmdSize);
					String s = "";
					try {
						s = new String(b1, "US-ASCII");
					} catch (UnsupportedEncodingException e) {
						AirJam_Log.logError("exeSendCommand() PIO_232CMD_EVENTC err1");
						break;
					}
					s.trim();

					// The AudioManager is looked up once and cached; if the controller returns
					// none, the command is dropped.
					if (audioManager == null) {
						audioManager = (AudioManager) control.getSystemService(control.AUDIO_SERVICE);
						if (audioManager == null) {
							AirJam_Log.logError("exeSendCommand() PIO_232CMD_EVENTC err2");
							break;
						}
					}
					// VU and VD step the music stream by one, staying between 0 and its maximum.
					// MO and MF set both the mute flag and the stream mute before reporting, ?M
					// only reports, and any other pair does nothing.
					int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					if (s.equals("VU")) {
						if (currentVolume < maxVolume) {
							audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume + 1, 0);
						}
					}
					else if (s.equals("VD")) {
						if (currentVolume > 0) {
							audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume - 1, 0);
						}
					}
					else if (s.equals("?V")) {
						// volume query gets no answer
					}
					else if (s.equals("MO")) {
						muted = true;
						audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
						sendMuteState();
					}
					else if (s.equals("MF")) {
						muted = false;
						audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
						sendMuteState();
					}
					else if (s.equals("?M")) {
						sendMuteState();
					}

				}
				else {
					break;
				}
				break;
			}
			case 0xE001:{
				// Reports mode 0 without changing the mode field.
				sendMode((byte)0x00);
				break;
			}
			case 0xE002:
				// Needs three bytes; when the first byte is 0 a fourth byte is also needed, and it
				// becomes the mode and is echoed.
				if (!hasData(rxPacket, 3)) {
					break;
				}
				if (rxPacket.data[0] == 0) {
					if (!hasData(rxPacket, 4)) {
						break;
					}
					// The byte is sign-extended into mode, so values of 0x80 and above become
					// negative, while sendMode casts them back to the same byte.
					mode = rxPacket.data[3];
					sendMode((byte)mode);
				}
				else {
					// Any other first byte clears mode and removes the song whose big-endian ID is
					// in bytes 1 and 2, then reselects the head of the list as 0x3005 does.
					mode = 0;

					int ms = 0;
					int ls = 0;
					ms |= (rxPacket.data[1] & 0xFF) << 8;
					ls |= rxPacket.data[2] & 0xFF;
					int tmpSongId = ms | ls;

					for (int i = 0; i < playList.musicNumbers.size(); i++) {
						int songId = Integer.parseInt(playList.musicNumbers.get(i));
						if (tmpSongId == songId) {
							playList.musicNumbers.remove(i);
							playList.titles.remove(i);
							playList.artists.remove(i);
							break;
						}
					}

					if (1 <= playList.musicNumbers.size()) {
						currentSongId = Integer.parseInt(playList.musicNumbers.get(0));
					}
					else {
						currentSongId = 65535;
					}

					sendSongList(65535);
					if (1 <= playList.musicNumbers.size()) {
						sendCurrentSong();
					}
					else {
						sendMode((byte)0x00);
					}
				}
				break;
			case 0xE003:{
				// Accepted with no reply.
				break;
			}
			case 0xE004:{
				// A first byte of 0 sets mode 2; any other value keeps mode, and the mode is
				// echoed either way.
				if (!hasData(rxPacket, 1)) {
					break;
				}
				if (rxPacket.data[0] == 0) {
					mode = 2;
				}
				sendMode((byte)mode);
				break;
			}
			case 0xE00B:{
				// Answers with status event 0 without reading any data.
				sendStatus((byte)0x00);
				break;
			}
			case 0xE00C:{
				// Resends the list without a selection.
				sendSongList(65535);
				break;
			}
			default:{
				break;
			}
		}
	}

	synchronized void writeToDevice(byte[] buffer) {
		// Frames are passed on only in demo mode, where the controller's packet handler gets them
		// as received data; in any other mode this method does nothing.
		if (app.isDemoMode()) {
			control.packetHandler.parseReceivedData(buffer, buffer.length);
		}
	}

	private void sendSelection(byte flag) {
		// Response 0xB0 0x07 with one result byte.
		byte[] PIO_DELETE_SONG_FROM_LIST_RES = new byte[11];
		PIO_DELETE_SONG_FROM_LIST_RES[0] = 0x02;
		PIO_DELETE_SONG_FROM_LIST_RES[1] = (byte)0xB0;
		PIO_DELETE_SONG_FROM_LIST_RES[2] = 0x07;
		PIO_DELETE_SONG_FROM_LIST_RES[3] = 0x01;
		PIO_DELETE_SONG_FROM_LIST_RES[4] = 0x01;
		PIO_DELETE_SONG_FROM_LIST_RES[5] = 0x00;
		PIO_DELETE_SONG_FROM_LIST_RES[6] = 0x01;
		PIO_DELETE_SONG_FROM_LIST_RES[7] = 0x01;
		PIO_DELETE_SONG_FROM_LIST_RES[8] = flag;
		PIO_DELETE_SONG_FROM_LIST_RES[9] = checksum(PIO_DELETE_SONG_FROM_LIST_RES, PIO_DELETE_SONG_FROM_LIST_RES.length);
		PIO_DELETE_SONG_FROM_LIST_RES[10] = 0x03;
		sendPacket(PIO_DELETE_SONG_FROM_LIST_RES);
	}

	private void sendCurrentSong() {
		// Event 0xC0 0x02 with currentSongId big-endian; with no current song it carries 0xFF
		// 0xFF.
		byte[] PIO_CURRENT_SONG_EVENT = new byte[12];
		PIO_CURRENT_SONG_EVENT[0] = 0x02;
		PIO_CURRENT_SONG_EVENT[1] = (byte)0xC0;
		PIO_CURRENT_SONG_EVENT[2] = 0x02;
		PIO_CURRENT_SONG_EVENT[3] = 0x01;
		PIO_CURRENT_SONG_EVENT[4] = 0x01;
		PIO_CURRENT_SONG_EVENT[5] = 0x00;
		PIO_CURRENT_SONG_EVENT[6] = 0x02;
		PIO_CURRENT_SONG_EVENT[7] = 0x02;
		PIO_CURRENT_SONG_EVENT[8] = (byte)((currentSongId & 0xFF00) >> 8);
		PIO_CURRENT_SONG_EVENT[9] = (byte)(currentSongId & 0xFF);
		PIO_CURRENT_SONG_EVENT[10] = checksum(PIO_CURRENT_SONG_EVENT, PIO_CURRENT_SONG_EVENT.length);
		PIO_CURRENT_SONG_EVENT[11] = 0x03;
		sendPacket(PIO_CURRENT_SONG_EVENT);
	}

	private void sendCancelCurrent() {
		// Event 0xC0 0x03 with the same ID encoding; callers send it before they clear
		// currentSongId.
		byte[] PIO_SEL_CANCEL_CURRENT_EVENT = new byte[12];
		PIO_SEL_CANCEL_CURRENT_EVENT[0] = 0x02;
		PIO_SEL_CANCEL_CURRENT_EVENT[1] = (byte)0xC0;
		PIO_SEL_CANCEL_CURRENT_EVENT[2] = 0x03;
		PIO_SEL_CANCEL_CURRENT_EVENT[3] = 0x01;
		PIO_SEL_CANCEL_CURRENT_EVENT[4] = 0x01;
		PIO_SEL_CANCEL_CURRENT_EVENT[5] = 0x00;
		PIO_SEL_CANCEL_CURRENT_EVENT[6] = 0x02;
		PIO_SEL_CANCEL_CURRENT_EVENT[7] = 0x02;
		PIO_SEL_CANCEL_CURRENT_EVENT[8] = (byte)((currentSongId & 0xFF00) >> 8);
		PIO_SEL_CANCEL_CURRENT_EVENT[9] = (byte)(currentSongId & 0xFF);
		PIO_SEL_CANCEL_CURRENT_EVENT[10] = checksum(PIO_SEL_CANCEL_CURRENT_EVENT, PIO_SEL_CANCEL_CURRENT_EVENT.length);
		PIO_SEL_CANCEL_CURRENT_EVENT[11] = 0x03;
		sendPacket(PIO_SEL_CANCEL_CURRENT_EVENT);
	}

	private void sendMuteState() {
		// Event 0xD0 0x01 with six text bytes at offsets 8 to 13, the checksum at 14 and the end
		// code at 15.
		byte[] PIO_232CMD_EVENT = new byte[16];
		PIO_232CMD_EVENT[0] = 0x02;
		PIO_232CMD_EVENT[1] = (byte)0xD0;
		PIO_232CMD_EVENT[2] = 0x01;
		PIO_232CMD_EVENT[3] = 0x01;
		PIO_232CMD_EVENT[4] = 0x01;
		PIO_232CMD_EVENT[5] = 0x00;
		PIO_232CMD_EVENT[6] = 0x06;
		PIO_232CMD_EVENT[7] = 0x06;

		// "MUT0" reports muted, "MUT1" reports not muted
		String outstr = "MUT1\r\n";
		if (muted) {
			outstr = "MUT0\r\n";
		}
		byte[] b1 = outstr.getBytes();
		System.arraycopy(b1, 0, PIO_232CMD_EVENT, 8, b1.length);

		PIO_232CMD_EVENT[14] = checksum(PIO_232CMD_EVENT, PIO_232CMD_EVENT.length);
		PIO_232CMD_EVENT[15] = 0x03;

		sendPacket(PIO_232CMD_EVENT);
	}

	// Parses incoming bytes one at a time: start code, command code, signature, sequence number,
	// payload length, data length, data, checksum and end code. A partial packet arms a timeout.
	public final synchronized void receiveBytes(final byte[] buffer,
			final int length) {

		for (int i = 0; i < length; i++) {

			// Each byte advances the state machine by at most one step. State 0 skips everything
			// until the start code 0x02 and then starts a new Packet, so a packet already queued
			// by scheduleCommand is not reused.
			switch (parseState) {
			case 0:
				if (buffer[i] == 0x02) {
					rxPacket = new Packet();
					rxPacket.startByte = buffer[i];

					parseState = 1;
				}
				break;
			case 1:
				// Only command bytes whose high nibble is 3, 7, 0xB, 0xC, 0xD or 0xE are accepted;
				// any other byte sends the frame to state 12, which ends it at once with the
				// command it has so far.
				if (((buffer[i] & 0xF0) >> 4) == 3
						|| ((buffer[i] & 0xF0) >> 4) == 11
						|| ((buffer[i] & 0xF0) >> 4) == 7
						|| ((buffer[i] & 0xF0) >> 4) == 12
						|| ((buffer[i] & 0xF0) >> 4) == 14
						|| ((buffer[i] & 0xF0) >> 4) == 13) {
					// buffer[i] is signed, so 0xE0 shifts to 0xFFFFE000; the mask in state 2 drops
					// the extra bits. Example: 0xE0 then 0x01 give 0xE001.
					rxPacket.command = buffer[i] << 8;
					parseState = 2;
				} else {
					parseState = 12;
				}
				break;
			case 2:
				rxPacket.command = rxPacket.command & 0xFF00 | buffer[i] & 0xFF;
				parseState = 3;
				break;
			case 3:
				// Bytes 3 and 4 are single params and bytes 5 and 6 form a big-endian param,
				// matching offsets 3 to 6 of the frames built above.
				rxPacket.param1 = buffer[i] & 0xFF;
				parseState = 4;
				break;
			case 4:
				rxPacket.param2 = buffer[i] & 0xFF;
				parseState = 5;
				break;
			case 5:
				rxPacket.param3 = (buffer[i] & 0xFF) << 8;
				parseState = 6;
				break;
			case 6:
				rxPacket.param3 |= buffer[i] & 0xFF;
				parseState = 7;
				break;
			case 7:
				byteCount = 0;
				// A length of 0 skips straight to the checksum and leaves data null.
				rxPacket.dataLength = buffer[i] & 0xFF;
				if (rxPacket.dataLength != 0) {
					rxPacket.data = new byte[rxPacket.dataLength];
					parseState = 8;
				} else {
					parseState = 9;
				}
				break;
			case 8:
				// byteCount indexes data; once it reaches dataLength, parsing moves on to the
				// checksum.
				rxPacket.data[byteCount] = buffer[i];
				if (++byteCount == rxPacket.dataLength) {
					parseState = 9;
				} else if (byteCount > rxPacket.dataLength) {
					parseState = 12;
				}
				break;
			case 9:
				rxPacket.checkSum = buffer[i];
				// Adds the same fields that checksum() sums on the send side and compares the low
				// 8 bits, so signed versus unsigned byte values make no difference. The result is
				// recorded in checkSumOk, and the state moves on to the end code either way.
				int checksum = ((rxPacket.command & 0xFF00) >> 8) + (rxPacket.command & 0xFF) + rxPacket.param1 + rxPacket.param2
						+ ((rxPacket.param3 & 0xFF00) >> 8) + (rxPacket.param3 & 0xFF) + rxPacket.dataLength;
				if (rxPacket.dataLength != 0) {
					for (int j = 0; j < rxPacket.dataLength; j++) {
						checksum += rxPacket.data[j];
					}
				}
				rxPacket.checkSumOk = ((byte) (checksum & 0xFF) == rxPacket.checkSum);

				parseState = 10;
				break;
			case 10:
				// Bytes other than 0x03 are ignored here, so the frame ends at the next end code.
				if (buffer[i] == 0x03) {
					rxPacket.endByte = buffer[i];
					parseState = 11;
				}
				break;
			default:
				break;
			}
			// A finished or rejected frame stops the pending timeout, resets the parser and goes
			// to scheduleCommand; later bytes in the same buffer start a new frame.
			if (parseState == 11 || parseState == 12) {
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				parseState = 0;
				waitFlag = 0;
				scheduleCommand(rxPacket);
			}
		}
		// A frame still incomplete after this buffer arms a fresh one-second TimeoutTask, so each
		// new partial chunk restarts that second.
		if (parseState != 0) {
			waitFlag = 1;
			if (timer == null) {
				timer = new Timer();
			} else {
				timer.cancel();
				timer = null;
				timer = new Timer();
			}
			timer.schedule(new TimeoutTask(this), 1000);
		}
	}

}
