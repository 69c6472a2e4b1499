/*
 * Client-side Binder proxy that turns each BtControlService method into one blocking transaction
 * on the wrapped IBinder. Each method obtains a request and a reply Parcel, writes the token and
 * any arguments, transacts, calls readException, reads any result and recycles both parcels in
 * finally. The only state is the remote binder, so calls share nothing but that connection.
 */
package jp.selvedex.avsoft.android.airjam;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder proxy for the IAirJam_BtControllService interface. Every call writes the interface token
 * first, then arguments in a fixed order, and uses a fixed transaction code; order and codes must
 * match the service side (BtControlServiceStub: 5 initShuffleSongList, 8 closeSppConnect, 10
 * startAirJam).
 */
final class BtControlServiceProxy implements BtControlService {
    /**
     * Binder of the remote service, set by the constructor; every transaction goes through it and
     * asBinder hands it back.
     */
    private IBinder remote;

    BtControlServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    final public IBinder asBinder() {
        return this.remote;
    }

    /**
     * Sends only the interface token and reads no result; the reply is read only to surface a
     * remote exception.
     */
    final public void initShuffleSongList()
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.selvedex.avsoft.android.airjam.IAirJam_BtControllService");
            // Flag 0 makes this a two-way call, so the calling thread blocks until the service
            // replies.
            this.remote.transact(5, data, reply, 0);
            // readException rethrows here any exception the service wrote into the reply; without
            // it a failure on the service side would go unnoticed.
            reply.readException();
        } finally {
            // Recycling in finally returns both parcels to the pool even when transact or
            // readException throws; neither may be used after this.
            reply.recycle();
            data.recycle();
        }
        return;
    }

    /**
     * Same shape as initShuffleSongList: no arguments and no result.
     */
    final public void closeSppConnect()
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.selvedex.avsoft.android.airjam.IAirJam_BtControllService");
            this.remote.transact(8, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return;
    }

    /**
     * Code 7, no arguments; returns the int the service wrote after its exception header.
     */
    final public int restartShuffleSong()
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.selvedex.avsoft.android.airjam.IAirJam_BtControllService");
            this.remote.transact(7, data, reply, 0);
            reply.readException();
            // The int is read into the return value before finally recycles the reply.
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 1; sends the callback's binder so the service can call back into this process.
     */
    final public void registerCallback(ServiceCallbackListener callback)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.selvedex.avsoft.android.airjam.IAirJam_BtControllService");
            IBinder binder;
            // A null callback is sent as a null binder instead of being dereferenced.
            if (callback != null) {
                binder = callback.asBinder();
            } else {
                binder = null;
            }
            data.writeStrongBinder(binder);
            this.remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return;
    }

    /**
     * Code 9; both arguments go in as ints, the flag first and then the position.
     */
    final public int removeShuffleSong(boolean isRemove, int position)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.selvedex.avsoft.android.airjam.IAirJam_BtControllService");
            // The flag travels as an int, 1 for true and 0 for false, and must be read back the
            // same way.
            data.writeInt(isRemove ? 1 : 0);
            data.writeInt(position);
            this.remote.transact(9, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 4; the reply carries an int presence marker and, when that marker is nonzero, the
     * parceled status object.
     */
    final public AirJam_SppApplicationStatusInfo getStatusInfo()
            throws RemoteException {
        AirJam_SppApplicationStatusInfo info;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.selvedex.avsoft.android.airjam.IAirJam_BtControllService");
            this.remote.transact(4, data, reply, 0);
            reply.readException();
            // A marker of 0 means the service returned null, so null is passed on and nothing more
            // is read.
            if (reply.readInt() != 0) {
                info = (AirJam_SppApplicationStatusInfo) AirJam_SppApplicationStatusInfo.CREATOR.createFromParcel(reply);
            } else {
                info = null;
            }
            return info;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 6; sends listNo as one int and returns the service's int result.
     */
    final public int startShuffleSong(int listNo)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.selvedex.avsoft.android.airjam.IAirJam_BtControllService");
            data.writeInt(listNo);
            this.remote.transact(6, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Same shape as closeSppConnect: token only, no result.
     */
    final public void startAirJam()
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.selvedex.avsoft.android.airjam.IAirJam_BtControllService");
            this.remote.transact(10, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return;
    }

    /**
     * Code 3; thirteen values are written in parameter order (int id, four bytes, four strings,
     * four ints), and the service must read them back in exactly that order.
     */
    final public int sendSppCommand(int id, byte byte1, byte byte2, byte byte3, byte byte4, String text1, String text2, String text3, String text4, int value1, int value2, int value3, int value4)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.selvedex.avsoft.android.airjam.IAirJam_BtControllService");
            data.writeInt(id);
            data.writeByte(byte1);
            data.writeByte(byte2);
            data.writeByte(byte3);
            data.writeByte(byte4);
            // writeString accepts null, so any of the four texts may be null.
            data.writeString(text1);
            data.writeString(text2);
            data.writeString(text3);
            data.writeString(text4);
            data.writeInt(value1);
            data.writeInt(value2);
            data.writeInt(value3);
            data.writeInt(value4);
            this.remote.transact(3, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 2, with the callback's binder encoded as in registerCallback, including the null case.
     */
    final public void unregisterCallback(ServiceCallbackListener callback)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.selvedex.avsoft.android.airjam.IAirJam_BtControllService");
            IBinder binder;
            if (callback != null) {
                binder = callback.asBinder();
            } else {
                binder = null;
            }
            data.writeStrongBinder(binder);
            this.remote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return;
    }
}
