package jp.selvedex.avsoft.android.airjam;

/**
 * One received SPP frame, as filled in by the parsers of PacketHandler (from the controller) and
 * ControllerProtocol (the built-in demo controller): 0x02, command (2 bytes), param1, param2,
 * param3 (2 bytes), data length, data, checksum, 0x03.
 */
final class Packet {
	/** Start byte, always 0x02. */
	byte startByte;

	/** Command code, high byte first, e.g. 0xB001. */
	int command;

	/** Byte 3: 1, or the 1-based page number of a paged 0xC008 list. */
	int param1;

	/** Byte 4: 1, or the page count of a paged 0xC008 list. */
	int param2;

	/** Bytes 5 and 6, big-endian: the data length, or the whole list size of a paged 0xC008. */
	int param3;

	/** Number of data bytes (byte 7). */
	int dataLength;

	/** The data bytes; null when dataLength is 0. */
	byte[] data;

	/** Checksum byte as received. */
	byte checkSum;

	/** True when the received checksum matches the computed one. */
	boolean checkSumOk;

	/** End byte, always 0x03. */
	byte endByte;
}
