/*
 * Defines the receiving side of a binder callback. A remote process sends transactions to a
 * CallbackStub, which checks the interface token and unmarshals the arguments from the Parcel. It
 * then dispatches them to onNotify, onDeviceChanged or onResult, which a subclass implements.
 * Transaction codes are fixed by position: FIRST_CALL_TRANSACTION is onDeviceChanged, +1 is
 * onResult and +2 is onNotify. The sender must use these same codes and argument layouts.
 */
package app.gardedex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.hihonor.pcassistant.collaboration.devicecollaboration.model.CollaborationDevice;

public interface GardeDexCallback extends IInterface {
    void onNotify(String data);

    void onDeviceChanged(String devId, CollaborationDevice device);

    void onResult(int errorCode, String data);

    abstract class CallbackStub extends Binder implements GardeDexCallback {
        private static final String DESCRIPTOR = "com.hihonor.pcassistant.IDeviceCollaborationCallback";

        public CallbackStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user call codes carry an interface token, so system codes such as
            // INTERFACE_TRANSACTION skip the check.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }

            switch (code) {
                case IBinder.INTERFACE_TRANSACTION: // IInterface.DESCRIPTOR()
                    reply.writeString(DESCRIPTOR);
                    return true;

                case FIRST_CALL_TRANSACTION + 2: { // onNotify()
                    String notifyData = data.readString();
                    this.onNotify(notifyData);
                    reply.writeNoException();
                    return true;
                }


                case FIRST_CALL_TRANSACTION: { // onDeviceChanged()
                    String devId = data.readString();
                    CollaborationDevice device;
                    // A leading int flags whether a device follows: nonzero means a parcelled
                    // CollaborationDevice, zero means null.
                    if (data.readInt() != 0) {
                        device = CollaborationDevice.CREATOR.createFromParcel(data);
                    } else {
                        device = null;
                    }
                    this.onDeviceChanged(devId, device);
                    reply.writeNoException();
                    // The device goes back into the reply after the call, behind the same presence
                    // flag; flag 1 is PARCELABLE_WRITE_RETURN_VALUE.
                    if (device != null) {
                        reply.writeInt(1);
                        device.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                case FIRST_CALL_TRANSACTION + 1: { // onResult()
                    // The string comes before the int in the parcel, the reverse of the method's
                    // parameter order, so the reads must stay in this order.
                    String resultData = data.readString();
                    int errorCode = data.readInt();
                    this.onResult(errorCode, resultData);
                    reply.writeNoException();
                    return true;
                }
            }

            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
