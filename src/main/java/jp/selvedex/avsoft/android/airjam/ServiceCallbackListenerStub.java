/*
 * Receiving side of the callback interface: a subclass implements the two callbacks, and
 * onTransact turns incoming Binder transactions into calls to them. asInterface gives callers the
 * local object when it lives in the same process, and otherwise a ServiceCallbackListenerProxy
 * that sends transactions to this stub.
 */
package jp.selvedex.avsoft.android.airjam;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ServiceCallbackListenerStub extends Binder
    implements ServiceCallbackListener
{

    public ServiceCallbackListenerStub()
    {
        // Registering the descriptor lets queryLocalInterface return this object to in-process
        // callers; both sides must use the identical string.
        attachInterface(this, "jp.selvedex.avsoft.android.airjam.IAirJam_ServiceConnection_CallBackListener");
    }

    public static ServiceCallbackListener asInterface(IBinder obj)
    {
        // A null binder yields null rather than a proxy.
        if (obj == null)
        {
            return null;
        }
        IInterface localInterface = obj.queryLocalInterface("jp.selvedex.avsoft.android.airjam.IAirJam_ServiceConnection_CallBackListener");
        if (localInterface != null && (localInterface instanceof ServiceCallbackListener))
        {
            return (ServiceCallbackListener)localInterface;
        } else
        {
            return new ServiceCallbackListenerProxy(obj);
        }
    }

    public IBinder asBinder()
    {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
        switch (code)
        {
        default:
            return super.onTransact(code, data, reply, flags);

        // Binder's interface query, answered with the descriptor alone.
        case 1598968902:
            reply.writeString("jp.selvedex.avsoft.android.airjam.IAirJam_ServiceConnection_CallBackListener");
            return true;

        case 1:
            // enforceInterface rejects a transaction whose descriptor differs from this one.
            data.enforceInterface("jp.selvedex.avsoft.android.airjam.IAirJam_ServiceConnection_CallBackListener");
            onServiceUpdate();
            reply.writeNoException();
            return true;

        case 2:
            data.enforceInterface("jp.selvedex.avsoft.android.airjam.IAirJam_ServiceConnection_CallBackListener");
            // Reads action, index and offset in that order, which must match the order the sender
            // wrote them.
            onStateChanged(data.readInt(), data.readInt(), data.readInt());
            break;
        }
        reply.writeNoException();
        return true;
    }
}
