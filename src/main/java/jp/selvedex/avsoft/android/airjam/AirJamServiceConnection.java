/*
 * Binds an Android Context to the Bluetooth control service and forwards app requests to it.
 * bind() starts the binding, and onServiceConnected turns the binder into a BtControlService,
 * registers the callback stub and posts a status message. The forwarding methods each catch
 * RemoteException and log it. setContext must be called before bind or unbind, and
 * setStatusHandler must be called before the connection completes for the ready message to be
 * delivered. Callers unregister the callback and then unbind when they leave.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.os.RemoteException;

public final class AirJamServiceConnection implements ServiceConnection {
  /**
   * getInstance returns this when it is non-null, and onServiceDisconnected resets it to null;
   * getInstance itself does not assign it.
   */
  static AirJamServiceConnection instance = null;

  /**
   * Only setInstance and getInjectedInstance use this; getInstance does not read it.
   */
  private static AirJamServiceConnection injectedInstance = null;

  Context context;

  BtControlService service;
  IBinder binder;
  /**
   * Built with this connection, registered with the service in onServiceConnected and removed
   * again by unregisterCallback.
   */
  ServiceCallbackListener callback = new AirJamCallbackStub(this);
  Handler statusHandler;

  /**
   * If no shared instance is set, a new connection is created on every call; an exception from the
   * constructor makes this return null.
   */
  public static AirJamServiceConnection getInstance() {
    AirJamServiceConnection newInstance = null;
    if (instance != null) {
      newInstance = instance;
    } else {
      try {
        newInstance = new AirJamServiceConnection();
      } catch (Exception e) {
      }
    }

    return newInstance;
  }

  public static void setInstance(AirJamServiceConnection mockInstance)
  {
    injectedInstance = mockInstance;
  }

  public static AirJamServiceConnection getInjectedInstance()
  {
    return injectedInstance;
  }

  /**
   * Returns 0 both on success and when no service is bound; only a RemoteException yields 1.
   */
  public final int startShuffleSong(final int listNo) {
    int ret = 0;
    if (service == null) {
    } else {
      try {
        service.startShuffleSong(listNo);
      } catch (RemoteException e) {
        AirJam_Log.logError("shuffleSongActionStart: " + e);
        e.printStackTrace();
        ret = 1;
      }
    }
    return ret;
  }

  /**
   * Unlike the shuffle methods, this returns 1 when no service is bound. Two extra bytes and four
   * trailing ints are always sent as 0.
   */
  public final int sendSppCommand(int num, byte b1, byte b2, String keyMap106, String keyMap105, String keyCtr, String toneCtr) {
    int result = 1;
    if (service == null) {
    } else {
      try {
        service.sendSppCommand(num, b1, b2, (byte) 0, (byte) 0, keyMap106, keyMap105, keyCtr, toneCtr, 0, 0, 0, 0);
        result = 0;
      } catch (RemoteException e) {
        AirJam_Log.logError("sendSppCommand FAILED " + e);
        result = 1;
      }
    }
    return result;
  }

  public final int removeShuffleSong(final boolean isRemove, final int position) {
    int ret = 0;
    if (service == null) {
    } else {
      try {
        service.removeShuffleSong(isRemove, position);
      } catch (RemoteException e) {
        AirJam_Log.logError("shuffleSongActionRemove: " + e);
        e.printStackTrace();
        ret = 1;
      }
    }
    return ret;
  }

  public final void setContext(Context context) {
    this.context = context;
  }

  public final void setStatusHandler(final Handler handler) {
    statusHandler = handler;
  }

  /**
   * Nothing happens unless the caller passes the same Context object given to setContext and a
   * binder is held. Clearing binder lets a later bind() start a new binding.
   */
  public final void unbind(Context context) {
    if (context == this.context && this.binder != null && this.context != null) {
      this.context.unbindService(this);
      this.binder = null;
    }
  }

  /**
   * Returns 1 if already connected or if bindService refuses. It returns 0 once the request is
   * accepted, before onServiceConnected has run, so the service is not usable yet at that point.
   */
  public final int bind() {
    int result = 0;
    if (binder != null) {
      result = 1;
    } else {
      Intent intent = new Intent(context, AirJam_BluetoothControl.class);
      if (this.binder == null) {
        boolean retBind = this.context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        if (retBind == false) {
          result = 1;
          try {
            // On a refused bind, the thread waits 500 ms before logging; an interrupt skips the
            // log but the result stays 1.
            Thread.sleep(500);
            AirJam_Log.logError("Error!!! bindService false");
            result = 1;
          } catch (InterruptedException e) {
          }
        } else {
          result = 0;
        }
      } else {
        AirJam_Log.logError("Error!!! binder =" + binder);
        result = 1;
      }
    }
    return result;
  }

  /**
   * Returns null when no service is bound or the remote call fails.
   */
  public final AirJam_SppApplicationStatusInfo getSppApplicationStatusInfo() {
    AirJam_SppApplicationStatusInfo status = null;
    if (service == null) {
    } else {
      try {
        status = service.getStatusInfo();
      } catch (RemoteException e) {
        AirJam_Log.logError("getAirJam_SppApplicationStatusInfo FAILED " + e);
      }
    }
    return status;
  }

  public final void closeSppConnect() {
    if (service == null) {
    } else {
      try {
        service.closeSppConnect();
      } catch (RemoteException e) {
        AirJam_Log.logError("closeSppConnect FAILED " + e);
      }
    }
  }

  public final void unregisterCallback() {
    if (service == null) {
    } else {
      try {
        service.unregisterCallback(callback);
      } catch (RemoteException e) {
        AirJam_Log.logError("unRegisterCallback: " + e);
        e.printStackTrace();
      }
    }
  }

  public final int restartShuffleSong() {
    int ret = 0;
    if (service == null) {
    } else {
      try {
        service.restartShuffleSong();
      } catch (RemoteException e) {
        AirJam_Log.logError("shuffleSongActionReStart: " + e);
        e.printStackTrace();
        ret = 1;
      }
    }
    return ret;
  }

  public final int initShuffleSongList() {
    int ret = 0;

    if (service == null) {
    } else {
      try {
        service.initShuffleSongList();
      } catch (RemoteException e) {
        AirJam_Log.logError("shuffleSongActionInitList: " + e);
        e.printStackTrace();
        ret = 1;
      }
    }
    return ret;
  }

  public final void startAirJam() {
    if (service == null) {
    } else {
      try {
        service.startAirJam();
      } catch (RemoteException e) {
        AirJam_Log.logError("startAirJam FAILED " + e);
      }
    }
  }

  @Override
  public final void onServiceConnected(final ComponentName name, final IBinder aService) {
    this.binder = aService;
    if (aService == null) {
      service = null;
    } else {
      // Use the local interface when in-process, otherwise wrap the binder in a proxy
      IInterface localInterface = aService.queryLocalInterface("jp.selvedex.avsoft.android.airjam.IAirJam_BtControllService");
      service = localInterface instanceof BtControlService ? (BtControlService) localInterface : new BtControlServiceProxy(aService);
    }

    if (service == null) {
      AirJam_Log.logError("Error!!! iAirJam_BtControllService null");
    } else {
      try {
        // If registration fails, the method returns without notifying the status handler, although
        // service stays set.
        service.registerCallback(callback);
      } catch (RemoteException e) {
        return;
      }
      // Tells the status handler the service is ready, using message code 0xA00 with both args 0;
      // no handler means no notice.
      Message m = new Message();
      m.what = 0xA00;
      m.arg1 = 0;
      m.arg2 = 0;
      if (statusHandler != null) {
        statusHandler.sendMessage(m);
      }
    }
  }

  @Override
  public final void onServiceDisconnected(final ComponentName name) {
    // Clearing binder allows bind() to reconnect, and clearing statusHandler stops later ready
    // messages until a new handler is set; service itself keeps its old value.
    binder = null;
    statusHandler = null;
    instance = null;
  }

}
