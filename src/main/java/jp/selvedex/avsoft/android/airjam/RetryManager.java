/*
 * Keeps resend state for up to five command sessions, each slot indexed by sessionNo, so sessionNo
 * must be 0 to 4. storeAndStartRetry copies a sent command and arms a per-session Timer whose task
 * is a PendingTask. onChecksumError cancels that timer and resends the copy until retryCounts
 * passes maxRetries, then clears the slot. A single shared instance, reached through getInstance,
 * holds all of this state.
 */
package jp.selvedex.avsoft.android.airjam;

import java.util.Timer;

/**
 * スマートフォンからのコマンド送信のリトライ管理のクラス
 */
public final class RetryManager {

    private static RetryManager instance = new RetryManager(); // インスタンス

    private AirJam_BluetoothControl bluetoothControl = null; // Bluetooth制御クラス
    private RetryManager clearTarget; // リトライクリア 対象クラス

    /**
     * リトライ用コマンド 各種フラグ
     */
    public byte[] retryState = new byte[5]; // リトライ情報
    public int[] sendCounts = new int[5]; // 送信回数
    private int[] retryCounts = new int[5]; // リトライ回数
    /**
     * Each slot holds up to 255 bytes; a stored length above 255 fails with
     * ArrayIndexOutOfBoundsException during the copy.
     */
    public byte[][] retryData = new byte[5][255]; // 送信データ
    public int[] retryLengths = new int[5]; // データ長
    private Timer[] retryTimers = new Timer[5]; // 制御タイマー
    private PendingTask[] retryTasks = new PendingTask[5]; // タスク
    /**
     * Zero turns checksum-error handling off entirely, and onChecksumError then returns at once.
     */
    private int maxRetries = 0; // リトライ回数
    /**
     * Zero makes storeAndStartRetry ignore the command, so nothing is stored and no timer starts.
     */
    public int firstRetryEnabled = 0; // リトライフラグ
    /**
     * Delay in milliseconds before a session's PendingTask runs. Zero disables both starting and
     * cancelling timers.
     */
    public int retryTimeout = 0; // 制御タイムアウト
    public byte lastCommand;

    /**
     * Private constructor
     */
    private RetryManager() {
        super();
    }

    /**
     * RetryManager取得処理<br>
     * 
     * @return RetryManager
     */
    public static RetryManager getInstance() {
        return instance;
    }

    /**
     * リトライ情報のクリア<br>
     * 
     * @param sessionNo セッション番号
     */
    public final void clearRetry(final byte sessionNo) {

        // リトライ情報のクリア
        retryState[ sessionNo ] = 0;
        // Clearing resets only the stored data, the counters and the state flag; a running timer
        // is left in place.
        sendCounts[ sessionNo ] = 0;
        retryCounts[ sessionNo ] = 0;
        for ( int i = 0; i < 255; i++ ) {
            retryData[ sessionNo ][i] = 0;
        }
        retryLengths[ sessionNo ] = 0;
    }

    /**
     * リトライタイマーの開始<br>
     * 
     * @param sessionNo セッション番号
     * @param control Bluetooth制御クラス
     */
    public final void startRetryTimer(
            final byte sessionNo, final AirJam_BluetoothControl control) {

        bluetoothControl = control;
        if (0 != (int) retryTimeout) {

            // リトライタイマーが作成済みなら停止する(初期化する)
            if (null != retryTimers[ sessionNo ]) {
                // Cancelling the old Timer discards its pending task, so each restart leaves at
                // most one task per session.
                retryTimers[ sessionNo ].cancel();
            }

            // Create New Retry Timer
            retryTimers[ sessionNo ] = new Timer();
            retryTasks[ sessionNo ] = new PendingTask(sessionNo, bluetoothControl);
            // A java.util.Timer runs its tasks on its own background thread, so the PendingTask
            // runs off the caller's thread once retryTimeout ms have passed.
            retryTimers[ sessionNo ].schedule(
                    retryTasks[ sessionNo ], (long) retryTimeout);
        }
    }

    /**
     * リトライ機能の設定<br>
     * 
     * @param sessionNo セッション番号
     * @param control Bluetooth制御クラス
     * @param data リトライデータ
     * @param length データ長
     */
    public final void storeAndStartRetry(
            final byte sessionNo, final AirJam_BluetoothControl control,
            final byte[] data, final int length) {
        bluetoothControl = control;
        if (0 != (int) firstRetryEnabled) {

            // Timer Start
            startRetryTimer(sessionNo, bluetoothControl);

            // 各フラグ処理
            retryState[ sessionNo ] = 1;
            sendCounts[ sessionNo ] = 0;
            retryCounts[ sessionNo ] = 0;

            // データ保持
            for ( int i = 0; i < length; i++ ) {
                // Copies exactly length bytes. Bytes past length keep whatever an earlier, longer
                // command or clearRetry left there.
                retryData[ sessionNo ][i] = data[i];
            }
            retryLengths[ sessionNo ] = length;
        }
    }

    /**
     * リトライタイマーの停止<br>
     * 
     * @param sessionNo セッション番号
     */
    public final void cancelRetryTimer(final byte sessionNo) {
        if (0 != (int) retryTimeout) {
            if (null != retryTimers[ sessionNo ]) {

                // Cancel Retry Timer
                retryTimers[ sessionNo ].cancel();
                retryTimers[ sessionNo ] = null;
            }
        }
    }

    /**
     * コマンドチェックサムエラー時の処理<br>
     * 
     * @param sessionNo セッション番号
     * @param control Bluetooth制御クラス
     */
    public final void onChecksumError(
            final byte sessionNo, final AirJam_BluetoothControl control) {
        if (0 != (int) maxRetries) {

            bluetoothControl = control;
            // Cancel Retry Timer
            cancelRetryTimer(sessionNo);

            // 送信データリトライ判定
            if (1 == (int) retryState[ sessionNo ]) {
                // Only a slot holding data (state 1) is resent. Worked example with maxRetries 2:
                // the first and second errors resend, and the third makes retryCounts 3 and clears
                // the slot, so a fourth finds state 0 and is ignored.
                retryCounts[ sessionNo ]++;

                // Re-SendData Command Code Check
                if (retryCounts[ sessionNo ] <= maxRetries) {

                    // 送信データを再送する

                    final byte[] sbuff = new byte[255];
                    // The stored bytes go into a fresh 255-byte buffer; positions past
                    // retryLengths stay zero, and the whole buffer goes to sendData.
                    for ( int i = 0; i < retryLengths[ sessionNo ]; i++ ) {
                        sbuff[i] = retryData[ sessionNo ][i];
                    }
                    bluetoothControl.sendData(sbuff);

                    // Timer Start
                    startRetryTimer(sessionNo, bluetoothControl);

                } else if (retryCounts[ sessionNo ] == maxRetries + 1) {
                    AirJam_Log.logError("PIO  CmdCheckSumError Counter Over");
                    clearTarget = RetryManager.instance;
                    clearTarget.clearRetry(sessionNo);
                }
            }
        }
    }
}
