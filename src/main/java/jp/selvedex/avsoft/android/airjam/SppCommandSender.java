/*
 * Builds byte frames and writes each one through bluetoothControl, dropping it unless the
 * connection state is 3. Every frame has the same layout. Byte 0 is 2, bytes 1 and 2 form the
 * command code (48,7 is sendCommand3007) and bytes 3 and 4 are 1. Byte 5 is 0, bytes 6 and 7 both
 * hold the payload length, and the payload starts at byte 8. The second-to-last byte is the
 * checksum and the last is 3, so a frame is payload plus 10 bytes. Init, connect, reset and sync
 * requests are gated by pending flags with 5-second timers, and some frames are also handed to the
 * RetryManager singleton.
 */
package jp.selvedex.avsoft.android.airjam;

import java.io.UnsupportedEncodingException;
import java.util.Timer;

public final class SppCommandSender {
    private static int sequence = 0;
    /**
     * Fetched again from RetryManager.getInstance() before each retry hand-off.
     */
    private RetryManager retryManager;
    private AirJam_BluetoothControl bluetoothControl = null;
    private AirJam_SppApplicationStatusInfo statusInfo = null;
    /**
     * Each of the four gated requests (reset, sync, connect, init) has a Timer, a task and a
     * pending flag. The flag is set when the request is sent and blocks repeat sends until it is
     * cleared, for example by resetAll.
     */
    public Timer resetTimer = null;
    private ResetFlagTask resetTask = null;
    public boolean resetPending = false;
    public Timer syncTimer = null;
    private ClearSyncPendingTask syncTask = null;
    public boolean syncPending = false;
    private Timer connectTimer = null;
    private ClearConnectPendingTask connectTask = null;
    public boolean connectPending = false;
    public Timer initTimer = null;
    private InitTimerTask initTask = null;
    public boolean initPending = false;
    
    public SppCommandSender(AirJam_BluetoothControl bluetoothcontrol, AirJam_SppApplicationStatusInfo sppapplicationstatusinfo) {
        bluetoothControl = bluetoothcontrol;
        statusInfo = sppapplicationstatusinfo;
    }
    
    /**
     * Adds bytes 1 through len-3 and keeps the low 8 bits, so the leading 2, the checksum slot and
     * the trailing 3 are excluded. Java bytes are signed, but the low byte comes out the same as
     * an unsigned sum. For example, onModeSelected has 224 (read as -32), 1, 1 and 1: the sum is
     * -29, and -29 & 0xff = 227 = 224+1+1+1.
     */
    private static byte checksum(byte[] frame, int len) {
        int sum = 0;
        for (int i = 1; i < len - 2; i++)
            sum += frame[i];
        return (byte) (sum & 0xff);
    }
    
    /**
     * Every builder ends here. A dropped frame raises no error, and builders that store a retry
     * still store it after a drop.
     */
    private void sendFrame(byte[] frame) {
        // only sent while the connection state is 3
        if (this.bluetoothControl.getState() != 3)
            return;
        this.bluetoothControl.sendData(frame);
    }
    
    /**
     * Sends the empty command 48,14 only when initPending is false, and sets the flag so later
     * calls do nothing until it is cleared. Any earlier init timer is cancelled first, so at most
     * one exists. InitTimerTask is scheduled with this sender.
     */
    public final void requestInit() {
        if (!this.initPending) {
            if (this.initTimer != null) {
                this.initTimer.cancel();
                this.initTimer = null;
            }
            this.initTimer = new Timer();
            this.initTask = new InitTimerTask(this);
            // java.util.Timer runs the task once, 5000 ms later, on the timer's own background
            // thread, not the caller's thread.
            this.initTimer.schedule(this.initTask, 5000L);
            this.initPending = true;
            byte[] data = new byte[10];
            data[0] = (byte) 2;
            data[1] = (byte) 48;
            data[2] = (byte) 14;
            data[3] = (byte) 1;
            data[4] = (byte) 1;
            data[9] = (byte) 3;
            // The checksum sits at index 8 because a 10-byte frame has no payload; for this frame
            // it is 48+14+1+1 = 64.
            data[8] = checksum(data, 10);
            this.sendFrame(data);
        }
    }
    
    /**
     * Records messageType in the shared status info before sending. It has no pending flag, so
     * each call sends again and hands the 11-byte frame to RetryManager under key 0.
     */
    public final void sendStatus(byte messageType) {
        this.statusInfo.messageType = messageType;
        byte[] data = new byte[11];
        data[0] = (byte) 2;
        data[1] = (byte) 48;
        data[2] = (byte) 1;
        data[3] = (byte) 1;
        data[4] = (byte) 1;
        data[6] = (byte) 1;
        data[7] = (byte) 1;
        data[8] = messageType;
        data[10] = (byte) 3;
        data[9] = checksum(data, 11);
        this.sendFrame(data);
        this.retryManager = RetryManager.getInstance();
        this.retryManager.storeAndStartRetry((byte) 0, this.bluetoothControl, data, 11);
    }
    
    /**
     * Command 48,5 with val_a and val_b as a two-byte payload at bytes 8 and 9; stored for retry
     * under key 3.
     */
    public final void sendValuePair(byte val_a, byte val_b) {
        byte[] data = new byte[12];
        data[0] = (byte) 2;
        data[1] = (byte) 48;
        data[2] = (byte) 5;
        data[3] = (byte) 1;
        data[4] = (byte) 1;
        data[6] = (byte) 2;
        data[7] = (byte) 2;
        data[8] = val_a;
        data[9] = val_b;
        data[11] = (byte) 3;
        data[10] = checksum(data, 12);
        this.sendFrame(data);
        this.retryManager = RetryManager.getInstance();
        this.retryManager.storeAndStartRetry((byte) 3, this.bluetoothControl, data, 12);
    }
    
    /**
     * Command 224,2 with b1 to b4 as a four-byte payload at bytes 8 to 11, checksum at 12. Sent
     * once, with no flag or retry.
     */
    public final void sendPlayResponse(byte b1, byte b2, byte b3, byte b4) {
        byte[] data = new byte[14];
        data[0] = (byte) 2;
        data[1] = (byte) 224;
        data[2] = (byte) 2;
        data[3] = (byte) 1;
        data[4] = (byte) 1;
        data[6] = (byte) 4;
        data[7] = (byte) 4;
        data[8] = b1;
        data[9] = b2;
        data[10] = b3;
        data[11] = b4;
        data[13] = (byte) 3;
        data[12] = checksum(data, 14);
        this.sendFrame(data);
    }
    
    /**
     * Command 48,6 with a 130-byte payload: val_a, val_b, then two 64-byte zero-padded string
     * fields at offsets 10 and 74. 130 + 10 gives the 140-byte frame. Both strings must be
     * non-null, since getBytes is called on them.
     */
    public final void sendStrings(byte val_a, byte val_b, String str1, String str2) {
        byte[] data = new byte[140];
        byte[] str1_bytes = new byte[64];
        // getBytes() uses the platform default charset. A string of up to 63 bytes is copied as
        // encoded, so the field keeps at least one trailing zero.
        byte[] str1_data = str1.getBytes();
        int str1_len = str1_data.length;
        // Over 63 bytes, the string is shortened by truncateBytes, re-encoded as UTF-8, and the
        // copy length becomes the result's length. If encoding throws, the first 63
        // default-charset bytes are copied instead.
        if (str1_len > 63) {
            str1_len = 63;
            try {
                str1_data = AirJam_BluetoothControl.truncateBytes(str1, "UTF-8").getBytes("UTF-8");
                str1_len = str1_data.length;
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
        }
        System.arraycopy(str1_data, 0, str1_bytes, 0, str1_len);
        byte[] str2_bytes = new byte[64];
        byte[] str2_data = str2.getBytes();
        int str2_len = str2_data.length;
        if (str2_len > 63) {
            str2_len = 63;
            try {
                str2_data = AirJam_BluetoothControl.truncateBytes(str2, "UTF-8").getBytes("UTF-8");
                str2_len = str2_data.length;
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
        }
        System.arraycopy(str2_data, 0, str2_bytes, 0, str2_len);
        data[0] = (byte) 2;
        data[1] = (byte) 48;
        data[2] = (byte) 6;
        data[3] = (byte) 1;
        data[4] = (byte) 1;
        data[5] = (byte) 0;
        data[6] = (byte) 130;
        data[7] = (byte) 130;
        data[8] = val_a;
        data[9] = val_b;
        System.arraycopy(str1_bytes, 0, data, 10, 64);
        System.arraycopy(str2_bytes, 0, data, 74, 64);
        // The checksum is taken before the end byte is written; this order is harmless because the
        // sum stops at index 137.
        data[138] = checksum(data, 140);
        data[139] = (byte) 3;
        this.sendFrame(data);
    }
    
    /**
     * Command 224,8 whose payload is cmd followed by payload, so payload_len counts one extra
     * byte. A 3-byte payload gives payload_len 4 and a 14-byte frame: cmd at 8, payload at 9 to
     * 11, checksum at 12, 3 at 13. A null payload sends cmd alone in an 11-byte frame.
     */
    public final void sendPlaylistUpdateResponse(byte cmd, byte[] payload) {
        int payload_len = 1;
        if (payload != null)
            payload_len += payload.length;
        int total_len = payload_len + 10;
        byte[] data = new byte[total_len];
        data[0] = (byte) 2;
        data[1] = (byte) 224;
        data[2] = (byte) 8;
        data[3] = (byte) 1;
        data[4] = (byte) 1;
        data[5] = (byte) 0;
        data[6] = (byte) payload_len;
        data[7] = (byte) payload_len;
        data[8] = cmd;
        if (payload != null)
            System.arraycopy(payload, 0, data, 9, payload_len - 1);
        data[total_len - 2] = checksum(data, total_len);
        data[total_len - 1] = (byte) 3;
        this.sendFrame(data);
    }
    
    /**
     * Command 112,1 whose whole payload is the text in the platform default charset, starting at
     * byte 8. An empty string gives a 10-byte frame like the commands without payload.
     */
    public final void sendText(String text) {
        byte[] text_bytes = text.getBytes();
        int text_len = text_bytes.length;
        int total_len = text_len + 10;
        byte[] data = new byte[total_len];
        data[0] = (byte) 2;
        data[1] = (byte) 112;
        data[2] = (byte) 1;
        data[3] = (byte) 1;
        data[4] = (byte) 1;
        data[5] = (byte) 0;
        data[6] = (byte) text_len;
        data[7] = (byte) text_len;
        System.arraycopy(text_bytes, 0, data, 8, text_len);
        data[total_len - 2] = checksum(data, total_len);
        data[total_len - 1] = (byte) 3;
        this.sendFrame(data);
    }
    
    /**
     * Command 231,255 whose two-byte payload is the low 16 bits of pkt.command; the masks drop any
     * higher bits.
     */
    public final void sendIdentifier(Packet pkt) {
        byte[] data = new byte[12];
        data[0] = (byte) 2;
        data[1] = (byte) 231;
        data[2] = (byte) 255;
        data[3] = (byte) 1;
        data[4] = (byte) 1;
        data[6] = (byte) 2;
        data[7] = (byte) 2;
        data[11] = (byte) 3;
        // Bits 8 to 15 of pkt.command go into byte 8 and bits 0 to 7 into byte 9, high byte first.
        // 0x1234 is sent as 0x12, 0x34.
        data[8] = (byte) ((pkt.command & 0xff00) >> 8);
        data[9] = (byte) (pkt.command & 0xff);
        data[10] = checksum(data, 12);
        this.sendFrame(data);
    }
    
    /**
     * Sends the empty command 48,13 only while statusInfo.songTitle is empty and no connect is
     * pending; otherwise the call does nothing. It sets connectPending and schedules
     * ClearConnectPendingTask like the other gated requests, but stores no retry.
     */
    public final void requestConnect() {
        if (this.statusInfo.songTitle.equals("") && !this.connectPending) {
            if (this.connectTimer != null) {
                this.connectTimer.cancel();
                this.connectTimer = null;
            }
            this.connectTimer = new Timer();
            this.connectTask = new ClearConnectPendingTask(this);
            this.connectTimer.schedule(this.connectTask, 5000L);
            this.connectPending = true;
            byte[] data = new byte[10];
            data[0] = (byte) 2;
            data[1] = (byte) 48;
            data[2] = (byte) 13;
            data[3] = (byte) 1;
            data[4] = (byte) 1;
            data[9] = (byte) 3;
            data[8] = checksum(data, 10);
            this.sendFrame(data);
        }
    }
    
    /**
     * Uses the same gating as requestInit with resetPending and a ResetFlagTask 5000 ms later. The
     * one-byte mode payload goes at byte 8 and the checksum at 9.
     */
    public final void requestReset(byte mode) {
        if (!this.resetPending) {
            if (this.resetTimer != null) {
                this.resetTimer.cancel();
                this.resetTimer = null;
            }
            this.resetTimer = new Timer();
            this.resetTask = new ResetFlagTask(this);
            this.resetTimer.schedule(this.resetTask, 5000L);
            this.resetPending = true;
            byte[] data = new byte[11];
            data[0] = (byte) 2;
            data[1] = (byte) 48;
            data[2] = (byte) 12;
            data[3] = (byte) 1;
            data[4] = (byte) 1;
            data[6] = (byte) 1;
            data[7] = (byte) 1;
            data[8] = mode;
            data[10] = (byte) 3;
            data[9] = checksum(data, 11);
            this.sendFrame(data);
            // Stored under retry key 1; sync uses 2, sendValuePair 3 and requestSongInfo 4.
            this.retryManager = RetryManager.getInstance();
            this.retryManager.storeAndStartRetry((byte) 1, this.bluetoothControl, data, 11);
        }
    }
    
    /**
     * Same two-byte layout as sendValuePair, under command 48,7, but sent once with no retry.
     */
    public final void sendCommand3007(byte val_a, byte val_b) {
        byte[] data = new byte[12];
        data[0] = (byte) 2;
        data[1] = (byte) 48;
        data[2] = (byte) 7;
        data[3] = (byte) 1;
        data[4] = (byte) 1;
        data[6] = (byte) 2;
        data[7] = (byte) 2;
        data[8] = val_a;
        data[9] = val_b;
        data[11] = (byte) 3;
        data[10] = checksum(data, 12);
        this.sendFrame(data);
    }
    
    /**
     * Same four-byte layout as sendPlayResponse, under command 224,3.
     */
    public final void sendStopResponse(byte b1, byte b2, byte b3, byte b4) {
        byte[] data = new byte[14];
        data[0] = (byte) 2;
        data[1] = (byte) 224;
        data[2] = (byte) 3;
        data[3] = (byte) 1;
        data[4] = (byte) 1;
        data[6] = (byte) 4;
        data[7] = (byte) 4;
        data[8] = b1;
        data[9] = b2;
        data[10] = b3;
        data[11] = b4;
        data[13] = (byte) 3;
        data[12] = checksum(data, 14);
        this.sendFrame(data);
    }
    
    /**
     * Same as sendStrings except that byte 2 is 8 instead of 6: the same charset handling, 63-byte
     * limit and 64-byte zero-padded fields.
     */
    public final void sendCommand3008(byte val_a, byte val_b, String str1, String str2) {
        byte[] data = new byte[140];
        byte[] str1_bytes = new byte[64];
        byte[] str1_data = str1.getBytes();
        int str1_len = str1_data.length;
        if (str1_len > 63) {
            str1_len = 63;
            try {
                str1_data = AirJam_BluetoothControl.truncateBytes(str1, "UTF-8").getBytes("UTF-8");
                str1_len = str1_data.length;
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
        }
        System.arraycopy(str1_data, 0, str1_bytes, 0, str1_len);
        byte[] str2_bytes = new byte[64];
        byte[] str2_data = str2.getBytes();
        int str2_len = str2_data.length;
        if (str2_len > 63) {
            str2_len = 63;
            try {
                str2_data = AirJam_BluetoothControl.truncateBytes(str2, "UTF-8").getBytes("UTF-8");
                str2_len = str2_data.length;
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
        }
        System.arraycopy(str2_data, 0, str2_bytes, 0, str2_len);
        data[0] = (byte) 2;
        data[1] = (byte) 48;
        data[2] = (byte) 8;
        data[3] = (byte) 1;
        data[4] = (byte) 1;
        data[5] = (byte) 0;
        data[6] = (byte) 130;
        data[7] = (byte) 130;
        data[8] = val_a;
        data[9] = val_b;
        System.arraycopy(str1_bytes, 0, data, 10, 64);
        System.arraycopy(str2_bytes, 0, data, 74, 64);
        data[138] = checksum(data, 140);
        data[139] = (byte) 3;
        this.sendFrame(data);
    }
    
    /**
     * Same variable layout as sendPlaylistUpdateResponse, under command 224,7: cmd first, then
     * payload. With a null payload the frame is 11 bytes.
     */
    public final void sendCommandE007(byte cmd, byte[] payload) {
        int payload_len = 1;
        if (payload != null)
            payload_len += payload.length;
        int total_len = payload_len + 10;
        byte[] data = new byte[total_len];
        data[0] = (byte) 2;
        data[1] = (byte) 224;
        data[2] = (byte) 7;
        data[3] = (byte) 1;
        data[4] = (byte) 1;
        data[5] = (byte) 0;
        data[6] = (byte) payload_len;
        data[7] = (byte) payload_len;
        data[8] = cmd;
        if (payload != null)
            System.arraycopy(payload, 0, data, 9, payload_len - 1);
        data[total_len - 2] = checksum(data, total_len);
        data[total_len - 1] = (byte) 3;
        this.sendFrame(data);
    }
    
    /**
     * Gated by syncPending and a ClearSyncPendingTask 5000 ms later. Unlike requestInit and
     * requestConnect, its empty 10-byte frame is also stored for retry under key 2.
     */
    public final void requestSync() {
        if (!this.syncPending) {
            if (this.syncTimer != null) {
                this.syncTimer.cancel();
                this.syncTimer = null;
            }
            this.syncTimer = new Timer();
            this.syncTask = new ClearSyncPendingTask(this);
            this.syncTimer.schedule(this.syncTask, 5000L);
            this.syncPending = true;
            byte[] data = new byte[10];
            data[0] = (byte) 2;
            data[1] = (byte) 48;
            data[2] = (byte) 2;
            data[3] = (byte) 1;
            data[4] = (byte) 1;
            data[9] = (byte) 3;
            data[8] = checksum(data, 10);
            this.sendFrame(data);
            this.retryManager = RetryManager.getInstance();
            this.retryManager.storeAndStartRetry((byte) 2, this.bluetoothControl, data, 10);
        }
    }
    
    /**
     * Command 224,11 with a one-byte mode payload; no flag or retry.
     */
    public final void sendControllerNotifyResponse(byte mode) {
        byte[] data = new byte[11];
        data[0] = (byte) 2;
        data[1] = (byte) 224;
        data[2] = (byte) 11;
        data[3] = (byte) 1;
        data[4] = (byte) 1;
        data[6] = (byte) 1;
        data[7] = (byte) 1;
        data[8] = mode;
        data[10] = (byte) 3;
        data[9] = checksum(data, 11);
        this.sendFrame(data);
    }
    
    /**
     * Command 48,16 with a two-byte payload. It has no pending flag or timer, so each call sends
     * again and stores a retry under key 4.
     */
    public final void requestSongInfo(byte val_a, byte val_b) {
        byte[] data = new byte[12];
        data[0] = (byte) 2;
        data[1] = (byte) 48;
        data[2] = (byte) 16;
        data[3] = (byte) 1;
        data[4] = (byte) 1;
        data[6] = (byte) 2;
        data[7] = (byte) 2;
        data[8] = val_a;
        data[9] = val_b;
        data[11] = (byte) 3;
        data[10] = checksum(data, 12);
        this.sendFrame(data);
        this.retryManager = RetryManager.getInstance();
        this.retryManager.storeAndStartRetry((byte) 4, this.bluetoothControl, data, 12);
    }
    
    /**
     * Same four-byte layout as sendPlayResponse, under command 224,4.
     */
    public final void sendPauseResponse(byte b1, byte b2, byte b3, byte b4) {
        byte[] data = new byte[14];
        data[0] = (byte) 2;
        data[1] = (byte) 224;
        data[2] = (byte) 4;
        data[3] = (byte) 1;
        data[4] = (byte) 1;
        data[6] = (byte) 4;
        data[7] = (byte) 4;
        data[8] = b1;
        data[9] = b2;
        data[10] = b3;
        data[11] = b4;
        data[13] = (byte) 3;
        data[12] = checksum(data, 14);
        this.sendFrame(data);
    }
    
    /**
     * Clears all four pending flags first, so the next call of each gated request sends again,
     * then sends the empty command 112,2. The flags are cleared even if the frame is dropped, and
     * the timers are not cancelled here.
     */
    public final void resetAll() {
        this.resetPending = false;
        this.syncPending = false;
        this.connectPending = false;
        this.initPending = false;
        byte[] data = new byte[10];
        data[0] = (byte) 2;
        data[1] = (byte) 112;
        data[2] = (byte) 2;
        data[3] = (byte) 1;
        data[4] = (byte) 1;
        data[9] = (byte) 3;
        data[8] = checksum(data, 10);
        this.sendFrame(data);
    }
    
    /**
     * Command 224,9 with a one-byte payload at byte 8 and checksum at byte 9.
     */
    public final void sendBtOnResponse(byte val) {
        byte[] data = new byte[11];
        data[0] = (byte) 2;
        data[1] = (byte) 224;
        data[2] = (byte) 9;
        data[3] = (byte) 1;
        data[4] = (byte) 1;
        data[6] = (byte) 1;
        data[7] = (byte) 1;
        data[8] = val;
        data[10] = (byte) 3;
        data[9] = checksum(data, 11);
        this.sendFrame(data);
    }
    
    /**
     * Command 48,4 with a two-byte payload, sent once without flag or retry.
     */
    public final void sendCommand3004(byte val_a, byte val_b) {
        byte[] data = new byte[12];
        data[0] = (byte) 2;
        data[1] = (byte) 48;
        data[2] = (byte) 4;
        data[3] = (byte) 1;
        data[4] = (byte) 1;
        data[6] = (byte) 2;
        data[7] = (byte) 2;
        data[8] = val_a;
        data[9] = val_b;
        data[11] = (byte) 3;
        data[10] = checksum(data, 12);
        this.sendFrame(data);
    }
    
    /**
     * Command 224,5 with a four-byte payload, the same layout as sendPlayResponse.
     */
    public final void sendCommandE005(byte b1, byte b2, byte b3, byte b4) {
        byte[] data = new byte[14];
        data[0] = (byte) 2;
        data[1] = (byte) 224;
        data[2] = (byte) 5;
        data[3] = (byte) 1;
        data[4] = (byte) 1;
        data[6] = (byte) 4;
        data[7] = (byte) 4;
        data[8] = b1;
        data[9] = b2;
        data[10] = b3;
        data[11] = b4;
        data[13] = (byte) 3;
        data[12] = checksum(data, 14);
        this.sendFrame(data);
    }
    
    /**
     * Sends the empty command 224,15; its checksum is 224+15+1+1 = 241, held in the byte as -15.
     */
    public final void onAccessoryInfo() {
        byte[] data = new byte[10];
        data[0] = (byte) 2;
        data[1] = (byte) 224;
        data[2] = (byte) 15;
        data[3] = (byte) 1;
        data[4] = (byte) 1;
        data[9] = (byte) 3;
        data[8] = checksum(data, 10);
        this.sendFrame(data);
    }
    
    /**
     * Same as sendBtOnResponse under command 224,10.
     */
    public final void sendBtOffResponse(byte val) {
        byte[] data = new byte[11];
        data[0] = (byte) 2;
        data[1] = (byte) 224;
        data[2] = (byte) 10;
        data[3] = (byte) 1;
        data[4] = (byte) 1;
        data[6] = (byte) 1;
        data[7] = (byte) 1;
        data[8] = val;
        data[10] = (byte) 3;
        data[9] = checksum(data, 11);
        this.sendFrame(data);
    }
    
    /**
     * Command 224,6 with a four-byte payload at bytes 8 to 11.
     */
    public final void sendCommandE006(byte b1, byte b2, byte b3, byte b4) {
        byte[] data = new byte[14];
        data[0] = (byte) 2;
        data[1] = (byte) 224;
        data[2] = (byte) 6;
        data[3] = (byte) 1;
        data[4] = (byte) 1;
        data[6] = (byte) 4;
        data[7] = (byte) 4;
        data[8] = b1;
        data[9] = b2;
        data[10] = b3;
        data[11] = b4;
        data[13] = (byte) 3;
        data[12] = checksum(data, 14);
        this.sendFrame(data);
    }
    
    /**
     * Empty command 224,1; it changes no state in this class.
     */
    public final void onModeSelected() {
        byte[] data = new byte[10];
        data[0] = (byte) 2;
        data[1] = (byte) 224;
        data[2] = (byte) 1;
        data[3] = (byte) 1;
        data[4] = (byte) 1;
        data[9] = (byte) 3;
        data[8] = checksum(data, 10);
        this.sendFrame(data);
    }
    
    /**
     * Empty command 224,14.
     */
    public final void onPlayerStatus() {
        byte[] data = new byte[10];
        data[0] = (byte) 2;
        data[1] = (byte) 224;
        data[2] = (byte) 14;
        data[3] = (byte) 1;
        data[4] = (byte) 1;
        data[9] = (byte) 3;
        data[8] = checksum(data, 10);
        this.sendFrame(data);
    }
    
    /**
     * Empty command 224,12.
     */
    public final void onPairingEnd() {
        byte[] data = new byte[10];
        data[0] = (byte) 2;
        data[1] = (byte) 224;
        data[2] = (byte) 12;
        data[3] = (byte) 1;
        data[4] = (byte) 1;
        data[9] = (byte) 3;
        data[8] = checksum(data, 10);
        this.sendFrame(data);
    }
    
    /**
     * Empty command 224,13.
     */
    public final void onPlayerSetMode() {
        byte[] data = new byte[10];
        data[0] = (byte) 2;
        data[1] = (byte) 224;
        data[2] = (byte) 13;
        data[3] = (byte) 1;
        data[4] = (byte) 1;
        data[9] = (byte) 3;
        data[8] = checksum(data, 10);
        this.sendFrame(data);
    }
    
    /**
     * Empty command 48,9, sent once with no flag or retry.
     */
    public final void sendCommand3009() {
        byte[] data = new byte[10];
        data[0] = (byte) 2;
        data[1] = (byte) 48;
        data[2] = (byte) 9;
        data[3] = (byte) 1;
        data[4] = (byte) 1;
        data[9] = (byte) 3;
        data[8] = checksum(data, 10);
        this.sendFrame(data);
    }
    
    /**
     * Empty command 48,15; its checksum is 48+15+1+1 = 65.
     */
    public final void sendCommand300F() {
        byte[] data = new byte[10];
        data[0] = (byte) 2;
        data[1] = (byte) 48;
        data[2] = (byte) 15;
        data[3] = (byte) 1;
        data[4] = (byte) 1;
        data[9] = (byte) 3;
        data[8] = checksum(data, 10);
        this.sendFrame(data);
    }
}
