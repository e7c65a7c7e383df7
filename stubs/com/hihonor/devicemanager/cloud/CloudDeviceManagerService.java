/*
 * Stand-in for the phone vendor's device-manager service (another app, bound by the action
 * com.hihonor.devicemanager.CLOUD_DEVICE_MANAGER_SERVICE in package com.hihonor.devicemanager).
 * It speaks the client library's binder protocol on its own side: it holds the devices a run gives
 * it (the JSON file named by the system property devicemanager.devices, or putDevice), answers
 * applyBundle, watchDevice, unwatchDevice and getProperties from them, and tells every watcher
 * when a run changes a device (online, name, a property, a BLE characteristic).
 */
package com.hihonor.devicemanager.cloud;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import com.hihonor.devicemanager.Characteristic;
import com.hihonor.devicemanager.Device;
import com.hihonor.devicemanager.Property;
import com.hihonor.devicemanager.notification.DeviceChangeNotification;
import com.hihonor.devicemanager.notification.DeviceChangeNotification.DeviceChangeType;
import com.hihonor.devicemanager.notification.DeviceChangedInfo;
import com.hihonor.devicemanager.notification.OnlineStatusChangeInfo;
import com.hihonor.devicemanager.notification.ProfileChangeInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps devices and watcher binders in static collections shared by every bound instance. Devices
 * come from the file at class load or from putDevice, and clearDevices drops both. The Binder
 * answers only transaction codes 7 and 8 (add or remove a watcher), 11 (getProperties) and 14
 * (applyBundle), and passes any other code to Binder's default handling. Each change method builds
 * the protocol's records by writing their wire form into a Parcel and reading it back through
 * their CREATOR. It then sends one transaction to every watcher.
 */
public class CloudDeviceManagerService extends Service {
    public static final String PACKAGE = "com.hihonor.devicemanager";

    public static final String ACTION = "com.hihonor.devicemanager.CLOUD_DEVICE_MANAGER_SERVICE";

    private static final String TAG = "CloudDeviceManagerService";

    private static final String DESCRIPTOR = "com.hihonor.devicemanager.device.IDeviceManager";

    private static final String WATCHER_DESCRIPTOR = "com.hihonor.devicemanager.device.IDeviceWatcher";

    private static final int SERVICE_VERSION = 1;

    /**
     * The devices by udid: {"udid", "name", "model", "encodeType", "properties": {service: {key: value}}}.
     */
    private static final Map<String, JSONObject> DEVICES = Collections.synchronizedMap(new LinkedHashMap<>());

    private static final Set<IBinder> WATCHERS = new CopyOnWriteArraySet<>();

    private static int sequence;

    static {
        String file = System.getProperty("devicemanager.devices");
        if (file != null) {
            try {
                // A missing or malformed file only logs an error, and devices read before a bad
                // entry stay loaded.
                JSONArray devices = new JSONArray(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
                for (int i = 0; i < devices.length(); i++) {
                    putDevice(devices.getJSONObject(i));
                }
            } catch (IOException | JSONException e) {
                Log.e(TAG, "cannot read devices from " + file + ": " + e);
            }
        }
    }

    private final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return answer(code, data, reply) || super.onTransact(code, data, reply, flags);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Adds or replaces a device.
     */
    public static void putDevice(JSONObject device) throws JSONException {
        DEVICES.put(device.getString("udid"), device);
    }

    public static void clearDevices() {
        DEVICES.clear();
        WATCHERS.clear();
    }

    public static int watcherCount() {
        return WATCHERS.size();
    }

    /**
     * The device goes online or offline; watchers hear it.
     */
    public static void setOnline(String udid, boolean online) {
        OnlineStatusChangeInfo info = create(OnlineStatusChangeInfo.CREATOR, parcel -> {
            parcel.writeParcelable(online ? OnlineStatusChangeInfo.OnlineStatusChangeType.ONLINE
                    : OnlineStatusChangeInfo.OnlineStatusChangeType.OFFLINE, 0);
            parcel.writeParcelable(OnlineStatusChangeInfo.NotificationMatchType.MATCH_ALL, 0);
            parcel.writeTypedList(new ArrayList<Parcelable>());
        });
        notifyWatchers(DeviceChangeType.DeviceOnlineStatusChange, udid, info);
    }

    public static void rename(String udid, String name) throws JSONException {
        device(udid).put("name", name);
        Bundle payload = new Bundle();
        payload.putString("deviceName", name);
        notifyWatchers(DeviceChangeType.DeviceNameChanged, udid, payload);
    }

    public static void setProperty(String udid, String serviceId, String key, Object value) throws JSONException {
        JSONObject properties = device(udid).optJSONObject("properties");
        if (properties == null) {
            properties = new JSONObject();
            device(udid).put("properties", properties);
        }
        JSONObject service = properties.optJSONObject(serviceId);
        if (service == null) {
            service = new JSONObject();
            properties.put(serviceId, service);
        }
        service.put(key, value);
        Property property = property(key, value);
        DeviceChangedInfo<?> changed = create(DeviceChangedInfo.CREATOR, parcel -> {
            parcel.writeString(serviceId);
            parcel.writeString(key);
            parcel.writeParcelable(property, 0);
        });
        ProfileChangeInfo<?> profile = create(ProfileChangeInfo.CREATOR,
                parcel -> parcel.writeList(Collections.singletonList(changed)));
        notifyWatchers(DeviceChangeType.DeviceProfileChange, udid, profile);
    }

    /**
     * A characteristic of a BLE device changed to the given value.
     */
    public static void changeCharacteristic(String udid, String serviceId, int serviceType, byte[] value) {
        Bundle payload = new Bundle();
        payload.putParcelable("characteristic", new Characteristic(serviceType));
        payload.putByteArray("data", value);
        notifyWatchers(DeviceChangeType.DeviceCharacteristicChange, udid, serviceId, payload);
    }

    private static JSONObject device(String udid) throws JSONException {
        JSONObject device = DEVICES.get(udid);
        if (device == null) {
            throw new JSONException("no device " + udid);
        }
        return device;
    }

    private static void notifyWatchers(DeviceChangeType type, String udid, Parcelable payload) {
        // A notification without an explicit object id gets the next sequence number as its id,
        // starting at 1.
        notifyWatchers(type, udid, String.valueOf(++sequence), payload);
    }

    private static void notifyWatchers(DeviceChangeType type, String udid, String objId, Parcelable payload) {
        DeviceChangeNotification<?> notification = create(DeviceChangeNotification.CREATOR, parcel -> {
            parcel.writeString(udid);
            parcel.writeString(objId);
            parcel.writeParcelable(type, 0);
            parcel.writeParcelable(payload, 0);
        });
        for (IBinder watcher : WATCHERS) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(WATCHER_DESCRIPTOR);
                data.writeInt(1);
                notification.writeToParcel(data, 0);
                watcher.transact(1, data, reply, 0);
                reply.readException();
            } catch (RemoteException e) {
                // A watcher whose transaction fails is dropped, so it hears no later changes.
                WATCHERS.remove(watcher);
            } finally {
                data.recycle();
                reply.recycle();
            }
        }
    }

    private static boolean answer(int code, Parcel data, Parcel reply) {
        switch (code) {
            case 7:
            case 8: {
                data.enforceInterface(DESCRIPTOR);
                // A zero flag means no request object was sent, so nothing is added or removed,
                // but the call still succeeds.
                if (data.readInt() != 0) {
                    data.readString();
                    data.readString();
                    IBinder token = data.readStrongBinder();
                    data.readInt();
                    if (code == 7) {
                        WATCHERS.add(token);
                    } else {
                        WATCHERS.remove(token);
                    }
                }
                reply.writeNoException();
                return true;
            }
            case 11:
                data.enforceInterface(DESCRIPTOR);
                getProperties(data, reply);
                return true;
            case 14: {
                data.enforceInterface(DESCRIPTOR);
                Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                if (bundle != null) {
                    applyBundle(bundle);
                }
                reply.writeNoException();
                reply.writeInt(bundle != null ? 1 : 0);
                if (bundle != null) {
                    bundle.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                }
                return true;
            }
            default:
                return false;
        }
    }

    private static void applyBundle(Bundle bundle) {
        bundle.setClassLoader(CloudDeviceManagerService.class.getClassLoader());
        if (bundle.containsKey("checkServiceUsableKey")) {
            bundle.putBoolean("checkServiceUsableKey", true);
        }
        Bundle version = bundle.getBundle("serviceVersionKey");
        if (version != null) {
            Bundle answer = new Bundle();
            // Any SDK version above 0 is answered with SERVICE_VERSION 1; otherwise the answer is
            // 0.
            answer.putInt("serviceVersionValue", version.getInt("sdkVersionValue") > 0 ? SERVICE_VERSION : 0);
            bundle.putBundle("serviceVersionKey", answer);
        }
        String udid = bundle.getString("getDeviceByUdidKey");
        if (udid != null && DEVICES.containsKey(udid)) {
            bundle.putParcelable("getDeviceByUdidValue", toDevice(DEVICES.get(udid)));
        }
        String model = bundle.getString("getEncodeTypeValue");
        if (model != null) {
            bundle.putInt("getEncodeTypeValueResult", encodeTypeOf(model));
        }
    }

    private static int encodeTypeOf(String model) {
        synchronized (DEVICES) {
            for (JSONObject device : DEVICES.values()) {
                if (model.equals(device.optString("model"))) {
                    // The first device with that model wins; no match gives -1.
                    return device.optInt("encodeType", 0);
                }
            }
        }
        return -1;
    }

    /**
     * Answers the asked properties of the device: {service: [Property(key, value)]}. The device's
     * name is its deviceInfo/devName property.
     */
    private static void getProperties(Parcel data, Parcel reply) {
        if (data.readInt() == 0) {
            reply.writeNoException();
            reply.writeInt(0);
            return;
        }
        String udid = data.readString();
        HashMap<?, ?> filters = data.readHashMap(CloudDeviceManagerService.class.getClassLoader());
        HashMap<String, List<Property>> properties = new HashMap<>();
        data.readMap(properties, Property.class.getClassLoader());
        String serviceId = data.readString();
        int flags = data.readInt();
        JSONObject device = DEVICES.get(udid);
        if (device != null && filters != null) {
            for (Map.Entry<?, ?> filter : filters.entrySet()) {
                String service = (String) filter.getKey();
                List<Property> found = new ArrayList<>();
                for (Object key : (List<?>) filter.getValue()) {
                    // Keys with no stored value are left out, so a service whose keys are all
                    // unknown maps to an empty list. An unknown udid gets back the request's own
                    // maps unchanged.
                    Object value = "deviceInfo".equals(service) && "devName".equals(key) ? device.optString("name")
                            : valueOf(device, service, (String) key);
                    if (value != null) {
                        found.add(property((String) key, value));
                    }
                }
                properties.put(service, found);
            }
        }
        reply.writeNoException();
        reply.writeInt(1);
        reply.writeString(udid);
        reply.writeMap(filters);
        reply.writeMap(properties);
        reply.writeString(serviceId);
        reply.writeInt(flags);
    }

    private static Object valueOf(JSONObject device, String service, String key) {
        JSONObject properties = device.optJSONObject("properties");
        JSONObject values = properties == null ? null : properties.optJSONObject(service);
        return values == null ? null : values.opt(key);
    }

    private static Property property(String key, Object value) {
        return create(Property.CREATOR, parcel -> {
            parcel.writeString(key);
            parcel.writeValue(value);
        });
    }

    private static Device toDevice(JSONObject device) {
        return create(Device.CREATOR, parcel -> {
            parcel.writeString(device.optString("udid"));
            parcel.writeString(device.optString("udid"));
            parcel.writeInt(0);
            parcel.writeString(device.optString("model"));
            parcel.writeString(device.optString("name"));
            parcel.writeParcelable(null, 0);
            parcel.writeList(new ArrayList<>());
            parcel.writeParcelable(null, 0);
            parcel.writeString("");
            parcel.writeParcelable(null, 0);
            parcel.writeString("1.0");
        });
    }

    /**
     * Builds one of the protocol's records from its wire form.
     */
    private static <T> T create(Parcelable.Creator<T> creator, ParcelWriter writer) {
        Parcel parcel = Parcel.obtain();
        try {
            writer.write(parcel);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    private interface ParcelWriter {
        void write(Parcel parcel);
    }
}
