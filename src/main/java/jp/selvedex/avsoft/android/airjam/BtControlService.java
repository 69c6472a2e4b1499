package jp.selvedex.avsoft.android.airjam;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * BtSppアプリケーションバインディングインターフェース定義.<br>
 */
public interface BtControlService extends IInterface{

    /**
     * Starts the shuffle list again from its first song.<br>
     * 
     * @return 0
     * @throws RemoteException サービス異常
     */
    public int restartShuffleSong() throws RemoteException;

    /**
     * Removes the song at position from the shuffle list.<br>
     * 
     * @throws RemoteException サービス異常
     */
    public int removeShuffleSong(boolean isRemove, int position) throws RemoteException;

    /**
     * Sends the SPP command with this code and arguments to the controller.<br>
     * 
     * @throws RemoteException サービス異常
     */
    public int sendSppCommand(int cmd, byte param1, byte param2, byte param3, 
            byte param4, String s1, String s2, String s3, String s4, 
            int v1, int v2, int v3, int v4) throws RemoteException;

    /**
     * Shuffles the list as listNo asks and starts its next song.<br>
     * 
     * @throws RemoteException サービス異常
     */
    public int startShuffleSong(int listNo) throws RemoteException;

    /**
     * @throws RemoteException サービス異常
     */
    void initShuffleSongList() throws RemoteException;

    /**
     * @throws RemoteException サービス異常
     */
    void closeSppConnect() throws RemoteException;

    /**
     * @throws RemoteException サービス異常
     */
    void startAirJam() throws RemoteException;

    /**
     * BtSppアプリケーション ステータス取得.<br>
     * 
     * @return BtSppアプリケーション ステータス
     * @throws RemoteException サービス異常
     */
    public AirJam_SppApplicationStatusInfo getStatusInfo() throws RemoteException;

    /**
     * コールバック登録
     * 
     * @param cb コールバック
     * @throws RemoteException サービス異常
     */
    public void registerCallback(ServiceCallbackListener cb) throws RemoteException;

    /**
     * コールバック解除
     * 
     * @param cb コールバック
     * @throws RemoteException サービス異常
     */
    public void unregisterCallback(ServiceCallbackListener cb) throws RemoteException;

}
