/*
 * Server side of a Binder interface. onTransact unpacks each incoming transaction and calls the
 * matching BtControlService method, which a concrete subclass implements. Each case first checks
 * the interface descriptor the caller wrote and reads its arguments from the data parcel in a
 * fixed order. It then invokes the method and writes a no-exception marker, followed by any return
 * value, into the reply. The transaction codes and the argument order form the contract with the
 * calling side, so both sides must change together.
 */
package jp.selvedex.avsoft.android.airjam;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class BtControlServiceStub extends Binder implements
        BtControlService

{
    /**
     * Construct the stub and attach it to the interface.
     */
    public BtControlServiceStub() {
        // Registers this object under DESCRIPTOR, so a local lookup for that descriptor can return
        // this object directly instead of a proxy.
        this.attachInterface(this, DESCRIPTOR);
    }

    /** DESCRIPTOR */
    private static final String DESCRIPTOR =
            "jp.selvedex.avsoft.android.airjam.IAirJam_BtControllService";

    // トランザクションコード
    private static final int TRANSACTION_registerCallback = 1;
    private static final int TRANSACTION_unregisterCallback = 2;
    private static final int TRANSACTION_sendSppCommand = 3;
    private static final int TRANSACTION_getStatusInfo = 4;
    private static final int TRANSACTION_initShuffleSongList = 5;
    private static final int TRANSACTION_startShuffleSong = 6;
    private static final int TRANSACTION_restartShuffleSong = 7;
    private static final int TRANSACTION_closeSppConnect = 8;
    private static final int TRANSACTION_removeShuffleSong = 9;
    private static final int TRANSACTION_startAirJam = 10;

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

        switch (code) {
            // Answers the framework's interface query by writing only the descriptor string. No
            // arguments are read and no exception marker is written.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_restartShuffleSong: {
                // enforceInterface throws SecurityException when the token at the head of the
                // parcel does not match DESCRIPTOR, so a mismatched caller fails before any method
                // runs.
                data.enforceInterface(DESCRIPTOR);
                final int _result = this.restartShuffleSong();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_removeShuffleSong: {
                data.enforceInterface(DESCRIPTOR);
                final boolean _arg0;
                // The boolean travels as an int. Any nonzero value means true, so 1 or -1 both
                // give true and only 0 gives false.
                _arg0 = (0 != data.readInt());
                final int _arg1;
                _arg1 = data.readInt();
                final int _result = this.removeShuffleSong(_arg0 , _arg1);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_sendSppCommand: {
                // Arguments are read in the exact order the caller wrote them. Bytes, then
                // strings, then ints must match the sendSppCommand parameters.
                data.enforceInterface(DESCRIPTOR);
                final int _arg0;
                _arg0 = data.readInt();
                final byte _arg1;
                _arg1 = data.readByte();
                final byte _arg2;
                _arg2 = data.readByte();
                final byte _arg3;
                _arg3 = data.readByte();
                final byte _arg4;
                _arg4 = data.readByte();
                final String _arg5;
                // readString returns null when the caller wrote a null string, so any of the four
                // string arguments may arrive as null.
                _arg5 = data.readString();
                final String _arg6;
                _arg6 = data.readString();
                final String _arg7;
                _arg7 = data.readString();
                final String _arg8;
                _arg8 = data.readString();
                final int _arg9;
                _arg9 = data.readInt();
                final int _arg10;
                _arg10 = data.readInt();
                final int _arg11;
                _arg11 = data.readInt();
                final int _arg12;
                _arg12 = data.readInt();

                final int _result =
                        this.sendSppCommand(_arg0 , _arg1 , _arg2 , _arg3 , _arg4 , _arg5 , _arg6 ,
                                _arg7 , _arg8 , _arg9 , _arg10 , _arg11 , _arg12);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_startShuffleSong: {
                data.enforceInterface(DESCRIPTOR);
                final int _arg0;
                _arg0 = data.readInt();
                final int _result = this.startShuffleSong(_arg0);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_initShuffleSongList: {
                data.enforceInterface(DESCRIPTOR);
                // The method has no return value, so the reply holds only the no-exception marker.
                this.initShuffleSongList();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_closeSppConnect: {
                data.enforceInterface(DESCRIPTOR);
                this.closeSppConnect();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_startAirJam: {
                data.enforceInterface(DESCRIPTOR);
                this.startAirJam();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getStatusInfo: {
                data.enforceInterface(DESCRIPTOR);
                final AirJam_SppApplicationStatusInfo _result = this.getStatusInfo();
                reply.writeNoException();
                // A leading int flags whether a status follows. It is 1 followed by the parcelled
                // status, or just 0 when the status is null, and the reader must check it before
                // unparcelling.
                if ((null != _result)) {
                    reply.writeInt(1);
                    // The flag marks the object as a return value, which lets writeToParcel
                    // release resources it no longer needs.
                    _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANSACTION_registerCallback: {
                data.enforceInterface(DESCRIPTOR);
                // The callback arrives as a raw binder and is wrapped by
                // ServiceCallbackListenerStub.asInterface, so the service receives a
                // ServiceCallbackListener it can call back through.
                final ServiceCallbackListener _arg0 =
                        ServiceCallbackListenerStub.asInterface(data.readStrongBinder());
                this.registerCallback(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_unregisterCallback: {
                data.enforceInterface(DESCRIPTOR);
                final ServiceCallbackListener _arg0 =
                        ServiceCallbackListenerStub.asInterface(data.readStrongBinder());
                this.unregisterCallback(_arg0);
                reply.writeNoException();
                return true;
            }
            default:
                break;
        }
        // Unknown codes fall through to Binder's default handling, which returns false for codes
        // it does not recognise.
        return super.onTransact(code, data, reply, flags);
    }

}
