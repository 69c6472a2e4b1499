/*
 * Android Service that owns the Bluetooth SPP link to the controllers and the shared
 * AirJam_SppApplicationStatusInfo, which every helper built in onCreate receives. Connection state
 * moves through startListening (AcceptThread, state 1), startConnectedThread
 * (BluetoothConnectionThread, state 3), stopAll (state 0) and onConnectionLost (state 4, then
 * resetStatus). To pick a track, handleListCommand builds or extends shuffleOrder and reorders
 * itemList. startPlayback then picks an index, and playSelected gets a free music number from
 * SlotTable and sends the strings through SppCommandSender. In demo mode, sendData hands bytes to
 * demoController instead of the socket, and participant slots rotate 0 to 3 through cycleIndex.
 * The static helpers take the service as a parameter, so collaborators can change its
 * package-private fields.
 */
package jp.selvedex.avsoft.android.airjam;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

public class AirJam_BluetoothControl extends Service {

	BluetoothAdapter bluetoothAdapter;
    final RemoteCallbackList callbacks = new RemoteCallbackList();
    /**
     * The well-known Serial Port Profile UUID, which Bluetooth RFCOMM uses for serial links.
     */
    static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Set to the service each time a client binds in onBind.
     */
    private static Object instance;
    private BluetoothConnectionThread connectedThread;
    /**
     * Link state as set by the methods below: 0 stopped, 1 listening, 3 connected, 4 connection
     * lost; writes go through the synchronized setState.
     */
    int state;
    private AcceptThread acceptThread;
    private int startId = 0;
    public PacketHandler packetHandler = null;
    public SppCommandSender sppController = null;
    public TrackPlayer trackPlayer = null;
    public MediaPlayer alertPlayer = null;
    ControllerProtocol demoController = null;
    AirJam_SppApplicationStatusInfo statusInfo = null;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    PlayerState playerState;
    MediaPlayer mediaPlayer;
    /**
     * Permutation of indices into statusInfo.itemList; null means no order exists, and
     * startPlayback then picks a random track instead.
     */
    int[] shuffleOrder;
    /**
     * Index into shuffleOrder that startPlayback reads; restartPlayback, resetListPosition and
     * clearList set it back to 0.
     */
    int listPosition;
    /**
     * Number of items that shuffleOrder covers; command 2816 compares it with itemCount to find
     * how many entries were appended.
     */
    int listSize;
    private boolean listExchanged;
    boolean shuffleListZeroDeleted;
    /**
     * Demo-mode round-robin counter over participant slots; it always wraps back to 0 when it
     * reaches 4.
     */
    int cycleIndex;
    /**
     * Shared by every service instance because it is static; startPlayback uses it when no shuffle
     * order exists.
     */
    private static RandomNonRepeater random = new RandomNonRepeater();
    private BtControlServiceStub binder;
    Handler handler = null;
    AirJamServiceConnection commandSender;
    
    public AirJam_BluetoothControl() {
    	
        this.shuffleOrder = null;
        this.listPosition = 0;
        this.listSize = 0;
        this.listExchanged = false;
        this.shuffleListZeroDeleted = false;
        this.cycleIndex = 0;
        // The binder, the handler and the call listener all keep a reference to this service, so
        // they can reach its state after construction.
        this.binder = new BluetoothEventHandler(this);
        this.handler = new ServiceHandler(this);
        this.phoneStateListener = new PhoneCallStateListener(this);
    }
    
    final synchronized void setState(int state) {
        this.state = state;
    }
    
    /**
     * Writes snapshot[shuffleOrder[i]] into statusInfo.itemList at position i and returns 0, but
     * only when the list and shuffleOrder have the same length; otherwise it changes nothing and
     * returns 1. For example, order [2,0,1] on [A,B,C] gives [C,A,B].
     */
    private synchronized int reorderList(ArrayList items) {
        int result = 1;
        if (items != null && this.shuffleOrder != null) {
            // The copy is needed because callers pass statusInfo.itemList itself; permuting in
            // place would read entries that had already been overwritten.
            ArrayList snapshot = new ArrayList();
            snapshot.addAll(items);
            snapshot.trimToSize();
            if (snapshot.size() == items.size() && items.size() == this.shuffleOrder.length) {
                for(int i=0; i < this.shuffleOrder.length; i++) {
                    PlaylistEntry entry = (PlaylistEntry)snapshot.get(this.shuffleOrder[i]);
                    this.statusInfo.itemList.set(i, entry);
                }
                result = 0;
            }
        }
        return result;
    }

    /**
     * Cuts a string to the longest prefix of whole characters whose encoded length is at most 63
     * bytes; for example, 70 ASCII characters become the first 63. Null, empty or short input
     * comes back unchanged, and so does input whose encoding is unsupported, after the stack trace
     * is printed.
     */
    public static String truncateBytes(String input, String encoding) {
        String output = input;
        try {
            if (input != null && input.length() != 0 && input.getBytes(encoding).length > 63) {
                StringBuilder truncated = new StringBuilder();
                StringBuilder accumulated = new StringBuilder();
                for (int idx = 0; idx < input.length(); idx++) {
                    String ch = input.substring(idx, idx + 1);
                    // The byte length is measured on the accumulated text plus the next character,
                    // so a multi-byte character that would cross 63 bytes is dropped whole.
                    int total = ch.getBytes(encoding).length + accumulated.toString().getBytes(encoding).length;
                    if (63 < total) {
                        truncated.append(accumulated.toString());
                        break;
                    }
                    accumulated.append(ch);
                }
                output = truncated.toString();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Only acts while handingOut is 0 (no song is being handed out), protocolVersion is 0 and
     * itemCount is nonzero; always returns 0 unless one of those checks fails after handingOut 0.
     */
    final synchronized int handleListCommand(int cmd) {
        if (this.statusInfo.handingOut == 0) {

            // Check protocol version and total count before any modification
            if (this.statusInfo.protocolVersion != 0) {
                return 1;
            }
            if (this.statusInfo.itemCount == 0) {
                return 1;
            }

            // Commands 2817 and 2818 both throw away the current order so that a fresh one is
            // built below; they differ only in the listExchanged flag they leave behind.
            if (cmd == 2817) {
                this.shuffleOrder = null;
                this.listPosition = 0;
                this.listSize = 0;
                this.listExchanged = true;
            } else if (cmd == 2818) {
                this.shuffleOrder = null;
                this.listPosition = 0;
                this.listSize = 0;
                this.listExchanged = false;
            }

            // A fresh order starts as the identity 0..itemCount-1 and is then shuffled; for any
            // other command, an existing order falls through to the 2816 branch or is left alone.
            if (this.shuffleOrder == null) {
                this.shuffleOrder = new int[this.statusInfo.itemCount];
                int i = 0;
                while (i < this.shuffleOrder.length) {
                    this.shuffleOrder[i] = i;
                    i++;
                }
                this.listSize = this.shuffleOrder.length;
                i = this.shuffleOrder.length - 1;
                // Fisher-Yates shuffle; j is drawn from 0..i, so every order is equally likely.
                while (i > 0) {
                    int j = (int)((double)(i + 1) * Math.random());
                    int temp = this.shuffleOrder[i];
                    this.shuffleOrder[i] = this.shuffleOrder[j];
                    this.shuffleOrder[j] = temp;
                    --i;
                }
                // If reorderList fails because the lengths differ, shuffleOrder keeps the shuffled
                // indices and startPlayback indexes itemList through it; either way the method
                // returns 0.
                if (this.reorderList(this.statusInfo.itemList) == 0) {
                    // Reset shuffleOrder to identity - reorderList already
                    // reordered itemList to match the shuffled sequence
                    i = 0;
                    while (i < this.shuffleOrder.length) {
                        this.shuffleOrder[i] = i;
                        ++i;
                    }
                    return 0;
                }
                return 0;
            } else if (cmd == 2816) {
                int newEntries = statusInfo.itemCount - this.listSize;
                if (newEntries > 0) {
                    int[] newIndices = new int[newEntries];
                    int k = 0;
                    while (k < newIndices.length) {
                        newIndices[k] = this.listSize + k;
                        ++k;
                    }
                    k = newIndices.length - 1;
                    while (k > 0) {
                        // Only the new indices are shuffled. After an earlier successful reorder
                        // the old prefix is the identity, so reorderList moves only the tail; for
                        // example, [0,1,2] plus [4,3] swaps the last two items.
                        int l = (int)((double)(k + 1) * Math.random());
                        int temp2 = newIndices[k];
                        newIndices[k] = newIndices[l];
                        newIndices[l] = temp2;
                        --k;
                    }
                    // The old order is kept as its prefix; e.g. listSize 3 and itemCount 5 gives
                    // old 3 indices then a shuffle of 3 and 4.
                    int[] oldOrder = this.shuffleOrder.clone();
                    this.shuffleOrder = new int[statusInfo.itemCount];
                    System.arraycopy(oldOrder, 0, this.shuffleOrder, 0, oldOrder.length);
                    System.arraycopy(newIndices, 0, this.shuffleOrder, oldOrder.length, newIndices.length);
                    this.listSize = this.shuffleOrder.length;
                    if (this.reorderList(statusInfo.itemList) == 0) {
                        // Reset shuffleOrder to identity - reorderList already
                        // reordered itemList to match the shuffled sequence
                        k = 0;
                        while (k < this.shuffleOrder.length) {
                            this.shuffleOrder[k] = k;
                            ++k;
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Call states 1 and 2 are TelephonyManager's ringing and off-hook; idle and any other value do
     * nothing. Nothing happens either unless playerState reports active playback.
     */
    static void onPhoneCallStateChanged(AirJam_BluetoothControl control, int callState) {
        switch (callState) {
            case 1:
            case 2:
                // Outside demo mode, any call stops local playback and sends command 12293 through
                // commandSender.
                if (control.playerState.isActive()) {
                    if (!((AirJam_Application) control.getApplication()).isDemoMode()) {
                        control.playerState.setActive(false);
                        control.mediaPlayer = control.playerState.getMediaPlayer();
                        if (control.mediaPlayer != null) {
                            try {
                                // MediaPlayer.stop throws IllegalStateException when the player is
                                // not in a stoppable state; that case is ignored, and command
                                // 12293 is still sent.
                                control.mediaPlayer.stop();
                            } catch (IllegalStateException e) {}
                            control.commandSender.sendSppCommand(12293, (byte) 0, (byte) 0, null, null, null, null);
                        }
                        break;
                    }
                    // In demo mode with an empty request list, the call is ignored.
                    if (control.statusInfo.requestList.musicNumbers.size() != 0) {
                        // The high byte of a request id is the participant slot
                        if ((byte) ((Integer.parseInt(control.statusInfo.requestList.musicNumbers.get(0)) & 0xff00) >> 8) == control.statusInfo.repeatMode) {
                            control.playerState.setActive(false);
                            control.mediaPlayer = control.playerState.getMediaPlayer();
                            if (control.mediaPlayer != null) {
                                try {
                                    control.mediaPlayer.stop();
                                } catch (IllegalStateException e) {}
                                control.commandSender.sendSppCommand(12293, (byte) 0, (byte) 0, null, null, null, null);
                            }
                            break;
                        }
                        // When the head request belongs to another slot, the only action is
                        // requestInit, and only when shuffleMode is 1.
                        if (control.statusInfo.shuffleMode == 1) {
                            control.sppController.requestInit();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    static void resetListPosition(AirJam_BluetoothControl control) {
        control.listPosition = 0;
    }

    static void markShuffleListZeroDeleted(AirJam_BluetoothControl control) {
        control.shuffleListZeroDeleted = true;
    }

    static void setConnectedState(AirJam_BluetoothControl control) {
        control.setState(3);
    }

    static void resetCycleIndex(AirJam_BluetoothControl control) {
        control.cycleIndex = 0;
    }

    /**
     * Marks the link as lost and stops the track player. It then either posts a UI message or
     * clears the mode flags, cancels a showing notification and resets all status.
     */
    static void onConnectionLost(AirJam_BluetoothControl control) {
        control.setState(4);
        if (control.trackPlayer != null) {
            control.trackPlayer.stop();
        }
        AirJam_Application application = (AirJam_Application) control.getApplication();
        if (!application.isDemoMode() && !application.getShuffleMode()) {
            // handleMessage is called directly rather than through sendMessage, so it runs on the
            // current thread before resetStatus.
            Handler serviceHandler = control.handler;
            Message message = new Message();
            if (application.isScreenOn()) {
                // Message 49165 is used when the screen is on; when it is off, the app is muted
                // and message -4 is used instead.
                message.what = 49165;
            } else {
                application.setMuted(true);
                message.what = -4;
            }
            serviceHandler.handleMessage(message);
        } else {
            // In demo or shuffle mode, no message is sent; mute, screen-on and shuffle are all
            // cleared instead.
            application.setMuted(false);
            application.setScreenOn(false);
            application.setShuffleMode(false);
        }
        if (application != null && application.getNotifier() != null && PlaybackNotifier.isNotificationShowing()) {
            PlaybackNotifier.cancelNotification();
        }
        control.resetStatus();
    }

    public final synchronized int getState() {
        return this.state;
    }

    public final void setListPosition(int pos) {
        this.listPosition = pos;
    }

    /**
     * Keeps at most one link: any previous connected thread and the accept thread are cancelled
     * before the new socket's thread starts.
     */
    public final synchronized void startConnectedThread(BluetoothSocket socket) {
        if (this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
        }
        if (this.acceptThread != null) {
            this.acceptThread.cancel();
            this.acceptThread = null;
        }
        this.connectedThread = new BluetoothConnectionThread(this, socket);
        this.connectedThread.start();
        // sendData drops bytes while state is not 3, so the state is set, and the four pending
        // flags cleared, before sendStatus(0) is sent.
        this.setState(3);
        this.sppController.resetPending = false;
        this.sppController.syncPending = false;
        this.sppController.connectPending = false;
        this.sppController.initPending = false;
        this.sppController.sendStatus((byte)0);
    }

    /**
     * Stores the given strings in statusInfo, picks a participant slot, reserves a music number
     * from SlotTable and sends both bytes with the strings.
     */
    public final void playTrack(String artist, String fileName, String displayName, String musicId) {
        this.statusInfo.fileName = fileName;
        this.statusInfo.artistName = artist;
        this.statusInfo.albumName = musicId;
        this.statusInfo.songTitle = displayName;
        int source;
        AirJam_Application appState = (AirJam_Application)this.getApplication();
        if (appState.isDemoMode()) {
            // Demo mode rotates the slot; for example, cycleIndex 3 gives source 3, and cycleIndex
            // then wraps to 0.
            source = this.cycleIndex % 4;
            ++this.cycleIndex;
            if (this.cycleIndex == 4) {
                this.cycleIndex = 0;
            }
        } else {
            source = this.statusInfo.repeatMode;
        }
        int musicNo = SlotTable.findFreeKey(source);
        this.statusInfo.totalTracks = musicNo;
        // The music number is split into high and low bytes; for example, 0x0105 sends 1 and 5.
        this.sppController.sendStrings((byte)((0xFF00 & musicNo) >> 8), (byte)(musicNo & 0xFF), artist, fileName);
    }

    /**
     * Shows a notification for the head of the request list; a null status is ignored.
     */
    public final void notifyCurrentTrack(AirJam_SppApplicationStatusInfo status) {
        if (status != null) {
            String title = status.requestList.titles.size() == 0 ? this.getResources().getString(R.string.list_select_no_music) : status.requestList.titles.get(0);
            String artist = status.requestList.artists.size() == 0 ? "" : status.requestList.artists.get(0);
            String id = status.requestList.musicNumbers.size() == 0 ? null : status.requestList.musicNumbers.get(0);
            int musicNo;
            if (id != null && !id.equals("")) {
                // Only the low byte is shown; for example, id "515" gives 3. An empty or missing
                // id switches to the no-music text with number -1 and no artist.
                musicNo = Integer.parseInt(id) & 0xFF;
            } else {
                title = this.getResources().getString(R.string.list_select_no_music);
                musicNo = -1;
                artist = "";
            }
            byte shuffleMode = status.shuffleMode;
            AirJam_Application application = (AirJam_Application)this.getApplication();
            if (application != null) {
                PlaybackNotifier notifier = application.getNotifier();
                if (notifier != null) {
                    notifier.showNotification(this, shuffleMode, musicNo, title, artist);
                }
            }
        }
    }

    /**
     * Logs the first (first true) or last entry of the request list with today's yyyy/MM/dd date;
     * nothing is logged unless all three request lists are nonempty.
     */
    public final void saveHistory(AirJam_SppApplicationStatusInfo status, boolean first) {
        Date currentDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String formattedDate = dateFormat.format(currentDate);
        if (status != null && status.requestList.musicNumbers.size() != 0 && status.requestList.titles.size() != 0 && status.requestList.artists.size() != 0) {
            String selectedTitle;
            String selectedArtist;
            String selectedMusicId;
            if (first) {
                selectedTitle = status.requestList.titles.get(0);
                selectedArtist = status.requestList.artists.get(0);
                selectedMusicId = status.requestList.musicNumbers.get(0);
            } else {
                selectedTitle = status.requestList.titles.get(status.requestList.titles.size() - 1);
                selectedArtist = status.requestList.artists.get(status.requestList.artists.size() - 1);
                selectedMusicId = status.requestList.musicNumbers.get(status.requestList.musicNumbers.size() - 1);
            }
            byte userType = -1;
            if (!"".equals(selectedMusicId)) {
                // The high byte of the music id selects the controller; for example, "770" is
                // 0x0302, which gives slot 3 and so controller 4. An empty id leaves -1, which
                // logs "Unknown".
                userType = (byte)((Integer.parseInt(selectedMusicId) & 0xFF00) >> 8);
            }
            String macAddress;
            String userName;
            switch(userType) {
                case 0:
                    macAddress = status.controllerMacAddress1;
                    userName = status.controllerName1;
                    break;
                case 1:
                    macAddress = status.controllerMacAddress2;
                    userName = status.controllerName2;
                    break;
                case 2:
                    macAddress = status.controllerMacAddress3;
                    userName = status.controllerName3;
                    break;
                case 3:
                    macAddress = status.controllerMacAddress4;
                    userName = status.controllerName4;
                    break;
                default:
                    macAddress = "Unknown";
                    userName = "Unknown";
            }
            LogDatabase db = new LogDatabase(this, 0);
            EntryLogRecord trackEntry = new EntryLogRecord();
            // A new record is inserted only when renewEntryLog returns nonzero; the database is
            // closed on both paths.
            if (db.renewEntryLog(selectedTitle, selectedArtist, macAddress, userName) != 0) {
                trackEntry.setBtMacAddress(macAddress);
                trackEntry.setUserName(userName);
                trackEntry.setSong(selectedTitle);
                trackEntry.setArtist(selectedArtist);
                trackEntry.setAlbum(null);
                trackEntry.setGenre(null);
                trackEntry.setDateTime(formattedDate);
                trackEntry.setFavorite(0);
                db.insertEntryLog(trackEntry);
            }
            db.close();
        }
    }

    /**
     * In demo mode bytes go to demoController; otherwise the thread reference is taken under the
     * lock but write runs outside it so a slow write does not block other callers.
     */
    public final void sendData(byte[] data) {
        BluetoothConnectionThread writer;
        AirJam_Application appState = (AirJam_Application)this.getApplication();
        if (appState.isDemoMode()) {
            // Demo bytes are dropped unless the state is 3 and a demo controller is set.
            if (this.state == 3 && this.demoController != null) {
                this.demoController.receiveBytes(data, data.length);
            }
        } else if (this.connectedThread != null) {
            synchronized (this) {
                if (this.state != 3) {
                    return;
                }
                writer = this.connectedThread;
            }
            writer.write(data);
        }
    }

    /**
     * Does nothing in demo mode; a running accept thread is reused, not restarted.
     */
    public final synchronized void startListening() {
        AirJam_Application application = (AirJam_Application)this.getApplication();
        if (!application.isDemoMode()) {
            // Any live link is dropped first, and state 1 is set even when the existing accept
            // thread is reused.
            if (this.connectedThread != null) {
                this.connectedThread.cancel();
                this.connectedThread = null;
            }
            if (this.acceptThread == null) {
                this.acceptThread = new AcceptThread(this);
                this.acceptThread.start();
            }
            this.setState(1);
        }
    }

    /**
     * Records a participant by MAC address and name, adding it to the participant log only if no
     * stored record has the same MAC.
     */
    public final void registerDevice(String macAddr, String btName) {
        ParticipantLog log = new ParticipantLog();
        if (macAddr != null) {
            log.setBtMacAddress(macAddr);
            log.setUserName(btName);
        }
        // The four addresses ff:ff:ff:ff:ff:f1 to f4 are stored with demo flag 1, and every other
        // address with 0.
        if (macAddr.equals("ff:ff:ff:ff:ff:f1") || macAddr.equals("ff:ff:ff:ff:ff:f2") || macAddr.equals("ff:ff:ff:ff:ff:f3") || macAddr.equals("ff:ff:ff:ff:ff:f4")) {
            log.setFlagDemoMode(1);
        } else {
            log.setFlagDemoMode(0);
        }
        LogDatabase db = new LogDatabase(this, 1);
        ArrayList participants = db.findAllParticipantLogs();
        if (participants != null) {
            int count = 0;
            for (int i = 0; i < participants.size(); ++i) {
                String mac = ((ParticipantLog)participants.get(i)).getBtMacAddress();
                if (!macAddr.equals(mac)) continue;
                ++count;
            }
            // Matching records are counted, so an existing MAC, even one stored twice, blocks the
            // insert.
            if (count == 0) {
                db.insertParticipantLog(log);
            }
        } else {
            db.insertParticipantLog(log);
        }
        db.close();
    }

    /**
     * Same field updates and slot choice as playTrack, including advancing cycleIndex in demo
     * mode; only the send goes through sendCommand3008 instead of sendStrings.
     */
    public final void sendTrackInfo(String artist, String fileName, String displayName, String musicId) {
        this.statusInfo.fileName = fileName;
        this.statusInfo.artistName = artist;
        this.statusInfo.albumName = musicId;
        this.statusInfo.songTitle = displayName;
        int source;
        AirJam_Application appState = (AirJam_Application)this.getApplication();
        if (appState.isDemoMode()) {
            source = this.cycleIndex % 4;
            ++this.cycleIndex;
            if (this.cycleIndex == 4) {
                this.cycleIndex = 0;
            }
        } else {
            source = this.statusInfo.repeatMode;
        }
        int musicNo = SlotTable.findFreeKey(source);
        this.statusInfo.totalTracks = musicNo;
        this.sppController.sendCommand3008((byte)((0xFF00 & musicNo) >> 8), (byte)(musicNo & 0xFF), artist, fileName);
    }

    /**
     * Cancels both threads and sets state 0; onDestroy relies on it to close the link.
     */
    public final synchronized void stopAll() {
        if (this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
        }
        if (this.acceptThread != null) {
            this.acceptThread.cancel();
            this.acceptThread = null;
        }
        this.setState(0);
    }

    /**
     * Picks the next track: random if no shuffle order exists, else the entry at listPosition,
     * then sends it. handingOut 1 marks the song being handed out until the add-song response.
     */
    public final synchronized void startPlayback() {
        if (this.statusInfo.handingOut == 0 && this.statusInfo.protocolVersion == 0 && this.statusInfo.itemCount != 0) {
            this.statusInfo.handingOut = 1;

            if (this.shuffleOrder == null) {
                int maxIndex = this.statusInfo.itemCount;
                // nextNonRepeating needs itemCount positive, which the condition above ensures.
                int randomIdx = random.nextNonRepeating(maxIndex);
                this.statusInfo.trackNumber = randomIdx;
            } else {
                // listPosition is read but not advanced here; other classes move it with
                // setListPosition.
                int shuffledIdx = this.shuffleOrder[this.listPosition];
                this.statusInfo.trackNumber = shuffledIdx;
            }
            this.statusInfo.itemList.get(this.statusInfo.trackNumber);
            this.playSelected();
        }
    }

    public final Handler getHandler() {
        return this.handler;
    }

    public final int getListPosition() {
        return this.listPosition;
    }

    public final int getListSize() {
        return this.listSize;
    }

    /**
     * Empties the item list and drops the shuffle order together, so the next list command has to
     * build a fresh order.
     */
    public final void clearList() {
        this.shuffleOrder = null;
        this.listSize = 0;
        this.listPosition = 0;
        this.statusInfo.itemList.clear();
        this.statusInfo.itemCount = 0;
    }

    public final boolean isListExchanged() {
        return this.listExchanged;
    }

    public final void resetListExchanged() {
        this.listExchanged = false;
    }

    public final boolean isShuffleListZeroDeleted() {
        return this.shuffleListZeroDeleted;
    }

    public final void resetShuffleListZeroDeleted() {
        this.shuffleListZeroDeleted = false;
    }

    /**
     * Always returns 0. Playback restarts only when SlotTable holds no entries and the current
     * song title is empty; the position is reset either way.
     */
    public final int restartPlayback() {
        this.listPosition = 0;
        if (SlotTable.count() == 0) {
            String currentTitle = this.statusInfo.songTitle;
            if (currentTitle.equals("")) {
                this.startPlayback();
            }
        }
        return 0;
    }

    public final void showNoMusicMessage() {
        String noMusicStr = this.getResources().getString(R.string.list_select_no_music);
        AirJam_Application appState = (AirJam_Application)this.getApplication();
        if (appState != null) {
            PlaybackNotifier notifier = appState.getNotifier();
            if (notifier != null) {
                // Uses the same no-music values as notifyCurrentTrack: shuffle mode 0, number -1
                // and an empty artist.
                notifier.showNotification(this, 0, -1, noMusicStr, "");
            }
        }
    }

    final void resetStatus() {
        // protocolVersion 1 makes handleListCommand and startPlayback do nothing until it is set
        // back to 0.
        this.statusInfo.protocolVersion = 1;
        this.statusInfo.sourceType = 0;
        this.statusInfo.volumeLevel = 1;
        this.statusInfo.repeatMode = 0;
        this.statusInfo.controllerCount = 0;
        // Each of the four controller slots gets state 15 with an empty name and MAC.
        this.statusInfo.controllerState1 = 15;
        this.statusInfo.controllerName1 = "";
        this.statusInfo.controllerMacAddress1 = "";
        this.statusInfo.controllerState2 = 15;
        this.statusInfo.controllerName2 = "";
        this.statusInfo.controllerMacAddress2 = "";
        this.statusInfo.controllerState3 = 15;
        this.statusInfo.controllerName3 = "";
        this.statusInfo.controllerMacAddress3 = "";
        this.statusInfo.controllerState4 = 15;
        this.statusInfo.controllerName4 = "";
        this.statusInfo.controllerMacAddress4 = "";
        SlotTable.clear();
        this.statusInfo.requestList.artists.clear();
        this.statusInfo.requestList.musicNumbers.clear();
        this.statusInfo.requestList.titles.clear();
        // clearList also resets shuffleOrder, listSize and listPosition, so the next list command
        // starts from scratch.
        this.clearList();
        AirJamFlags.mode = 0;
        AirJamFlags.ready = false;
        AirJamFlags.running = false;
    }

    /**
     * Loads the entry at trackNumber into statusInfo, chooses a participant slot and sends the
     * title and artist with a newly reserved music number.
     */
    private void playSelected() {
        String title = this.statusInfo.itemList.get(this.statusInfo.trackNumber).title;
        String artist = this.statusInfo.itemList.get(this.statusInfo.trackNumber).artist;
        String album = this.statusInfo.itemList.get(this.statusInfo.trackNumber).displayName;
        String musicId = this.statusInfo.itemList.get(this.statusInfo.trackNumber).musicId;
        this.statusInfo.totalTracks = this.statusInfo.trackNumber;
        this.statusInfo.fileName = artist;
        this.statusInfo.artistName = title;
        this.statusInfo.albumName = album;
        this.statusInfo.songTitle = musicId;
        AirJam_Application appState = (AirJam_Application)this.getApplication();
        int cycleVal = 0;
        if (appState.isDemoMode()) {
            // Try the four participant slots in turn for one without a pending request
            boolean slotFree = false;
            int attempt = 0;
            while (attempt < 4) {
                // For example, with requests in slots 0 and 1 and cycleIndex 0, attempts test
                // slots 0 and 1, stop at free slot 2, and leave cycleIndex at 3.
                cycleVal = this.cycleIndex % 4;
                ++this.cycleIndex;
                if (this.cycleIndex == 4) {
                    this.cycleIndex = 0;
                }
                slotFree = true;
                int listSize = this.statusInfo.requestList.musicNumbers.size();
                int i = 0;
                while (i < listSize) {
                    int entryId = Integer.parseInt(this.statusInfo.requestList.musicNumbers.get(i));
                    byte slot = (byte)((entryId & 0xFF00) >> 8);
                    if (slot == cycleVal) {
                        slotFree = false;
                        break;
                    }
                    ++i;
                }
                if (slotFree) {
                    break;
                }
                ++attempt;
            }
            if (!slotFree) {
                // When all four slots are busy, handingOut goes back to 0 and the track fields are
                // blanked, so a later startPlayback can try again.
                this.statusInfo.handingOut = 0;
                this.statusInfo.totalTracks = 0;
                this.statusInfo.fileName = "";
                this.statusInfo.artistName = "";
                this.statusInfo.albumName = "";
                this.statusInfo.songTitle = "";
                return;
            }
        } else {
            cycleVal = this.statusInfo.repeatMode;
        }
        int musicNo = SlotTable.findFreeKey(cycleVal);
        // SlotTable returns -1 when it finds no free key; in that case nothing is sent.
        if (musicNo != -1) {
            this.sppController.sendStrings((byte)((musicNo & 0xFF00) >> 8), (byte)(musicNo & 0xFF), title, artist);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
    	
        // Each bind stores this service in the static field and returns the single binder made in
        // the constructor.
        instance = this;
        return this.binder;
        
    }

    @Override
    public void onCreate() {
    	
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.state = 0;
        // statusInfo is created first because the sender, the packet handler and the player all
        // take it; the packet handler also needs sppController, so it is built after it.
        this.statusInfo = new AirJam_SppApplicationStatusInfo((byte)0);
        this.sppController = new SppCommandSender(this, this.statusInfo);
        this.packetHandler = new PacketHandler(this.sppController, this.statusInfo, this);
        this.trackPlayer = new TrackPlayer(this, this.statusInfo);
        // Set before listening: listen can report the current call state at once, and the
        // listener passes it to playerState.
        this.playerState = PlayerState.getInstance();
        this.telephonyManager = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);
        this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        this.commandSender = AirJamServiceConnection.getInstance();
        // Each getInstance() is a connection of its own, and this one is never bound: the service
        // hands it its own binder, so the commands it sends during a call reach the controllers.
        this.commandSender.onServiceConnected(null, this.binder);
        
    }

    @Override
    public void onDestroy() {
 
        // Stops call-state callbacks before the threads are torn down, so a late call event cannot
        // act on a stopped service.
        this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);
        this.stopAll();
        try {
            // Any Throwable from the superclass is printed rather than passed on.
            super.onDestroy();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart(Intent intent, int startId) {

        this.startId = startId;
        
    }

    @Override
    public boolean onUnbind(Intent intent) {

        return super.onUnbind(intent);
        
    }
    
}
