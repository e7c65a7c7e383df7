/*
 * Stand-in for the phone vendor's PC collaboration service (another app: the CollaborationService
 * of package com.hihonor.pcassistant). Its binder speaks the collaboration manager protocol on the
 * service side (descriptor com.hihonor.pcassistant.IDeviceCollaborationManager): connect and
 * disconnect a CollaborationDevice, the audio route (getDeviceStatus), and callback registration.
 * A callback that registers hears dmsdpSuccess: the service's distributed link layer is ready for
 * connections. A link comes up with the peers a run names in the system property pcassistant.peers
 * (comma separated, each a device's address, name or id); any other device fails. Each registered
 * callback then hears CONNECT_SUCCESS, CONNECT_FAILED or DISCONNECT, and switchAudio for a route
 * change, as a real link would report them after the request.
 */
package com.hihonor.pcassistant.collaboration.devicecollaboration.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.hihonor.pcassistant.collaboration.devicecollaboration.model.CollaborationDevice;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CollaborationService extends Service {
    public static final String PACKAGE = "com.hihonor.pcassistant";

    private static final String TAG = "CollaborationService";

    private static final String DESCRIPTOR = "com.hihonor.pcassistant.IDeviceCollaborationManager";

    private static final String CALLBACK_DESCRIPTOR = "com.hihonor.pcassistant.IDeviceCollaborationCallback";

    private final Map<String, IBinder> callbacks = new ConcurrentHashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private CollaborationDevice linked;

    private String linkedPeer;

    private int audioRoute = 1;

    private final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 4) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            int result;
            switch (code - FIRST_CALL_TRANSACTION) {
                case 0:
                    result = connect(readName(data), readDevice(data));
                    break;
                case 1:
                    result = disconnect(readName(data), readDevice(data));
                    break;
                case 2:
                    result = switchAudio(data.readInt());
                    break;
                case 3:
                    callbacks.put(data.readString(), data.readStrongBinder());
                    report(2, out -> out.writeString("dmsdpSuccess"));
                    result = 0;
                    break;
                default:
                    result = callbacks.remove(data.readString()) == null ? -1 : 0;
                    break;
            }
            reply.writeNoException();
            reply.writeInt(result);
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private static CollaborationDevice readDevice(Parcel data) {
        return data.readInt() != 0 ? CollaborationDevice.CREATOR.createFromParcel(data) : null;
    }

    /**
     * The device's name, which leads its parcel, read without moving on.
     */
    private static String readName(Parcel data) {
        int start = data.dataPosition();
        String name = data.readInt() != 0 ? data.readString() : null;
        data.setDataPosition(start);
        return name;
    }

    /**
     * The run's peer that names this device by its address, name or id, or null.
     */
    private static String peer(String name, CollaborationDevice device) {
        List<String> peers = Arrays.asList(System.getProperty("pcassistant.peers", "").split(","));
        for (String key : Arrays.asList(device.getAddress(), name, device.getId())) {
            if (key != null && !key.isEmpty() && peers.contains(key)) {
                return key;
            }
        }
        return null;
    }

    private int connect(String name, CollaborationDevice device) {
        if (device == null) {
            return -1;
        }
        String peer = peer(name, device);
        if (peer != null) {
            linked = device;
            linkedPeer = peer;
            report(0, out -> deviceChanged(out, "CONNECT_SUCCESS", device));
        } else {
            report(0, out -> deviceChanged(out, "CONNECT_FAILED", device));
        }
        return 0;
    }

    private int disconnect(String name, CollaborationDevice device) {
        if (linked == null || device == null || !linkedPeer.equals(peer(name, device))) {
            return -1;
        }
        CollaborationDevice gone = linked;
        linked = null;
        report(0, out -> deviceChanged(out, "DISCONNECT", gone));
        return 0;
    }

    /**
     * The audio goes to the phone (0) or the big screen (1) while a link is up.
     */
    private int switchAudio(int direction) {
        if (linked == null || (direction != 0 && direction != 1)) {
            return -1;
        }
        audioRoute = direction;
        report(1, out -> {
            out.writeString("switchAudio");
            out.writeInt(audioRoute);
        });
        return audioRoute;
    }

    private static void deviceChanged(Parcel out, String status, CollaborationDevice device) {
        out.writeString(status);
        out.writeInt(1);
        device.writeToParcel(out, 0);
    }

    /**
     * Sends one callback transaction (0 onDeviceChanged, 1 onResult, 2 onNotify) to every
     * registered callback, later, as the link reports it.
     */
    private void report(int call, Writer writer) {
        handler.post(() -> {
            for (IBinder callback : callbacks.values()) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(CALLBACK_DESCRIPTOR);
                    writer.write(data);
                    callback.transact(IBinder.FIRST_CALL_TRANSACTION + call, data, reply, 0);
                } catch (RemoteException e) {
                    Log.w(TAG, "callback gone: " + e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        });
    }

    private interface Writer {
        void write(Parcel out);
    }
}
