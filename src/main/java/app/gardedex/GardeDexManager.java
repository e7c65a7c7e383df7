/*
 * Declares a binder interface for connecting, disconnecting and querying collaboration devices and
 * for registering callbacks, together with the client-side plumbing to reach it.
 * ManagerStub.asInterface turns an IBinder into a GardeDexManager: the local object if the binder
 * lives in this process, otherwise a ManagerProxy. Each proxy method obtains a data Parcel and a
 * reply Parcel and writes the descriptor token and its arguments. It then calls transact with a
 * fixed code, rethrows any remote exception, reads an int result and recycles both parcels in
 * finally. The codes and argument layouts must match what the remote service reads.
 */
package app.gardedex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.hihonor.pcassistant.collaboration.devicecollaboration.model.CollaborationDevice;

public interface GardeDexManager extends IInterface {
    int connectDevice(CollaborationDevice dev) throws RemoteException;

    int getDeviceStatus(int state) throws RemoteException;

    int disconnectDevice(CollaborationDevice dev) throws RemoteException;

    int registerCallback(String pkgName, GardeDexCallback cb) throws RemoteException;

    int unregisterCallback(String pkgName, GardeDexCallback cb) throws RemoteException;

    abstract class ManagerStub extends Binder implements GardeDexManager {
        /**
         * Written as the interface token on every proxy call and used to look up a local
         * implementation, so it must match the service's descriptor exactly.
         */
        private static final String DESCRIPTOR = "com.hihonor.pcassistant.IDeviceCollaborationManager";

        /**
         * Cast Binder object into an IDeviceCollaborationManager Interface.
         */
        public static GardeDexManager asInterface(final IBinder obj) {
            if (obj == null) {
                return null;
            }

            // Check whether the object is contained in the current process.
            final IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof GardeDexManager) {
                return (GardeDexManager) iInterface;
            }

            // Return object's proxy.
            return new ManagerProxy(obj);
        }

        /**
         * Proxy forwarding calls to the remote binder.
         */
        private static final class ManagerProxy implements GardeDexManager {
            /**
             * The binder every call is sent through. asBinder returns it, so the proxy can be
             * passed across processes again as the same remote object.
             */
            private IBinder remote;

            ManagerProxy(IBinder obj) {
                this.remote = obj;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final int connectDevice(CollaborationDevice dev) throws RemoteException {
                Parcel parcel_data = Parcel.obtain();
                Parcel parcel_reply = Parcel.obtain();

                int result;
                try {
                    parcel_data.writeInterfaceToken(DESCRIPTOR); // Write the descriptor

                    // Presence flag, then the device body: 1 followed by the parcelled device, or
                    // 0 alone for null.
                    if (dev != null) {
                        parcel_data.writeInt(1);
                        dev.writeToParcel(parcel_data, 0);
                    } else {
                        parcel_data.writeInt(0);
                    }

                    // Code FIRST_CALL_TRANSACTION selects connectDevice. The codes in this proxy
                    // are +0 connect, +1 disconnect, +2 status, +3 register and +4 unregister.
                    this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, parcel_data, parcel_reply, 0); // Remote call.

                    // readException rethrows an exception the service wrote into the reply, so the
                    // int is read only after a successful call.
                    parcel_reply.readException(); // Check whether the call succeeds.
                    result = parcel_reply.readInt(); // Read the return value.
                } finally {
                    // Parcels come from a pool, and recycling them in finally returns them even
                    // when transact or readException throws.
                    parcel_reply.recycle();
                    parcel_data.recycle();
                }

                return result;
            }

            @Override
            public final int getDeviceStatus(int state) throws RemoteException {
                Parcel parcel_data = Parcel.obtain();
                Parcel parcel_reply = Parcel.obtain();

                int result;
                try {
                    parcel_data.writeInterfaceToken(DESCRIPTOR); // Write the descriptor
                    // The state is sent as a plain int, and the service decides what it means.
                    parcel_data.writeInt(state);
                    this.remote.transact(IBinder.FIRST_CALL_TRANSACTION + 2, parcel_data, parcel_reply, 0); // Remote call.
                    parcel_reply.readException(); // Check whether the call succeeds.

                    result = parcel_reply.readInt(); // Read the return value.
                } finally {
                    parcel_reply.recycle();
                    parcel_data.recycle();
                }

                return result;
            }

            @Override
            public final int disconnectDevice(CollaborationDevice dev) throws RemoteException {
                Parcel parcel_data = Parcel.obtain();
                Parcel parcel_reply = Parcel.obtain();

                int result;
                try {
                    parcel_data.writeInterfaceToken(DESCRIPTOR); // Write the descriptor

                    if (dev != null) {
                        parcel_data.writeInt(1);
                        dev.writeToParcel(parcel_data, 0);
                    } else {
                        parcel_data.writeInt(0);
                    }

                    this.remote.transact(IBinder.FIRST_CALL_TRANSACTION + 1, parcel_data, parcel_reply, 0); // Remote call.

                    parcel_reply.readException(); // Check whether the call succeeds.
                    result = parcel_reply.readInt();
                } finally {
                    parcel_reply.recycle();
                    parcel_data.recycle();
                }

                return result;
            }


            @Override
            public final int registerCallback(String pkgName, GardeDexCallback cb) throws RemoteException {
                Parcel parcel_data = Parcel.obtain();
                Parcel parcel_reply = Parcel.obtain();

                int result;
                try {
                    parcel_data.writeInterfaceToken(DESCRIPTOR); // Write the descriptor
                    parcel_data.writeString(pkgName);
                    // writeStrongInterface sends the callback's binder rather than its data, so
                    // the service can later call back into this process through GardeDexCallback
                    // transactions.
                    parcel_data.writeStrongInterface(cb);
                    this.remote.transact(IBinder.FIRST_CALL_TRANSACTION + 3, parcel_data, parcel_reply, 0); // Remote call.

                    parcel_reply.readException(); // Check whether the call succeeds.
                    result = parcel_reply.readInt(); // Read the return value.

                } finally {
                    parcel_reply.recycle();
                    parcel_data.recycle();
                }

                return result;
            }

            @Override
            public final int unregisterCallback(String pkgName, GardeDexCallback cb) throws RemoteException {
                Parcel parcel_data = Parcel.obtain();
                Parcel parcel_reply = Parcel.obtain();

                int result;
                try {
                    parcel_data.writeInterfaceToken(DESCRIPTOR); // Write the descriptor
                    parcel_data.writeString(pkgName);
                    parcel_data.writeStrongInterface(cb);
                    // Same parcel layout as registerCallback, under code +4.
                    this.remote.transact(IBinder.FIRST_CALL_TRANSACTION + 4, parcel_data, parcel_reply, 0);

                    parcel_reply.readException(); // Check whether the call succeeds.
                    result = parcel_reply.readInt();
                } finally {
                    parcel_reply.recycle();
                    parcel_data.recycle();
                }

                return result;
            }
        }
    }
}
