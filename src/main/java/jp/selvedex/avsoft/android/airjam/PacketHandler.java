/*
 * Decodes a byte stream of framed packets, fed in chunks to parseReceivedData, and acts on each
 * complete frame. It updates the shared status object, answers through the command sender, and
 * hands a Message whose what is the command code to the control object's handler. Framing is a
 * byte-at-a-time state machine kept in static fields, so a frame may span several calls, and a
 * one-second timer is re-armed while a frame is incomplete. Dispatch groups commands first by
 * their top hex digit and then by full code. Responses that fail their checksum go to the retry
 * manager, while requests from the device still get a reply carrying an error result. Playlist
 * data arrives either as paged notifications collected into a static buffer or as playlist events
 * that rebuild the cached request list and may trim the slot table or advance playback.
 */
package jp.selvedex.avsoft.android.airjam;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Timer;

/**
 * Combines static framing state, shared by every instance, with per-instance session state such as
 * the pending song, retry count and timer.
 */
public final class PacketHandler {
	/**
	 * Parser state: 0 waits for the start byte, 1 to 8 read the header and data, 9 the checksum
	 * and 10 the end byte. 11 means a complete frame and 12 a rejected one, and both are reset to
	 * 0 in the same loop pass. It is static, so the position inside a frame survives between
	 * calls.
	 */
	static byte parseState = 0;
    
    /**
     * Frame being assembled. It is replaced by a new Packet on every start byte, so fields from an
     * earlier frame do not carry into the next one.
     */
    private static Packet currentPacket = new Packet();
    
    /**
     * Number of data bytes stored so far in the current frame; reset to 0 when the length byte is
     * read.
     */
    static int byteCount = 0;
    
    /**
     * Set to 1 while a partial frame waits for more bytes, and back to 0 when a frame ends or
     * through clearWaitFlag.
     */
    static byte waitFlag = 0;
    
    /**
     * Fetched again from RetryManager.getInstance before each use rather than once in the
     * constructor.
     */
    private RetryManager retryManager;
    
    private SppCommandSender commandResponder;
    
    private PendingTask pendingTask = null;
    
    private AirJam_SppApplicationStatusInfo statusInfo = null;
    
    private AirJam_BluetoothControl bluetoothControl = null;
    
    /**
     * Timeout for an incomplete frame. It is cancelled when a frame ends and replaced on each call
     * that leaves a frame open, so the one-second window restarts with every chunk.
     */
    Timer timer = null;
    
    /**
     * Guards the end-of-list branch in handlePlaylistEvent so the restart or pause happens once.
     * It is cleared when an add response is finished or when playback advances to a valid index.
     */
    private boolean actionPending = false;
    
    /**
     * Collects the pages of a split playlist update. It is sized by param3 of page 1, or of a
     * later page if page 1 never arrived.
     */
    private static byte[] playListBuffer = null;
    
    /**
     * Bytes per page, used to place later pages. It is taken from page 1 of a multi-page update,
     * falls back to 255 if never set, and is kept between updates.
     */
    private static int pageSize = 0;
    
    // One flag per page of a split playlist update, 1 = page received with a checksum error
    private static byte[] pageReceived = new byte[255];
    
    /**
     * 1 when updatePageStatus found a checksum-failed page up to the last one; reset to 0 once the
     * buffer has been parsed.
     */
    private static int pageMissing = 0;

    
    /**
     * Counts how often a failed add for source type 2 has been retried with playTrack; at most 3
     * retries before the failure is passed on.
     */
    private int retryCount = 0;
    
    /**
     * Song number waiting to appear in a playlist event, or -1 when there is none.
     */
    private int pendingSongNo = -1;
    
    /**
     * Set when an interrupt response added a song. The next playlist event passes it to
     * saveHistory and then clears it.
     */
    private boolean addPending = false;
    
    private AirJam_Application application = null;
    
    private PlayerState playerState = null;
    
    public PacketHandler(SppCommandSender commandResponder, AirJam_SppApplicationStatusInfo statusInfo, AirJam_BluetoothControl bluetoothControl) {
        playerState = PlayerState.getInstance();
        this.commandResponder = commandResponder;
        this.statusInfo = statusInfo;
        this.bluetoothControl = bluetoothControl;
        // The cast requires the control object's getApplication to return an AirJam_Application;
        // any other type throws ClassCastException here.
        application = (AirJam_Application) this.bluetoothControl.getApplication();
    }
    
    /**
     * Accepts any chunk size and reads only the first receiveDataLength bytes, one state step per
     * byte, so one call may hold several frames or part of one. The frame is: start 2, command
     * high and low, param1, param2, param3 high and low, data length, data, checksum, end 3.
     */
    public final void parseReceivedData(byte[] receiveData, int receiveDataLength) {
        for (int i = 0; i < receiveDataLength; i++) {
            switch (parseState) {
                case 0: // wait for the start byte
                    // Bytes before a start byte 2 are skipped, which also resynchronises the
                    // stream after a rejected frame.
                    if (receiveData[i] == 2) {
                        currentPacket = new Packet();
                        currentPacket.startByte = receiveData[i];
                        parseState = 1;
                    }
                    break;
                case 1: // command high byte, its upper nibble must be a known command type
                    // Only commands whose top hex digit is 3, 7, 11, 12, 13 or 14 are accepted. A
                    // high byte of 0x13, for instance, has top digit 1 and moves straight to state
                    // 12.
                    if ((receiveData[i] & 0xf0) >> 4 != 3
                            && (receiveData[i] & 0xf0) >> 4 != 11
                            && (receiveData[i] & 0xf0) >> 4 != 7
                            && (receiveData[i] & 0xf0) >> 4 != 12
                            && (receiveData[i] & 0xf0) >> 4 != 14
                            && (receiveData[i] & 0xf0) >> 4 != 13) {
                        parseState = 12;
                        break;
                    }
                    // The byte is signed, so a high byte of 0xB0 shifts to 0xFFFFB000. The 0xff00
                    // mask in state 2 drops those sign bits, leaving 0xB001 once a low byte of
                    // 0x01 is added.
                    currentPacket.command = receiveData[i] << 8;
                    parseState = 2;
                    break;
                case 2: // command low byte
                    currentPacket.command = currentPacket.command & 0xff00
                            | receiveData[i] & 0xff;
                    parseState = 3;
                    break;
                case 3:
                    currentPacket.param1 = receiveData[i] & 0xff;
                    parseState = 4;
                    break;
                case 4:
                    currentPacket.param2 = receiveData[i] & 0xff;
                    parseState = 5;
                    break;
                case 5:
                    currentPacket.param3 = (receiveData[i] & 0xff) << 8;
                    parseState = 6;
                    break;
                case 6:
                    currentPacket.param3 = currentPacket.param3 & 0xff00
                            | receiveData[i] & 0xff;
                    parseState = 7;
                    break;
                case 7: // data length
                    // byteCount must restart here, because it is both the store index in state 8
                    // and the test for the end of the data.
                    byteCount = 0;
                    currentPacket.dataLength = receiveData[i] & 0xff;
                    // A length of 0 skips state 8 entirely and goes straight to the checksum.
                    if (currentPacket.dataLength != 0) {
                        currentPacket.data = new byte[currentPacket.dataLength];
                        parseState = 8;
                        break;
                    }
                    parseState = 9;
                    break;
                case 8: // data bytes
                    currentPacket.data[byteCount] = receiveData[i];
                    byteCount = byteCount + 1;
                    if (byteCount == currentPacket.dataLength) {
                        parseState = 9;
                        break;
                    }
                    if (byteCount > currentPacket.dataLength) {
                        parseState = 12;
                    }
                    break;
                case 9: { // checksum over command, params, length and data
                    currentPacket.checkSum = receiveData[i];
                    Packet packet = currentPacket;
                    // Sums the unsigned header bytes and the length, then adds the data bytes as
                    // signed values. Only the low eight bits are compared, so signed and unsigned
                    // data give the same result. Example: command 0xB001, all params 0 and no data
                    // give 0xB0 + 0x01 = 177, so the checksum byte must be 0xB1.
                    int sum = ((packet.command & 0xff00) >> 8) + (packet.command & 0xff) + packet.param1 + packet.param2
                            + ((packet.param3 & 0xff00) >> 8) + (packet.param3 & 0xff) + packet.dataLength;
                    if (packet.dataLength != 0) {
                        for (int j = 0; j < packet.dataLength; j++) {
                            sum += packet.data[j];
                        }
                    }
                    boolean checkSumOk = packet.checkSum == (byte) (sum & 0xff);
                    currentPacket.checkSumOk = checkSumOk;
                    // A checksum mismatch does not drop the frame; the flag is stored and each
                    // handler decides what to do with it.
                    parseState = 10;
                    break;
                }
                case 10: // wait for the end byte
                    // Any byte other than 3 is ignored, so the frame stays open until an end byte
                    // arrives or the timeout fires.
                    if (receiveData[i] == 3) {
                        currentPacket.endByte = receiveData[i];
                        parseState = 11;
                    }
                    break;
                default:
                    break;
            }
            
            // 11 = packet complete, 12 = packet broken
            if (parseState == 11 || parseState == 12) {
                // The frame has ended, so its pending timeout is cancelled.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                
                // Both end states reset the parser before dispatch, so a rejected frame is also
                // dispatched with whatever fields it holds. The parser is then ready for the next
                // byte of the same chunk.
                parseState = 0;
                parseState = 0;
                waitFlag = 0;
                
                Packet packet = currentPacket;
                // Moves the top hex digit into a group code: 0xB001 & 0xF000 is 0xB000, and
                // shifting right by 8 gives 0xB0. Codes with top digit 3, 7 or 14 reach the outer
                // default and go to sendIdentifier.
                switch ((packet.command & 0xf000) >> 8) {
                    case 0xB0:
                        switch (packet.command) {
                            // On a good checksum with at least 2 data bytes, data[1] of 0 means
                            // success. Retry id 0 is then cancelled and cleared whether data[1]
                            // was 0, 1 or anything else.
                            case 0xB001: {
                                if (!packet.checkSumOk) {
                                    AirJam_Log.logError("- PIO_sppApplicationStatusInfo_RESPC CS ERROR -");

                                    // A bad checksum leaves retry 0 open, hands the error to the
                                    // retry manager and sends no handler message.
                                    retryManager = RetryManager.getInstance();
                                    retryManager.onChecksumError((byte) 0, bluetoothControl);
                                    break;
                                }
                                if (!hasData(packet, 2)) {
                                    AirJam_Log.logError("- PIO_APPLI_STATUS_RESPC DATA LENGTH ERROR -");
                                    break;
                                }
                                if (packet.data[1] == 0) {
                                    statusInfo.repeatMode = packet.data[0];
                                    // protocolVersion is copied from messageType, and only version
                                    // 4 requests a sync and marks the protocol ready.
                                    statusInfo.protocolVersion = statusInfo.messageType;

                                    if (statusInfo.protocolVersion == 4) {
                                        commandResponder.requestSync();
                                        playerState.setProtocolReady(true);
                                    }
                                } else if (packet.data[1] == 1) {
                                    AirJam_Log.logError("- PIO_APPLI_STATUS_RESPC COMMAND ERROR -");
                                }

                                retryManager = RetryManager.getInstance();
                                retryManager.cancelRetryTimer((byte) 0);
                                retryManager.clearRetry((byte) 0);

                                Handler handler = bluetoothControl.getHandler();
                                Message message = new Message();
                                message.what = 0xB001;
                                // handleMessage is called directly rather than through the
                                // handler's queue, so the handler's code runs synchronously on
                                // this thread before parsing continues.
                                handler.handleMessage(message);
                                break;
                            }
                            // Each response that uses the retry manager has its own id: 0 for
                            // 0xB001, 1 for 0xB00C, 2 for 0xB002, 3 for 0xB005 and 4 for 0xB010.
                            case 0xB002:
                                if (!packet.checkSumOk) {
                                    AirJam_Log.logError("- PIO_QUITE_PAIRING_RESPC CS ERROR -");

                                    retryManager = RetryManager.getInstance();
                                    retryManager.onChecksumError((byte) 2, bluetoothControl);
                                    break;
                                }
                                retryManager = RetryManager.getInstance();
                                retryManager.cancelRetryTimer((byte) 2);
                                retryManager.clearRetry((byte) 2);
                                break;
                            // These codes are accepted silently; unlike unknown codes, they get no
                            // sendIdentifier reply.
                            case 0xB003:
                            case 0xB004:
                            case 0xB00A:
                            case 0xB00B:
                            case 0xB00D:
                            case 0xB00F:
                            case 0xB7FF:
                                break;
                            case 0xB005:
                                if (!packet.checkSumOk) {
                                    AirJam_Log.logError("- PIO_QUITE_PAIRING_RESPC CS ERROR -");

                                    retryManager = RetryManager.getInstance();
                                    retryManager.onChecksumError((byte) 3, bluetoothControl);
                                    break;
                                }
                                retryManager = RetryManager.getInstance();
                                retryManager.cancelRetryTimer((byte) 3);
                                retryManager.clearRetry((byte) 3);
                                break;
                            case 0xB006: { // add song to list response
                                if (!packet.checkSumOk) {
                                    AirJam_Log.logError("- PIO_ADD_SONG_TO_LIST_RESPC CS ERROR -");
                                } else if (!hasData(packet, 3)) {
                                    AirJam_Log.logError("- PIO_ADD_SONG_TO_LIST_RESPC DATA LENGTH ERROR -");
                                } else {
                                    // The song number is big-endian in data[1] and data[2]: bytes
                                    // 0x01 and 0x05 give 261.
                                    int songNo = (packet.data[1] & 0xff) << 8 | packet.data[2] & 0xff;
                                    if (packet.data[0] == 0) {
                                        // The song is stored with the track count, file name,
                                        // artist, album and title that statusInfo holds for the
                                        // add in progress.
                                        if (!SlotTable.add(songNo, statusInfo.totalTracks, statusInfo.fileName,
                                                statusInfo.artistName, statusInfo.albumName, statusInfo.songTitle)) {
                                            Log.e("AirJam", "- Add My Play List Feiled -");
                                        } else {
                                            // The song stays pending until a playlist event lists
                                            // this number. updatePlayListEntries then clears it,
                                            // and that also gates SlotTable.clearUnlisted.
                                            pendingSongNo = songNo;
                                        }
                                    } else if (packet.data[0] == 1) {
                                        Log.e("AirJam", "PIO_ADD_SONG_TO_LIST_RESPC PIO_RESULT_FAILED");
                                    }

                                    // A failure for source type 2 is retried through playTrack
                                    // with the same song info, up to three times. retryCount goes
                                    // from 0 to 1, 1 to 2 and 2 to 3, and the fourth failure falls
                                    // through. The break skips both the handler message and the
                                    // reset below.
                                    if (statusInfo.sourceType == 2 && packet.data[0] == 1 && retryCount < 3) {
                                        retryCount = retryCount + 1;
                                        bluetoothControl.playTrack(statusInfo.artistName, statusInfo.fileName,
                                                statusInfo.songTitle, statusInfo.albumName);
                                        // keep the song info for the retry
                                        break;
                                    }

                                    Handler handler = bluetoothControl.getHandler();
                                    Message message = new Message();
                                    message.what = 0xB006;
                                    message.arg1 = packet.data[0];
                                    handler.handleMessage(message);
                                }

                                // Reached on success, on a final failure and on checksum or length
                                // errors. The add is finished, so the retry count, the
                                // actionPending guard and the song info are reset.
                                retryCount = 0;
                                actionPending = false;
                                statusInfo.handingOut = 0;
                                statusInfo.totalTracks = 0;
                                statusInfo.fileName = "";
                                statusInfo.artistName = "";
                                statusInfo.albumName = "";
                                statusInfo.songTitle = "";
                                break;
                            }
                            case 0xB007: { // remove song from list response
                                // Unlike the add response, the length check comes first, because
                                // the handler message carries data[0] even when the checksum
                                // failed.
                                if (!hasData(packet, 1)) {
                                    AirJam_Log.logError("- PIO_REMOVE_SONG_FROM_LIST_RESPC DATA LENGTH ERROR -");
                                    break;
                                }
                                if (!packet.checkSumOk) {
                                    AirJam_Log.logError("- PIO_REMOVE_SONG_FROM_LIST_RESPC CS ERROR -");
                                } else if (packet.data[0] != 0 && packet.data[0] == 1) {
                                    AirJam_Log.logError("- PIO_RESULT_FAILED ERROR -");
                                }

                                Handler handler = bluetoothControl.getHandler();
                                Message message = new Message();
                                message.what = 0xB007;
                                message.arg1 = packet.data[0];
                                handler.handleMessage(message);
                                break;
                            }
                            case 0xB008: { // interrupt song to list response
                                if (!packet.checkSumOk) {
                                    AirJam_Log.logError("- PIO_INT_SONG_TO_LIST_RESPC CS ERROR -");
                                } else if (!hasData(packet, 3)) {
                                    AirJam_Log.logError("- PIO_INT_SONG_TO_LIST_RESPC DATA LENGTH ERROR -");
                                } else {
                                    // Same big-endian song number as in the add response.
                                    int songNo = (packet.data[1] & 0xff) << 8 | packet.data[2] & 0xff;
                                    if (packet.data[0] == 0) {
                                        if (!SlotTable.add(songNo, statusInfo.totalTracks, statusInfo.fileName,
                                                statusInfo.artistName, statusInfo.albumName, statusInfo.songTitle)) {
                                            AirJam_Log.logError("- Add My Play List Feiled -");
                                        } else {
                                            pendingSongNo = songNo;
                                            // Besides setting pendingSongNo, the interrupt marks
                                            // addPending, which the next playlist event passes to
                                            // saveHistory.
                                            addPending = true;
                                        }
                                    }

                                    Handler handler = bluetoothControl.getHandler();
                                    Message message = new Message();
                                    message.what = 0xB008;
                                    message.arg1 = packet.data[0];
                                    handler.handleMessage(message);
                                }

                                // The song info is cleared on every path, including checksum and
                                // length errors.
                                statusInfo.totalTracks = 0;
                                statusInfo.fileName = "";
                                statusInfo.artistName = "";
                                statusInfo.albumName = "";
                                statusInfo.songTitle = "";
                                break;
                            }
                            // Only a checksum error is logged here; this response uses no retry.
                            case 0xB009:
                                if (!packet.checkSumOk) {
                                    AirJam_Log.logError("- PIO_PLAYLIST_UPDATE_RESPC CS ERROR -");
                                }
                                break;
                            case 0xB00C: // set mode response
                                if (!packet.checkSumOk) {
                                    AirJam_Log.logError("- PIO_SET_MODE_RESPC CS ERROR -");

                                    retryManager = RetryManager.getInstance();
                                    retryManager.onChecksumError((byte) 1, bluetoothControl);
                                    break;
                                }
                                // A missing data byte is not treated as an error, and the retry is
                                // cleared as on success.
                                if (hasData(packet, 1) && packet.data[0] != 0 && packet.data[0] == 1) {
                                    AirJam_Log.logError("- PIO_SET_MODE_RESPC COMMAND ERROR -");
                                }

                                retryManager = RetryManager.getInstance();
                                retryManager.cancelRetryTimer((byte) 1);
                                retryManager.clearRetry((byte) 1);
                                break;
                            case 0xB00E: // song pause response
                                if (!packet.checkSumOk) {
                                    AirJam_Log.logError("- PIO_SONG_PAUSE_RESPC CS ERROR -");
                                }
                                // The command sender's init wait ends with this response, even
                                // when its checksum failed.
                                if (commandResponder.initTimer != null) {
                                    commandResponder.initTimer.cancel();
                                    commandResponder.initTimer = null;
                                }
                                commandResponder.initPending = false;
                                break;
                            case 0xB010:
                                if (!packet.checkSumOk) {
                                    AirJam_Log.logError("- PIO_NEW_PLAYLIST_UPDATE_RESPC CS ERROR -");

                                    retryManager = RetryManager.getInstance();
                                    retryManager.onChecksumError((byte) 4, bluetoothControl);
                                    break;
                                }
                                retryManager = RetryManager.getInstance();
                                retryManager.cancelRetryTimer((byte) 4);
                                retryManager.clearRetry((byte) 4);
                                break;
                            default:
                                // Unknown response codes in this group are passed whole to
                                // sendIdentifier.
                                commandResponder.sendIdentifier(packet);
                                break;
                        }
                        break;
                    case 0xC0:
                        switch (packet.command) {
                            case 0xC001: { // selected mode notify
                                if (!packet.checkSumOk) {
                                    AirJam_Log.logError("- PIO_SELECTED_MODE_NOTIFYM CS ERROR -");
                                } else if (!hasData(packet, 2)) {
                                    AirJam_Log.logError("- PIO_SELECTED_MODE_NOTIFYM DATA LENGTH ERROR -");
                                } else {
                                    byte sourceTypeBackup = packet.data[0];
                                    statusInfo.sourceType = sourceTypeBackup;
                                    statusInfo.eqMode = packet.data[1];
                                }

                                // The mode wait ends and the mode notify is kept for the home
                                // screen even when the packet was bad.
                                if (commandResponder.resetTimer != null) {
                                    commandResponder.resetTimer.cancel();
                                    commandResponder.resetTimer = null;
                                }
                                commandResponder.resetPending = false;

                                Handler handler = bluetoothControl.getHandler();
                                Message message = new Message();
                                message.what = 0xC001;
                                message.arg1 = statusInfo.sourceType;
                                message.arg2 = statusInfo.eqMode;
                                handler.handleMessage(message);

                                // Whether or not the packet was good, onModeSelected runs and
                                // setUserCancelled(true) follows.
                                commandResponder.onModeSelected();

                                application.setUserCancelled(true);
                                break;
                            }
                            case 0xC002: { // order play request
                                // The length check comes first because every reply, including the
                                // checksum error reply, needs the two song number bytes.
                                if (!hasData(packet, 2)) {
                                    AirJam_Log.logError("- PIO_ORDER_PLAY_REQM DATA LENGTH ERROR -");
                                    break;
                                }
                                byte byte1 = packet.data[0];
                                byte byte2 = packet.data[1];
                                // Big-endian song number with data[0] as the high byte: 0x02 and
                                // 0x10 give 528. In the replies of the order requests, result 0
                                // means done, 1 means refused or failed and 2 means a checksum
                                // error.
                                final int songNo2 = byte2 & 0xff | (byte1 & 0xff) << 8;

                                PlayerState callMonitor = PlayerState.getInstance();

                                if (!packet.checkSumOk) {
                                    AirJam_Log.logError("- PIO_ORDER_PLAY_REQM CS ERROR -");
                                    commandResponder.sendPlayResponse((byte) 2, byte1, byte2, statusInfo.playState);
                                } else if (isSongInList(songNo2)) {
                                    boolean repeatModeIsNone;
                                    boolean canPlay;

                                    // During call states 1 and 2, playback is refused outside demo
                                    // mode. In demo mode it is refused only when the song's high
                                    // byte equals repeatMode. Otherwise the song plays with the
                                    // flag set, which later gives shuffleMode 2 instead of 1.
                                    if (callMonitor.getCallState() != 1 && callMonitor.getCallState() != 2) {
                                        repeatModeIsNone = false;
                                        canPlay = true;
                                    } else if (!((AirJam_Application) bluetoothControl.getApplication()).isDemoMode()) {
                                        commandResponder.sendPlayResponse((byte) 1, byte1, byte2, (byte) 0);
                                        repeatModeIsNone = false;
                                        canPlay = false;
                                    } else if (byte1 == statusInfo.repeatMode) {
                                        commandResponder.sendPlayResponse((byte) 1, byte1, byte2, (byte) 0);
                                        repeatModeIsNone = false;
                                        canPlay = false;
                                    } else {
                                        repeatModeIsNone = true;
                                        canPlay = true;
                                    }

                                    if (canPlay) {
                                        // playState 1 answers success without acting, 2 resumes
                                        // through togglePause, and 0 starts the song found in
                                        // SlotTable. Any other state is an error.
                                        if (statusInfo.playState == 1) {
                                            commandResponder.sendPlayResponse((byte) 0, byte1, byte2, statusInfo.playState);
                                        } else if (statusInfo.playState == 2) {
                                            if (bluetoothControl.trackPlayer.togglePause()) {
                                                commandResponder.sendPlayResponse((byte) 0, byte1, byte2, statusInfo.playState);
                                            } else {
                                                AirJam_Log.logError("- Restart Action Feiled -");

                                                commandResponder.sendPlayResponse((byte) 1, byte1, byte2, statusInfo.playState);
                                            }
                                        } else if (statusInfo.playState == 0) {
                                            // getKindByKey yields -1 for a song number SlotTable
                                            // does not hold, the same test isSongInList uses.
                                            int index = SlotTable.getKindByKey(songNo2);
                                            if (index == -1) {
                                                AirJam_Log.logError("- Get Index Failed -");

                                                commandResponder.sendPlayResponse((byte) 1, byte1, byte2, statusInfo.playState);
                                            } else if (bluetoothControl.trackPlayer.play(index, repeatModeIsNone)) {
                                                statusInfo.position = songNo2;

                                                if (!repeatModeIsNone) {
                                                    statusInfo.shuffleMode = 1;
                                                } else {
                                                    statusInfo.shuffleMode = 2;
                                                }

                                                commandResponder.sendPlayResponse((byte) 0, byte1, byte2, statusInfo.playState);
                                            } else {
                                                AirJam_Log.logError("- Start Action Feiled -");

                                                commandResponder.sendPlayResponse((byte) 1, byte1, byte2, statusInfo.playState);
                                            }
                                        } else {
                                            AirJam_Log.logError("- Player Status Error -");

                                            commandResponder.sendPlayResponse((byte) 1, byte1, byte2, statusInfo.playState);
                                        }
                                    }
                                } else {
                                    commandResponder.sendPlayResponse((byte) 1, byte1, byte2, statusInfo.playState);
                                }

                                // The handler hears of every play request that passed the length
                                // check, whatever reply was sent.
                                Handler handler = bluetoothControl.getHandler();
                                Message message = new Message();
                                message.what = 0xC002;
                                message.arg1 = songNo2;
                                handler.handleMessage(message);
                                break;
                            }
                            case 0xC003: { // order stop request
                                if (!hasData(packet, 2)) {
                                    AirJam_Log.logError("- PIO_ORDER_STOP_REQM DATA LENGTH ERROR -");
                                    break;
                                }
                                byte byte1 = packet.data[0];
                                byte byte2 = packet.data[1];
                                final int songNo3 = (byte1 & 0xff) << 8 | byte2 & 0xff;

                                if (!packet.checkSumOk) {
                                    AirJam_Log.logError("- PIO_ORDER_STOP_REQM CS ERROR -");
                                    commandResponder.sendStopResponse((byte) 2, byte1, byte2, statusInfo.playState);
                                } else if (isSongPlayable(songNo3)) {
                                    if (!SlotTable.removeByKey(songNo3)) {
                                        AirJam_Log.logError("- Del My Play List Failed -");
                                    }

                                    if (bluetoothControl.trackPlayer.stop()) {
                                        statusInfo.shuffleMode = 0;
                                        commandResponder.sendStopResponse((byte) 0, byte1, byte2, statusInfo.playState);
                                    } else {
                                        AirJam_Log.logError("- Stop Action Feiled -");

                                        commandResponder.sendStopResponse((byte) 0, byte1, byte2, statusInfo.playState);
                                    }
                                } else if (isSongInList(songNo3)) {
                                    commandResponder.sendStopResponse((byte) 0, byte1, byte2, statusInfo.playState);

                                    AirJam_Log.logError("- Not Playing Error -");
                                } else {
                                    commandResponder.sendStopResponse((byte) 1, byte1, byte2, statusInfo.playState);
                                }

                                Handler handler = bluetoothControl.getHandler();
                                Message message = new Message();
                                message.what = 0xC003;
                                // arg1 carries shuffleMode, which is 0 only after a successful
                                // stop or if it was already 0.
                                message.arg1 = statusInfo.shuffleMode;
                                handler.handleMessage(message);
                                break;
                            }
                            case 0xC004: { // order pause request
                                if (!hasData(packet, 2)) {
                                    AirJam_Log.logError("- PIO_ORDER_PAUSE_REQM DATA LENGTH ERROR -");
                                    break;
                                }
                                byte byte1 = packet.data[0];
                                byte byte2 = packet.data[1];
                                final int songNo = (byte1 & 0xff) << 8 | byte2 & 0xff;

                                // Unlike play and stop, a checksum error here ends the case
                                // without a handler message.
                                if (!packet.checkSumOk) {
                                    AirJam_Log.logError("- PIO_ORDER_STOP_REQM CS ERROR -");
                                    commandResponder.sendPauseResponse((byte) 2, byte1, byte2, statusInfo.playState);
                                    break;
                                }
                                // Only a song whose kind matches the current track, or any song in
                                // demo mode once SlotTable has entries, reaches togglePause.
                                if (isSongPlayable(songNo)) {
                                    if (!bluetoothControl.trackPlayer.togglePause()) {
                                        AirJam_Log.logError("- Pause Action Feiled -");

                                        commandResponder.sendPauseResponse((byte) 1, byte1, byte2, statusInfo.playState);
                                        break;
                                    }
                                    commandResponder.sendPauseResponse((byte) 0, byte1, byte2, statusInfo.playState);
                                    break;
                                }
                                AirJam_Log.logError("- Play Song No. Error -");
                                commandResponder.sendPauseResponse((byte) 1, byte1, byte2, statusInfo.playState);
                                break;
                            }
                            case 0xC005:
                            case 0xC006:
                            case 0xC007:
                                break;
                            case 0xC008: { // playlist update notify, may be split into several pages
                                // param1 is the 1-based page number, param2 the page count and
                                // param3 the whole list length. param1 is at most 255, so
                                // currentPage - 1 always fits the 255-entry pageReceived.
                                final int currentPage = packet.param1;
                                if (!packet.checkSumOk) {
                                    AirJam_Log.logError("- PIO_PLAYLIST_UPDATE_NOTIFYM CS ERROR -");

                                    if (currentPage <= 0) {
                                        AirJam_Log.logError("- PIO_PLAY_LIST_COMMAND CURRENT PAGE ERROR -");
                                    } else {
                                        // A bad page is marked 1 so that updatePageStatus can tell
                                        // the assembled list has a gap.
                                        pageReceived[currentPage - 1] = 1;
                                    }
                                } else {
                                    if (currentPage <= 0) {
                                        AirJam_Log.logError("- PIO_PLAY_LIST_COMMAND CURRENT PAGE ERROR -");
                                    } else {
                                        pageReceived[currentPage - 1] = 0;
                                    }

                                    int whole_length = packet.param3;
                                    final int currentPage2 = packet.param1;

                                    // Page 1 starts a new buffer. A later page allocates one only
                                    // if page 1 was lost, so its bytes can still be placed at
                                    // their offset.
                                    if (currentPage2 == 1) {
                                        playListBuffer = null;
                                        if (whole_length > 0) {
                                        	playListBuffer = new byte[whole_length];
                                        }
                                        // For a single-page update, pageSize keeps its earlier
                                        // value; page 1 always lands at offset 0, so that value is
                                        // not used for it.
                                        if (packet.param2 != 1) {
                                            pageSize = packet.dataLength;
                                        }
                                    } else if (currentPage2 <= 0) {
                                        AirJam_Log.logError("- PIO_PLAY_LIST_COMMAND CURRENT PAGE ERROR -");
                                    } else {
                                        if ((playListBuffer == null) && (whole_length > 0)) {
                                            playListBuffer = new byte[whole_length];
                                        }
                                    }

                                    if (pageSize == 0) {
                                        pageSize = 255;
                                    }

                                    // Example with pageSize 255 and a whole length of 600: page 2
                                    // starts at 255 and page 3 at 510. Page 3's 90 bytes pass the
                                    // bound, since 510 <= 600 - 90.
                                    int startIdx = (currentPage2 - 1) * pageSize;
                                    int dataSize = packet.dataLength;
                                    int maxPageCount = packet.param2;

                                    if (dataSize > 0) {
                                        // The bound check stops a page that does not fit the
                                        // buffer, or that arrives with no buffer, from being
                                        // copied.
                                        if (playListBuffer != null && startIdx >= 0
                                                && startIdx <= playListBuffer.length - dataSize) {
                                            System.arraycopy(packet.data, 0, playListBuffer, startIdx, dataSize);
                                        } else {
                                            AirJam_Log.logError("- PIO_PLAY_LIST_COMMAND DATA LENGTH ERROR -");
                                        }
                                    }

                                    // Page flags are checked only on the last page, when every
                                    // earlier page should have been seen.
                                    if (currentPage2 == maxPageCount) {
                                        updatePageStatus(currentPage2);
                                    }

                                    // The whole buffer is parsed after every page, so parts whose
                                    // pages have not arrived are read as the zero bytes a new
                                    // array holds.
                                    parsePlayList(playListBuffer);

                                    if (pageMissing == 1) {
                                        pageMissing = 0;
                                    }
                                }

                                // Every page is acknowledged with result 0, including pages that
                                // failed their checksum.
                                commandResponder.sendPlaylistUpdateResponse((byte) 0, null);

                                // After the last page, the page flags are cleared whether or not
                                // that page passed its checksum, ready for the next update.
                                if (packet.param1 == packet.param2) {
                                    clearPageStatus();
                                }
                                break;
                            }
                            case 0xC009:
                                // Bluetooth on and off notifications are always answered with
                                // result 0, without checking the checksum.
                                commandResponder.sendBtOnResponse((byte) 0);
                                break;
                            case 0xC00A:
                                commandResponder.sendBtOffResponse((byte) 0);
                                break;
                            case 0xC00B:
                                handleControllerNotify(packet);
                                break;
                            case 0xC00C: { // pairing end notify
                                if (!packet.checkSumOk) {
                                    AirJam_Log.logError("- PIO_PAIRING_END_NOTIFYM CS ERROR -");
                                } else {
                                    statusInfo.eqMode = 0;
                                }

                                // The command sender's sync wait ends here whatever the checksum
                                // was, after which the application is marked ready.
                                if (commandResponder.syncTimer != null) {
                                    commandResponder.syncTimer.cancel();
                                    commandResponder.syncTimer = null;
                                }
                                commandResponder.syncPending = false;

                                Handler handler = bluetoothControl.getHandler();
                                Message message = new Message();
                                message.what = 0xC00C;
                                message.arg1 = statusInfo.eqMode;
                                handler.handleMessage(message);

                                bluetoothControl.showNoMusicMessage();

                                commandResponder.onPairingEnd();

                                application.setSppReady(true);
                                break;
                            }
                            case 0xC00D:
                                // The checksum is not checked for this command. The player is
                                // always stopped, and the screen is turned on only if the
                                // application is not muted.
                                bluetoothControl.trackPlayer.stop();

                                if (!application.isMuted()) {
                                    application.setScreenOn(true);
                                }

                                commandResponder.onPlayerSetMode();
                                commandResponder.sendStatus((byte) 4);
                                break;
                            case 0xC00E: { // player status notify

                                if (!packet.checkSumOk) {
                                    AirJam_Log.logError("- PIO_PLAYER_STATUS_NOTIFYM CS ERROR -");
                                } else if (!hasData(packet, 1)) {
                                    AirJam_Log.logError("- PIO_PLAYER_STATUS_NOTIFYM DATA LENGTH ERROR -");
                                } else {
                                    byte byte1 = packet.data[0];
                                    statusInfo.shuffleMode = byte1;
                                }

                                Handler handler = bluetoothControl.getHandler();
                                Message message = new Message();
                                message.what = 0xC00E;
                                handler.handleMessage(message);

                                // The current track is announced only when sourceType is nonzero
                                // and eqMode is 0, values set by the mode and pairing notifies.
                                if (statusInfo.sourceType != 0 && statusInfo.eqMode == 0) {
                                    bluetoothControl.notifyCurrentTrack(statusInfo);
                                }

                                commandResponder.onPlayerStatus();
                                break;
                            }
                            case 0xC00F: // accessory info notify
                                if (!packet.checkSumOk) {
                                    AirJam_Log.logError("- PIO_ACCESSORY_INFO_NOTIFYM CS ERROR -");
                                } else if (!hasData(packet, 35)) {
                                    AirJam_Log.logError("- PIO_ACCESSORY_INFO_NOTIFYM DATA LENGTH ERROR -");
                                } else {
                                    // Layout: volume, balance and fader, then a 32-byte UTF-8
                                    // device name. trim also strips NUL padding, since it removes
                                    // every leading and trailing character up to U+0020.
                                    statusInfo.volumeLevel = packet.data[0];
                                    statusInfo.balance = packet.data[1];
                                    statusInfo.fader = packet.data[2];

                                    byte[] deviceNameBytes = new byte[32];
                                    System.arraycopy(packet.data, 3, deviceNameBytes, 0, 32);
                                    try {
                                        String encodeAddr3 = new String(deviceNameBytes, "utf-8");
                                        statusInfo.deviceName = encodeAddr3.trim();
                                    } catch (UnsupportedEncodingException ex) {
                                        AirJam_Log.logError("- PIO_ACCESSORY_INFO_NOTIFYM BYTE2STRING ERROR -");
                                    }
                                }

                                commandResponder.onAccessoryInfo();
                                break;
                            default:
                                commandResponder.sendIdentifier(packet);
                                break;
                        }
                        break;
                    case 0xD0:
                        switch (packet.command) {
                            case 0xD001: { // RS-232C command event
                                if (!packet.checkSumOk) {
                                    AirJam_Log.logError("- PIO_232CMD_EVENTM CS ERROR -");
                                }

                                // The bytes are decoded with the platform default charset. Only
                                // the exact strings MUT0 and MUT1 followed by CR LF change
                                // soundMode: MUT0 sets 1 and MUT1 sets 0.
                                String commandStr = hasData(packet, 1)
                                        ? new String(packet.data, 0, packet.dataLength) : "";

                                if (commandStr.equals("MUT0\r\n")) {
                                    statusInfo.soundMode = 1;
                                } else if (commandStr.equals("MUT1\r\n")) {
                                    statusInfo.soundMode = 0;
                                }

                                Handler handler = bluetoothControl.getHandler();
                                Message message = new Message();
                                message.what = 0xD001;
                                handler.handleMessage(message);
                                break;
                            }
                            case 0xD002:
                                break;
                            case 0xD003:
                                handlePlaylistEvent(packet);
                                // setPendingStop(true) follows every playlist event, whatever
                                // handlePlaylistEvent did with it.
                                application.setPendingStop(true);
                                break;
                            default:
                                commandResponder.sendIdentifier(packet);
                                break;
                        }
                        break;
                    default:
                        commandResponder.sendIdentifier(packet);
                        break;
                }
            }
        }
        
        // An unfinished packet is dropped if the rest does not arrive within one second
        if (parseState != 0) {
            waitFlag = 1;
            if (timer == null) {
                timer = new Timer();
            } else {
                timer.cancel();
                timer = null;
                timer = new Timer();
            }
            // The task is given this instance, since handleTimeout needs one to clear its timer
            // field.
            timer.schedule(new ProgressTimeoutTask(this), 1000L);
        }
    }

	/**
	 * Sets pageMissing to 1 if any of pages 1 to maxPageNo was marked as a checksum failure,
	 * otherwise to 0. For example, maxPageNo 3 with flags 0, 1, 0 gives 1.
	 */
	private static void updatePageStatus(int maxPageNo) {
		pageMissing = 0;
		for (int i = 0; i <= maxPageNo - 1; i++) {
			if (pageReceived[i] == 1) {
				pageMissing = 1;
			}
		}
	}

	/**
	 * Resets all 255 page flags, so the next split update starts with no failed pages.
	 */
	private static void clearPageStatus() {
		for (int i = 0; i < 255; i++) {
			pageReceived[i] = 0;
		}
	}

	// Helpers of ProgressTimeoutTask: a partial frame that waits too long is dropped.
	static void clearWaitFlag() {
		waitFlag = 0;
	}

	static void clearBuffers() {
		byteCount = 0;
	}

	static void resetControl() {
		parseState = 0;
	}

	static void handleTimeout(PacketHandler handler) {
		handler.timer = null;
	}

	/**
	 * True only when data exists and both the declared length and the array reach the required
	 * size, so either one being short rejects the packet before any indexing.
	 */
	private static boolean hasData(Packet packet, int length) {
		return packet.data != null && packet.dataLength >= length && packet.data.length >= length;
	}

	/**
	 * Parses up to four controller entries into the numbered statusInfo fields, registers each
	 * address and name with the control object, and feeds playerState. The handler message and
	 * reply 0 are sent on every path, including checksum and length errors.
	 */
	private void handleControllerNotify(Packet packet) {
		if (!packet.checkSumOk) {
			AirJam_Log.logError("- PIO_ATTEND_CONTROLLER_NOTIFYM CS ERROR -");
		} else if (packet.dataLength % 39 != 0) {
			AirJam_Log.logError("- PIO_ATTEND_CONTROLLER_NOTIFYM DATA LENGTH ERROR -");
		} else {
			// each controller entry: state (1), name (32), MAC address (6)
			int entryCount = packet.dataLength / 39;
			// All four slots are blanked and set to state 15 before filling, so a notify with
			// fewer entries leaves no earlier controller behind.
			statusInfo.controllerName1 = "";
			statusInfo.controllerName2 = "";
			statusInfo.controllerName3 = "";
			statusInfo.controllerName4 = "";
			statusInfo.controllerMacAddress1 = "";
			statusInfo.controllerMacAddress2 = "";
			statusInfo.controllerMacAddress3 = "";
			statusInfo.controllerMacAddress4 = "";
			statusInfo.controllerState1 = 15;
			statusInfo.controllerState2 = 15;
			statusInfo.controllerState3 = 15;
			statusInfo.controllerState4 = 15;

			if (entryCount != 0 && entryCount <= 4) {
				statusInfo.controllerCount = (byte) entryCount;

				int[] controllerState = new int[4];
				String[] controllerName = new String[4];
				SlotCounter counter = new SlotCounter();

				for (int k = 0; k < entryCount; k++) {
					byte[] controllerNameBytes = new byte[32];
					byte[] byteMacAddress = new byte[6];
					// Entry k starts at k * 39. For k = 1, the state is at 39, the name at 40 to
					// 71 and the address at 72 to 77.
					byte entryState = packet.data[k * 39];

					if (k == 0) {
						statusInfo.controllerState1 = entryState;
					} else if (k == 1) {
						statusInfo.controllerState2 = entryState;
					} else if (k == 2) {
						statusInfo.controllerState3 = entryState;
					} else if (k == 3) {
						statusInfo.controllerState4 = entryState;
					}

					System.arraycopy(packet.data, k * 39 + 1, controllerNameBytes, 0, 32);

					String entryName = null;

					try {
						entryName = new String(controllerNameBytes, "utf-8");
						if (k == 0) {
							statusInfo.controllerName1 = entryName.trim();
						} else if (k == 1) {
							statusInfo.controllerName2 = entryName.trim();
						} else if (k == 2) {
							statusInfo.controllerName3 = entryName.trim();
						} else if (k == 3) {
							statusInfo.controllerName4 = entryName.trim();
						}
					} catch (UnsupportedEncodingException ex) {
						AirJam_Log.logError("- PIO_ATTEND_CONTROLLER_NOTIFYM BYTE2STRING ERROR -");
					}

					System.arraycopy(packet.data, k * 39 + 1 + 32, byteMacAddress, 0, 6);
					// MAC address bytes with 58 (':') between them
					byte[] byteMacAddrDelm = new byte[11];

					// When an entry's state equals repeatMode, every address byte is set to 0xFF,
					// which formats as ff:ff:ff:ff:ff:ff.
					if (statusInfo.repeatMode == entryState) {
						byteMacAddrDelm[0] = -1;
						byteMacAddrDelm[1] = 58;
						byteMacAddrDelm[2] = -1;
						byteMacAddrDelm[3] = 58;
						byteMacAddrDelm[4] = -1;
						byteMacAddrDelm[5] = 58;
						byteMacAddrDelm[6] = -1;
						byteMacAddrDelm[7] = 58;
						byteMacAddrDelm[8] = -1;
						byteMacAddrDelm[9] = 58;
						byteMacAddrDelm[10] = -1;
					} else {
						// MACアドレス取得
						for (int byteIndex = 0; byteIndex < 6; byteIndex++) {
							if (byteIndex == 0) {
								byteMacAddrDelm[byteIndex] = byteMacAddress[byteIndex];
								byteMacAddrDelm[byteIndex + 1] = 58;
							} else {
								byteMacAddrDelm[byteIndex * 2] = byteMacAddress[byteIndex];
								if (5 != byteIndex) {
									byteMacAddrDelm[byteIndex * 2 + 1] = 58;
								}
							}
						}
					}

					String entryMacAddress = "";
					// Each byte below 10 is written as 0 plus its digit, 58 as the separator, and
					// any other value as lowercase hex with no padding.
					for (byte macByte : byteMacAddrDelm) {
						int tmp = macByte & 0xff;
						if (tmp < 10) {
							entryMacAddress = entryMacAddress + "0" + tmp;
						} else if (tmp != 58) {
							entryMacAddress = entryMacAddress + Integer.toHexString(tmp);
						} else {
							entryMacAddress = entryMacAddress + ":";
						}
					}

					if (k == 0) {
						statusInfo.controllerMacAddress1 = entryMacAddress;
					} else if (k == 1) {
						statusInfo.controllerMacAddress2 = entryMacAddress;
					} else if (k == 2) {
						statusInfo.controllerMacAddress3 = entryMacAddress;
					} else if (k == 3) {
						statusInfo.controllerMacAddress4 = entryMacAddress;
					}

					bluetoothControl.registerDevice(entryMacAddress, entryName.trim());

					controllerState[k] = entryState;
					// Only entries with a state below 4 keep their name in the extras array; the
					// others pass an empty name.
					if (controllerState[k] < 4) {
						controllerName[k] = entryName.trim();
					} else {
						controllerName[k] = "";
					}

					// SlotCounter receives the states gathered so far, and its value for slot k is
					// passed to playerState.
					counter.setStates(controllerState);

					int result = counter.getValue(k);

					if (playerState != null) {
						playerState.setCtrlValue(k, result);
					}
				}

				// Slots beyond entryCount stay null in the array passed to setExtras.
				playerState.setExtras(controllerName);
			} else {
				AirJam_Log.logError("- PIO_ATTEND_CONTROLLER_NOTIFYM DATA ERROR -");
			}
		}

		Handler handler = bluetoothControl.getHandler();
		Message message7 = new Message();
		message7.what = 0xC00B;
		handler.handleMessage(message7);

		commandResponder.sendControllerNotifyResponse((byte) 0);
	}

    /**
     * Rebuilds statusInfo.requestList from the song numbers in a playlist event, reusing cached
     * titles and artists where it can and asking the device for the rest. It then may remove songs
     * that are not listed from SlotTable.
     */
    private void updatePlayListEntries(byte[] packetData, String musicTitle,
			String musicArtist) {
		ArrayListGroup entryTemp = new ArrayListGroup();
		// Masking with ~0 leaves the byte unchanged; -1 marks a whole-list event that has no title
		// block.
		byte the1stParamOfPlayList = (byte) (packetData[0] & ~0);
		int length = packetData.length;
		int i = 1;
		int[] songNos;
		// a list number other than -1 is followed by 128 bytes of title and artist
		if (the1stParamOfPlayList != -1) {
			i = 129;
			// Example: a 135-byte event for list 2 holds (135 - 129) / 2 = 3 song numbers, at
			// offsets 129, 131 and 133.
			songNos = new int[(length - 1 - 128) / 2];
		} else {
			songNos = new int[(length - 1) / 2];
		}

		int songCount = 0;

		while (i < length) {
			byte first_byte = packetData[i];
			byte second_byte = packetData[i + 1];
			
			int entry = (first_byte & 0xFF) << 8 | second_byte & 0xFF;
			String songNo = String.valueOf(entry);

			// Seeing the pending song in the list completes the add or interrupt, which allows
			// SlotTable.clearUnlisted below.
			if ((pendingSongNo != -1) && (pendingSongNo == entry)) {
				pendingSongNo = -1;
			}
			
			entryTemp.musicNumbers.add(songNo);
			songNos[songCount] = entry;
			// The list number is compared with the song's position, so list 2 takes the event's
			// title and artist for the third song. An empty title or artist falls back to a song
			// info request.
			if (the1stParamOfPlayList != -1 && the1stParamOfPlayList == songCount) {
				if (!musicTitle.equals("") && !musicArtist.equals("")) {
					entryTemp.titles.add(musicTitle);
					entryTemp.artists.add(musicArtist);
				} else {
					entryTemp.titles.add(" ");
					entryTemp.artists.add(" ");
					commandResponder.requestSongInfo(first_byte, second_byte);
				}
			} else if (!statusInfo.requestList.musicNumbers.isEmpty()) {
				if (!statusInfo.requestList.musicNumbers.contains(songNo)) {
					entryTemp.titles.add(" ");
					entryTemp.artists.add(" ");
					commandResponder.requestSongInfo(first_byte, second_byte);
				} else {
					int incomingPlayListEntries = statusInfo.requestList.musicNumbers.indexOf(songNo);
					String musicArtistTmp = "";
					String musicTitleTmp;
					try {
						musicTitleTmp = statusInfo.requestList.titles.get(incomingPlayListEntries);
						musicArtistTmp = statusInfo.requestList.artists.get(incomingPlayListEntries);
					} catch (Exception e) {
						musicTitleTmp = "";
					}
					if (!musicTitleTmp.equals("") && !musicArtistTmp.equals("")) {
						entryTemp.titles.add(musicTitleTmp);
						entryTemp.artists.add(musicArtistTmp);
					} else {
						entryTemp.titles.add(" ");
						entryTemp.artists.add(" ");
						commandResponder.requestSongInfo(first_byte, second_byte);
					}
				}
			} else {
				// Songs with no cached info wait for it, whatever the event's own title is.
				entryTemp.titles.add(" ");
				entryTemp.artists.add(" ");
				commandResponder.requestSongInfo(first_byte, second_byte);
			}
			i += 2;
			songCount++;
		}

		boolean isDemoMode = ((AirJam_Application) bluetoothControl.getApplication()).isDemoMode();
		// SlotTable is replaced only by whole-list events. Otherwise an add must not be pending,
		// except for source type 2 outside demo mode. In demo mode, no skip response may be
		// awaited.
		if (the1stParamOfPlayList == -1
				&& (statusInfo.sourceType == 2 && (!isDemoMode || isDemoMode && pendingSongNo == -1)
						|| statusInfo.sourceType == 1 && pendingSongNo == -1)
				&& (!isDemoMode || !commandResponder.connectPending)) {
			SlotTable.clearUnlisted(songNos);
		}

		// requestList is replaced only after the loop, so the lookups above see the previous list
		// throughout.
		statusInfo.requestList.musicNumbers.clear();
		statusInfo.requestList.titles.clear();
		statusInfo.requestList.artists.clear();

		int entrySize = entryTemp.musicNumbers.size();

		for (int index = 0; index < entrySize; index++) {
			statusInfo.requestList.musicNumbers.add(entryTemp.musicNumbers.get(index));
			statusInfo.requestList.titles.add(entryTemp.titles.get(index));
			statusInfo.requestList.artists.add(entryTemp.artists.get(index));
		}
	}

	/**
	 * A song is playable when SlotTable has entries and the song's kind equals the current
	 * trackNumber. In demo mode, any song passes once the table is non-empty, even one the table
	 * does not hold.
	 */
	private boolean isSongPlayable(int song) {
		if (SlotTable.count() == 0) { // => リスト未所持
			return false;
		}
		
		if (SlotTable.getKindByKey(song) != statusInfo.trackNumber) {
			return ((AirJam_Application) bluetoothControl.getApplication()).isDemoMode();
		}
		return true;
	}

	/**
	 * True only when SlotTable is non-empty and its getKindByKey gives something other than -1 for
	 * the song.
	 */
	private static boolean isSongInList(int song) {
		if (SlotTable.count() == 0) { // => リスト未所持
			return false;
		}
		
		if (SlotTable.getKindByKey(song) == -1) {
			return false;
		}
		return true;
	}

	/**
	 * List number -1 alone clears all cached and stored songs, -1 followed by numbers rebuilds the
	 * whole list, and 0 to 9 carry a 64-byte title and a 64-byte artist before the numbers. A
	 * valid event then notifies the handler and clears connectPending. For source type 2, it may
	 * move playback to the next item of the control object's list.
	 */
	private void handlePlaylistEvent(Packet packet) {
		if (!packet.checkSumOk) {
			AirJam_Log.logError("- PIO_PLAYLIST_EVENTM CS ERROR -");
		} else if (!hasData(packet, 1)) {
			AirJam_Log.logError("- PIO_PLAYLIST_EVENTM DATA LENGTH ERROR -");
		} else {
			int memberCount = packet.dataLength;
			switch ((byte) (packet.data[0] & 0xff)) {
				case -1:
					if (memberCount == 1) {
						statusInfo.requestList.musicNumbers.clear();
						statusInfo.requestList.titles.clear();
						statusInfo.requestList.artists.clear();
						SlotTable.clear();
					} else {
						// Any exception from updatePlayListEntries, for example an index past the
						// end of the data, is logged so that the rest of the event is still
						// processed.
						try {
							updatePlayListEntries(packet.data, "", "");
						} catch (Exception ex) {
							AirJam_Log.logError("- PIO_PLAY_LIST CHECK FAIL -");
						}
					}
					break;
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9: {
					// 129 bytes cover the list number, the title at offsets 1 to 64 and the artist
					// at 65 to 128.
					if (!hasData(packet, 129)) {
						AirJam_Log.logError("- PIO_PLAY_LIST DATA LENGTH ERROR -");
						break;
					}
					byte[] titleBytes = new byte[64];
					System.arraycopy(packet.data, 1, titleBytes, 0, 64);

					String title = null;

					try {
						title = new String(titleBytes, "utf-8");
					} catch (UnsupportedEncodingException ex) {
						AirJam_Log.logError("- PIO_PLAY_LIST TITLE NAME ERROR -");
						title = "Unkown";
					}

					title = title.trim();

					byte[] artistBytes = new byte[64];
					System.arraycopy(packet.data, 65, artistBytes, 0, 64);

					String artist = null;

					try {
						artist = new String(artistBytes, "utf-8");
					} catch (UnsupportedEncodingException ex) {
						AirJam_Log.logError("- PIO_PLAY_LIST ARTIST NAME ERROR -");
						artist = "Unkown";
					}

					artist = artist.trim();

					try {
						updatePlayListEntries(packet.data, title, artist);
					} catch (Exception ex) {
						AirJam_Log.logError("- PIO_PLAY_LIST CHECK FAIL -");
					}
					break;
				}
				default:
					AirJam_Log.logError("- PIO_PLAY_LIST LIST NO. ERROR -");
					break;
			}

			Handler handler = bluetoothControl.getHandler();
			Message message = new Message();
			message.what = 0xD003;
			handler.handleMessage(message);

			// Every event that passes the checksum and length checks clears connectPending, which
			// lifts the demo-mode hold on SlotTable.clearUnlisted for later events.
			commandResponder.connectPending = false;

			// History is saved only for events with a list number 0 to 9, and addPending tells
			// saveHistory whether an interrupt add came before.
			if ((((byte) (packet.data[0] & 0xff)) != -1)) {
				bluetoothControl.saveHistory(statusInfo, addPending);
			}

			if (addPending) {
				addPending = false;
			}

			// An empty request list after the event also triggers notifyCurrentTrack.
			if (statusInfo.requestList.musicNumbers.size() == 0
					&& statusInfo.requestList.titles.size() == 0
					&& statusInfo.requestList.artists.size() == 0) {
				bluetoothControl.notifyCurrentTrack(statusInfo);
			}

			if (statusInfo.sourceType == 2) {
				int trackCount = statusInfo.requestList.musicNumbers.size();

				boolean demoMode = ((AirJam_Application) bluetoothControl.getApplication()).isDemoMode();
				// true when no song of this device (upper byte of the song number) is in the list
				boolean isNoneConnect;

				if (!demoMode) {
					isNoneConnect = true;
					for (int track = 0; track < trackCount; track++) {
						// The high byte of each song number is compared with repeatMode: 261 has
						// high byte 1, so it matches when repeatMode is 1.
						byte repeatModeTemp = (byte) ((Integer.parseInt(statusInfo.requestList.musicNumbers.get(track))
								& 0xff00) >> 8);
						if (repeatModeTemp == statusInfo.repeatMode) {
							isNoneConnect = false;
							break;
						}
					}
				} else {
					isNoneConnect = true;
				}

				int listSize = bluetoothControl.getListSize();
				// Auto-advance needs no song of this device in the list, and an empty SlotTable
				// (up to 3 entries in demo mode). It also needs an empty statusInfo.songTitle and
				// a non-empty control list.
				if (isNoneConnect
						&& (!demoMode && SlotTable.count() == 0 || demoMode && SlotTable.count() <= 3)
						&& statusInfo.songTitle.equals("") && listSize != 0) {
					int index = bluetoothControl.getListPosition();

					// The next index is the stored position plus 1, unless the list was exchanged,
					// in which case the stored position is used once. A deleted first shuffle
					// entry restarts from 0.
					if (!bluetoothControl.isListExchanged()) {
						index++;
					} else {
						bluetoothControl.resetListExchanged();
					}

					if (bluetoothControl.isShuffleListZeroDeleted()) {
						bluetoothControl.resetShuffleListZeroDeleted();
						index = 0;
					}

					if (index < listSize) {
						actionPending = false;
						bluetoothControl.setListPosition(index);
						bluetoothControl.startPlayback();
					} else if (index == listSize && !actionPending && !demoMode) {
						actionPending = true;

						if (playerState.isShuffleOn()) {
							bluetoothControl.restartPlayback();
						} else {
							this.application.setPaused(true);

							// The Message already given to handleMessage above is reused with a
							// new what.
							message.what = 0x0A01;
							handler.handleMessage(message);
						}
					} else if (index >= listSize && !actionPending && demoMode && trackCount == 0) {
						actionPending = true;

						if (playerState.isShuffleOn()) {
							bluetoothControl.restartPlayback();
						} else {
							this.application.setPaused(true);

							message.what = 0x0A01;
							handler.handleMessage(message);
						}
					}
				}
			}
		}
	}

	/**
	 * The buffer holds a 1-byte header followed by 131-byte entries. Each entry is index, flags
	 * (high nibble play flag, low nibble attribute), a 64-byte title and a 64-byte artist.
	 */
	private void parsePlayList(byte[] bytes) {
		// Walks the assembled page buffer and, for each entry whose play flag is 1, stores its
		// index as statusInfo.position. A null buffer, or one shorter than 131 bytes, returns at
		// once.
		if (bytes == null) {
			return;
		}
		
		// each entry is 131 bytes: index, flags, title (64), artist (64)
		int playlistListSize = bytes.length / 131;
		
		if (0 == playlistListSize) {
			return;
		}
		
		byte playListIndex;
		byte playListFlg;
		byte attributeFlg;
		byte[] byteTitle = null;
		
		String title = "";
		String artist = "";
		
		for (int i = 1; i <= playlistListSize; i++) {
			// Entry i starts after the 1-byte header at (i - 1) * 131 + 1. So entry 2 starts at
			// 132, with its flags at 133 and its title at 134.
			int nHead = ((i - 1) * 131) + 1;
			int nIdxPos = nHead;
			playListIndex = bytes[nIdxPos++];
			// The high nibble is the play flag and the low nibble the attribute compared with
			// repeatMode.
			playListFlg = (byte) ((bytes[nIdxPos] & 0xf0) >> 4);
			attributeFlg = (byte) (bytes[nIdxPos] & 0x0f);
			nIdxPos++;
			
			byteTitle = new byte[64];
			System.arraycopy(bytes, nIdxPos, byteTitle, 0, 64);
			
			try {
				title = new String(byteTitle, "utf-8");
			} catch (UnsupportedEncodingException e) {
				AirJam_Log.logError("- PIO_PLAY_LIST TITLE NAME ERROR -");
				title = "Unkown";
			}
			
			title = title.trim();
			
			nIdxPos += 64;
			
			byteTitle = new byte[64];
			System.arraycopy(bytes, nIdxPos, byteTitle, 0, 64);

			try {
				artist = new String(byteTitle, "utf-8");
			} catch (UnsupportedEncodingException e) {
				AirJam_Log.logError("- PIO_PLAY_LIST ARTIST NAME ERROR -");
				artist = "Unkown";
			}
			
			artist = artist.trim();
			
			String msgRepeat = "○ ";
			
			if(attributeFlg == statusInfo.repeatMode) {
				msgRepeat = "● ";
			}
			
			if(playListFlg == 1) {
				msgRepeat += "[Play] ";
				
				// Only an entry flagged as playing updates position; with several flagged, the
				// last one wins.
				statusInfo.position = playListIndex & 0xff;
			} else {
				msgRepeat += "           ";
			}
			
			msgRepeat += artist + "  :  " + title;
		}
	}
}
