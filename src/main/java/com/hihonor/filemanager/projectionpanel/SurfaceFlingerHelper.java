/*
 * Sends raw binder transactions to the SurfaceFlinger system service. getSurfaceFlinger looks the
 * binder up through ServiceManager.getService by reflection, and each sender fetches it afresh,
 * writes the android.ui.ISurfaceComposer interface token, adds its payload and calls transact.
 * setCompositorState sends code 10069 with one int flag, while the display-list methods send code
 * 10070 with a string list or with no payload at all. A missing binder or a RemoteException is
 * logged and the call is dropped, and both parcels are recycled on every path once obtained.
 */
package com.hihonor.filemanager.projectionpanel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.hihonor.filemanager.helpers.PcExplorerLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public final class SurfaceFlingerHelper {

    private static final String SURFACE_FLINGER = "SurfaceFlinger";

    private static final String SURFACE_FLINGER_INTERFACE_TOKEN = "android.ui.ISurfaceComposer";

    private static final String SERVICE_METHOD = "getService";

    private static final int SWITCH_ACTION = 10069;

    private static final int DISPLAY_ACTION = 10070;

    private static final String TAG = "f";

    /**
     * Sends the display transaction with only the interface token, since a null list writes
     * nothing after it.
     */
    public static void resetDisplayList() {
        sendDisplayList(null);
    }

    public static IBinder getSurfaceFlinger() {
        IBinder flinger = null;
        try {
            Class clazz = Class.forName("android.os.ServiceManager");
            Method method = clazz.getMethod(SERVICE_METHOD, String.class);
            // getService is static, so the instance created here only fills invoke's receiver
            // argument; a non-IBinder result leaves the method returning null.
            Object object = method.invoke(clazz.newInstance(), SURFACE_FLINGER);
            if (object instanceof IBinder) {
                PcExplorerLog.logDebug(TAG, "getSurfaceFlinger, object: " + object.getClass().getSimpleName());
                flinger = (IBinder) object;
            }
        } catch (ClassNotFoundException e) {
            PcExplorerLog.logError(TAG, "getSurfaceFlinger ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            PcExplorerLog.logError(TAG, "getSurfaceFlinger NoSuchMethodException");
        } catch (IllegalAccessException e) {
            PcExplorerLog.logError(TAG, "getSurfaceFlinger IllegalAccessException");
        } catch (InvocationTargetException e) {
            PcExplorerLog.logError(TAG, "getSurfaceFlinger InvocationTargetException");
        } catch (InstantiationException e) {
            PcExplorerLog.logError(TAG, "getSurfaceFlinger InstantiationException");
        }
        return flinger;
    }

    public static void setDisplayList(ArrayList arrayList) {
        // Null or empty lists are rejected here, so a transaction without a list is sent only
        // through resetDisplayList.
        if (arrayList == null || arrayList.isEmpty()) {
            PcExplorerLog.logError(TAG, "empty list");
            return;
        }
        sendDisplayList(arrayList);
    }

    public static void setCompositorState(boolean disableCompositor) {
        IBinder flinger = getSurfaceFlinger();
        if (flinger == null) {
            PcExplorerLog.logError(TAG, "can't get binder service");
            return;
        }
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(SURFACE_FLINGER_INTERFACE_TOKEN);
        // true is written as 1 and false as 0.
        int disableState = disableCompositor ? 1 : 0;
        data.writeInt(disableState);
        Parcel reply = Parcel.obtain();
        try {
            // Flag 0 makes this a blocking two-way call; the reply parcel is never read.
            flinger.transact(SWITCH_ACTION, data, reply, 0);
        } catch (RemoteException e) {
            PcExplorerLog.logError(TAG, "exception when transact for switch");
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Returns false when the binder is missing or the transaction throws, true otherwise; the
     * public callers do not use the value.
     */
    private static boolean sendDisplayList(ArrayList arrayList) {
        IBinder flinger = getSurfaceFlinger();
        if (flinger == null) {
            PcExplorerLog.logError(TAG, "can't get binder service");
            return false;
        }
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(SURFACE_FLINGER_INTERFACE_TOKEN);
        // A null or empty list writes nothing after the token.
        if (arrayList != null && !arrayList.isEmpty()) {
            data.writeStringList(arrayList);
        }
        Parcel reply = Parcel.obtain();
        try {
            flinger.transact(DISPLAY_ACTION, data, reply, 0);
        } catch (RemoteException e) {
            PcExplorerLog.logError(TAG, "exception when transact for display");
            return false;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return true;
    }

}
