/*
 * Receives change notices for the local device list over Binder: a remote caller sends transaction
 * 1 with the interface token and two strings, and Stub unpacks them into onDeviceListChanged.
 */
package devicemanager.callback;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Listener the device-manager service calls when the list of local devices changes.
 */
public interface LocalDeviceListListener extends IInterface {
    void onDeviceListChanged(String pkgName, String uuid);

    /**
     * Binder side of the listener.
     */
    abstract class Stub extends Binder implements LocalDeviceListListener {
        static final String DESCRIPTOR = "devicemanager.callback.ILocalDeviceListListener";

        static final int TRANSACTION_onDeviceListChanged = 1;

        public Stub() {
            // Registering under the descriptor lets an in-process queryLocalInterface return this
            // object directly.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public Binder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onDeviceListChanged) {
                data.enforceInterface(DESCRIPTOR);
                // Reads pkgName and then uuid, so the sender must write them in that order.
                onDeviceListChanged(data.readString(), data.readString());
                reply.writeNoException();
                return true;
            }
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
