/*
 * Declares a Binder IPC interface that exposes one service, a list of services and a service
 * count, plus an abstract stub that dispatches incoming transactions to those three getters. For
 * each numbered call, the stub's onTransact checks the interface descriptor and reads the caller's
 * arguments in order so the parcel position stays aligned. It then calls the matching getter and
 * writes the result into the reply after the no-exception header. Subclasses supply the getters.
 * The stub registers itself as the local interface when it is constructed.
 */
package com.hihonor.devicemanager.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.hihonor.devicemanager.Property;
import com.hihonor.devicemanager.Service;

import java.util.List;

/**
 * ServiceProvider IPC interface
 */
public interface ServiceProvider extends IInterface {

    /**
     * 获取指定服务信息
     *
     * @return 指定服务信息
     */
    Service getService();

    /**
     * 获取服务信息列表
     *
     * @return 服务信息列表
     */
    List getServiceList();

    /**
     * 获取服务数量
     *
     * @return 服务数量
     */
    int getServiceCount();

    /**
     * Abstract stub class for ServiceProvider
     */
    public abstract static class ServiceProviderStub extends Binder implements ServiceProvider {

        /**
         * Abstract binder stub class constructor for ServiceProvider, attach interface
         */
        public ServiceProviderStub() {
            // attachInterface lets an in-process queryLocalInterface with this descriptor return
            // the object directly. The same string must match the one enforced in onTransact and
            // the one returned for INTERFACE_TRANSACTION.
            attachInterface(this, "com.hihonor.devicemanager.device.IServiceProvider");
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1: {
                    data.enforceInterface("com.hihonor.devicemanager.device.IServiceProvider");
                    // the incoming list is read but not used
                    data.createTypedArrayList(Service.CREATOR);
                    List result = this.getServiceList();
                    reply.writeNoException();
                    // writeTypedList writes a -1 length for a null list, so the reader gets null
                    // rather than an empty list.
                    reply.writeTypedList(result);
                    return true;
                }

                case 2: {
                    data.enforceInterface("com.hihonor.devicemanager.device.IServiceProvider");
                    // the incoming service is read but not used
                    if (data.readInt() != 0) {
                        Service.CREATOR.createFromParcel(data);
                    }

                    // The reply layout is the exception header, then a 1/0 presence flag, then the
                    // Service's own fields. The caller must read the flag before unparcelling.
                    Service service = this.getService();
                    reply.writeNoException();
                    if (service != null) {
                        reply.writeInt(1);
                        // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, marking the object as a return
                        // value.
                        service.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                }

                case 3: {
                    data.enforceInterface("com.hihonor.devicemanager.device.IServiceProvider");
                    // the incoming arguments are read but not used
                    data.readString();
                    data.readString();
                    data.readString();
                    if (data.readInt() != 0) {
                        Property.CREATOR.createFromParcel(data);
                    }
                    // The count travels as a bare int after the exception header, with no presence
                    // flag.
                    int serviceCount = getServiceCount();
                    reply.writeNoException();
                    reply.writeInt(serviceCount);
                    return true;
                }

                // Answering with the descriptor lets a client check which interface this binder
                // implements.
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString("com.hihonor.devicemanager.device.IServiceProvider");
                    return true;
                }

                default: {
                    // Codes other than 1 to 3 go to Binder's default handling, which covers system
                    // transactions and returns false for codes it does not know.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public final android.os.IBinder asBinder() {
            return (android.os.IBinder) this;
        }

    }
}
