/*
 * Carries projection events across a binder from the service to a client's IEventListener. On the
 * client, the agent wraps the listener, and its onTransact unpacks each call and forwards it. On
 * the service, asInterface returns the agent itself in the same process; otherwise it returns a
 * Proxy that packs the call's arguments into one array, sends them under the event's code and
 * reads back one value. Both ends must use the same descriptor and the same code numbering.
 */
package com.hihonor.android.airsharing.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.hihonor.android.airsharing.api.Event;
import com.hihonor.android.airsharing.api.IEventListener;
import com.hihonor.android.airsharing.api.ProjectionDevice;

/**
 * The binder through which the projection service sends its events to a client: it hands each
 * event to the client's listener. The service reaches it through asInterface.
 */
public class EventListenerAgent extends Binder implements IEventListener, IInterface {
    /**
     * Written as the token by Proxy.call and checked by enforceInterface; it is also the key
     * attachInterface registers for queryLocalInterface.
     */
    static final String DESCRIPTOR = "com.hihonor.android.airsharing.IAidlHwSharingListener";

    /**
     * The six codes are consecutive from FIRST_CALL_TRANSACTION; onTransact's range check and its
     * default branch rely on that.
     */
    private static final int ON_EVENT = FIRST_CALL_TRANSACTION;

    private static final int ON_EVENT_EX = FIRST_CALL_TRANSACTION + 1;

    private static final int ON_EVENT_HANDLE = FIRST_CALL_TRANSACTION + 2;

    private static final int ON_DEVICE_UPDATE = FIRST_CALL_TRANSACTION + 3;

    private static final int ON_MIRROR_UPDATE = FIRST_CALL_TRANSACTION + 4;

    private static final int ON_DISPLAY_UPDATE = FIRST_CALL_TRANSACTION + 5;

    private final IEventListener listener;

    public EventListenerAgent(IEventListener listener) {
        this.listener = listener;
        // Registers this object so queryLocalInterface on it returns the agent, letting
        // asInterface skip the Proxy in the same process.
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * The client's listener behind a binder the service got.
     */
    public static IEventListener asInterface(IBinder binder) {
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        // A local result means the listener lives in this process and is called directly;
        // otherwise every call goes through a parcel.
        return local instanceof IEventListener ? (IEventListener) local : new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onEvent(int eventId, String type) {
        return listener.onEvent(eventId, type);
    }

    @Override
    public boolean onEventEx(int eventId, String type, String extraMsg) {
        return listener.onEventEx(eventId, type, extraMsg);
    }

    @Override
    public void onEventHandle(Event event) {
        listener.onEventHandle(event);
    }

    @Override
    public void onProjectionDeviceUpdate(int eventId, ProjectionDevice device) {
        listener.onProjectionDeviceUpdate(eventId, device);
    }

    @Override
    public void onMirrorUpdate(int eventId, String name, String indication, int priority, boolean playing) {
        listener.onMirrorUpdate(eventId, name, indication, priority, playing);
    }

    @Override
    public void onDisplayUpdate(int eventId, String type, String name, int bandWidth) {
        listener.onDisplayUpdate(eventId, type, name, bandWidth);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes outside the six events go to Binder's default handling.
        if (code < ON_EVENT || code > ON_DISPLAY_UPDATE) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        // The arguments come back as one array in the order Proxy wrote them, with ints and
        // booleans boxed; each cast below assumes that order.
        Object[] a = data.readArray(EventListenerAgent.class.getClassLoader());
        // Stays null for the four void events, so their reply holds a null value.
        Object result = null;
        switch (code) {
            case ON_EVENT:
                result = onEvent((Integer) a[0], (String) a[1]);
                break;
            case ON_EVENT_EX:
                result = onEventEx((Integer) a[0], (String) a[1], (String) a[2]);
                break;
            case ON_EVENT_HANDLE:
                onEventHandle((Event) a[0]);
                break;
            case ON_DEVICE_UPDATE:
                onProjectionDeviceUpdate((Integer) a[0], (ProjectionDevice) a[1]);
                break;
            case ON_MIRROR_UPDATE:
                onMirrorUpdate((Integer) a[0], (String) a[1], (String) a[2], (Integer) a[3], (Boolean) a[4]);
                break;
            // Only ON_DISPLAY_UPDATE gets here, since the range check already removed every other
            // code.
            default:
                onDisplayUpdate((Integer) a[0], (String) a[1], (String) a[2], (Integer) a[3]);
                break;
        }
        // The Proxy reads an exception marker before the value, so this order must match.
        reply.writeNoException();
        reply.writeValue(result);
        return true;
    }

    /**
     * The service's side of a client's listener in another process.
     */
    private static final class Proxy implements IEventListener {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        private Object call(int code, Object... args) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeArray(args);
                // Flag 0 makes the call synchronous: it waits until the client's onTransact has
                // written its reply.
                remote.transact(code, data, reply, 0);
                reply.readException();
                return reply.readValue(EventListenerAgent.class.getClassLoader());
            } catch (RemoteException e) {
                // A dead or failing client yields null, so onEvent and onEventEx report false
                // instead of throwing.
                return null;
            } finally {
                // Both parcels go back to the pool whether the call succeeded or not.
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public boolean onEvent(int eventId, String type) {
            // Boolean.TRUE.equals turns a null or missing reply into false.
            return Boolean.TRUE.equals(call(ON_EVENT, eventId, type));
        }

        @Override
        public boolean onEventEx(int eventId, String type, String extraMsg) {
            return Boolean.TRUE.equals(call(ON_EVENT_EX, eventId, type, extraMsg));
        }

        @Override
        public void onEventHandle(Event event) {
            call(ON_EVENT_HANDLE, event);
        }

        @Override
        public void onProjectionDeviceUpdate(int eventId, ProjectionDevice device) {
            call(ON_DEVICE_UPDATE, eventId, device);
        }

        @Override
        public void onMirrorUpdate(int eventId, String name, String indication, int priority, boolean playing) {
            call(ON_MIRROR_UPDATE, eventId, name, indication, priority, playing);
        }

        @Override
        public void onDisplayUpdate(int eventId, String type, String name, int bandWidth) {
            call(ON_DISPLAY_UPDATE, eventId, type, name, bandWidth);
        }
    }
}
