/*
 * Binder callback interface with two methods, either of which may throw RemoteException when
 * called across processes.
 */
package jp.selvedex.avsoft.android.airjam;

import android.os.IInterface;
import android.os.RemoteException;

public interface ServiceCallbackListener extends IInterface
{

    public abstract void onServiceUpdate()
        throws RemoteException;

    public abstract void onStateChanged(int action, int index, int offset)
        throws RemoteException;
}
