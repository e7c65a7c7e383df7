/*
 * Defines a Binder interface for managing devices, together with the two ends that carry its calls
 * between processes. A caller gets a DeviceManager from asInterface. That is the service object
 * itself when it lives in the same process, or a Proxy around the remote IBinder otherwise. Proxy
 * methods write an interface token, a 1/0 presence flag and the request into a Parcel, then send
 * it under a transaction code. Stub.onTransact reads the same sequence back, calls the abstract
 * method and writes the reply. For several methods the request is written back and read into the
 * caller's instance, so results travel inside the argument.
 */
package com.hihonor.devicemanager.device;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.hihonor.devicemanager.Device;
import com.hihonor.devicemanager.ProductModel;
import com.hihonor.devicemanager.ota.OtaControlRequest;

import java.util.List;

/**
 * 设备管理服务接口类
 *
 */
public interface DeviceManager extends IInterface {
  /**
   * Declared without RemoteException. Through Proxy this method, getDevices, getDevice and flush
   * make no transaction, so only an in-process Stub implementation yields a real result.
   */
  ProductModel getProductModel();

  /**
   * Raw List: Stub sends it with writeTypedList, so every element must be a Parcelable, and a
   * remote reader needs the element type to rebuild it.
   */
  List getDevices();

  /**
   * createDevice, deleteDevice, watchDevice, unwatchDevice, wakeUpDevice, refreshDevice and
   * doOtaControl only send their request; the reply carries nothing beyond the exception header.
   */
  void createDevice(DeviceCreateRequest request) throws RemoteException;

  void deleteDevice(DeviceDeleteRequest request) throws RemoteException;

  /**
   * updateDevice, controlDevice, getProperties, getEvents, applyBundle and both characteristic
   * calls return void but are in-out: the service may change the request, and Proxy copies its
   * returned state back into the caller's object.
   */
  void updateDevice(DeviceUpdateRequest request) throws RemoteException;

  void controlDevice(DeviceControlRequest request) throws RemoteException;

  void watchDevice(DeviceWatchRequest request) throws RemoteException;

  void unwatchDevice(DeviceUnwatchRequest request) throws RemoteException;

  void wakeUpDevice(DeviceWakeUpRequest request) throws RemoteException;

  void refreshDevice(DeviceRefreshRequest request) throws RemoteException;

  /**
   * Any output comes back inside the request itself, so callers read it from the same
   * PropertyGetRequest after the call returns.
   */
  void getProperties(PropertyGetRequest request) throws RemoteException;

  void getEvents(EventGetRequest request) throws RemoteException;

  Device getDevice();

  void applyBundle(Bundle bundle) throws RemoteException;

  void flush();

  void doOtaControl(OtaControlRequest request) throws RemoteException;

  void writeCharacteristic(CharacteristicWriteRequest request) throws RemoteException;

  void readCharacteristic(CharacteristicReadRequest request) throws RemoteException;

  /**
   * 设备管理服务实现类
   */
  abstract class Stub extends Binder implements DeviceManager {
    /**
     * Zero selects an ordinary two-way transaction, so each Proxy call blocks until the service
     * has written its reply. The same value is passed as the Parcelable write flag for outgoing
     * requests.
     */
    public static final int DEFAULT_FLAGS = 0;

    /**
     * Transaction codes shared by Stub and Proxy; starting at 1 matches
     * IBinder.FIRST_CALL_TRANSACTION. Both ends must agree on every number, so renumbering or
     * reordering breaks any peer built against different values.
     */
    static final int TRANSACTION_getProductModel = 1;
    static final int TRANSACTION_getDevices = 2;
    static final int TRANSACTION_createDevice = 3;
    static final int TRANSACTION_deleteDevice = 4;
    static final int TRANSACTION_updateDevice = 5;
    static final int TRANSACTION_controlDevice = 6;
    static final int TRANSACTION_watchDevice = 7;
    static final int TRANSACTION_unwatchDevice = 8;
    static final int TRANSACTION_wakeUpDevice = 9;
    static final int TRANSACTION_refreshDevice = 10;
    static final int TRANSACTION_getProperties = 11;
    static final int TRANSACTION_getEvents = 12;
    static final int TRANSACTION_getDevice = 13;
    static final int TRANSACTION_applyBundle = 14;
    static final int TRANSACTION_flush = 15;
    static final int TRANSACTION_doOtaControl = 16;
    static final int TRANSACTION_writeCharacteristic = 17;
    static final int TRANSACTION_readCharacteristic = 18;

    /**
     * Cast an IBinder object into an IDeviceManager interface, generating
     * a proxy if needed.
     */
    public static DeviceManager asInterface(IBinder iBinder) {
      // A null binder gives null rather than a Proxy, so callers must check the result before
      // calling through it.
      if ((iBinder == null)) {
        return null;
      }

      // Non-null only when the binder is a local object attached under this same descriptor; calls
      // then go straight to that object with no parceling.
      IInterface iInterface = iBinder.queryLocalInterface("com.hihonor.devicemanager.device.IDeviceManager");
      if (iInterface != null && iInterface instanceof DeviceManager) {
        return (DeviceManager) iInterface;
      } else {
        // Any other binder, including one from another process, is wrapped so that each call is
        // marshalled into a transaction on it.
        return new Proxy(iBinder);
      }
    }

    public Stub() {
      // Attaching lets queryLocalInterface return this object for an in-process caller.
      attachInterface(this, "com.hihonor.devicemanager.device.IDeviceManager");
    }

    /**
     * Runs on a Binder thread of the service process for each incoming call. Each case first calls
     * enforceInterface, which throws if the caller's token differs from this descriptor. It then
     * reads arguments in exactly the order Proxy wrote them. writeNoException must come before any
     * payload because Proxy calls readException before reading anything else. Returning true marks
     * the code as handled.
     */
    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
        // Answers Binder's descriptor query with the same string Proxy writes as its token, so the
        // two must stay identical.
        case INTERFACE_TRANSACTION:
          reply.writeString("com.hihonor.devicemanager.device.IDeviceManager");
          return true;
        case TRANSACTION_getProductModel:
          data.enforceInterface("com.hihonor.devicemanager.device.IDeviceManager");
          String registerCode = data.readString();
          String deviceCode = data.readString();
          ProductModel productModel = getProductModel();
          reply.writeNoException();
          // The 1/0 int tells the reader whether an object follows; a null model is sent as the 0
          // alone.
          if ((productModel != null)) {
            reply.writeInt(1);
            // PARCELABLE_WRITE_RETURN_VALUE marks the write as a return value, which some
            // Parcelable types use to release resources once written.
            productModel.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          } else {
            reply.writeInt(0);
          }
          return true;
        case TRANSACTION_getDevices:
          data.enforceInterface("com.hihonor.devicemanager.device.IDeviceManager");
          DeviceGetRequest in = (data.readInt() != 0) ? DeviceGetRequest.CREATOR.createFromParcel(data) : null;
          List out = getDevices();
          reply.writeNoException();
          // writeTypedList writes the count followed by each element; a null list is written as a
          // count of -1, which a reader sees as null.
          reply.writeTypedList(out);
          return true;
        case TRANSACTION_createDevice:
          data.enforceInterface("com.hihonor.devicemanager.device.IDeviceManager");
          // A 0 flag means the caller passed null, and the implementation then receives null; the
          // same rule holds for every request read below.
          DeviceCreateRequest request0 = (data.readInt() != 0) ? DeviceCreateRequest.CREATOR.createFromParcel(data) : null;
          createDevice(request0);
          reply.writeNoException();
          return true;
        case TRANSACTION_deleteDevice:
          data.enforceInterface("com.hihonor.devicemanager.device.IDeviceManager");
          DeviceDeleteRequest request1 = (data.readInt() != 0) ? DeviceDeleteRequest.CREATOR.createFromParcel(data) : null;
          deleteDevice(request1);
          reply.writeNoException();
          return true;
        case TRANSACTION_updateDevice:
          data.enforceInterface("com.hihonor.devicemanager.device.IDeviceManager");
          DeviceUpdateRequest request2 = (data.readInt() != 0) ? DeviceUpdateRequest.CREATOR.createFromParcel(data) : null;
          updateDevice(request2);
          reply.writeNoException();
          // The request is written back after the call so that fields the implementation changed
          // reach the caller. This flag is 1 only when the caller sent a non-null request.
          if ((request2 != null)) {
            reply.writeInt(1);
            request2.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          } else {
            reply.writeInt(0);
          }
          return true;
        case TRANSACTION_controlDevice:
          data.enforceInterface("com.hihonor.devicemanager.device.IDeviceManager");
          DeviceControlRequest request3 = (data.readInt() != 0) ? DeviceControlRequest.CREATOR.createFromParcel(data) : null;
          controlDevice(request3);
          reply.writeNoException();
          if ((request3 != null)) {
            reply.writeInt(1);
            request3.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          } else {
            reply.writeInt(0);
          }
          return true;
        case TRANSACTION_watchDevice:
          data.enforceInterface("com.hihonor.devicemanager.device.IDeviceManager");
          DeviceWatchRequest request4 = (data.readInt() != 0) ? DeviceWatchRequest.CREATOR.createFromParcel(data) : null;
          watchDevice(request4);
          reply.writeNoException();
          return true;
        case TRANSACTION_unwatchDevice:
          data.enforceInterface("com.hihonor.devicemanager.device.IDeviceManager");
          DeviceUnwatchRequest request5 = (data.readInt() != 0) ? DeviceUnwatchRequest.CREATOR.createFromParcel(data) : null;
          unwatchDevice(request5);
          reply.writeNoException();
          return true;
        case TRANSACTION_wakeUpDevice:
          data.enforceInterface("com.hihonor.devicemanager.device.IDeviceManager");
          DeviceWakeUpRequest request6 = (data.readInt() != 0) ? DeviceWakeUpRequest.CREATOR.createFromParcel(data) : null;
          wakeUpDevice(request6);
          reply.writeNoException();
          return true;
        case TRANSACTION_refreshDevice:
          data.enforceInterface("com.hihonor.devicemanager.device.IDeviceManager");
          DeviceRefreshRequest request7 = (data.readInt() != 0) ? DeviceRefreshRequest.CREATOR.createFromParcel(data) : null;
          refreshDevice(request7);
          reply.writeNoException();
          return true;
        case TRANSACTION_getProperties:
          data.enforceInterface("com.hihonor.devicemanager.device.IDeviceManager");
          PropertyGetRequest request8 = (data.readInt() != 0) ? PropertyGetRequest.CREATOR.createFromParcel(data) : null;
          getProperties(request8);
          reply.writeNoException();
          if ((request8 != null)) {
            reply.writeInt(1);
            request8.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          } else {
            reply.writeInt(0);
          }
          return true;
        case TRANSACTION_getEvents:
          data.enforceInterface("com.hihonor.devicemanager.device.IDeviceManager");
          EventGetRequest request9 = (data.readInt() != 0) ? EventGetRequest.CREATOR.createFromParcel(data) : null;
          getEvents(request9);
          reply.writeNoException();
          if ((request9 != null)) {
            reply.writeInt(1);
            request9.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          } else {
            reply.writeInt(0);
          }
          return true;
        case TRANSACTION_getDevice:
          data.enforceInterface("com.hihonor.devicemanager.device.IDeviceManager");
          // Takes no arguments, so after the token check nothing else is read from data.
          Device result = getDevice();
          reply.writeNoException();
          if ((result != null)) {
            reply.writeInt(1);
            result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          } else {
            reply.writeInt(0);
          }
          return true;
        case TRANSACTION_applyBundle:
          data.enforceInterface("com.hihonor.devicemanager.device.IDeviceManager");
          Bundle bundle = (data.readInt() != 0) ? Bundle.CREATOR.createFromParcel(data) : null;
          applyBundle(bundle);
          reply.writeNoException();
          // The Bundle is written back after applyBundle, so entries the implementation added or
          // removed replace the caller's copy in Proxy.
          if ((bundle != null)) {
            reply.writeInt(1);
            bundle.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          } else {
            reply.writeInt(0);
          }
          return true;
        case TRANSACTION_flush:
          data.enforceInterface("com.hihonor.devicemanager.device.IDeviceManager");
          // flush takes no argument; an optional Bundle in the request is not passed to it but is
          // written back to the reply as received.
          Bundle bundleRes = (data.readInt() != 0) ? Bundle.CREATOR.createFromParcel(data) : null;
          flush();
          reply.writeNoException();
          if ((bundleRes != null)) {
            reply.writeInt(1);
            bundleRes.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          } else {
            reply.writeInt(0);
          }
          return true;
        case TRANSACTION_doOtaControl:
          data.enforceInterface("com.hihonor.devicemanager.device.IDeviceManager");
          // The reply carries only the no-exception header, matching Proxy, which reads nothing
          // more for this call.
          OtaControlRequest otaRequest = (data.readInt() != 0) ? OtaControlRequest.CREATOR.createFromParcel(data) : null;
          doOtaControl(otaRequest);
          reply.writeNoException();
          return true;
        case TRANSACTION_writeCharacteristic:
          data.enforceInterface("com.hihonor.devicemanager.device.IDeviceManager");
          CharacteristicWriteRequest writeRequest = (data.readInt() != 0) ? CharacteristicWriteRequest.CREATOR.createFromParcel(data) : null;
          writeCharacteristic(writeRequest);
          reply.writeNoException();
          if ((writeRequest != null)) {
            reply.writeInt(1);
            writeRequest.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          } else {
            reply.writeInt(0);
          }
          return true;
        // Same round trip as writeCharacteristic: the request comes in, and the possibly changed
        // request is written back behind a presence flag.
        case TRANSACTION_readCharacteristic:
          data.enforceInterface("com.hihonor.devicemanager.device.IDeviceManager");
          CharacteristicReadRequest readRequest = (data.readInt() != 0) ? CharacteristicReadRequest.CREATOR.createFromParcel(data) : null;
          readCharacteristic(readRequest);
          reply.writeNoException();
          if ((readRequest != null)) {
            reply.writeInt(1);
            readRequest.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          } else {
            reply.writeInt(0);
          }
          return true;
        default:
          // Binder's own handler covers its standard codes and returns false for any code it does
          // not know.
          return super.onTransact(code, data, reply, flags);
      }
    }

    /**
     * The Stub is its own binder; this object is what gets handed to other processes as the
     * service.
     */
    @Override
    public final IBinder asBinder() {
      return this;
    }

    /**
     * Redeclared without throws RemoteException, so a Stub implementation of this and the other
     * redeclared methods cannot throw that checked exception. applyBundle is not redeclared and
     * keeps it.
     */
    @Override
    public abstract void controlDevice(DeviceControlRequest request);

    @Override
    public abstract void createDevice(DeviceCreateRequest request);

    @Override
    public abstract void deleteDevice(DeviceDeleteRequest request);

    @Override
    public abstract void doOtaControl(OtaControlRequest request);

    @Override
    public abstract void getEvents(EventGetRequest request);

    @Override
    public abstract void getProperties(PropertyGetRequest request);

    @Override
    public abstract void readCharacteristic(CharacteristicReadRequest request);

    @Override
    public abstract void refreshDevice(DeviceRefreshRequest request);

    @Override
    public abstract void unwatchDevice(DeviceUnwatchRequest request);

    @Override
    public abstract void updateDevice(DeviceUpdateRequest request);

    @Override
    public abstract void wakeUpDevice(DeviceWakeUpRequest request);

    @Override
    public abstract void watchDevice(DeviceWatchRequest request);

    @Override
    public abstract void writeCharacteristic(CharacteristicWriteRequest request);

    /**
     * Proxy
     */
    private static final class Proxy implements DeviceManager {
      /**
       * The service's binder as given to asInterface; every transaction goes through it, and
       * asBinder returns it unchanged.
       */
      private IBinder remote;

      Proxy(IBinder iBinder) {
        remote = iBinder;
      }

      @Override
      public final IBinder asBinder() {
        return remote;
      }

      // Not available through the proxy.
      @Override
      public ProductModel getProductModel() {
        return null;
      }

      // Not available through the proxy.
      @Override
      public List getDevices() {
        return null;
      }


      @Override
      public void createDevice(DeviceCreateRequest request) throws RemoteException {
        // The data layout here must match the createDevice case of onTransact: token, presence
        // flag, request. Both parcels come from a shared pool and are recycled in finally even
        // when transact or readException throws, so they must not be used after that block.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.hihonor.devicemanager.device.IDeviceManager");
          if ((request != null)) {
            data.writeInt(1);
            request.writeToParcel(data, DEFAULT_FLAGS);
          } else {
            data.writeInt(0);
          }
          // Throws RemoteException, such as DeadObjectException when the service process has died,
          // before any reply is read.
          boolean result = remote.transact(TRANSACTION_createDevice, data, reply, DEFAULT_FLAGS);
          // Rethrows here an exception the service wrote into the reply, for example the
          // SecurityException from a failed enforceInterface. Otherwise it only consumes the
          // no-exception header.
          reply.readException();

        } finally {
          reply.recycle();
          data.recycle();
        }
      }


      @Override
      public void deleteDevice(DeviceDeleteRequest request) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.hihonor.devicemanager.device.IDeviceManager");
          if ((request != null)) {
            data.writeInt(1);
            request.writeToParcel(data, DEFAULT_FLAGS);
          } else {
            data.writeInt(0);
          }
          boolean result = remote.transact(TRANSACTION_deleteDevice, data, reply, DEFAULT_FLAGS);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }


      /**
       * In-out call: after the reply header, a 1 flag means the service wrote the request back.
       * readFromParcel then overwrites the caller's object with it, so changes made remotely are
       * visible here.
       */
      @Override
      public void updateDevice(DeviceUpdateRequest request) throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
          data.writeInterfaceToken("com.hihonor.devicemanager.device.IDeviceManager");

          if ((request != null)) {
            data.writeInt(1);
            request.writeToParcel(data, DEFAULT_FLAGS);
          } else {
            data.writeInt(0);
          }

          boolean result = remote.transact(TRANSACTION_updateDevice, data, reply, DEFAULT_FLAGS);

          reply.readException();
          // The service writes 1 only when it received a non-null request, so readFromParcel runs
          // only for a request that was actually sent.
          if ((0 != reply.readInt())) {
            request.readFromParcel(reply);
          }

        } finally {
          reply.recycle();
          data.recycle();
        }
      }


      @Override
      public void controlDevice(DeviceControlRequest request) throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
          data.writeInterfaceToken("com.hihonor.devicemanager.device.IDeviceManager");

          if ((request != null)) {
            data.writeInt(1);
            request.writeToParcel(data, DEFAULT_FLAGS);
          } else {
            data.writeInt(0);
          }

          boolean result = remote.transact(TRANSACTION_controlDevice, data, reply, DEFAULT_FLAGS);

          reply.readException();
          if ((0 != reply.readInt())) {
            request.readFromParcel(reply);
          }

        } finally {
          reply.recycle();
          data.recycle();
        }
      }


      /**
       * Send-only: the request is parceled with DEFAULT_FLAGS, and nothing but the exception
       * status is read back.
       */
      @Override
      public void watchDevice(DeviceWatchRequest request) throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
          data.writeInterfaceToken("com.hihonor.devicemanager.device.IDeviceManager");

          if ((request != null)) {
            data.writeInt(1);
            request.writeToParcel(data, DEFAULT_FLAGS);
          } else {
            data.writeInt(0);
          }

          boolean result = remote.transact(TRANSACTION_watchDevice, data, reply, DEFAULT_FLAGS);

          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }


      /**
       * Mirrors watchDevice under its own code; Proxy keeps no record of watches and holds only
       * the remote binder.
       */
      @Override
      public void unwatchDevice(DeviceUnwatchRequest request) throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
          data.writeInterfaceToken("com.hihonor.devicemanager.device.IDeviceManager");

          if ((request != null)) {
            data.writeInt(1);
            request.writeToParcel(data, DEFAULT_FLAGS);
          } else {
            data.writeInt(0);
          }

          boolean result = remote.transact(TRANSACTION_unwatchDevice, data, reply, DEFAULT_FLAGS);

          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }


      @Override
      public void wakeUpDevice(DeviceWakeUpRequest request) throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
          data.writeInterfaceToken("com.hihonor.devicemanager.device.IDeviceManager");

          if ((request != null)) {
            data.writeInt(1);
            request.writeToParcel(data, DEFAULT_FLAGS);
          } else {
            data.writeInt(0);
          }

          boolean result = remote.transact(TRANSACTION_wakeUpDevice, data, reply, DEFAULT_FLAGS);

          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void refreshDevice(DeviceRefreshRequest request) throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
          data.writeInterfaceToken("com.hihonor.devicemanager.device.IDeviceManager");

          if ((request != null)) {
            data.writeInt(1);
            request.writeToParcel(data, DEFAULT_FLAGS);
          } else {
            data.writeInt(0);
          }

          boolean result = remote.transact(TRANSACTION_refreshDevice, data, reply, DEFAULT_FLAGS);

          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * Whatever the service sets on its copy of the request reaches the caller only through the
       * readFromParcel below, so callers read the outcome from this same object.
       */
      @Override
      public void getProperties(PropertyGetRequest request) throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
          data.writeInterfaceToken("com.hihonor.devicemanager.device.IDeviceManager");

          if ((request != null)) {
            data.writeInt(1);
            request.writeToParcel(data, DEFAULT_FLAGS);
          } else {
            data.writeInt(0);
          }

          boolean result = remote.transact(TRANSACTION_getProperties, data, reply, DEFAULT_FLAGS);

          reply.readException();
          if ((0 != reply.readInt())) {
            request.readFromParcel(reply);
          }

        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * Same in-out pattern as getProperties; a null EventGetRequest gets no copy back, since the
       * service then writes only the 0 flag.
       */
      @Override
      public void getEvents(EventGetRequest request) throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
          data.writeInterfaceToken("com.hihonor.devicemanager.device.IDeviceManager");

          if ((request != null)) {
            data.writeInt(1);
            request.writeToParcel(data, DEFAULT_FLAGS);
          } else {
            data.writeInt(0);
          }

          boolean result = remote.transact(TRANSACTION_getEvents, data, reply, DEFAULT_FLAGS);

          reply.readException();
          if ((0 != reply.readInt())) {
            request.readFromParcel(reply);
          }

        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      // Not available through the proxy.
      @Override
      public Device getDevice() {
        return null;
      }

      /**
       * The Bundle goes out and, when returned, Bundle.readFromParcel refills this same instance
       * from the reply, replacing what the caller passed in.
       */
      @Override
      public final void applyBundle(Bundle bundle) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.hihonor.devicemanager.device.IDeviceManager");
          if ((bundle != null)) {
            data.writeInt(1);
            bundle.writeToParcel(data, DEFAULT_FLAGS);
          } else {
            data.writeInt(0);
          }

          boolean result = remote.transact(TRANSACTION_applyBundle, data, reply, DEFAULT_FLAGS);
          reply.readException();
          if ((0 != reply.readInt())) {
            bundle.readFromParcel(reply);
          }
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      // Not available through the proxy.
      @Override
      public void flush() {
      }

      /**
       * Send-only like createDevice: the reply holds just the exception header, so the request
       * object is left as it was.
       */
      @Override
      public void doOtaControl(OtaControlRequest request) throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
          data.writeInterfaceToken("com.hihonor.devicemanager.device.IDeviceManager");

          if ((request != null)) {
            data.writeInt(1);
            request.writeToParcel(data, DEFAULT_FLAGS);
          } else {
            data.writeInt(0);
          }

          boolean result = remote.transact(TRANSACTION_doOtaControl, data, reply, DEFAULT_FLAGS);

          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * In-out like updateDevice: the write request is sent whole and then refreshed from the
       * service's copy.
       */
      @Override
      public void writeCharacteristic(CharacteristicWriteRequest request) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
          data.writeInterfaceToken("com.hihonor.devicemanager.device.IDeviceManager");

          if ((request != null)) {
            data.writeInt(1);
            request.writeToParcel(data, DEFAULT_FLAGS);
          } else {
            data.writeInt(0);
          }

          boolean result = remote.transact(TRANSACTION_writeCharacteristic, data, reply, DEFAULT_FLAGS);

          reply.readException();
          if ((0 != reply.readInt())) {
            request.readFromParcel(reply);
          }

        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * Any value the service reads is returned by filling its copy of the request, which
       * readFromParcel then copies into this object.
       */
      @Override
      public void readCharacteristic(CharacteristicReadRequest request) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
          data.writeInterfaceToken("com.hihonor.devicemanager.device.IDeviceManager");

          if ((request != null)) {
            data.writeInt(1);
            request.writeToParcel(data, DEFAULT_FLAGS);
          } else {
            data.writeInt(0);
          }

          boolean result = remote.transact(TRANSACTION_readCharacteristic, data, reply, DEFAULT_FLAGS);

          reply.readException();
          if ((0 != reply.readInt())) {
            request.readFromParcel(reply);
          }

        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }

}
