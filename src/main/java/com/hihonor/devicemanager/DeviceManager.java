/*
 * Client-side manager for a remote device management service, reached through a
 * RemoteServiceConnection whose target package is resolved from the context. connect() binds only
 * for an unlocked user and hands this manager and the caller's callback to a ConnectionHandler.
 * Service calls run through read-locked helpers that turn RemoteException into DeviceException
 * with REMOTE_EXCEPTION, and disconnect releases state under the write lock, so teardown waits for
 * in-flight calls. The public static helpers take the manager as an argument and work on its
 * shared service and serviceVersion fields. Observer registration is checked here and forwarded to
 * the DeviceWatcher keyed by this instance's random clientId.
 */
package com.hihonor.devicemanager;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.UserManager;
import android.text.TextUtils;

import com.hihonor.devicemanager.client.RemoteServiceConnection;
import com.hihonor.devicemanager.device.DeviceUpdateRequest;
import com.hihonor.devicemanager.device.PropertyGetRequest;
import com.hihonor.devicemanager.device.DeviceWatcher;
import com.hihonor.devicemanager.ota.OtaControlRequest;

import dispatch.BleObserver;
import dispatch.DeviceProfileObserver;
import dispatch.FiveStageListener;
import dispatch.FourStageListener;
import dispatch.ProductModelObserver;

import resource.ResourceHolder;

import com.hihonor.filemanager.helpers.PcExplorerLog;
import util.ThreadUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 设备管理器
 * 负责管理和设备相关的操作
 */
public final class DeviceManager {
    // 读写锁
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Supplies the package name used as the service id in requests, and the UserManager checked in
     * connect().
     */
    private final Context context;

    /**
     * Binds in connect() and unbinds in disconnect(); its target package comes from
     * getServicePackageName in the constructor.
     */
    private final RemoteServiceConnection client;

    // 客户端id 基于uuid
    private final String clientId = UUID.randomUUID().toString();

    // 服务接口
    com.hihonor.devicemanager.device.DeviceManager service;

    // 当前的service的版本号
    int serviceVersion;

    // 设备连接器
    final DeviceWatcher connector;

    /**
     * Null until connect() passes the unlock check; each such connect creates a new pool, and
     * disconnect() shuts down the current one.
     */
    ExecutorService executorService;

    // 资源holder , 在Manager结束生命周期时 释放所有自身申请的资源
    private ResourceHolder resourceHolder;

    // 主线程检测开关
    private AtomicBoolean mainThreadCheckEnabled;

    /**
     * DeviceManager 的构造方法
     *
     * @param context 上下文信息
     */
    public DeviceManager(Context context) {
        new AtomicBoolean(false);
        this.resourceHolder = new ResourceHolder();
        this.mainThreadCheckEnabled = new AtomicBoolean(true);
        // Zero means the version is not yet known; checkServiceVersion queries the service only
        // while it is zero.
        this.serviceVersion = 0;

        PcExplorerLog.logInfo("DeviceManager", "set flags:" + 1 + ", countryCode: ");
        this.context = context;

        // Resolves the package name of the service to bind, passing true as the second argument.
        String brainId = RemoteServiceConnection.getServicePackageName(context, true);
        this.client = new RemoteServiceConnection(context, brainId);
        // The watcher is keyed by this instance's clientId, so two managers in one process stay
        // distinct.
        this.connector = new DeviceWatcher(clientId, 0);
    }

    /**
     * 连接设备管理服务
     *
     * @param callback 连接服务后的回调
     */
    public final void connect(ConnectionCallback callback) {
        // EmptyCallback declares no methods, so this anonymous instance only fills the handler's
        // ready-callback slot.
        EmptyCallback readyCallback = new EmptyCallback() { };

        // A missing UserManager leaves isUserUnlock false, so the connection is refused the same
        // way as for a locked user.
        UserManager userManager = context.getSystemService(UserManager.class);
        boolean isUserUnlock = false;
        if (userManager == null) {
            PcExplorerLog.logWarn("UserUtils", "UserManager service is null, cannot get status for user. return false");
        } else {
            isUserUnlock = userManager.isUserUnlocked(UserHandle.getUserHandleForUid(android.os.Process.myUid()));
        }
        // On refusal the method returns without calling the caller's onSuccess or onFailure, and
        // no executor is created.
        if (isUserUnlock != true) {
            PcExplorerLog.logWarn("DeviceManager", "user not unlock. this connection will be rejected");
            return;
        }
        // 连接设备管理服务
        executorService = Executors.newCachedThreadPool();
        // The handler receives this manager plus both callbacks; binding proceeds asynchronously
        // through the connection client.
        client.bind(new ConnectionHandler(this, readyCallback, callback));
    }

    /**
     * 获取设备
     *
     * @param udid 设备udid
     * @return 设备
     * @throws DeviceException 设备异常
     */
    public final Device getDevice(final String udid) throws DeviceException {
        // Null or empty udid fails fast, before the read lock is taken.
        if (TextUtils.isEmpty(udid)) {
            throw new DeviceException(ErrorCode.INVALID_ARGUMENT, "invalid argument");
        }

        // StringQueryTask with selector 1 yields a Device, which is cast from the generic result.
        return (Device) runWithReadLockResult(new StringQueryTask(this, udid, 1));
    }

    /**
     * Sends the udid in a Bundle and reads the Device back from the same Bundle after applyBundle,
     * so the reply is expected inside params itself.
     */
    public static Device getDeviceByUdid(DeviceManager deviceManager, String udid)
            throws RemoteException, DeviceException {
        if (deviceManager.service == null) {
            throw new DeviceException(ErrorCode.SERVICE_NOT_CONNECT, "service not connect");
        }
        Bundle params = new Bundle();
        // The class loader lets the Bundle unmarshal the Device parcelable; without it
        // getParcelable may fail to find the class.
        params.setClassLoader(DeviceManager.class.getClassLoader());
        params.putString("getDeviceByUdidKey", udid);
        deviceManager.service.applyBundle(params);
        Device device = params.getParcelable("getDeviceByUdidValue");
        if (device != null) {
            // Attaching the manager lets the returned Device route later calls through this
            // instance; a null result is returned as is.
            device.deviceManager = deviceManager;
        }
        return device;
    }

    final int getDeviceEncodeType(final String udid) throws DeviceException {
        return (Integer) runWithReadLockResult(new StringQueryTask(this, udid, 0));
    }

    public static Integer getEncodeType(DeviceManager deviceManager, String udid)
            throws RemoteException, DeviceException {
        // On the main thread the call is refused unless disableMainThreadCheck has run, because
        // applyBundle blocks on the remote service.
        if (ThreadUtils.isMainThread() && deviceManager.mainThreadCheckEnabled.get()) {
            throw new DeviceException(ErrorCode.NOT_ALLOW_IN_MAIN_THREAD_ERROR,
                    "NOT_ALLOW_IN_MAIN_THREAD_ERROR");
        }
        if (deviceManager.service == null) {
            throw new DeviceException(ErrorCode.SERVICE_NOT_CONNECT, "service not connect");
        }
        Bundle params = new Bundle();
        params.putString("getEncodeTypeValue", udid);
        deviceManager.service.applyBundle(params);
        // getInt returns 0 when the service wrote no result key, so 0 also stands for a missing
        // answer.
        int type = params.getInt("getEncodeTypeValueResult");
        PcExplorerLog.logInfo("DeviceManager", "getEncodeTypeValue: prodId: " + udid + ", result: " + type);
        return type;
    }

    private void bindDevice(Device device) {
        device.deviceManager = this;
    }

    /**
     * 注册设备状态监听
     *
     * @param deviceObserver 设备状态监听
     * @throws DeviceException 设备异常
     */
    public void registerDeviceObserver(FiveStageListener deviceObserver) throws DeviceException {
        // Null observers are rejected here; the watcher holds the registration.
        if (deviceObserver == null) {
            throw new DeviceException(ErrorCode.INVALID_ARGUMENT, "invalid argument");
        }
        connector.registerDeviceObserver(deviceObserver);
    }

    /**
     * 注销设备状态监听
     *
     * @param deviceObserver 设备状态监听
     * @throws DeviceException 设备异常
     */
    public void unregisterDeviceObserver(FiveStageListener deviceObserver) throws DeviceException {
        if (deviceObserver == null) {
            throw new DeviceException(ErrorCode.INVALID_ARGUMENT, "invalid argument");
        }
        connector.unregisterDeviceObserver(deviceObserver);
    }

    /**
     * 注册产品类型观察者
     *
     * @param observer 观察者
     * @throws DeviceException 异常
     */
    public void registerProductModelObserver(ProductModelObserver observer) throws DeviceException {
        if (observer == null) {
            throw new DeviceException(ErrorCode.INVALID_ARGUMENT, "observer is null");
        }
    }

    /**
     * 取消注册产品类型观察者
     *
     * @param observer 观察者
     * @throws DeviceException 异常
     */
    public void unregisterProductModelObserver(ProductModelObserver observer)
            throws DeviceException {
        if (observer == null) {
            throw new DeviceException(ErrorCode.INVALID_ARGUMENT, "observer is null");
        }
    }


    /**
     * 获取设备属性
     *
     * @param udid       设备udid
     * @param propertyId 属性id
     * @param valueType  属性过滤项
     * @return 设备上对应的属性对象
     * @throws DeviceException 设备异常
     */
    final Property getProperty(String udid, String propertyId, String valueType) throws DeviceException {
        // Builds a one-entry filter, e.g. propertyId "power" with valueType "int" becomes
        // {"power": ["int"]}.
        List<String> filter = Collections.singletonList(valueType);
        HashMap<String, List<String>> map = new HashMap<>();
        map.put(propertyId, filter);
        PropertyGetRequest request = new PropertyGetRequest(udid);
        request.setPropertyFilters(map);
        // The caller's own package name identifies it to the service.
        String serviceId = context.getPackageName();
        request.setServiceId(serviceId);
        request.resetFlags();
        // The thread check runs after the request is built but before the lock is taken, so a
        // refused call costs no lock.
        if (ThreadUtils.isMainThread() && mainThreadCheckEnabled.get()) {
            throw new DeviceException(ErrorCode.NOT_ALLOW_IN_MAIN_THREAD_ERROR,
                    "NOT_ALLOW_IN_MAIN_THREAD_ERROR");
        }
        // A holder lets the lambda publish its result; it starts as an empty map, so a lookup on
        // it yields no property.
        final AtomicReference<Map<String, List<Property>>> resultBox =
                new AtomicReference<>(Collections.emptyMap());
        runWithReadLock(() -> {
            if (this.service == null) {
                throw new DeviceException(ErrorCode.SERVICE_NOT_CONNECT,
                        "service not connect");
            }

            if (request == null) {
                throw new DeviceException(ErrorCode.INVALID_ARGUMENT,
                        "request is null");
            }
            // The service fills the properties into the request object itself, which is why they
            // are read back from request next.
            this.service.getProperties(request);
            resultBox.set(request.getProperties());
        });
        Map<String, List<Property>> resultMap = resultBox.get();
        List<Property> properties = resultMap.get(propertyId);
        // Only the first match is returned, e.g. {"power": [p1, p2]} gives p1; an absent key or
        // empty list gives null.
        return (properties == null || properties.isEmpty()) ? null : properties.get(0);
    }

    /**
     * 执行OTA
     *
     * @param controlRequest OTA参数
     * @throws DeviceException 异常
     */
    void doOtaControl(final OtaControlRequest controlRequest) throws DeviceException {
        if (ThreadUtils.isMainThread() && mainThreadCheckEnabled.get()) {
            throw new DeviceException(ErrorCode.NOT_ALLOW_IN_MAIN_THREAD_ERROR,
                    "NOT_ALLOW_IN_MAIN_THREAD_ERROR");
        }

        // DeviceRequestTask with selector 0 carries the OTA request under the read lock.
        runWithReadLock(new DeviceRequestTask(this, controlRequest, 0));
    }

    /**
     * Stamps the caller's package as service id before sending; a RemoteException is logged and
     * rethrown as REMOTE_EXCEPTION.
     */
    private void executeOtaControl(OtaControlRequest controlRequest) throws DeviceException {
        try {
            if (service == null) {
                throw new DeviceException(ErrorCode.SERVICE_NOT_CONNECT, "service not connect");
            }

            if (controlRequest == null) {
                throw new DeviceException(ErrorCode.INVALID_ARGUMENT, "invalid argument");
            }
            controlRequest.setServiceId(context.getPackageName());
            service.doOtaControl(controlRequest);
        } catch (RemoteException remoteException) {
            PcExplorerLog.logError("DeviceManager",
                    "doOtaControl: remote exception: " + remoteException.getLocalizedMessage());
            throw new DeviceException(ErrorCode.REMOTE_EXCEPTION, "remote exception");
        }
    }

    /**
     * Static entry that lets other classes run the private OTA call on a given manager.
     */
    public static void performOtaControl(DeviceManager deviceManager, OtaControlRequest controlRequest)
            throws DeviceException {
        deviceManager.executeOtaControl(controlRequest);
    }

    /**
     * 检查服务版本，尚未获取时向服务查询
     *
     * @throws DeviceException 设备异常
     */
    public final void checkServiceVersion() throws DeviceException {
        // Once a non-zero version is known no query is made; the query's return value is
        // discarded.
        if (this.serviceVersion != 0) {
            return;
        }
        ((Integer) runWithReadLockResult(new DeviceGetter(this, 2))).intValue();
    }

    /**
     * Sends sdk version 1 and the clientId in a nested Bundle under serviceVersionKey and reads
     * the reply from the same key.
     */
    public static Integer getServiceVersion(DeviceManager deviceManager)
        throws RemoteException, DeviceException {
        if (deviceManager.service == null) {
            throw new DeviceException(ErrorCode.SERVICE_NOT_CONNECT, "service not connect");
        }
        Bundle args = new Bundle();
        Bundle serviceVersionBundle = new Bundle();
        serviceVersionBundle.putInt("sdkVersionValue", 1);
        serviceVersionBundle.putString("clientId", deviceManager.clientId);
        args.putBundle("serviceVersionKey", serviceVersionBundle);
        deviceManager.service.applyBundle(args);

        Bundle result = args.getBundle("serviceVersionKey");
        // With no reply Bundle the stored version is left unchanged and returned; a reply of 0
        // means checkServiceVersion will ask again.
        if (result != null) {
            deviceManager.serviceVersion = result.getInt("serviceVersionValue");
        }
        PcExplorerLog.logInfo("DeviceManager", "service version is: " + deviceManager.serviceVersion);
        return deviceManager.serviceVersion;
    }

    /**
     * 是否已连接服务
     *
     * @return 已连接返回true
     */
    public final boolean hasConnected() {
        // Returns false for a null or false result and for any DeviceException, which is only
        // logged.
        Boolean hasConnected = null;
        try {
            hasConnected = (Boolean) runWithReadLockResult(new DeviceGetter(this, 0));
            if (hasConnected != null && hasConnected) {
                return true;
            }
        } catch (DeviceException deviceException) {
            PcExplorerLog.logInfo("DeviceManager",
                    "hasConnected: device exception:" + deviceException.getMessage());
        }
        return false;
    }

    /**
     * Connected means only that a service interface is held; it does not ping the remote side.
     */
    public static Boolean isServiceConnected(DeviceManager deviceManager) {
        return deviceManager.service != null;
    }

    /**
     * 注销设备属性监听
     *
     * @param udid        设备udid
     * @param onlineStatusObserver 设备属性监听
     * @throws DeviceException 设备异常
     */
    final void unregisterPropertyListener(String udid, FourStageListener onlineStatusObserver)
            throws DeviceException {
        // Each register and unregister method below rejects an empty udid or null observer before
        // touching the watcher.
        if (TextUtils.isEmpty(udid) || onlineStatusObserver == null) {
            throw new DeviceException(ErrorCode.INVALID_ARGUMENT, "invalid argument");
        }
        connector.removeOnlineStatusObserver(udid, onlineStatusObserver);
    }


    final void unregisterEventListener(String udid, DeviceProfileObserver profileObserver) throws DeviceException {
        if (TextUtils.isEmpty(udid) || profileObserver == null) {
            throw new DeviceException(ErrorCode.INVALID_ARGUMENT, "invalid argument");
        }
        // Forwards removal to the watcher for this udid.
        connector.removeProfileObserver(udid,profileObserver);
    }

    final void unregisterStatusListener(String udid, BleObserver tripartiteBleObserver) throws DeviceException {
        if (TextUtils.isEmpty(udid) || tripartiteBleObserver == null) {
            throw new DeviceException(ErrorCode.INVALID_ARGUMENT, "invalid argument");
        }
        // Forwards removal of the BLE observer for this udid.
        connector.removeTripartiteBleObserver(udid, tripartiteBleObserver);
    }

    final void registerEventListener(String udid, DeviceProfileObserver profileObserver) throws DeviceException {
        if (TextUtils.isEmpty(udid) || profileObserver == null) {
            throw new DeviceException(ErrorCode.INVALID_ARGUMENT, "invalid argument");
        }
        // Adds the profile observer for this udid in the watcher.
        connector.addProfileObserver(udid, profileObserver);
    }

    final void registerStatusListener(String udid, BleObserver tripartiteBleObserver) throws DeviceException {
        if (TextUtils.isEmpty(udid) || tripartiteBleObserver == null) {
            throw new DeviceException(ErrorCode.INVALID_ARGUMENT, "invalid argument");
        }
        // Adds the BLE observer for this udid in the watcher.
        connector.addTripartiteBleObserver(udid, tripartiteBleObserver);
    }

    /**
     * 设置设备属性
     *
     * @param deviceUpdateRequest 设备属性设置请求
     * @throws DeviceException 设备异常
     */
    private void setDeviceProperty(final DeviceUpdateRequest deviceUpdateRequest)
            throws DeviceException {
        // Same main-thread rule as the other blocking service calls; the work runs as
        // DeviceRequestTask with selector 1.
        if (ThreadUtils.isMainThread() && mainThreadCheckEnabled.get()) {
            throw new DeviceException(ErrorCode.NOT_ALLOW_IN_MAIN_THREAD_ERROR,
                    "NOT_ALLOW_IN_MAIN_THREAD_ERROR");
        }
        runWithReadLock(new DeviceRequestTask(this, deviceUpdateRequest, 1));
    }

    /**
     * The service reports its outcome in the request's error code: null or SUCCESS counts as
     * success, any other code is thrown with its own message.
     */
    private void executeSetDeviceProperty(DeviceUpdateRequest deviceUpdateRequest) throws DeviceException {
        try {
            if (service == null) {
                throw new DeviceException(ErrorCode.SERVICE_NOT_CONNECT, "service not connect");
            }

            if (deviceUpdateRequest == null) {
                throw new DeviceException(ErrorCode.INVALID_ARGUMENT, "request is null");
            }
            service.updateDevice(deviceUpdateRequest);
            ErrorCode errorCode = deviceUpdateRequest.getErrorCode();
            if (errorCode != null && errorCode != ErrorCode.SUCCESS) {
                PcExplorerLog.logError("DeviceManager", "setDeviceProperty failed.");
                throw new DeviceException(errorCode, errorCode.getErrorMsg());
            }
            PcExplorerLog.logInfo("DeviceManager", "setDeviceProperty succeed.");
        } catch (RemoteException remoteException) {
            PcExplorerLog.logError("DeviceManager",
                    "setDeviceProperty, error: " + remoteException.getLocalizedMessage());
            throw new DeviceException(ErrorCode.REMOTE_EXCEPTION, "remote exception");
        }
    }

    /**
     * Static entry that lets other classes run the private property update on a given manager.
     */
    public static void performSetDeviceProperty(DeviceManager deviceManager, DeviceUpdateRequest deviceUpdateRequest)
            throws DeviceException {
        deviceManager.executeSetDeviceProperty(deviceUpdateRequest);
    }

    /**
     * 断开连接设备管理服务
     */
    public final void disconnect() {
        PcExplorerLog.logInfo("DeviceManager", "begin to disconnect device manager.");
        try {
            // The ready callback is cleared first, then DeviceGetter with selector 1 runs; any
            // DeviceException is only logged so unbind and release still happen.
            this.connector.setServiceReadyCallback(null);
            runWithReadLock(new DeviceGetter(this, 1));
        } catch (DeviceException deviceException) {
            PcExplorerLog.logWarn("DeviceManager",
                    "disconnect:catch a device exception:" + deviceException.getMessage());
        }
        client.unbind();
        // The write lock makes ReleaseTask wait until every read-locked service call has finished.
        runWithWriteLock(new ReleaseTask(1, this));

        ExecutorService executorService = this.executorService;
        // disconnect() before any connect() leaves the executor null, so the method returns after
        // unbinding and releasing.
        if (executorService == null) {
            PcExplorerLog.logError("DeviceManager", "executorService is null, return.");
            return;
        }
        // shutdown() stops new tasks but lets already submitted ones finish.
        executorService.shutdown();
    }

    /**
     * 关闭实例
     */
    public static void releaseResources(DeviceManager deviceManager) {
        // Detaches the executor and stops the watcher with the current service, then frees
        // everything held in resourceHolder.
        deviceManager.connector.setExecutorService(null);
        deviceManager.connector.stop(deviceManager.service);
        deviceManager.resourceHolder.release();
    }

    /**
     * Clearing both fields makes later calls fail with SERVICE_NOT_CONNECT and forces a fresh
     * version query after the next bind.
     */
    public static void resetService(DeviceManager deviceManager) {
        deviceManager.service = null;
        deviceManager.serviceVersion = 0;
    }

    /**
     * 禁用主线程检测
     */
    public final void disableMainThreadCheck() {
        // No method here sets the flag back to true, so the check stays off for the life of this
        // instance.
        this.mainThreadCheckEnabled.set(false);
        PcExplorerLog.logInfo("DeviceManager", "MainThreadCheckStatus Changed to false");
    }

    /**
     * Read locks let many service calls run at once; DeviceException passes through unchanged, and
     * the lock is released in finally on every path.
     */
    private void runWithReadLock(Task task) throws DeviceException {
        lock.readLock().lock();
        try {
            task.run();
        } catch (RemoteException remoteException) {
            PcExplorerLog.logWarn("DeviceManager",
                    "catch a remote Exception:" + remoteException.getMessage());
            throw new DeviceException(ErrorCode.REMOTE_EXCEPTION, "remote exception");
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Same as runWithReadLock but returns the supplier's value to the caller.
     */
    private <T> T runWithReadLockResult(ValueSupplier<T> valueSupplier) throws DeviceException {
        lock.readLock().lock();
        try {
            return valueSupplier.get();
        } catch (RemoteException remoteException) {
            PcExplorerLog.logWarn("DeviceManager",
                    "catch a remote Exception:" + remoteException.getMessage());
            throw new DeviceException(ErrorCode.REMOTE_EXCEPTION, "remote exception");
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * The write lock excludes all read-locked calls; the Runnable cannot throw checked exceptions,
     * so there is no wrapping here.
     */
    final void runWithWriteLock(Runnable runnable) {
        lock.writeLock().lock();
        try {
            runnable.run();
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Value-returning work that may throw the remote and device exceptions the read-lock helper
     * converts or passes on.
     */
    interface ValueSupplier<T> {
        T get() throws RemoteException, DeviceException;
    }

    /**
     * Caller-supplied result of connect(), handed to the ConnectionHandler.
     */
    public interface ConnectionCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Work without a result, run by runWithReadLock.
     */
    interface Task {
        void run() throws RemoteException, DeviceException;
    }

    /**
     * Marker type with no methods, used for the ready callback in connect().
     */
    public interface EmptyCallback {
    }
}
