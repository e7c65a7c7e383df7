/*
 * Stand-in for the phone vendor's device control center (another app, package
 * com.hihonor.controlcenter.superdevice), as the control-center client library reaches it: its
 * provider answers each method the library calls from what it was told (the services of the
 * devices a run adds, the businesses running on them, the commands it sent), in the reply keys
 * the library reads; and it sends commands and business messages into an app's own provider as
 * the control center does.
 */
package com.hihonor.controlcenter.superdevice;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.hihonor.controlcenter_aar.bean.ConflictionResult;
import com.hihonor.controlcenter_aar.bean.ServiceInfo;
import com.hihonor.controlcenter_aar.message.CallBusinessMessage;
import com.hihonor.controlcenter_aar.message.DccMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ControlCenterProvider extends ContentProvider {
    public static final String AUTHORITY = "com.hihonor.controlcenter.superdevice.ControlCenterProvider";

    /**
     * Fixed version that getDccApkVersion always returns in this stub.
     */
    public static final String APK_VERSION = "13.08.01.020";

    /**
     * The device the control center runs on.
     */
    public static final String LOCAL_DEVICE_ID = "local-device";

    private static final Gson GSON = new Gson();

    private static final List<ServiceInfo> SERVICES = Collections.synchronizedList(new ArrayList<>());

    private static final List<Long> SENT_COMMANDS = Collections.synchronizedList(new ArrayList<>());

    private static final List<Bundle> REPLIES = Collections.synchronizedList(new ArrayList<>());

    private static final List<Bundle> MESSAGES = Collections.synchronizedList(new ArrayList<>());

    private static long lastTimestamp;

    /**
     * A device offers a business; its status is 0 until the business runs on it.
     */
    public static void addService(String deviceUdid, String deviceName, String businessId, String businessName) {
        ServiceInfo service = new ServiceInfo();
        service.setDeviceUdid(deviceUdid);
        service.setDeviceName(deviceName);
        service.setBusinessId(businessId);
        service.setBusinessName(businessName);
        SERVICES.add(service);
    }

    public static void reset() {
        SERVICES.clear();
        SENT_COMMANDS.clear();
        REPLIES.clear();
        MESSAGES.clear();
    }

    /**
     * The replies the businesses sent to commands (extras of replyOperationResult and
     * replyOpResultByCmdStamp).
     */
    public static List<Bundle> replies() {
        return new ArrayList<>(REPLIES);
    }

    /**
     * The business messages the businesses sent (extras of sendBusinessMsg).
     */
    public static List<Bundle> messages() {
        return new ArrayList<>(MESSAGES);
    }

    /**
     * Sends a command into the app's provider (authority "<app>.ControlCenterAARProvider"), as the
     * control center does when a user acts on a device; returns the app's answer.
     */
    public static Bundle sendCommand(Context context, String appAuthority, CallBusinessMessage command,
            boolean isCalledByRemote) {
        synchronized (SENT_COMMANDS) {
            // Timestamps stay strictly increasing even within one millisecond, so each reply's
            // timestamp matches exactly one sent command: two sends at clock 1000 get 1000 and
            // 1001.
            lastTimestamp = Math.max(lastTimestamp + 1, System.currentTimeMillis());
            command.setTimestamp(lastTimestamp);
            SENT_COMMANDS.add(lastTimestamp);
        }
        Bundle extras = new Bundle();
        extras.putString("CallBusinessMessage", GSON.toJson(command));
        extras.putBoolean("isCalledByRemote", isCalledByRemote);
        return context.getContentResolver().call(Uri.parse("content://" + appAuthority), "callInnerBusiness",
                null, extras);
    }

    /**
     * Hands a business message from a remote business to the app's provider.
     */
    public static Bundle sendMessage(Context context, String appAuthority, DccMessage message) {
        Bundle extras = new Bundle();
        extras.putString("DccMessage", GSON.toJson(message));
        return context.getContentResolver().call(Uri.parse("content://" + appAuthority), "onBusinessMsgReceived",
                null, extras);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle in = extras == null ? new Bundle() : extras;
        in.setClassLoader(ControlCenterProvider.class.getClassLoader());
        switch (method) {
            case "startDevCtrlCenterProcess":
                // This stub only answers success and starts nothing.
                return result(1, "control center running", null);
            case "replyOpResultByCmdStamp":
                return reply(in, in.getLong("timestamp"));
            case "replyOperationResult":
                return reply(in, timestampOf(in.getString("CallBusinessCmd")));
            case "callDistributedBusiness":
                return callBusiness(in, arg);
            case "queryServiceInfo":
                return services("queryResult", in, false);
            case "queryRunningServiceInfo":
                return services("queryResult", in, true);
            case "checkConflictBusiness":
                return conflicts(in);
            case "sendBusinessMsg":
                boolean known = isKnownDevice(in.getString("remoteDeviceId"));
                if (known) {
                    MESSAGES.add(in);
                }
                return result(known ? 1 : -1, known ? "sent" : "unknown device", null);
            case "getDccApkVersion":
                return result(1, "version", APK_VERSION);
            default:
                return result(-1, "unknown method " + method, null);
        }
    }

    private static Bundle reply(Bundle in, long timestamp) {
        boolean known = SENT_COMMANDS.contains(timestamp);
        if (known) {
            REPLIES.add(in);
        }
        return result(known ? 1 : -1, known ? "reply received" : "no command " + timestamp, null);
    }

    private static long timestampOf(String commandJson) {
        try {
            JsonObject command = GSON.fromJson(commandJson, JsonObject.class);
            return command == null || !command.has("timestamp") ? -1 : command.get("timestamp").getAsLong();
        } catch (JsonParseException e) {
            return -1;
        }
    }

    /**
     * Runs (operation 1) or stops (operation 0) a business on a device that offers it.
     */
    private static Bundle callBusiness(Bundle in, String messageJson) {
        String businessId = in.getString("businessId");
        String deviceId = in.getString("remoteDeviceId");
        int operation = in.getInt("operation", -1);
        if (messageJson != null) {
            CallBusinessMessage message = GSON.fromJson(messageJson, CallBusinessMessage.class);
            operation = message.getOperation();
        }
        ServiceInfo service = find(deviceId, businessId);
        if (service == null) {
            return result(-1, "no business " + businessId + " on " + deviceId, null);
        }
        // Any other operation value, including the -1 default when neither arg nor extras give
        // one, leaves the status unchanged but still reports success.
        if (operation == 0 || operation == 1) {
            service.setStatus(operation);
        }
        return result(1, "business called", null);
    }

    private static Bundle services(String key, Bundle in, boolean runningOnly) {
        List<String> deviceIds = in.getStringArrayList("qryDeviceIds");
        List<String> businessIds = in.getStringArrayList("qryBusinessIds");
        boolean local = in.getBoolean("needLocalDeviceId");
        ArrayList<ServiceInfo> found = new ArrayList<>();
        synchronized (SERVICES) {
            for (ServiceInfo service : SERVICES) {
                // A service matches only by an asked device id or, with needLocalDeviceId, by
                // LOCAL_DEVICE_ID; a null business list matches every business.
                boolean device = (deviceIds != null && deviceIds.contains(service.getDeviceUdid()))
                        || (local && LOCAL_DEVICE_ID.equals(service.getDeviceUdid()));
                boolean business = businessIds == null || businessIds.contains(service.getBusinessId());
                if (device && business && (!runningOnly || service.getStatus() == 1)) {
                    found.add(service);
                }
            }
        }
        Bundle out = new Bundle();
        out.putParcelableArrayList(key, found);
        return out;
    }

    /**
     * Another business already running on the device (or on this one) conflicts with the asked one.
     */
    private static Bundle conflicts(Bundle in) {
        String businessId = in.getString("businessId");
        String deviceId = in.getBoolean("needLocalDeviceId") ? LOCAL_DEVICE_ID : in.getString("localDeviceId");
        String remoteId = in.getString("remoteDeviceId");
        ArrayList<ConflictionResult> found = new ArrayList<>();
        synchronized (SERVICES) {
            for (ServiceInfo service : SERVICES) {
                boolean sameDevice = service.getDeviceUdid().equals(deviceId) || service.getDeviceUdid().equals(remoteId);
                if (sameDevice && service.getStatus() == 1 && !service.getBusinessId().equals(businessId)) {
                    found.add(new ConflictionResult(service.getBusinessId(), service.getBusinessName(),
                            in.getInt("connectType"), service.getDeviceUdid().equals(remoteId) ? 1 : 0,
                            service.getDeviceUdid(), service.getDeviceName(), null, remoteId));
                }
            }
        }
        Bundle out = new Bundle();
        out.putParcelableArrayList("checkResult", found);
        return out;
    }

    private static ServiceInfo find(String deviceId, String businessId) {
        synchronized (SERVICES) {
            for (ServiceInfo service : SERVICES) {
                if (service.getDeviceUdid().equals(deviceId) && service.getBusinessId().equals(businessId)) {
                    return service;
                }
            }
        }
        return null;
    }

    private static boolean isKnownDevice(String deviceId) {
        synchronized (SERVICES) {
            for (ServiceInfo service : SERVICES) {
                if (service.getDeviceUdid().equals(deviceId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Bundle result(int retCode, String msg, String ext) {
        JsonObject result = new JsonObject();
        result.addProperty("retCode", retCode);
        result.addProperty("msg", msg);
        if (ext != null) {
            result.addProperty("ext", ext);
        }
        Bundle out = new Bundle();
        out.putString("dccResult", result.toString());
        return out;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
