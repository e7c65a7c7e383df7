/*
 * Declares a callback interface for device change notifications, with a Stub that receives them
 * over Binder. Stub.onTransact checks the interface token and reads an optional
 * DeviceChangeNotification behind a 1/0 presence flag. It passes that notification, or null, to
 * onNotify, then writes an empty success reply.
 */
package com.hihonor.devicemanager.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.hihonor.devicemanager.notification.DeviceChangeNotification;

/**
 * 设备通知接口类
 *
 */
public interface IDeviceWatcher extends IInterface {
  /**
   * Notify
   */
  void onNotify(DeviceChangeNotification notification);

  /**
   * Stub
   */
  abstract class Stub extends Binder implements IDeviceWatcher {
    static final int TRANSACTION_onNotify = 1;

    public Stub() {
      attachInterface(this, "com.hihonor.devicemanager.device.IDeviceWatcher");
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
        case INTERFACE_TRANSACTION:
          reply.writeString("com.hihonor.devicemanager.device.IDeviceWatcher");
          return true;
        case TRANSACTION_onNotify:
          data.enforceInterface("com.hihonor.devicemanager.device.IDeviceWatcher");
          DeviceChangeNotification deviceChangeNotification = (data.readInt() != 0) ?
              DeviceChangeNotification.CREATOR.createFromParcel(data) : null;
          onNotify(deviceChangeNotification);
          reply.writeNoException();
          return true;
        default:
          return super.onTransact(code, data, reply, flags);
      }
    }

    @Override
    public final IBinder asBinder() {
      return this;
    }

    /**
     * Declared without throws RemoteException, so implementations cannot throw that checked
     * exception back to the sender.
     */
    @Override
    public abstract void onNotify(DeviceChangeNotification notification);
  }
}
