/*
 * Marshals each callback into a Parcel headed by the interface token and sends it as a synchronous
 * transaction (flags 0) to the remote binder. It then rethrows any exception the other side wrote
 * into the reply. Both parcels are recycled in finally, even when transact throws.
 */
package jp.selvedex.avsoft.android.airjam;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder proxy for a ServiceCallbackListener in another process (made by
 * ServiceCallbackListenerStub.asInterface). Transaction 1 is onServiceUpdate, 2 is
 * onStateChanged with its three ints, as ServiceCallbackListenerStub.onTransact reads them.
 */
final class ServiceCallbackListenerProxy implements ServiceCallbackListener {
    private static final String DESCRIPTOR =
            "jp.selvedex.avsoft.android.airjam.IAirJam_ServiceConnection_CallBackListener";

    private IBinder remote;

    ServiceCallbackListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onServiceUpdate() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // Written first so the receiving side can check the interface before it reads any
            // arguments.
            data.writeInterfaceToken(DESCRIPTOR);
            this.remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void onStateChanged(int action, int index, int offset) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // The order action, index, offset must match the order in which the receiving side
            // reads the three ints.
            data.writeInt(action);
            data.writeInt(index);
            data.writeInt(offset);
            this.remote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
