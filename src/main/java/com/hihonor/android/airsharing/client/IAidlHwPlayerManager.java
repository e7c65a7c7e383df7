/*
 * Defines the player manager's binder calls and both ends of them. A client gets an implementation
 * through Stub.asInterface: the service object itself in the same process, or else a Proxy. The
 * Proxy writes the interface token and the arguments as one object array under code
 * FIRST_CALL_TRANSACTION plus the method's index. Stub.onTransact checks the token and reads that
 * array back, and its call switch runs the matching method with casts in the same order, then
 * writes the result as a single value. Interface arguments cross as binders, and binderOf rewraps
 * them on the service side. Declaration order, case numbers and Proxy indexes have to agree.
 */
package com.hihonor.android.airsharing.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.hihonor.android.airsharing.api.AuthenticationInfo;
import com.hihonor.android.airsharing.api.CapabilityResponse;
import com.hihonor.android.airsharing.api.ColorSet;
import com.hihonor.android.airsharing.api.ConfigInfo;
import com.hihonor.android.airsharing.api.ConnectInfo;
import com.hihonor.android.airsharing.api.ConnectionInfo;
import com.hihonor.android.airsharing.api.DialogInfo;
import com.hihonor.android.airsharing.api.EProjectionMode;
import com.hihonor.android.airsharing.api.ERepeatMode;
import com.hihonor.android.airsharing.api.ERequestedCapability;
import com.hihonor.android.airsharing.api.HwMediaInfo;
import com.hihonor.android.airsharing.api.HwMediaPosition;
import com.hihonor.android.airsharing.api.HwObject;
import com.hihonor.android.airsharing.api.HwServer;
import com.hihonor.android.airsharing.api.IAidlMediaPlayerListener;
import com.hihonor.android.airsharing.api.IRemoteCtrlEventProcessor;
import com.hihonor.android.airsharing.api.PlayInfo;
import com.hihonor.android.airsharing.api.ProjectionDevice;

/**
 * Binder interface of the projection service's player manager (PlayerService). Each call sends its
 * arguments in order and gets its result back as parcel values; listeners travel as binders.
 */
public interface IAidlHwPlayerManager extends IInterface {
    /**
     * Index 0, the first transaction; each declaration below takes the next index, and the Stub's
     * cases and the Proxy's call numbers repeat it. The listener is typed IBinder, so it crosses
     * as is and the Stub passes it on without binderOf.
     */
    boolean clsHwSharingListener(int pid, IBinder listener) throws RemoteException;

    /**
     * Index 1, paired with index 0: both send the pid and the listener binder, and the service's
     * answer returns as a boxed Boolean.
     */
    boolean setHwSharingListener(int pid, IBinder listener) throws RemoteException;

    /**
     * Indexes 2 and 3 take the same pid and type pair, so swapping their numbers would silently
     * reverse subscribe and unsubscribe.
     */
    boolean subscribServers(int pid, String type) throws RemoteException;

    boolean unsubscribServers(int pid, String type) throws RemoteException;

    /**
     * Indexes 4 and 5 take no arguments; the Proxy still writes an empty array, which the Stub
     * reads and ignores.
     */
    String getServerVersion() throws RemoteException;

    int getSdkVersion() throws RemoteException;

    /**
     * Index 6; object results like this one come back through readValue and are null when the
     * service returns null.
     */
    HwMediaPosition getPosition(int pid) throws RemoteException;

    /**
     * Index 7 returns a server object and takes no pid argument.
     */
    HwServer getRenderingServer() throws RemoteException;

    int getVolume(int pid) throws RemoteException;

    boolean hasPlayer(int pid) throws RemoteException;

    boolean isRendering(int pid) throws RemoteException;

    /**
     * Indexes 11 and 12 carry no pid, unlike most of the player calls around them.
     */
    boolean next() throws RemoteException;

    boolean previous() throws RemoteException;

    /**
     * Index 13 sends the position as a string, while seekTo at index 14 sends an int.
     */
    boolean seek(int pid, String position) throws RemoteException;

    boolean seekTo(int position) throws RemoteException;

    /**
     * Index 15; the media info and device are written in argument order after the pid.
     */
    boolean play(int pid, HwMediaInfo mediaInfo, ProjectionDevice device) throws RemoteException;

    /**
     * Index 16; the boolean flag travels boxed and is unboxed by the Stub's cast.
     */
    boolean playMedia(int pid, HwMediaInfo mediaInfo, boolean isHwAirsharing, HwObject airsharingInfo) throws RemoteException;

    boolean stop(int pid) throws RemoteException;

    boolean pause(int pid) throws RemoteException;

    boolean resume(int pid) throws RemoteException;

    /**
     * Indexes 20 and 21: setVolume takes a pid and a level, setVolumeMute only the flag.
     */
    boolean setVolume(int pid, int volume) throws RemoteException;

    boolean setVolumeMute(boolean mute) throws RemoteException;

    /**
     * Index 22; the enum argument crosses as a parcel value and is cast back to ERepeatMode.
     */
    boolean setRepeatMode(ERepeatMode repeatMode) throws RemoteException;

    /**
     * Indexes 23 and 24 both send a PlayInfo, so only their numbers tell update from cast.
     */
    boolean updatePlayInfo(PlayInfo info) throws RemoteException;

    boolean castPlay(PlayInfo info) throws RemoteException;

    boolean playMediaItem(int index) throws RemoteException;

    /**
     * Index 26; the listener crosses as its binder, and the Stub rewraps it with binderOf, as it
     * does for the processors at indexes 47 and 48.
     */
    boolean registerMediaPlayerListener(IAidlMediaPlayerListener listener) throws RemoteException;

    boolean unregisterMediaPlayerListener() throws RemoteException;

    /**
     * Indexes 28 to 30 return the target device's details for a pid; string and object results
     * come back null when the service sends null.
     */
    String getTargetDevName(int pid) throws RemoteException;

    String getTargetDevIndication(int pid) throws RemoteException;

    ProjectionDevice getTargetProjectionDevice(int pid) throws RemoteException;

    boolean isConnected(int pid) throws RemoteException;

    boolean isDisplayConnected(int pid) throws RemoteException;

    boolean isDisplayConnecting(int pid) throws RemoteException;

    /**
     * Indexes 34 to 37 connect and disconnect; the share-screen pair adds an info string after the
     * device.
     */
    boolean connectDevice(int pid, ProjectionDevice device) throws RemoteException;

    boolean disconnectDevice(int pid) throws RemoteException;

    boolean connectShareScreenDevice(int pid, ProjectionDevice device, String connectInfo) throws RemoteException;

    boolean disconnectShareScreenDevice(int pid, ProjectionDevice device, String disconnectInfo) throws RemoteException;

    /**
     * Indexes 38 to 40 take an info or device object rather than a pid.
     */
    boolean castConnectDevice(ConnectInfo connectInfo) throws RemoteException;

    boolean castDisconnectDevice(ProjectionDevice device) throws RemoteException;

    boolean isCastConnected(ProjectionDevice device, EProjectionMode mode) throws RemoteException;

    /**
     * Index 41 returns a connection object for the pid, null when the service sends none.
     */
    ConnectionInfo getConnectionInfo(int pid) throws RemoteException;

    /**
     * Indexes 42 to 45: the device scans take a pid and an active-scan flag, the plain scans only
     * a type.
     */
    boolean startScanDevice(int pid, boolean isActiveScan) throws RemoteException;

    boolean stopScanDevice(int pid, boolean isActiveScan) throws RemoteException;

    boolean startScan(int type) throws RemoteException;

    boolean stopScan(int type) throws RemoteException;

    /**
     * Index 46 sends two ints, the pid first, then the capability.
     */
    boolean setUsingCapability(int pid, int capability) throws RemoteException;

    /**
     * Indexes 47 and 48 return nothing; the Stub answers them with a null reply value.
     */
    void setRemoteCtrlEventProcessor(IRemoteCtrlEventProcessor processor) throws RemoteException;

    void setRemoteCtrlEventProcessorEx(IRemoteCtrlEventProcessor processor, String extraMsg) throws RemoteException;

    /**
     * Indexes 49 and 50 send the keys as a byte array and return an int boxed as Integer.
     */
    int sendRemoteCtrlData(int type, int keyCode, byte[] keys) throws RemoteException;

    int sendRemoteCtrlDataEx(int type, int keyCode, byte[] keys, String extraMsg) throws RemoteException;

    /**
     * Indexes 51 and 52 return ports as boxed Integers that the Proxy unboxes.
     */
    int getHiSightServerPort() throws RemoteException;

    int getMsdpServerPort() throws RemoteException;

    /**
     * Index 53 sends a key and value pair of strings.
     */
    boolean setExtendInfo(String key, String value) throws RemoteException;

    boolean updateProfileStatus(int profile, int status) throws RemoteException;

    boolean isSpecificBusinessInProcess(int type) throws RemoteException;

    /**
     * Index 56 is the only call with a long argument; it crosses boxed as Long.
     */
    boolean appendHiSightExInfo(int hisightVersion, byte[] exInfo, int exInfoLength, long extInfo) throws RemoteException;

    /**
     * Index 57 returns nothing, like 47 and 48.
     */
    void colorAdaption(ColorSet colorSet) throws RemoteException;

    /**
     * Index 58 sends an enum and returns a parcel object.
     */
    CapabilityResponse requestCapability(ERequestedCapability capability) throws RemoteException;

    boolean showProjectionActivity(ConfigInfo info) throws RemoteException;

    /**
     * Index 60 returns a string rather than a boolean.
     */
    String setConfigInfo(ConfigInfo info) throws RemoteException;

    boolean setAuthenticationInfo(AuthenticationInfo info) throws RemoteException;

    /**
     * Index 62 sends the dialog choice object and returns a boxed boolean.
     */
    boolean chooseDialogResult(DialogInfo dialogInfo) throws RemoteException;

    /**
     * Indexes 63 and 64 differ only by the extra message string.
     */
    boolean inputJsonDataForCast(String castParam) throws RemoteException;

    /**
     * Index 64, the last; LAST_CALL in the Stub must equal this offset.
     */
    boolean inputJsonDataForCastEx(String castParam, String extraMsg) throws RemoteException;

    /**
     * Service side: unmarshals each call and runs it on the implementation.
     */
    abstract class Stub extends Binder implements IAidlHwPlayerManager {
        /**
         * Both the Proxy's token and attachInterface use this value; a token mismatch makes
         * enforceInterface reject the call.
         */
        static final String DESCRIPTOR = "com.hihonor.android.airsharing.IAidlHwPlayerManager";

        /**
         * The highest accepted code, the offset of the last declared method; a new method needs it
         * raised, or its code falls to Binder's default handling.
         */
        private static final int LAST_CALL = FIRST_CALL_TRANSACTION + 64;

        public Stub() {
            // Lets queryLocalInterface on this binder return the implementation itself.
            attachInterface(this, DESCRIPTOR);
        }

        public static IAidlHwPlayerManager asInterface(IBinder binder) {
            // A null binder yields a null manager instead of a Proxy.
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // In the same process the implementation is returned and calls skip parceling;
            // otherwise calls go through the Proxy.
            return local instanceof IAidlHwPlayerManager ? (IAidlHwPlayerManager) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes outside the 65 declared calls go to Binder's default handling.
            if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // The arguments arrive as the Proxy's one array; this class loader is used to create
            // the api's parcelable types.
            Object[] args = data.readArray(IAidlHwPlayerManager.class.getClassLoader());
            // A RemoteException from the implementation leaves onTransact before any reply is
            // written.
            Object result = call(code, args);
            reply.writeNoException();
            // Parcel.writeValue cannot write an interface object, so an IInterface result is sent
            // as its binder.
            reply.writeValue(result instanceof IInterface ? ((IInterface) result).asBinder() : result);
            return true;
        }

        /**
         * Turns an argument binder back into the typed interface. The result is a reflection proxy
         * that answers asBinder with the received object and forwards every other method to that
         * same object by reflection; null stays null.
         */
        private static <T extends IInterface> T binderOf(Object binder, Class<T> type) {
            return binder == null ? null : type.cast(java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(),
                    new Class<?>[] {type}, (proxy, method, args) -> "asBinder".equals(method.getName())
                            ? binder : method.invoke(binder, args)));
        }

        /**
         * Each case casts the arguments in declaration order, unboxing ints, booleans and the
         * long; void methods return null.
         */
        private Object call(int code, Object[] a) throws RemoteException {
            switch (code) {
                case FIRST_CALL_TRANSACTION + 0:
                    // The listener binders for indexes 0 and 1 pass straight through as IBinder.
                    return clsHwSharingListener((Integer) a[0], (IBinder) a[1]);
                case FIRST_CALL_TRANSACTION + 1:
                    return setHwSharingListener((Integer) a[0], (IBinder) a[1]);
                case FIRST_CALL_TRANSACTION + 2:
                    return subscribServers((Integer) a[0], (String) a[1]);
                case FIRST_CALL_TRANSACTION + 3:
                    return unsubscribServers((Integer) a[0], (String) a[1]);
                case FIRST_CALL_TRANSACTION + 4:
                    return getServerVersion();
                case FIRST_CALL_TRANSACTION + 5:
                    // Primitive results are autoboxed here and written as values, which the Proxy
                    // unboxes.
                    return getSdkVersion();
                case FIRST_CALL_TRANSACTION + 6:
                    return getPosition((Integer) a[0]);
                case FIRST_CALL_TRANSACTION + 7:
                    return getRenderingServer();
                case FIRST_CALL_TRANSACTION + 8:
                    return getVolume((Integer) a[0]);
                case FIRST_CALL_TRANSACTION + 9:
                    return hasPlayer((Integer) a[0]);
                case FIRST_CALL_TRANSACTION + 10:
                    return isRendering((Integer) a[0]);
                case FIRST_CALL_TRANSACTION + 11:
                    return next();
                case FIRST_CALL_TRANSACTION + 12:
                    return previous();
                case FIRST_CALL_TRANSACTION + 13:
                    return seek((Integer) a[0], (String) a[1]);
                case FIRST_CALL_TRANSACTION + 14:
                    return seekTo((Integer) a[0]);
                case FIRST_CALL_TRANSACTION + 15:
                    return play((Integer) a[0], (HwMediaInfo) a[1], (ProjectionDevice) a[2]);
                case FIRST_CALL_TRANSACTION + 16:
                    // The flag at position 2 must be a Boolean, matching what the Proxy boxes.
                    return playMedia((Integer) a[0], (HwMediaInfo) a[1], (Boolean) a[2], (HwObject) a[3]);
                case FIRST_CALL_TRANSACTION + 17:
                    return stop((Integer) a[0]);
                case FIRST_CALL_TRANSACTION + 18:
                    return pause((Integer) a[0]);
                case FIRST_CALL_TRANSACTION + 19:
                    return resume((Integer) a[0]);
                case FIRST_CALL_TRANSACTION + 20:
                    // Both ints arrive boxed, the pid first.
                    return setVolume((Integer) a[0], (Integer) a[1]);
                case FIRST_CALL_TRANSACTION + 21:
                    return setVolumeMute((Boolean) a[0]);
                case FIRST_CALL_TRANSACTION + 22:
                    return setRepeatMode((ERepeatMode) a[0]);
                case FIRST_CALL_TRANSACTION + 23:
                    return updatePlayInfo((PlayInfo) a[0]);
                case FIRST_CALL_TRANSACTION + 24:
                    return castPlay((PlayInfo) a[0]);
                case FIRST_CALL_TRANSACTION + 25:
                    return playMediaItem((Integer) a[0]);
                case FIRST_CALL_TRANSACTION + 26:
                    // Rewrapped so the implementation receives a typed IAidlMediaPlayerListener
                    // instead of a raw binder.
                    return registerMediaPlayerListener(binderOf(a[0], IAidlMediaPlayerListener.class));
                case FIRST_CALL_TRANSACTION + 27:
                    return unregisterMediaPlayerListener();
                case FIRST_CALL_TRANSACTION + 28:
                    return getTargetDevName((Integer) a[0]);
                case FIRST_CALL_TRANSACTION + 29:
                    return getTargetDevIndication((Integer) a[0]);
                case FIRST_CALL_TRANSACTION + 30:
                    return getTargetProjectionDevice((Integer) a[0]);
                case FIRST_CALL_TRANSACTION + 31:
                    return isConnected((Integer) a[0]);
                case FIRST_CALL_TRANSACTION + 32:
                    return isDisplayConnected((Integer) a[0]);
                case FIRST_CALL_TRANSACTION + 33:
                    return isDisplayConnecting((Integer) a[0]);
                case FIRST_CALL_TRANSACTION + 34:
                    return connectDevice((Integer) a[0], (ProjectionDevice) a[1]);
                case FIRST_CALL_TRANSACTION + 35:
                    return disconnectDevice((Integer) a[0]);
                case FIRST_CALL_TRANSACTION + 36:
                    return connectShareScreenDevice((Integer) a[0], (ProjectionDevice) a[1], (String) a[2]);
                case FIRST_CALL_TRANSACTION + 37:
                    return disconnectShareScreenDevice((Integer) a[0], (ProjectionDevice) a[1], (String) a[2]);
                case FIRST_CALL_TRANSACTION + 38:
                    return castConnectDevice((ConnectInfo) a[0]);
                case FIRST_CALL_TRANSACTION + 39:
                    return castDisconnectDevice((ProjectionDevice) a[0]);
                case FIRST_CALL_TRANSACTION + 40:
                    // The mode arrives as the enum value the Proxy wrote.
                    return isCastConnected((ProjectionDevice) a[0], (EProjectionMode) a[1]);
                case FIRST_CALL_TRANSACTION + 41:
                    return getConnectionInfo((Integer) a[0]);
                case FIRST_CALL_TRANSACTION + 42:
                    return startScanDevice((Integer) a[0], (Boolean) a[1]);
                case FIRST_CALL_TRANSACTION + 43:
                    return stopScanDevice((Integer) a[0], (Boolean) a[1]);
                case FIRST_CALL_TRANSACTION + 44:
                    return startScan((Integer) a[0]);
                case FIRST_CALL_TRANSACTION + 45:
                    return stopScan((Integer) a[0]);
                case FIRST_CALL_TRANSACTION + 46:
                    return setUsingCapability((Integer) a[0], (Integer) a[1]);
                case FIRST_CALL_TRANSACTION + 47:
                    setRemoteCtrlEventProcessor(binderOf(a[0], IRemoteCtrlEventProcessor.class));
                    // Void calls give a null result, which the reply carries as a null value.
                    return null;
                case FIRST_CALL_TRANSACTION + 48:
                    setRemoteCtrlEventProcessorEx(binderOf(a[0], IRemoteCtrlEventProcessor.class), (String) a[1]);
                    return null;
                case FIRST_CALL_TRANSACTION + 49:
                    // The key bytes arrive as a byte array, which writeArray and readArray carry
                    // by value.
                    return sendRemoteCtrlData((Integer) a[0], (Integer) a[1], (byte[]) a[2]);
                case FIRST_CALL_TRANSACTION + 50:
                    return sendRemoteCtrlDataEx((Integer) a[0], (Integer) a[1], (byte[]) a[2], (String) a[3]);
                case FIRST_CALL_TRANSACTION + 51:
                    return getHiSightServerPort();
                case FIRST_CALL_TRANSACTION + 52:
                    return getMsdpServerPort();
                case FIRST_CALL_TRANSACTION + 53:
                    return setExtendInfo((String) a[0], (String) a[1]);
                case FIRST_CALL_TRANSACTION + 54:
                    return updateProfileStatus((Integer) a[0], (Integer) a[1]);
                case FIRST_CALL_TRANSACTION + 55:
                    return isSpecificBusinessInProcess((Integer) a[0]);
                case FIRST_CALL_TRANSACTION + 56:
                    // The length arrives as an Integer and the extra info as a Long, as the Proxy
                    // boxed them.
                    return appendHiSightExInfo((Integer) a[0], (byte[]) a[1], (Integer) a[2], (Long) a[3]);
                case FIRST_CALL_TRANSACTION + 57:
                    colorAdaption((ColorSet) a[0]);
                    return null;
                case FIRST_CALL_TRANSACTION + 58:
                    // The returned response object is written back as one value.
                    return requestCapability((ERequestedCapability) a[0]);
                case FIRST_CALL_TRANSACTION + 59:
                    return showProjectionActivity((ConfigInfo) a[0]);
                case FIRST_CALL_TRANSACTION + 60:
                    return setConfigInfo((ConfigInfo) a[0]);
                case FIRST_CALL_TRANSACTION + 61:
                    return setAuthenticationInfo((AuthenticationInfo) a[0]);
                case FIRST_CALL_TRANSACTION + 62:
                    return chooseDialogResult((DialogInfo) a[0]);
                case FIRST_CALL_TRANSACTION + 63:
                    return inputJsonDataForCast((String) a[0]);
                case FIRST_CALL_TRANSACTION + 64:
                    return inputJsonDataForCastEx((String) a[0], (String) a[1]);
                // Unreachable for in-range codes, since every offset from 0 to 64 has its own
                // case.
                default:
                    return null;
            }
        }
    }

    /**
     * Client side: marshals each call to the service's binder.
     */
    final class Proxy implements IAidlHwPlayerManager {
        /**
         * The service's binder; every call transacts on it.
         */
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            // Returns the remote binder, unlike the Stub, which returns itself.
            return remote;
        }

        /**
         * Writes the token and the arguments as one array under FIRST_CALL_TRANSACTION plus the
         * index, then returns the reply's single value. A RemoteException from transact reaches
         * the caller, and readException rethrows any exception the service reported.
         */
        private Object call(int index, Object... args) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(Stub.DESCRIPTOR);
                // Interface arguments, such as listeners and processors, are replaced in the
                // varargs array by their binders, because writeArray can carry a binder but not an
                // interface object.
                for (int i = 0; i < args.length; i++) {
                    if (args[i] instanceof IInterface) {
                        args[i] = ((IInterface) args[i]).asBinder();
                    }
                }
                data.writeArray(args);
                // Flag 0 waits for the service's reply before reading it.
                remote.transact(IBinder.FIRST_CALL_TRANSACTION + index, data, reply, 0);
                reply.readException();
                return reply.readValue(IAidlHwPlayerManager.class.getClassLoader());
            } finally {
                // Both parcels are recycled even when the call throws.
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public boolean clsHwSharingListener(int pid, IBinder listener) throws RemoteException {
            // The Stub's matching case returns the boxed boolean, so the reply holds a Boolean for
            // this cast to unbox.
            return (Boolean) call(0, pid, listener);
        }

        @Override
        public boolean setHwSharingListener(int pid, IBinder listener) throws RemoteException {
            return (Boolean) call(1, pid, listener);
        }

        @Override
        public boolean subscribServers(int pid, String type) throws RemoteException {
            return (Boolean) call(2, pid, type);
        }

        @Override
        public boolean unsubscribServers(int pid, String type) throws RemoteException {
            return (Boolean) call(3, pid, type);
        }

        @Override
        public String getServerVersion() throws RemoteException {
            // No-argument calls still send an empty array for the Stub to read.
            return (String) call(4);
        }

        @Override
        public int getSdkVersion() throws RemoteException {
            // Integer results are unboxed the same way as the Boolean ones.
            return (Integer) call(5);
        }

        @Override
        public HwMediaPosition getPosition(int pid) throws RemoteException {
            // Object results are cast without unboxing, so a null reply comes back as null.
            return (HwMediaPosition) call(6, pid);
        }

        @Override
        public HwServer getRenderingServer() throws RemoteException {
            return (HwServer) call(7);
        }

        @Override
        public int getVolume(int pid) throws RemoteException {
            // The int arrives boxed as Integer; the cast unboxes it.
            return (Integer) call(8, pid);
        }

        @Override
        public boolean hasPlayer(int pid) throws RemoteException {
            return (Boolean) call(9, pid);
        }

        @Override
        public boolean isRendering(int pid) throws RemoteException {
            return (Boolean) call(10, pid);
        }

        @Override
        public boolean next() throws RemoteException {
            return (Boolean) call(11);
        }

        @Override
        public boolean previous() throws RemoteException {
            return (Boolean) call(12);
        }

        @Override
        public boolean seek(int pid, String position) throws RemoteException {
            return (Boolean) call(13, pid, position);
        }

        @Override
        public boolean seekTo(int position) throws RemoteException {
            return (Boolean) call(14, position);
        }

        @Override
        public boolean play(int pid, HwMediaInfo mediaInfo, ProjectionDevice device) throws RemoteException {
            return (Boolean) call(15, pid, mediaInfo, device);
        }

        @Override
        public boolean playMedia(int pid, HwMediaInfo mediaInfo, boolean isHwAirsharing, HwObject airsharingInfo) throws RemoteException {
            // The boolean flag is autoboxed into the argument array.
            return (Boolean) call(16, pid, mediaInfo, isHwAirsharing, airsharingInfo);
        }

        @Override
        public boolean stop(int pid) throws RemoteException {
            return (Boolean) call(17, pid);
        }

        @Override
        public boolean pause(int pid) throws RemoteException {
            return (Boolean) call(18, pid);
        }

        @Override
        public boolean resume(int pid) throws RemoteException {
            return (Boolean) call(19, pid);
        }

        @Override
        public boolean setVolume(int pid, int volume) throws RemoteException {
            // Both ints are autoboxed, in pid, volume order.
            return (Boolean) call(20, pid, volume);
        }

        @Override
        public boolean setVolumeMute(boolean mute) throws RemoteException {
            return (Boolean) call(21, mute);
        }

        @Override
        public boolean setRepeatMode(ERepeatMode repeatMode) throws RemoteException {
            return (Boolean) call(22, repeatMode);
        }

        @Override
        public boolean updatePlayInfo(PlayInfo info) throws RemoteException {
            return (Boolean) call(23, info);
        }

        @Override
        public boolean castPlay(PlayInfo info) throws RemoteException {
            return (Boolean) call(24, info);
        }

        @Override
        public boolean playMediaItem(int index) throws RemoteException {
            return (Boolean) call(25, index);
        }

        @Override
        public boolean registerMediaPlayerListener(IAidlMediaPlayerListener listener) throws RemoteException {
            // The listener is swapped for its binder inside call before it is written.
            return (Boolean) call(26, listener);
        }

        @Override
        public boolean unregisterMediaPlayerListener() throws RemoteException {
            return (Boolean) call(27);
        }

        @Override
        public String getTargetDevName(int pid) throws RemoteException {
            return (String) call(28, pid);
        }

        @Override
        public String getTargetDevIndication(int pid) throws RemoteException {
            return (String) call(29, pid);
        }

        @Override
        public ProjectionDevice getTargetProjectionDevice(int pid) throws RemoteException {
            // The device object is built with the interface's class loader inside call.
            return (ProjectionDevice) call(30, pid);
        }

        @Override
        public boolean isConnected(int pid) throws RemoteException {
            return (Boolean) call(31, pid);
        }

        @Override
        public boolean isDisplayConnected(int pid) throws RemoteException {
            return (Boolean) call(32, pid);
        }

        @Override
        public boolean isDisplayConnecting(int pid) throws RemoteException {
            return (Boolean) call(33, pid);
        }

        @Override
        public boolean connectDevice(int pid, ProjectionDevice device) throws RemoteException {
            return (Boolean) call(34, pid, device);
        }

        @Override
        public boolean disconnectDevice(int pid) throws RemoteException {
            return (Boolean) call(35, pid);
        }

        @Override
        public boolean connectShareScreenDevice(int pid, ProjectionDevice device, String connectInfo) throws RemoteException {
            return (Boolean) call(36, pid, device, connectInfo);
        }

        @Override
        public boolean disconnectShareScreenDevice(int pid, ProjectionDevice device, String disconnectInfo) throws RemoteException {
            return (Boolean) call(37, pid, device, disconnectInfo);
        }

        @Override
        public boolean castConnectDevice(ConnectInfo connectInfo) throws RemoteException {
            return (Boolean) call(38, connectInfo);
        }

        @Override
        public boolean castDisconnectDevice(ProjectionDevice device) throws RemoteException {
            return (Boolean) call(39, device);
        }

        @Override
        public boolean isCastConnected(ProjectionDevice device, EProjectionMode mode) throws RemoteException {
            return (Boolean) call(40, device, mode);
        }

        @Override
        public ConnectionInfo getConnectionInfo(int pid) throws RemoteException {
            return (ConnectionInfo) call(41, pid);
        }

        @Override
        public boolean startScanDevice(int pid, boolean isActiveScan) throws RemoteException {
            return (Boolean) call(42, pid, isActiveScan);
        }

        @Override
        public boolean stopScanDevice(int pid, boolean isActiveScan) throws RemoteException {
            return (Boolean) call(43, pid, isActiveScan);
        }

        @Override
        public boolean startScan(int type) throws RemoteException {
            return (Boolean) call(44, type);
        }

        @Override
        public boolean stopScan(int type) throws RemoteException {
            return (Boolean) call(45, type);
        }

        @Override
        public boolean setUsingCapability(int pid, int capability) throws RemoteException {
            return (Boolean) call(46, pid, capability);
        }

        @Override
        public void setRemoteCtrlEventProcessor(IRemoteCtrlEventProcessor processor) throws RemoteException {
            // The reply value of a void call is read and dropped.
            call(47, processor);
        }

        @Override
        public void setRemoteCtrlEventProcessorEx(IRemoteCtrlEventProcessor processor, String extraMsg) throws RemoteException {
            call(48, processor, extraMsg);
        }

        @Override
        public int sendRemoteCtrlData(int type, int keyCode, byte[] keys) throws RemoteException {
            // The keys are written as a byte array alongside the boxed ints.
            return (Integer) call(49, type, keyCode, keys);
        }

        @Override
        public int sendRemoteCtrlDataEx(int type, int keyCode, byte[] keys, String extraMsg) throws RemoteException {
            return (Integer) call(50, type, keyCode, keys, extraMsg);
        }

        @Override
        public int getHiSightServerPort() throws RemoteException {
            // Returns the service's port number, unboxed from Integer.
            return (Integer) call(51);
        }

        @Override
        public int getMsdpServerPort() throws RemoteException {
            return (Integer) call(52);
        }

        @Override
        public boolean setExtendInfo(String key, String value) throws RemoteException {
            return (Boolean) call(53, key, value);
        }

        @Override
        public boolean updateProfileStatus(int profile, int status) throws RemoteException {
            return (Boolean) call(54, profile, status);
        }

        @Override
        public boolean isSpecificBusinessInProcess(int type) throws RemoteException {
            return (Boolean) call(55, type);
        }

        @Override
        public boolean appendHiSightExInfo(int hisightVersion, byte[] exInfo, int exInfoLength, long extInfo) throws RemoteException {
            // extInfo is autoboxed to Long here, matching the Stub's cast for index 56.
            return (Boolean) call(56, hisightVersion, exInfo, exInfoLength, extInfo);
        }

        @Override
        public void colorAdaption(ColorSet colorSet) throws RemoteException {
            // A void call still waits for the reply, so service-side exceptions reach the caller.
            call(57, colorSet);
        }

        @Override
        public CapabilityResponse requestCapability(ERequestedCapability capability) throws RemoteException {
            // The capability enum and the response cross as parcel values through the same array
            // and readValue.
            return (CapabilityResponse) call(58, capability);
        }

        @Override
        public boolean showProjectionActivity(ConfigInfo info) throws RemoteException {
            return (Boolean) call(59, info);
        }

        @Override
        public String setConfigInfo(ConfigInfo info) throws RemoteException {
            return (String) call(60, info);
        }

        @Override
        public boolean setAuthenticationInfo(AuthenticationInfo info) throws RemoteException {
            return (Boolean) call(61, info);
        }

        @Override
        public boolean chooseDialogResult(DialogInfo dialogInfo) throws RemoteException {
            return (Boolean) call(62, dialogInfo);
        }

        @Override
        public boolean inputJsonDataForCast(String castParam) throws RemoteException {
            return (Boolean) call(63, castParam);
        }

        @Override
        public boolean inputJsonDataForCastEx(String castParam, String extraMsg) throws RemoteException {
            // Index 64 matches the Stub's LAST_CALL; a higher index would be passed to Binder's
            // default handling.
            return (Boolean) call(64, castParam, extraMsg);
        }
    }
}
