/*
 * A device record that Android can parcel, paired with a DeviceManager for live queries. The name
 * lookup, the property read and the observer registrations all pass nodeId to that manager.
 * isStandardProfileDev asks the manager for the model's command encoding once and caches it, and
 * the BLE observer methods refuse any device it does not report as BLE_RAW. The parceled fields do
 * not include the manager or the cached encoding, so a Device rebuilt from a Parcel has a null
 * manager and an UNKNOWN encoding.
 */
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.util2.UtilTools2;

import java.util.ArrayList;
import java.util.regex.Pattern;

import dispatch.BleObserver;
import dispatch.DeviceProfileObserver;
import dispatch.FourStageListener;
import com.hihonor.filemanager.helpers.PcExplorerLog;

/**
 * The constructor and fields are package-private, so instances are built inside this package or by
 * CREATOR.
 */
public class Device implements Parcelable {
    /**
     * Not parceled. Every method except getDeviceName and getNodeId dereferences it without a null
     * check.
     */
    DeviceManager deviceManager;

    /**
     * 三方支持的指令编码
     *
     */
    public enum CmdEncodeType {
        PROFILE_JSON,

        // 标准TLV编码
        PROFILE_TLV,

        // 蓝牙私有协议编码
        BLE_RAW,

        // 指令编码未知
        UNKNOWN,
    }

    // 三方支持的控制指令数据编码方式
    CmdEncodeType cmdEncodeType = CmdEncodeType.UNKNOWN;

    // 节点ID
    String nodeId = "";

    // 连接key
    String deviceKey = "";

    // 设备类型
    String deviceModel = "";

    // 配件厂家版本号
    String deviceVersion = "";

    // 设备名称
    String deviceName = "";

    // 设备类型
    int deviceFlags = 0;

    // 设备支持的服务
    ArrayList serviceList = new ArrayList<>();

    // 在线状态
    OnlineStatus onlineStatus = OnlineStatus.Offline;

    // 描述信息
    String deviceDescription = "";

    // 安全等级
    SecurityLevel securityLevel = SecurityLevel.SL3;

    /**
     * Set only by isStandardProfileDev (codes 1 and 2) or by CREATOR. Code 0 leaves it as it was,
     * possibly null.
     */
    DeviceProductType productType;

    Device() {}

    /**
     * getDeviceName
     *
     * @return String
     */
    public final String getDeviceName() {
        // With an empty nodeId, the cached deviceName is returned. Otherwise the name comes from
        // the manager's deviceInfo/devName property. A null manager, a missing or non-String
        // value, or a DeviceException all yield an empty string, never the cached deviceName.
        if (TextUtils.isEmpty(nodeId)) {
            PcExplorerLog.logInfo("Device", "getDeviceName: nodeId is empty, return deviceName directly.");
            return deviceName;
        }
        DeviceManager manager = deviceManager;
        String name = "";
        if (manager != null) {
            PcExplorerLog.logInfo("DeviceManager", "getDeviceName: nodeId: " + UtilTools2.maskId(nodeId));
            try {
                Property property = manager.getProperty(nodeId, "deviceInfo", "devName");
                if (property == null || !(property.getPropertyValue() instanceof String)) {
                    PcExplorerLog.logError("DeviceManager", "getDeviceName: invalid device name property");
                } else {
                    name = (String) property.getPropertyValue();
                }
            } catch (DeviceException exception) {
                PcExplorerLog.logError("DeviceManager", "getDeviceName: catch exception: " + exception.getLocalizedMessage());
            }
        }
        return name;
    }

    /**
     * getNodeId
     *
     * @return String
     */
    public final String getNodeId() {
        return nodeId;
    }

    /**
     * getProperty
     *
     * @return Property
     */
    public final Property getProperty() throws DeviceException {
        // The literal service and property names are non-empty and alphanumeric, so in practice
        // only an empty nodeId reaches the throw.
        if (TextUtils.isEmpty(nodeId)
            || TextUtils.isEmpty("dvService") || !Pattern.matches("[A-Za-z0-9]*", "dvService")
            || TextUtils.isEmpty("dvCastPlus") || !Pattern.matches("[A-Za-z0-9]*", "dvCastPlus")) {
            PcExplorerLog.logError("Device", "getProperty, invalid argument.");
            throw new DeviceException(ErrorCode.INVALID_ARGUMENT, "invalid argument");
        }
        return deviceManager.getProperty(nodeId, "dvService", "dvCastPlus");
    }

    /**
     * registerBleObserver
     *
     * @param bleObserver bleObserver
     */
    public void registerBleObserver(BleObserver bleObserver) throws DeviceException {
        // Throws UNSUPPORT_ERROR unless the resolved encoding is BLE_RAW. An UNKNOWN encoding is
        // rejected as well. The null check on the observer comes after this test.
        if (isStandardProfileDev()) {
            throw new DeviceException(
                    ErrorCode.UNSUPPORT_ERROR,
                    "device is not tripartite ble device.");
        }

        if (bleObserver == null) {
            throw new DeviceException(ErrorCode.INVALID_ARGUMENT, "invalid argument");
        }

        // BLE observers are attached as status listeners keyed by nodeId.
        deviceManager.registerStatusListener(nodeId, bleObserver);
    }

    /**
     * registerDeviceProfileObserver
     *
     * @param deviceProfileObserver deviceProfileObserver
     */
    public void registerDeviceProfileObserver(DeviceProfileObserver deviceProfileObserver)
            throws DeviceException {
        // Unlike the BLE methods, there is no encoding check; any device can take a profile
        // observer.
        if (deviceProfileObserver == null) {
            throw new DeviceException(ErrorCode.INVALID_ARGUMENT, "invalid argument");
        }

        deviceManager.registerEventListener(nodeId, deviceProfileObserver);
    }

    /**
     * unregisterBleObserver
     *
     * @param bleObserver bleObserver
     */
    public void unregisterBleObserver(BleObserver bleObserver) throws DeviceException {
        if (isStandardProfileDev()) {
            throw new DeviceException(
                    ErrorCode.UNSUPPORT_ERROR,
                    "device is not tripartite ble device.");
        }

        if (bleObserver == null) {
            throw new DeviceException(ErrorCode.INVALID_ARGUMENT, "invalid argument");
        }

        deviceManager.unregisterStatusListener(nodeId, bleObserver);
    }

    /**
     * unregisterDeviceOnlineStatusObserver
     *
     * @param fourStageListener fourStageListener
     */
    public void unregisterDeviceOnlineStatusObserver(FourStageListener fourStageListener)
            throws DeviceException {
        if (fourStageListener == null) {
            throw new DeviceException(ErrorCode.INVALID_ARGUMENT, "invalid argument");
        }
        // Detaches the listener through the manager's property-listener path, keyed by nodeId.
        deviceManager.unregisterPropertyListener(nodeId, fourStageListener);
    }

    /**
     * unregisterDeviceProfileObserver
     *
     * @param deviceProfileObserver deviceProfileObserver
     */
    public void unregisterDeviceProfileObserver(DeviceProfileObserver deviceProfileObserver)
            throws DeviceException {
        if (deviceProfileObserver == null) {
            throw new DeviceException(ErrorCode.INVALID_ARGUMENT, "invalid argument");
        }

        deviceManager.unregisterEventListener(nodeId, deviceProfileObserver);
    }

    /**
     * isStandardProfileDev
     *
     * @return boolean
     */
    public final boolean isStandardProfileDev() {
        // Queries the manager only while the encoding is UNKNOWN, so a resolved value is cached
        // for the object's life. Code -1, an unlisted code or a DeviceException leave it UNKNOWN,
        // and the next call queries again.
        if (cmdEncodeType == CmdEncodeType.UNKNOWN) {
            try {
                // 1: TLV, 0: JSON, 2: BLE raw, -1: unknown
                int encodeType = deviceManager.getDeviceEncodeType(deviceModel);
                switch (encodeType) {
                    case 1:
                        cmdEncodeType = CmdEncodeType.PROFILE_TLV;
                        productType = DeviceProductType.SelfProducedBleDevice;
                        break;
                    case 0:
                        cmdEncodeType = CmdEncodeType.PROFILE_JSON;
                        break;
                    case 2:
                        cmdEncodeType = CmdEncodeType.BLE_RAW;
                        productType = DeviceProductType.TripartiteBleDevice;
                        break;
                    case -1:
                        cmdEncodeType = CmdEncodeType.UNKNOWN;
                        break;
                    default:
                        break;
                }
            } catch (DeviceException exception) {
                PcExplorerLog.logError("Device", "isStandardProfileDev: catch exception: " + exception.getMessage());
            }
        }

        PcExplorerLog.logInfo("Device", "isStandardProfileDev: cmdEncodeType: " + cmdEncodeType + ", productType: " + productType);
        // Anything but BLE_RAW, including UNKNOWN after a failed lookup, counts as standard. For
        // example, code 2 gives BLE_RAW and returns false, while code 1 gives PROFILE_TLV and
        // returns true.
        return cmdEncodeType != CmdEncodeType.BLE_RAW;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. deviceManager stays null
     * and cmdEncodeType stays UNKNOWN on the rebuilt object.
     */
    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            Device device = new Device();
            device.nodeId = in.readString();
            device.deviceKey = in.readString();
            device.deviceFlags = in.readInt();
            device.deviceModel = in.readString();
            device.deviceName = in.readString();
            device.productType = in.readParcelable(Device.class.getClassLoader());
            // Elements are resolved with Device's class loader. A list written as null comes back
            // as null.
            device.serviceList = in.readArrayList(Device.class.getClassLoader());
            device.onlineStatus = in.readParcelable(Device.class.getClassLoader());
            device.deviceDescription = in.readString();
            device.securityLevel = in.readParcelable(Device.class.getClassLoader());
            device.deviceVersion = in.readString();
            return device;
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Neither cmdEncodeType nor deviceManager is written. Any new field must be added here and
        // in CREATOR at the same position.
        dest.writeString(nodeId);
        dest.writeString(deviceKey);
        dest.writeInt(deviceFlags);
        dest.writeString(deviceModel);
        dest.writeString(deviceName);
        dest.writeParcelable(productType, 0);
        dest.writeList(serviceList);
        dest.writeParcelable(onlineStatus, 0);
        dest.writeString(deviceDescription);
        dest.writeParcelable(securityLevel, 0);
        dest.writeString(deviceVersion);
    }
}
