package jp.selvedex.avsoft.android.airjam;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * BtSppアプリケーションバインディングインターフェース定義.<br>
 */
public interface BtControlService extends IInterface{

    /**
     * BtSppアプリケーションバージョン取得.<br>
     * 
     * @return バージョン
     * @throws RemoteException サービス異常
     */
    public int getVersion() throws RemoteException;

    /**
     * BtSppアプリケーション Bluetooth有効化設定.<br>
     * 
     * @throws RemoteException サービス異常
     */
    public int setEnabled(boolean isEnable, int enableDialog) throws RemoteException;

    /**
     * BtSppアプリケーション初期情報登録.<br>
     * 
     * @throws RemoteException サービス異常
     */
    public int startConnection(int fwVersion, byte wType, byte capability, byte fwType, 
            byte svcType, String svrName, String uuid, String name, String id, 
            int msl, int ssl, int imgNumX, int imgNumY) throws RemoteException;

    /**
     * BtSppアプリケーション状態要求.<br>
     * 
     * @throws RemoteException サービス異常
     */
    public int queryState(int inquiry) throws RemoteException;

    /**
     * @throws RemoteException サービス異常
     */
    void connect() throws RemoteException;

    /**
     * @throws RemoteException サービス異常
     */
    void disconnect() throws RemoteException;

    /**
     * @throws RemoteException サービス異常
     */
    void stop() throws RemoteException;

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
