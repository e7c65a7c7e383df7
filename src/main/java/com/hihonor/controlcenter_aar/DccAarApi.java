/*
 * A static facade lets a host app talk to a separate control-center app through that app's content
 * provider. Each operation packs its arguments into a Bundle and invokes a named provider method.
 * There are two call paths. aarCallApkProvider runs on the caller's thread and decodes a JSON
 * DccResult from the "dccResult" key. callApkProvider runs the call on a throwaway executor with a
 * 1000 ms limit and hands back the raw Bundle, which the query and conflict methods then read.
 * init must succeed first, because the reply, call, send, listener and stop methods check
 * sInitialized and use the context it stores; unInit clears that state. A result code of 1 means
 * success throughout.
 */
package com.hihonor.controlcenter_aar;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.hihonor.controlcenter_aar.bean.AarVersionDetail;
import com.hihonor.controlcenter_aar.bean.ApplicationInfo;
import com.hihonor.controlcenter_aar.bean.CallBusinessCmd;
import com.hihonor.controlcenter_aar.bean.ConflictionResult;
import com.hihonor.controlcenter_aar.bean.DccResult;
import com.hihonor.controlcenter_aar.bean.LinkDevice;
import com.hihonor.controlcenter_aar.bean.ServiceInfo;
import com.hihonor.controlcenter_aar.common.DccAarLog;
import com.hihonor.controlcenter_aar.message.CallBusinessMessage;
import com.hihonor.controlcenter_aar.utils.AppUtils;
import com.hihonor.controlcenter_aar.utils.JsonUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DCC AAR对外接口类
 */
public class DccAarApi {
    /**
     * Set by init and cleared by unInit; getCallBack hands it out under the same class lock that
     * guards both.
     */
    private static ControlCenterCallBack sCallBack;

    /**
     * Context captured by the last init that got past validation; used by every guarded method,
     * and unInit does not clear it.
     */
    private static Context sContext;

    /**
     * 业务编码
     */
    private static String[] sBusinessIds;

    private static final String TAG = DccAarApi.class.getSimpleName();

    /**
     * Read only by sendBusinessMsg, which adds its device id to the bundle when this is non-null.
     */
    private static LinkDevice sLocalDevice;

    /**
     * aar版本信息文件，用于填充AarVersionDetail
     */
    private static final String FILE_AAR_VERSION_INFO = "aar-version-info.json";

    /**
     * 接口请求超时时间
     */
    private static final long TIMEOUT = 1000L;

    private static final int AAR_STANDARD_VERSION_NAME_LENGTH = 16;

    private static final String DCC_APK_PROVIDER_URI_STRING =
            "content://com.hihonor.controlcenter.superdevice.ControlCenterProvider";

    /**
     * Parsed once and shared by every acquire in initDccProviderClient.
     */
    private static final Uri DCC_APK_PROVIDER_URI = Uri.parse(DCC_APK_PROVIDER_URI_STRING);

    /**
     * Gate for every guarded method. It is false before init, after a failed init and after
     * unInit.
     */
    private static boolean sInitialized;

    /**
     * Plain HashMap keyed by business id. The same instance is returned by
     * getBusinessMsgListenerMap, so registrations here are seen there directly.
     */
    private static Map<String, BusinessMsgListener> sBusinessMsgListenerMap = new HashMap<>();

    /**
     * Only initDccProcess uses this pool. With one core thread, at most two threads and a queue of
     * 10, a submit that finds all of them busy is refused by AbortPolicy and throws
     * RejectedExecutionException to the caller.
     */
    private static ThreadPoolExecutor sPool = new ThreadPoolExecutor(1, 2,
            1000, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<>(10), new ThreadPoolExecutor.AbortPolicy());

    /**
     * Init for init before use DCC aar
     *
     * @param context Context
     * @param businessId String
     * @param callBack ControlCenterCallBack
     * @return boolean
     */
    public static synchronized boolean init(Context context, String businessId, ControlCenterCallBack callBack) {
        if (TextUtils.isEmpty(businessId)) {
            DccAarLog.error(TAG, "init, businessId is empty");
            return false;
        }
        // Wraps the single id in a one-element array so both overloads share the same validation
        // and state setup.
        return init(context, new String[] {businessId}, callBack);
    }

    /**
     * Init for init before use DCC AAR with several businessIds
     *
     * @param context Context
     * @param businessIds String array
     * @param callBack ControlCenterCallBack
     * @return boolean
     */
    public static synchronized boolean init(Context context, String[] businessIds, ControlCenterCallBack callBack) {
        if (null == context) {
            DccAarLog.error(TAG, "init, context is null return");
            return false;
        }
        // Wakes the provider's process asynchronously before any validation, so even an init that
        // fails on its arguments still triggers the start-up call.
        initDccProcess(context);
        DccAarLog.warn(TAG, "init begin, devicecontrolcenter-aar.aar version : " + getDccAarVersion()
                + " , Business App : " + AppUtils.getAppName(context) + "_" + AppUtils.getVersionName(context));
        if (sInitialized) {
            DccAarLog.warn(TAG, "init, ControlCenterAAR is already initialized, now init again...");
        }
        // Cleared before validation. A failed re-init therefore leaves the API uninitialized and
        // every guarded method returns false, although the previous context and callback remain
        // stored.
        sInitialized = false;
        if (null == callBack || null == businessIds || businessIds.length == 0) {
            DccAarLog.error(TAG, "init, either parameter is invalid, callBack : " + callBack + " , businessIds : "
                    + businessIds);
            return false;
        }
        sContext = context;
        sCallBack = callBack;
        // Copies element by element so later changes to the caller's array do not alter the stored
        // ids.
        sBusinessIds = new String[businessIds.length];
        for (int i = 0; i < businessIds.length; i++) {
            sBusinessIds[i] = businessIds[i];
        }
        sInitialized = true;
        DccAarLog.warn(TAG, "init, result : " + sInitialized);
        return sInitialized;
    }

    /**
     * Returns null when the context is null, when the resolver cannot find the provider, or when
     * acquiring throws. Any exception is logged and swallowed here. The caller owns the returned
     * client and must close it.
     */
    private static ContentProviderClient initDccProviderClient(Context context) {
        if (null == context) {
            DccAarLog.error(TAG, "initDccProviderClient, context null");
            return null;
        }
        ContentProviderClient providerClient = null;
        try {
            // The unstable variant keeps this process from being killed if the provider's process
            // dies; the call simply fails instead.
            providerClient = context.getContentResolver().acquireUnstableContentProviderClient(DCC_APK_PROVIDER_URI);
            if (providerClient == null) {
                DccAarLog.error(TAG, "acquireUnstableContentProviderClient, provider require end");
                return null;
            }
        } catch (IllegalArgumentException e) {
            DccAarLog.error(TAG, "initDccProviderClient, e: " + e);
        } catch (Exception e) {
            DccAarLog.error(TAG, "initDccProviderClient, ex: " + e);
        }
        return providerClient;
    }

    /**
     * 异步调用control center apk provider，拉起其进程
     *
     * @param context 上下文
     */
    public static void initDccProcess(Context context) {
        if (context == null) {
            DccAarLog.warn(TAG, "initDccProcess, context null");
            return;
        }
        // Runs on sPool so the caller never blocks on the cross-process call; only the message is
        // logged and the DccResult is discarded.
        sPool.submit(new Runnable() {
            @Override
            public void run() {
                DccResult result = aarCallApkProvider(context, "startDevCtrlCenterProcess",
                        null, null);
                DccAarLog.info(TAG, "initDccProcess: " + result.getMsg());
            }
        });
    }

    private static DccResult aarCallApkProvider(Context context, final String method,
                                                final String arg, final Bundle extra) {
        DccAarLog.warn(TAG, "aarCallApkProvider [" + method + "], begin...");
        DccResult result = new DccResult();
        try {
            // A fresh client is acquired for every call and closed in the finally below, so no
            // client outlives a single request.
            ContentProviderClient providerClient = initDccProviderClient(context);
            if (providerClient != null) {
                Bundle bundle = null;
                try {
                    bundle = providerClient.call(method, arg, extra);
                } catch (RemoteException e) {
                    DccAarLog.error(TAG, "callApkProvider, call e: " + e.getMessage());
                } finally {
                    // Closing happens before the bundle is inspected, which is fine because the
                    // returned Bundle is already a local copy.
                    providerClient.close();
                }
                if (bundle == null) {
                    // Code -1 covers three failures: no client, a null reply (including a
                    // RemoteException, which leaves bundle null), and a reply whose "dccResult"
                    // JSON cannot be decoded.
                    result.setRetCodeAndMsg(-1,
                            "aarCallApkProvider [" + method + "], return bundle is null");
                    DccAarLog.error(TAG, result.getMsg() + " , retCode : " + result.getRetCode());
                } else {
                    // The provider replies with a JSON-encoded DccResult under "dccResult"; a
                    // successful decode replaces the local result entirely, including its ext.
                    String resultStr = bundle.getString("dccResult");
                    Optional<DccResult> resultOptional = JsonUtils.fromJson(resultStr, DccResult.class);
                    if (resultOptional.isPresent()) {
                        result = resultOptional.get();
                        DccAarLog.warn(TAG, "aarCallApkProvider [" + method + "], result : "
                                + result.toString());
                    } else {
                        result.setRetCodeAndMsg(-1,
                                "aarCallApkProvider [" + method + "], transform to DccResult failed");
                        DccAarLog.error(TAG, result.getMsg() + " , retCode : " + result.getRetCode());
                    }
                }
            } else {
                DccAarLog.error(TAG, "callApkProvider, providerClient null");
                result.setRetCodeAndMsg(-1,
                        "aarCallApkProvider [" + method + "], providerClient null");
            }
        } catch (IllegalArgumentException exception) {
            // Any IllegalArgumentException that escapes the block above becomes code -11, with the
            // explanatory text in ext. getDccApkVersion treats this code specially.
            result.setRetCodeAndMsg(-11,
                    "aarCallApkProvider [" + method + "], IllegalArgumentException.");
            result.setExt("No suitable ControlCenter.apk found , retCode : " + result.getRetCode());
            DccAarLog.error(TAG, result.getMsg() + " " + result.getExt());
        }
        return result;
    }

    /**
     * 通过context调用control center apk的Provider获取结果
     * 本函数会启动一个单线程的线程池，在1000ms内去获取结果
     * 如果超时或者在执行过程中出现异常，返回null
     *
     * @param context           上下文对象
     * @param method            调用方法名，不能为空
     * @param arg               调用方法的参数，可以为空
     * @param extra             调用参数，可以为空
     * @return                  返回Bundle
     */
    private static Bundle callApkProvider(Context context, final String method,
                                          final String arg, final Bundle extra) {
        Bundle result = null;
        try {
            // A new single-thread executor per call keeps the blocking provider call off the
            // caller's thread so it can be bounded by TIMEOUT; each executor is shut down before
            // returning.
            ExecutorService executorService = Executors.newFixedThreadPool(1);
            Callable<Bundle> c = new Callable<Bundle>() {
                @Override
                public Bundle call() throws RemoteException {
                    ContentProviderClient client = null;
                    try {
                        client = initDccProviderClient(context);
                        if (client == null) {
                            DccAarLog.error(TAG, "callApkProvider, providerClient null");
                            return null;
                        }
                        // A null reply is passed through as null, the same value the caller gets
                        // on timeout or exception.
                        Bundle result = client.call(method, arg, extra);
                        if (result == null) {
                            DccAarLog.error(TAG, "callApkProvider, result null");
                            return null;
                        }
                        return result;
                    } finally {
                        if (client != null) {
                            client.close();
                        }
                    }
                }
            };
            DccAarLog.warn(TAG, "callApkProvider submit: " + method);
            Future<Bundle> future = executorService.submit(c);
            try {
                // Waits at most 1000 ms. A TimeoutException, an ExecutionException wrapping a
                // RemoteException, or an interrupt all leave result as null.
                result = future.get(DccAarApi.TIMEOUT, TimeUnit.MILLISECONDS);
                DccAarLog.debug(TAG, "callApkProvider, result: " + result);
            } catch (TimeoutException e) {
                DccAarLog.error(TAG, "callApkProvider, TimeoutException: " + e);
            } catch (Exception e) {
                DccAarLog.error(TAG, "callApkProvider, e: " + e);
            } finally {
                // cancel(true) interrupts the worker if it is still inside the provider call; it
                // has no effect once the future has completed.
                future.cancel(true);
                executorService.shutdown();
            }
        } catch (IllegalArgumentException exception) {
            DccAarLog.error(TAG, "callApkProvider, e: " + exception);
        }
        return result;
    }

    /**
     * Reply opResult to ControlCenterAPK
     *
     * @param timestamp long
     * @param businessId String
     * @param operationResult DccResult
     * @return boolean
     */
    public static boolean replyOperationResult(long timestamp, String businessId, DccResult operationResult) {
        // operationResult must be non-null, because its ext is overwritten below with a JSON
        // object holding timestamp and businessId. Any ext the caller set is replaced.
        if (!sInitialized) {
            DccAarLog.error(TAG, "replyOperationResult, AAR not initialized!");
            return false;
        }
        Bundle bundle = new Bundle();
        DccResult result = new DccResult();
        bundle.putString("packageName", AppUtils.getPackageName(sContext));
        JSONObject ext = new JSONObject();
        try {
            ext.put("timestamp", timestamp);
            ext.put("businessId", businessId);
            operationResult.setExt(ext.toString());
        } catch (JSONException e) {
            DccAarLog.error(TAG, "replyOperationResult, jsonObject exception");
        }
        // If serialization fails no provider call is made, and the return value then depends on
        // the default retCode of a freshly built DccResult.
        Optional<String> resultJsonOptional = JsonUtils.toJson(operationResult);
        if (resultJsonOptional.isPresent()) {
            bundle.putString("dccResult", resultJsonOptional.get());
            bundle.putLong("timestamp", timestamp);
            DccAarLog.warn(TAG, "replyOperationResult , operationResult: " + operationResult.toString());
            // This path routes by command timestamp, so the timestamp is sent both inside ext and
            // as a separate long in the bundle.
            result = aarCallApkProvider(sContext, "replyOpResultByCmdStamp", null, bundle);
        } else {
            DccAarLog.error(TAG, "replyOperationResult, resultJsonOptional isn't present.");
        }
        return result.getRetCode() == 1;
    }

    /**
     * Reply opResult to ControlCenterAPK
     *
     * @param timestamp long
     * @param businessId String
     * @param errCode int
     * @param subCode int
     * @param retCode int
     * @param errMsgDccResult String
     * @return boolean
     */
    public static boolean replyOperationResult(long timestamp, String businessId, int errCode, int subCode,
                                               int retCode, String errMsgDccResult) {
        if (TextUtils.isEmpty(businessId)) {
            DccAarLog.error(TAG, "replyOperationResult, businessId is empty");
            return false;
        }
        // The arguments are reordered to match the DccResult constructor: retCode first, then
        // errCode, subCode and the message, with a null ext that the delegate overwrites anyway.
        return replyOperationResult(timestamp, businessId, new DccResult(retCode, errCode, subCode,
                errMsgDccResult, null));
    }

    /**
     * Reply success opResult to ControlCenterAPK
     *
     * @param timestamp long
     * @param businessId String
     * @return boolean
     */
    public static boolean replySuccessResult(long timestamp, String businessId) {
        if (TextUtils.isEmpty(businessId)) {
            DccAarLog.error(TAG, "replySuccessResult, businessId is empty");
            return false;
        }
        DccResult result = new DccResult();
        // A default DccResult with only retCode set to 1 signals success; the delegate then
        // attaches the timestamp and businessId.
        result.setRetCode(1);
        return replyOperationResult(timestamp, businessId, result);
    }

    /**
     * Reply fail opResult to ControlCenterAPK
     *
     * @param timestamp long
     * @param businessId String
     * @param errSubCode int
     * @param retCode int
     * @param mainCode String
     * @return boolean
     */
    public static boolean replyFailResult(long timestamp, String businessId, int errSubCode, int retCode,
                                          String mainCode) {
        if (TextUtils.isEmpty(businessId)) {
            DccAarLog.error(TAG, "replyFailResult, businessId is empty");
            return false;
        }
        // -1 goes in the position the other overload uses for errCode, and mainCode is passed
        // where that overload passes its message text.
        return replyOperationResult(timestamp, businessId, new DccResult(retCode,
                -1, errSubCode, mainCode, null));
    }

    /**
     * Reply opResult to ControlCenterAPK
     *
     * @param cmd CallBusinessCmd
     * @param operationResult DccResult
     * @return boolean
     */
    protected static boolean replyOperationResult(CallBusinessCmd cmd, DccResult operationResult) {
        if (!sInitialized) {
            DccAarLog.error(TAG, "replyOperationResult, AAR not initialized!");
            return false;
        }
        Bundle bundle = new Bundle();
        DccResult result = new DccResult();
        bundle.putString("packageName", AppUtils.getPackageName(sContext));
        JSONObject ext = new JSONObject();
        try {
            ext.put("timestamp", cmd.getTimestamp());
            ext.put("businessId", cmd.getLocalBusinessId());
            // The timestamp and id in ext come from the command itself, not from caller arguments.
            operationResult.setExt(ext.toString());
        } catch (JSONException e) {
            DccAarLog.error(TAG, "replyOperationResult, jsonObject exception");
        }
        Optional<String> resultJsonOptional = JsonUtils.toJson(operationResult);
        // The command is serialized with an exclusion strategy, unlike the result. Both must
        // serialize or nothing is sent.
        Optional<String> cmdJsonOptional = JsonUtils.toJsonWithExclusionStrategy(cmd);
        if (resultJsonOptional.isPresent() && cmdJsonOptional.isPresent()) {
            bundle.putString("dccResult", resultJsonOptional.get());
            bundle.putString("CallBusinessCmd", cmdJsonOptional.get());
            DccAarLog.warn(TAG, "replyOperationResult, operationResult: " + operationResult.toString());
            result = aarCallApkProvider(sContext, "replyOperationResult", null, bundle);
        } else {
            DccAarLog.error(TAG, "replyOperationResult, resultJsonOptional or cmdJsonOptional isn't present.");
        }
        return result.getRetCode() == 1;
    }

    /**
     * Call distributed business through ControlCenterAPK
     *
     * @param businessId String
     * @param remoteDeviceId String
     * @param operation int
     * @param mode String
     * @param extraString String
     * @param timestamp long
     * @return boolean
     */
    @Deprecated
    public static boolean callDistributedBusiness(String businessId, String remoteDeviceId, int operation,
                                                  String mode, String extraString, long timestamp) {
        // The deprecated order puts businessId first; this maps it onto the newer signature with
        // no application info.
        return callDistributedBusiness(operation, remoteDeviceId, businessId, mode, null, extraString, timestamp);
    }

    /**
     * Call distributed business through ControlCenterAPK
     *
     * @param operation int
     * @param remoteDeviceId String
     * @param businessId String
     * @param mode String
     * @param applicationInfo ApplicationInfo
     * @param extraString String
     * @param timeStamp long
     * @return boolean
     */
    public static boolean callDistributedBusiness(int operation, String remoteDeviceId, String businessId, String mode,
                                                  ApplicationInfo applicationInfo, String extraString, long timeStamp) {
        if (!sInitialized) {
            DccAarLog.error(TAG, "callDistributedBusiness, AAR not initialized!");
            return false;
        }
        if (TextUtils.isEmpty(businessId) || TextUtils.isEmpty(remoteDeviceId)) {
            DccAarLog.error(TAG, "callDistributedBusiness, either parameter is invalid, businessId : "
                    + businessId + " , remoteDeviceId : " + remoteDeviceId);
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putString("packageName", AppUtils.getPackageName(sContext));
        bundle.putString("businessId", businessId);
        bundle.putString("remoteDeviceId", remoteDeviceId);
        bundle.putInt("operation", operation);
        bundle.putLong("timestamp", timeStamp);
        // Optional fields are added only when non-empty, so the provider sees the key as absent
        // rather than as an empty string.
        if (!TextUtils.isEmpty(mode)) {
            bundle.putString("mode", mode);
        }
        if (!TextUtils.isEmpty(extraString)) {
            bundle.putString("extraString", extraString);
        }
        // Application info travels as a JSON string, and it is dropped silently if serialization
        // fails.
        if (null != applicationInfo) {
            Optional<String> jsonOptional = JsonUtils.toJson(applicationInfo);
            if (jsonOptional.isPresent()) {
                bundle.putString("applicationInfo", jsonOptional.get());
            }
        }
        DccResult result = aarCallApkProvider(sContext, "callDistributedBusiness", null, bundle);
        return null != result && result.getRetCode() == 1;
    }

    /**
     * Call distributed business through ControlCenterAPK
     *
     * @param cmd CallBusinessCmd
     * @return boolean
     */
    public static boolean callDistributedBusiness(CallBusinessCmd cmd) {
        if (!sInitialized) {
            DccAarLog.error(TAG, "callDistributedBusiness, AAR not initialized!");
            return false;
        }
        if (null == cmd) {
            DccAarLog.error(TAG, "callDistributedBusiness, CallBusinessCmd is null!");
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putString("packageName", AppUtils.getPackageName(sContext));
        // The bundle carries the remote business id, while the whole command goes as JSON in the
        // provider call's arg string.
        bundle.putString("businessId", cmd.getRemoteBusinessId());
        bundle.putString("remoteDeviceId", cmd.getRemoteDeviceId());
        bundle.putLong("timestamp", cmd.getTimestamp());
        Optional<String> jsonOptional = JsonUtils.toJson(new CallBusinessMessage(cmd));
        if (jsonOptional.isPresent()) {
            DccResult result = aarCallApkProvider(sContext, "callDistributedBusiness",
                    jsonOptional.get(), bundle);
            return null != result && result.getRetCode() == 1;
        }
        DccAarLog.error(TAG, "callDistributedBusiness, jsonOptional is null");
        return false;
    }

    /**
     * 查询给定设备上给定业务的ServiceInfo
     *
     * @param context 上下文对象
     * @param needLocalDeviceId 设备信息是否包含本机设备
     * @param deviceIds 查询设备信息列表
     * @param businessIdList 业务列表
     * @return 查询到的ServiceInfo列表，没有匹配的返回空列表
     */
    public static List<ServiceInfo> queryServiceInfo(Context context, boolean needLocalDeviceId,
                                                     List<String> deviceIds, List<String> businessIdList) {
        if (context == null) {
            DccAarLog.error(TAG, "qryServiceInfo, context null.");
            return null;
        }
        long startTime = System.currentTimeMillis();
        // A query with no remote devices and no local device has nothing to ask, so it returns
        // null before any provider call. Callers must handle both null and an empty list.
        if (!needLocalDeviceId && (deviceIds == null || deviceIds.isEmpty())) {
            DccAarLog.error(TAG, "qryServiceInfo, no device. not qryLocal");
            return null;
        }
        ArrayList<ServiceInfo> serviceInfos = null;
        Bundle extra = new Bundle();
        if (deviceIds != null) {
            // Passing through a HashSet drops duplicate ids, so ["a","a","b"] is sent as two ids;
            // order is not kept.
            extra.putStringArrayList("qryDeviceIds", new ArrayList<>(new HashSet<>(deviceIds)));
        }
        extra.putBoolean("needLocalDeviceId", needLocalDeviceId);
        if (businessIdList != null) {
            extra.putStringArrayList("qryBusinessIds", new ArrayList<>(new HashSet<>(businessIdList)));
        }
        // A timeout or any failure in callApkProvider yields null here and ends in an empty list
        // below.
        Bundle result = callApkProvider(context, "queryServiceInfo", null, extra);
        if (result != null) {
            // The parcelled ServiceInfo objects must be built with this library's class loader, or
            // unmarshalling them from the reply fails.
            result.setClassLoader(DccAarApi.class.getClassLoader());
            // The typed getParcelableArrayList overload with a Class argument exists only on
            // Android 13 (API 33) and later.
            serviceInfos = result.getParcelableArrayList("queryResult", ServiceInfo.class);
            DccAarLog.info(TAG, "queryServiceInfo, result size: " + (serviceInfos == null ? null : serviceInfos.size())
                    + ", time: " + (System.currentTimeMillis() - startTime));
        }
        // A reply without "queryResult" also ends as an empty list, the same as no reply at all.
        return serviceInfos != null ? serviceInfos : new ArrayList<>();
    }

    /**
     * 查询给定设备(及本机设备，由needLocalDeviceId决定)上所有正在运行的ServiceInfo
     *
     * @param context 上下文对象
     * @param needLocalDeviceId 设备信息是否包含本机设备
     * @param deviceIds 查询设备信息列表
     * @return 正在运行的服务列表，没有匹配的返回空列表
     */
    public static List<ServiceInfo> queryRunningServiceInfo(Context context, boolean needLocalDeviceId,
                                                            List<String> deviceIds) {
        if (context == null) {
            DccAarLog.error(TAG, "qryRunningServiceInfo, context null.");
            return null;
        }
        long startTime = System.currentTimeMillis();
        if (!needLocalDeviceId && (deviceIds == null || deviceIds.isEmpty())) {
            DccAarLog.error(TAG, "qryRunningServiceInfo, no device. not qryLocal");
            return null;
        }
        ArrayList<ServiceInfo> serviceInfos = null;
        Bundle extra = new Bundle();
        if (null != deviceIds) {
            extra.putStringArrayList("qryDeviceIds", new ArrayList<>(new HashSet<>(deviceIds)));
        }
        extra.putBoolean("needLocalDeviceId", needLocalDeviceId);
        // Same request shape as queryServiceInfo but with no business filter, so every running
        // service on the chosen devices is returned.
        Bundle result = callApkProvider(context, "queryRunningServiceInfo", null, extra);
        if (result != null) {
            result.setClassLoader(DccAarApi.class.getClassLoader());
            serviceInfos = result.getParcelableArrayList("queryResult", ServiceInfo.class);
            DccAarLog.info(TAG, "qryRunningSvcInfo result size: " + (serviceInfos == null ? null :
                    serviceInfos.size()) + ", time: " + (System.currentTimeMillis() - startTime));
        }
        return serviceInfos != null ? serviceInfos : new ArrayList<>();
    }

    /**
     * Get version detail
     *
     * @param context Context
     * @param aarVersionName String got from getDccAarVersionName()
     * @return AarVersionDetail
     */
    public static AarVersionDetail getDccAarVersionDetail(Context context, String aarVersionName) {
        if (context == null || TextUtils.isEmpty(aarVersionName)) {
            DccAarLog.error(TAG, "getDccAarVersionDetail, either parameter is invalid, context : " + context
                    + " , aarVersionName : " + aarVersionName);
            return new AarVersionDetail();
        }

        // Catches callers who pass the long build string from getDccAarVersion instead of the
        // short version name.
        if (aarVersionName.length() > AAR_STANDARD_VERSION_NAME_LENGTH) {
            DccAarLog.error(TAG, "getDccAarVersionDetail, invalid aarVersionName. Please confirm the incoming" +
                    " aarVersionName is got from getDccAarVersionName(), not from getDccAarVersion()");
            return new AarVersionDetail();
        }

        BufferedReader br = null;
        try {
            // The version table is read from the app's assets, so it is present only when the
            // packaged assets include this file.
            br = new BufferedReader(new InputStreamReader(context.getAssets().open(FILE_AAR_VERSION_INFO)));
            StringBuilder versionInfos = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                // Lines are joined without separators, which is harmless for JSON but means the
                // text is treated as a single line.
                versionInfos.append(line);
            }
            String jsonString = versionInfos.toString();
            DccAarLog.debug(TAG, "getDccAarVersionDetail, jsonString : " + jsonString);
            // The file is expected to be a JSON array of version entries, listed in the order they
            // are walked below.
            List<AarVersionDetail> detailList = JsonUtils.sGson.fromJson(jsonString,
                    new TypeToken<List<AarVersionDetail>>() {
                    }.getType());
            StringBuilder builder = new StringBuilder();
            if (detailList.isEmpty()) {
                DccAarLog.error(TAG, "getDccAarVersionDetail, transform to VersionDetail failed.");
            }
            // API strings are accumulated from the first entry up to and including the matching
            // one. For entries with apis "x", "" and "y", asking for the third returns
            // accumulation "xy".
            for (AarVersionDetail detail : detailList) {
                if (!detail.getApis().isEmpty()) {
                    builder.append(detail.getApis());
                }
                // The matched entry is returned with its accumulated APIs. If no entry matches,
                // the loop ends and the empty detail below is returned.
                if (detail.getAarVersion().equals(aarVersionName)) {
                    detail.setAccumulationApis(builder.toString());
                    return detail;
                }
            }
        } catch (FileNotFoundException e) {
            DccAarLog.error(TAG, "getDccAarVersionDetail, FileNotFoundException.");
        } catch (IOException e) {
            DccAarLog.error(TAG, "getDccAarVersionDetail, IOException.");
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    DccAarLog.error(TAG, "getDccAarVersionDetail, catch IOException when close.");
                }
            }
        }
        DccAarLog.error(TAG, "getDccAarVersionDetail, get AarVersionDetail failed.");
        return new AarVersionDetail();
    }

    /**
     * Get version name
     *
     * @return String
     */
    public static String getDccAarVersionName() {
        return "13.08.01.018";
    }

    /**
     * 获取Version info
     *
     * @return String
     */
    public static String getDccAarVersion() {
        return "13.08.01.018_build20230921_1633_release";
    }

    /**
     * 获取DCC APK的版本信息
     *
     * @param context 上下文对象
     * @return 版本信息
     */
    public static String getDccApkVersion(Context context) {
        if (null == context) {
            DccAarLog.error(TAG, "getDccApkVersion, Context is null");
            return "unknownVersion";
        }
        DccResult result = aarCallApkProvider(context, "getDccApkVersion", null, null);
        // On code -11 the ext holds the "No suitable ..." text set in aarCallApkProvider, so that
        // text is what gets returned instead of a version.
        if (result.getRetCode() == 1
                || result.getRetCode() == -11) {
            return result.getExt();
        }
        return "unknownVersion";
    }

    /**
     * Stop DCC AAR service.
     *
     * @return boolean
     */
    public static boolean stopDccAarService() {
        if (!sInitialized) {
            DccAarLog.error(TAG, "stopDccAarService, AAR not initialized!");
            return false;
        }
        DccAarLog.info(TAG, "stopDccAarService, begin...");
        Intent intent = new Intent(sContext, DccAarService.class);
        // Uses the context from init, so it stops the service in that context's package; the
        // boolean is stopService's own answer.
        return sContext.stopService(intent);
    }

    /**
     * @return CallBack
     */
    public static synchronized ControlCenterCallBack getCallBack() {
        return sCallBack;
    }

    /**
     * uninit
     *
     * @param context DccAar Service context
     * @return boolean, true indicates uninit successfully, other wise false
     */
    public static synchronized boolean unInit(Context context) {
        if (!sInitialized) {
            DccAarLog.error(TAG, "unInit, AAR not initialized!");
            return false;
        }
        if (null == context) {
            DccAarLog.error(TAG, "unInit, Context is null");
            return false;
        }
        // The listener map is emptied and the callback is dropped before the flag is cleared; the
        // stored context is left as is.
        sBusinessMsgListenerMap.clear();
        sCallBack = null;
        // Stops the service through the context passed in, which need not be the context stored at
        // init.
        context.stopService(new Intent(context, DccAarService.class));
        sInitialized = false;
        DccAarLog.warn(TAG, "unInit, result : " + !sInitialized);
        return !sInitialized;
    }

    /**
     * Register business message listener for receiving message from SuperDevice apk.
     *
     * @param businessId businessId
     * @param listener listener
     * @return boolean, true indicates register successfully, other wise false
     */
    public static boolean registerBusinessMsgListener(String businessId, BusinessMsgListener listener) {
        if (!sInitialized) {
            DccAarLog.error(TAG, "registerBusinessMsgListener, AAR not initialized!");
            return false;
        }
        // The instanceof test also rejects a null listener, since null is never an instance.
        if (TextUtils.isEmpty(businessId) || !(listener instanceof BusinessMsgListener)) {
            DccAarLog.error(TAG, "registerBusinessMsgListener, either parameter is invalid, businessId : "
                    + businessId + " , listener instanceof BusinessMsgListener : "
                    + (listener instanceof BusinessMsgListener));
            return false;
        }
        if (null == sBusinessMsgListenerMap) {
            DccAarLog.error(TAG, "registerBusinessMsgListener, BusinessMsgListenerMap is null");
            return false;
        }
        // A second registration for the same business id replaces the earlier listener.
        sBusinessMsgListenerMap.put(businessId, listener);
        DccAarLog.info(TAG, "registerBusinessMsgListener, BusinessMsgListenerMap add : " + businessId);
        return true;
    }

    /**
     * Unregister business message listener for receiving message from SuperDevice apk.
     *
     * @param businessId businessId
     * @return boolean, true indicates unregister successfully, other wise false
     */
    public static boolean unRegisterBusinessMsgListener(String businessId) {
        if (!sInitialized) {
            DccAarLog.error(TAG, "unRegisterBusinessMsgListener, AAR not initialized!");
            return false;
        }
        if (TextUtils.isEmpty(businessId)) {
            DccAarLog.error(TAG, "unRegisterBusinessMsgListener, businessId is empty");
            return false;
        }
        if (null == sBusinessMsgListenerMap) {
            DccAarLog.error(TAG, "unRegisterBusinessMsgListener, BusinessMsgListenerMap is null");
            return false;
        }
        sBusinessMsgListenerMap.remove(businessId);
        DccAarLog.info(TAG, "unRegisterBusinessMsgListener, BusinessMsgListenerMap remove : " + businessId);
        return true;
    }

    /**
     * Send business message for sending message to SuperDevice apk.
     *
     * @param businessId businessId
     * @param remoteDeviceId remoteDeviceId
     * @param messageType messageType
     * @param content content
     * @return boolean, true indicates send businessMessage successfully, other wise false
     */
    public static boolean sendBusinessMsg(String businessId, String remoteDeviceId, String messageType,
                                          String content) {
        if (!sInitialized) {
            DccAarLog.error(TAG, "sendBusinessMsg, AAR not initialized!");
            return false;
        }
        if (TextUtils.isEmpty(businessId) || TextUtils.isEmpty(remoteDeviceId) || TextUtils.isEmpty(messageType)) {
            DccAarLog.error(TAG, "sendBusinessMsg, either parameter is invalid, businessId : " + businessId
                    + " , remoteDeviceId : " + remoteDeviceId + " , messageType : " + messageType);
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putString("packageName", AppUtils.getPackageName(sContext));
        bundle.putString("businessId", businessId);
        bundle.putString("remoteDeviceId", remoteDeviceId);
        if (null != sLocalDevice) {
            bundle.putString("localDeviceId", sLocalDevice.getDeviceId());
        }
        bundle.putString("messageType", messageType);
        // content is not validated and may be null or empty; only the three identifiers are
        // checked above.
        bundle.putString("content", content);
        DccResult result = aarCallApkProvider(sContext, "sendBusinessMsg", null, bundle);
        return result.getRetCode() == 1;
    }

    /**
     * 给定一个远端deviceId，获取其对应的冲突信息
     *
     * @param context 上下文对象
     * @param remoteDeviceId remoteDeviceId
     * @param businessId 业务标识
     * @param connectType connectType
     * @return 冲突的数据集
     */
    public static Set<ConflictionResult> checkConflictServiceInfo(Context context, String remoteDeviceId,
                                                                  String businessId, int connectType) {
        // A conflictType of 0 never takes the early empty-set return in the delegate, so this form
        // always queries the provider.
        return checkConflictServiceInfo(context, remoteDeviceId, businessId, connectType, 0);
    }

    /**
     * 给定一个远端deviceId，获取其对应的冲突信息
     *
     * @param context 上下文对象
     * @param remoteDeviceId remoteDeviceId
     * @param businessId 业务标识
     * @param connectType 连接类型
     * @param conflictType 冲突类型
     * @return 冲突的数据集
     */
    public static Set<ConflictionResult> checkConflictServiceInfo(Context context, String remoteDeviceId,
                                                                  String businessId, int connectType, int conflictType) {
        Set<ConflictionResult> filterResult = null;
        if (context == null) {
            DccAarLog.error(TAG, "context null.");
            return filterResult;
        }
        if (TextUtils.isEmpty(businessId)) {
            DccAarLog.error(TAG, "businessId invalid.");
            return filterResult;
        }
        // 冲突类型只含服务或设备数检查位时，直接返回空集
        if ((conflictType != 0)
                && ((conflictType & (~6)) == 0)) {
            // Only bits 2 and 4 may be set to reach here. For example, 6 returns an empty set with
            // no provider call, while 3 or 8 fall through to the query.
            DccAarLog.info(TAG, "checkCflict svc or devNum: " + conflictType);
            filterResult = new HashSet<>();
            return filterResult;
        }
        List<ConflictionResult> result = null;
        long startTime = System.currentTimeMillis();
        Bundle bundle = new Bundle();
        bundle.putString("businessId", businessId);
        bundle.putString("remoteDeviceId", remoteDeviceId);
        bundle.putInt("connectType", connectType);
        // This form leaves the local id to the provider by asking it to include the local device;
        // remoteDeviceId is not checked and may be empty.
        bundle.putBoolean("needLocalDeviceId", true);
        bundle.putInt("conflictType", conflictType);
        // On timeout or failure the response is null and the method returns an empty set, not
        // null.
        Bundle responseBundle = callApkProvider(context, "checkConflictBusiness", null,
                bundle);
        if (responseBundle != null) {
            responseBundle.setClassLoader(DccAarApi.class.getClassLoader());
            // The same class-loader step as in the service queries is needed to rebuild the
            // parcelled ConflictionResult items.
            result = responseBundle.getParcelableArrayList(
                    "checkResult", ConflictionResult.class);
            DccAarLog.info(TAG, "checkConflict, result size: "
                    + (result == null ? null : result.size())
                    + ", time: " + (System.currentTimeMillis() - startTime));
        }
        // Copying into a HashSet merges entries that ConflictionResult's equals treats as the
        // same.
        filterResult = (result == null) ? new HashSet<>() : new HashSet<>(result);
        return filterResult;
    }

    /**
     * 给定本端和远端deviceId，获取其对应的冲突信息
     *
     * @param context 上下文对象
     * @param localDeviceId localDeviceId
     * @param remoteDeviceId remoteDeviceId
     * @param businessId businessId
     * @param connectType connectType
     * @return 冲突的数据集
     */
    public static Set<ConflictionResult> checkConflictServiceInfo(Context context, String localDeviceId,
                                                                  String remoteDeviceId, String businessId, int connectType) {
        // Passes conflictType 0, so the full provider check always runs.
        return checkConflictServiceInfo(context, localDeviceId, remoteDeviceId, businessId, connectType, 0);
    }

    /**
     * 给定本端和远端deviceId，获取其对应的冲突信息
     *
     * @param context 上下文对象
     * @param localDeviceId localDeviceId
     * @param remoteDeviceId remoteDeviceId
     * @param businessId businessId
     * @param connectType connectType
     * @param conflictType conflictType
     * @return 冲突的数据集
     */
    public static Set<ConflictionResult> checkConflictServiceInfo(Context context, String localDeviceId,
                                                                  String remoteDeviceId, String businessId, int connectType, int conflictType) {
        Set<ConflictionResult> filterResult = null;
        if (context == null) {
            DccAarLog.error(TAG, "checkConflict, context null.");
            return filterResult;
        }
        // && binds tighter than ||, so the call is rejected when both device ids are empty or when
        // businessId is empty. One non-empty device id is enough.
        if (TextUtils.isEmpty(localDeviceId) && TextUtils.isEmpty(remoteDeviceId)
                || TextUtils.isEmpty(businessId)) {
            DccAarLog.warn(TAG, "checkConflict, devId or businessId invalid.");
            return filterResult;
        }
        // 冲突类型只含服务或设备数检查位时，直接返回空集
        if ((conflictType != 0)
                && ((conflictType & (~6)) == 0)) {
            DccAarLog.info(TAG, "checkCflict svc or devNum: " + conflictType);
            filterResult = new HashSet<>();
            return filterResult;
        }
        List<ConflictionResult> result = null;
        long startTime = System.currentTimeMillis();
        Bundle bundle = new Bundle();
        bundle.putString("businessId", businessId);
        bundle.putString("remoteDeviceId", remoteDeviceId);
        bundle.putString("localDeviceId", localDeviceId);
        bundle.putInt("connectType", connectType);
        // Both ids are sent explicitly here, so the provider is told not to add the local device
        // itself.
        bundle.putBoolean("needLocalDeviceId", false);
        bundle.putInt("conflictType", conflictType);
        Bundle responseBundle = callApkProvider(context, "checkConflictBusiness", null, bundle);
        if (responseBundle != null) {
            responseBundle.setClassLoader(DccAarApi.class.getClassLoader());
            result = responseBundle.getParcelableArrayList(
                    "checkResult", ConflictionResult.class);
            DccAarLog.info(TAG, "checkConflict, result size: "
                    + (result == null ? null : result.size())
                    + ", time: " + (System.currentTimeMillis() - startTime));
        }
        // Null from the provider or a missing "checkResult" key both become an empty set; only
        // invalid arguments return null.
        filterResult = (result == null) ? new HashSet<>() : new HashSet<>(result);
        return filterResult;
    }

    /**
     * @return the sBusinessMsgListenerMap
     */
    public static Map<String, BusinessMsgListener> getBusinessMsgListenerMap() {
        // Returns the live map, not a copy, so changes made by the caller affect the listener
        // lookup directly.
        return sBusinessMsgListenerMap;
    }
}
