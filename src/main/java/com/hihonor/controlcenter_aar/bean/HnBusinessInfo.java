package com.hihonor.controlcenter_aar.bean;

import android.text.TextUtils;
import android.util.Log;

import com.hihonor.controlcenter_aar.common.DccAarLog;
import com.hihonor.controlcenter_aar.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The data structure HnBusinessInfo records the correlation data of one service.
 */
public class HnBusinessInfo {
    public static final int BUSINESS_CONNECT_TYPE_ONEHOP = 0;
    public static final int BUSINESS_CONNECT_TYPE_MAGICLINK = 1;
    public static final int BUSINESS_CONNECT_TYPE_OTHER = 2;
    public static final int BUSINESS_CONNECT_TYPE_INTERNET = 4;

    /**
     * Launch type: undefined.
     */
    public static final int BUSINESS_SWITCH_UNKNOWN = -1;

    /**
     * Launch type: not supported.
     */
    public static final int BUSINESS_SWITCH_UNSUPPORTED = 0;

    /**
     * Launch type: not enabled.
     */
    public static final int BUSINESS_SWITCH_OFF = 1;

    /**
     * Launch type: enabled.
     */
    public static final int BUSINESS_SWITCH_ON = 2;

    /**
     * Unknown connection mode.
     */
    public static final int CONNECT_MODE_UNKNOWN = -1;

    /**
     * Mirror connection mode.
     */
    public static final int CONNECT_MODE_ACCOMPANYING_MIRROR = 0;

    /**
     * Extend connection mode.
     */
    public static final int CONNECT_MODE_ACCOMPANYING_EXTEND = 1;

    /**
     * Share connection mode.
     */
    public static final int CONNECT_MODE_ACCOMPANYING_SHARE = 2;

    /**
     * These values are also used per device in DeviceConnectionInfo. There, -1 is the default and
     * the result of an unparsable status.
     */
    public static final int CONNECT_STATUS_UNKNOWN = -1;
    public static final int CONNECT_STATUS_OFF = 0;
    public static final int CONNECT_STATUS_RUNNING = 1;
    public static final int CONNECT_STATUS_CONNECTING = 2;

    /**
     * LEVEL_* values act as plain levels only for a null profile version or "1.00". Later profiles
     * read managementLevel as bit flags.
     */
    public static final int LEVEL_UNKNOWN = -1;

    /**
     * The business is displayed on DCC and can be scheduled.
     */
    public static final int LEVEL_SCHEDULABLE = 0;

    /**
     * The business is displayed on DCC but cannot be scheduled.
     */
    public static final int LEVEL_DISPLAYABLE = 1;

    /**
     * The business is not displayed on DCC, only record the state of the business.
     */
    public static final int LEVEL_RECORD_ONLY = 2;

    /**
     * Physical connection type: bluetooth.
     */
    public static final int PHYSICAL_CONNECT_TYPE_BLUETOOTH = 1;

    /**
     * Physical connection type: wifi p2p.
     */
    public static final int PHYSICAL_CONNECT_TYPE_WIFI_P2P = 1 << 1;

    /**
     * Physical connection type: wlan.
     */
    public static final int PHYSICAL_CONNECT_TYPE_WLAN = 1 << 2;

    /**
     * Each SUPPORT_CONNECT_TYPE_* is a single bit, so several can be combined in
     * supportConnectType.
     */
    public static final int SUPPORT_CONNECT_TYPE_ONEHOP = 1;
    public static final int SUPPORT_CONNECT_TYPE_MAGICLINK = 1 << 1;
    public static final int SUPPORT_CONNECT_TYPE_OTHER = 1 << 2;
    public static final int SUPPORT_CONNECT_TYPE_INTERNET = 1 << 3;
    public static final String BID_REMOTE_CONTROLLER = "DccRemoteController ";
    public static final String BID_FILE_SHARE = "DccFileShare";
    public static final String BID_CONTROL_CENTER = "DccControlCenter";
    public static final String BID_CONTROL_CENTER_V2 = "DccControlCenterV2";
    public static final String BID_PHONE_OR_PAD_MIRACAST = "DccPhoneOrPadMiracast";
    public static final String BID_PHONE_OR_PAD_CAST_PLUS = "DccPhoneOrPadCastPlus";
    public static final String BID_PC_TV_CAST = "DccPcTVCast";
    public static final String BID_PAD_OSD_CAST = "DccPadOsdCast";
    public static final String BID_PHONE_PC_COLLABORATION = "DccPhonePcCollaboration";
    public static final String BID_PHONE_PAD_COLLABORATION = "DccPhonePadCollaboration";
    public static final String BID_CROSS_DEVICE_HARDWARE_SHARE = "crossDeviceHardwareShare";
    public static final String BID_CROSS_DEVICE_SERVICE_SHARE = "crossDeviceServiceShare";
    public static final String BID_SUPER_IO = "superIo";
    public static final String BID_VIRTUAL_COLLABORATION = "DccVirtualCollaboration";
    public static final String BID_HONOR_SHARE = "DccHonorShare";
    public static final String BID_PC_PAD_ACCOMPANYING = "DccPcPadAccompanying";
    public static final String BID_SUPER_CALL = "superCall";
    public static final String BID_SUPER_DESKTOP = "DccSuperDesktop";
    public static final String BID_SUPER_HAND_OFF = "superHandoff";
    public static final String BID_SUPER_NOTIFICATION = "superNotification";
    public static final String BID_HN_NETWORK_SHARE = "HnNetworkShare";
    public static final String BID_SUPER_NOTIFICATION_OSD_CAST = "DccSuperNotificationOsdCast";
    public static final String TAG = "HnBusinessInfo";
    private final String businessId;
    private final String localDeviceId;
    private String packageName;
    private String businessName;
    private int businessSwitch;
    private int connectStatus;
    private int managementLevel;
    private List<String> requiredSvcList; // 业务依赖服务
    private List<String> conflictSvcList; // 业务冲突服务
    private int preferredDeviceType;
    private int maxConnectDeviceNum;
    private boolean isLaunchedByControlCenter;
    private Map<String, DeviceConnectionInfo> connectDeviceIdMap; // 已连接的设备id列表
    private List<DeviceConnectionInfo> previousConnectionInfoList;
    private String connectMode;
    private List<HnDeviceProductType> remoteDeviceTypeSupported;
    private int businessConnectType; // 业务连接的链路
    private int physicalConnectType;
    private int supportConnectType;
    private String profileParseVersion;
    private int dccAccess;
    // 1: connected device info without status, 2: connected device info with status
    private int innerVersion;

    public HnBusinessInfo(String businessId, String localDeviceId) {
        this.businessId = businessId;
        this.localDeviceId = localDeviceId;
        // Defaults are up to 99 connected devices and -1 for switch, status and level. There is no
        // previous connection list until the first setConnectDeviceId. connectStatus starts at -1,
        // since BUSINESS_SWITCH_UNKNOWN and CONNECT_STATUS_UNKNOWN share that value.
        this.businessSwitch = BUSINESS_SWITCH_UNKNOWN;
        this.connectStatus = BUSINESS_SWITCH_UNKNOWN;
        this.managementLevel = BUSINESS_SWITCH_UNKNOWN;
        this.maxConnectDeviceNum = 99;
        // A ConcurrentHashMap rejects null keys, so looking up a null device id throws
        // NullPointerException.
        this.connectDeviceIdMap = new ConcurrentHashMap<>();
        this.previousConnectionInfoList = null;
        this.remoteDeviceTypeSupported = new ArrayList<>();
    }

    @Deprecated
    public HnBusinessInfo(String businessId, String packageName, String localDeviceId,
            String businessName, int businessSwitch, int connectStatus, String connectMode, int managementLevel,
            int physicalConnectType, int businessConnectType, boolean isLaunchedByControlCenter,
            int remoteDeviceTypeBits, int maxConnectDeviceNum, List<String> connectDeviceId,
            int dccAccess, int supportConnectType) {
        this.businessId = businessId;
        this.packageName = packageName;
        this.localDeviceId = localDeviceId;
        this.businessName = businessName;
        this.businessSwitch = businessSwitch;
        this.connectStatus = connectStatus;
        this.connectMode = connectMode;
        this.managementLevel = managementLevel;
        this.physicalConnectType = physicalConnectType;
        this.businessConnectType = businessConnectType;
        this.isLaunchedByControlCenter = isLaunchedByControlCenter;
        this.dccAccess = dccAccess;
        this.supportConnectType = supportConnectType;
        this.maxConnectDeviceNum = maxConnectDeviceNum;
        this.connectDeviceIdMap = new HashMap<>();
        if (connectDeviceId != null) {
            for (String id : connectDeviceId) {
                if (!TextUtils.isEmpty(id)) {
                    DeviceConnectionInfo info = new DeviceConnectionInfo();
                    info.setDeviceId(id);
                    this.connectDeviceIdMap.put(id, info);
                }
            }
        }
        // The list must exist before setRemoteDeviceTypeSupportedByBit fills it.
        this.remoteDeviceTypeSupported = new ArrayList<>();
        this.setRemoteDeviceTypeSupportedByBit(remoteDeviceTypeBits);
    }

    private Integer convertStrToInt(String str) {
        Integer result;
        try {
            // Surrounding whitespace is trimmed. An unparsable value becomes -1, the same value as
            // CONNECT_STATUS_UNKNOWN.
            result = Integer.parseInt(str.trim());
        } catch (NumberFormatException exception) {
            result = -1;
            Log.e(TAG, "parse int e: " + str);
        }
        return result;
    }

    /**
     * Splits on a regex, then drops empty and repeated entries, keeping first-seen order without
     * trimming. Example: "a;;b;a" gives [a, b]. Null or empty input gives an empty list.
     */
    private List<String> convertStrToList(String data, String regex) {
        if (TextUtils.isEmpty(data)) {
            return new ArrayList<>();
        }
        String[] array = data.split(regex);
        List<String> result = new ArrayList<>();
        for (String str : array) {
            if (!TextUtils.isEmpty(str) && !result.contains(str)) {
                result.add(str);
            }
        }
        return result;
    }

    /**
     * parse connected device info: device ids separated by ";", optionally followed by
     * "status:" and "role:" sections with comma separated values
     *
     * @param deviceInfo connected device info
     * @return connected device infomation
     */
    private Map<String, DeviceConnectionInfo> parseConnectDeviceInfo(String deviceInfo) {
        if (TextUtils.isEmpty(deviceInfo)) {
            return new HashMap<>();
        }
        // Indices come from a lower-cased copy, so "Status:" or "STATUS:" also match, but
        // substrings are cut from the original text. Only a match after position 0 counts, so
        // input that starts with "status:" is read entirely as device ids.
        int beginIndex = deviceInfo.toLowerCase(Locale.US).indexOf("status:");
        int beginIndexRole = -1;
        String statusStr = null;
        String roleStr = null;
        String devicesStr = deviceInfo;
        if (beginIndex > 0) {
            statusStr = deviceInfo.substring(beginIndex + "status:".length());
            // Without a following ";", the status section runs to the end of the string.
            int endIndex = deviceInfo.indexOf(";", beginIndex);
            if (endIndex > beginIndex) {
                statusStr = deviceInfo.substring(beginIndex + "status:".length(), endIndex);
            }
            // The single character just before "status:", expected to be ";", is dropped. Example:
            // "A;B;status:1,2;role:source,sink" gives devices "A;B", status "1,2" and role
            // "source,sink".
            devicesStr = deviceInfo.substring(0, beginIndex - 1);
            beginIndexRole = deviceInfo.toLowerCase(Locale.US).indexOf("role:", beginIndex);
        }
        // Roles are only looked for after a status section, so a role list without a status list
        // is ignored.
        if (beginIndexRole > 0) {
            roleStr = deviceInfo.substring(beginIndexRole + "role:".length());
            int endIndex = deviceInfo.indexOf(";", beginIndexRole);
            if (endIndex > beginIndexRole) {
                roleStr = deviceInfo.substring(beginIndexRole + "role:".length(), endIndex);
            }
        }
        DccAarLog.warn(TAG, "parseCntDevInfo, status: " + statusStr + ", role: " + roleStr);

        // String.split drops trailing empty strings, so "A;B;" yields two ids.
        String[] devicesArr = devicesStr.split(";");
        if (devicesArr == null || devicesArr.length == 0) {
            return new HashMap<>();
        }
        Integer[] statusArr = null;
        String[] roleArr = null;
        if (!TextUtils.isEmpty(statusStr)) {
            String[] statusStrArr = statusStr.split(",");
            statusArr = new Integer[statusStrArr.length];
            for (int i = 0; i < statusStrArr.length; i++) {
                statusArr[i] = convertStrToInt(statusStrArr[i]);
            }
            // Once any parsed string has carried statuses, innerVersion stays 2, because
            // upgradeInnerVersion only raises it. keepStatusConsistent relies on this to keep
            // per-device statuses.
            upgradeInnerVersion(2);
        } else {
            upgradeInnerVersion(1);
        }
        if (!TextUtils.isEmpty(roleStr)) {
            roleArr = roleStr.split(",");
        }
        Map<String, DeviceConnectionInfo> result = new HashMap<>();
        for (int i = 0; i < devicesArr.length; i++) {
            DeviceConnectionInfo dto = new DeviceConnectionInfo();
            // Empty ids are skipped but i still advances, so status and role positions count the
            // empty slots too. Example: "A;;B;status:1,2,3" gives A=1 and B=3.
            if (TextUtils.isEmpty(devicesArr[i])) {
                continue;
            }
            dto.setDeviceId(devicesArr[i]);
            // Statuses and roles pair with devices by position. A device with no matching entry
            // keeps the defaults -1 and "unknown", and an unparsable status also becomes -1.
            if (statusArr != null && i < statusArr.length) {
                dto.setStatus(statusArr[i]);
            }
            if ((roleArr != null) && (i < roleArr.length) && (!TextUtils.isEmpty(roleArr[i]))) {
                dto.setRole(roleArr[i].trim());
            }
            // A repeated id overwrites the earlier entry, so the last occurrence wins.
            result.put(dto.getDeviceId(), dto);
        }
        return result;
    }

    /**
     * Keeps the highest version seen.
     */
    private void upgradeInnerVersion(int version) {
        if (version > innerVersion) {
            innerVersion = version;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!(o instanceof HnBusinessInfo)) {
            return false;
        }
        // Equality uses only businessId, localDeviceId and packageName; connection state is
        // ignored. businessId and localDeviceId must be non-null here.
        HnBusinessInfo that = (HnBusinessInfo) o;
        // 暂不比较业务连接状态、已连接设备等信息
        return this.businessId.equals(that.businessId)
                && this.localDeviceId.equals(that.localDeviceId)
                && Objects.equals(this.packageName, that.packageName);
    }

    public int getBusinessConnectType() {
        return businessConnectType;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public int getBusinessSwitch() {
        return businessSwitch;
    }

    public List<String> getConflictSvcList() {
        return conflictSvcList;
    }

    /**
     * get connect device id
     *
     * @return connect device id
     */
    @Deprecated
    public String getConnectDeviceId() {
        StringBuilder result = new StringBuilder();
        // Ids come out in map iteration order, not in the order they were set. Example: ids A and
        // B give "A;B" or "B;A".
        for (String key : connectDeviceIdMap.keySet()) {
            result.append(key).append(";");
        }
        String resultStr = result.toString();
        if (resultStr.endsWith(";")) {
            resultStr = resultStr.substring(0, resultStr.length() - 1);
        }
        return resultStr;
    }

    /**
     * get connected remote device id
     *
     * @return connected remote device id
     */
    public Set<String> getConnectDeviceIdSet() {
        if (connectDeviceIdMap == null) {
            return new HashSet<>();
        }
        // Returns the map's live key-set view: it reflects later changes, and removing an id
        // through it removes that connection.
        return connectDeviceIdMap.keySet();
    }

    public String getConnectMode() {
        return connectMode;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    /**
     * get connect device info with connected device id
     *
     * @param deviceId connected deviceId
     * @return connect device info, if it is not connected with deviceId return null
     */
    public DeviceConnectionInfo getConnectionInfo(String deviceId) {
        // An empty id or an empty map returns null without a lookup.
        if (TextUtils.isEmpty(deviceId) || connectDeviceIdMap == null || connectDeviceIdMap.isEmpty()) {
            return null;
        }
        return connectDeviceIdMap.get(deviceId);
    }

    public int getDccAccess() {
        return dccAccess;
    }

    /**
     * get connected device info
     *
     * @return connected device info list, if not connect with any remote device, return empty
     */
    public List<DeviceConnectionInfo> getDeviceConnectionInfoList() {
        if (connectDeviceIdMap == null) {
            return new ArrayList<>();
        }
        // The list is new, but the DeviceConnectionInfo objects are shared with this instance.
        return new ArrayList<>(connectDeviceIdMap.values());
    }

    public String getLocalDeviceId() {
        return localDeviceId;
    }

    public int getManagementLevel() {
        return managementLevel;
    }

    public int getMaxConnectDeviceNum() {
        return maxConnectDeviceNum;
    }

    /**
     * get business package name
     *
     * @return package name
     */
    public String getPackageName() {
        return packageName;
    }

    public int getPhysicalConnectType() {
        return physicalConnectType;
    }

    public int getPreferredDeviceType() {
        return preferredDeviceType;
    }

    /**
     * get previous connected device info
     * <p>The list is saved when the connected device info is set again.</p>
     *
     * @return previous connected device info list, can be null
     */
    public List<DeviceConnectionInfo> getPreviousConnectionInfoList() {
        return previousConnectionInfoList;
    }

    public String getProfileParseVersion() {
        return profileParseVersion;
    }

    /**
     * convert profile parser version to float
     *
     * @return progfile parser version in float format
     */
    public float getProfileParseVersionNum() {
        if (TextUtils.isEmpty(profileParseVersion)) {
            return 0;
        }
        // A non-numeric version string throws NumberFormatException to the caller.
        return Float.parseFloat(profileParseVersion);
    }

    public List<HnDeviceProductType> getRemoteDeviceTypeSupported() {
        return remoteDeviceTypeSupported;
    }

    public List<String> getRequiredSvcList() {
        return requiredSvcList;
    }

    public int getSupportConnectType() {
        return supportConnectType;
    }

    @Override
    public int hashCode() {
        // This must hash exactly the fields that equals compares.
        return Objects.hash(businessId, localDeviceId, packageName);
    }

    /**
     * judge connect device map is empty
     *
     * @return true if map is null or empty, false otherwise
     */
    public boolean isConnectDeviceIdMapEmpty() {
        if (connectDeviceIdMap == null) {
            return true;
        }
        return connectDeviceIdMap.isEmpty();
    }

    /**
     * is business can be connect
     *
     * @param manage schedule type
     * @return true if the business can be scheduled to connect with this schedule type
     */
    public boolean isConnectSchedulable(int manage) {
        // A negative level, including the initial -1, makes every schedule check false until
        // setManagementLevel is called.
        if (managementLevel < 0) {
            DccAarLog.error(TAG, "get managementLevel error, return !");
            return false;
        }
        // A null profile version, or exactly "1.00", treats managementLevel as one LEVEL_* value
        // and accepts only schedule type 1. Any other version string, "1.0" included, reads it as
        // bit flags per schedule type.
        if ((profileParseVersion == null) || "1.00".equals(profileParseVersion)) {
            if (manage != 1) {
                DccAarLog.warn(TAG,
                        "profile version: " + profileParseVersion
                                + " scheduleType:" + manage
                                + " is not ConnectSchedulable, return!");
                return false;
            }
            return managementLevel == LEVEL_SCHEDULABLE;
        }
        if (manage == 1) {
            // Example: managementLevel 12 (8 | 4) allows both connect and disconnect for schedule
            // type 1, but neither for type 2.
            return 8 == (managementLevel & 8);
        }
        if (manage == 2) {
            return 1024 == (managementLevel & 1024);
        }
        DccAarLog.warn(TAG, "isConnectSchedulable, input data error, return false");
        return false;
    }

    /**
     * connect deviceId
     *
     * @param deviceId device id
     * @return true if connect device map contain deviceId, otherwise return false
     */
    public boolean isConnectWithDevice(String deviceId) {
        // This only checks presence; isConnectedWithDevice also requires RUNNING status.
        return connectDeviceIdMap != null && connectDeviceIdMap.containsKey(deviceId);
    }

    /**
     * judge business is connected with deviceId
     *
     * @param deviceId remote device id
     * @return true if connect status with deviceId is CONNECT_STATUS_RUNNING,
     *         otherwise return false
     */
    public boolean isConnectedWithDevice(String deviceId) {
        if (connectDeviceIdMap == null) {
            return false;
        }
        DeviceConnectionInfo info = connectDeviceIdMap.get(deviceId);
        if (info == null) {
            return false;
        }
        return info.getStatus() == CONNECT_STATUS_RUNNING;
    }

    /**
     * business is connecting
     *
     * @return business is connecting
     */
    public boolean isConnecting() {
        // Both switch and status must match. A RUNNING status with the switch off counts as
        // neither connecting nor running.
        return this.businessSwitch == BUSINESS_SWITCH_ON
                && this.connectStatus == CONNECT_STATUS_CONNECTING;
    }

    /**
     * is connecting with deviceId
     *
     * @param deviceId device id
     * @return false if connect with deviceId status is not CONNECT_STATUS_CONNECTING,
     *         otherwise return true
     */
    public boolean isConnectingWithDevice(String deviceId) {
        if (connectDeviceIdMap == null) {
            return false;
        }
        DeviceConnectionInfo info = connectDeviceIdMap.get(deviceId);
        if (info == null) {
            return false;
        }
        return info.getStatus() == CONNECT_STATUS_CONNECTING;
    }

    /**
     * is business can be disconnected
     *
     * @param manage schedule type
     * @return true if the business can be scheduled to disconnect with this schedule type
     */
    public boolean isDisconnectSchedulable(int manage) {
        if (managementLevel < 0) {
            DccAarLog.error(TAG, "get managementLevel error, return !");
            return false;
        }
        if ((profileParseVersion == null) || "1.00".equals(profileParseVersion)) {
            if (manage != 1) {
                DccAarLog.warn(TAG,
                        "profile version: " + profileParseVersion
                                + " scheduleType:" + manage
                                + " is not DisconnectSchedulable, return!");
                return false;
            }
            return managementLevel == LEVEL_SCHEDULABLE;
        }
        if (manage == 1) {
            return 4 == (managementLevel & 4);
        }
        if (manage == 2) {
            return 512 == (managementLevel & 512);
        }
        DccAarLog.warn(TAG, "isDisconnectSchedulable, input data error, return false");
        return false;
    }

    /**
     * is business can be displayed
     *
     * @param manage schedule type
     * @return true if the business can be displayed with this schedule type
     */
    public boolean isDisplayable(int manage) {
        if (managementLevel < 0) {
            DccAarLog.error(TAG, "get managementLevel error, return!");
            return false;
        }
        if ((profileParseVersion == null) || "1.00".equals(profileParseVersion)) {
            if (manage != 1) {
                DccAarLog.warn(TAG,
                        "profile version: " + profileParseVersion
                                + " scheduleType:" + manage
                                + " is not displayable, return!");
                return false;
            }
            return managementLevel == LEVEL_DISPLAYABLE;
        }
        if (manage == 1) {
            // For schedule type 1, this tests the bit with value 2.
            return SUPPORT_CONNECT_TYPE_MAGICLINK == (managementLevel & SUPPORT_CONNECT_TYPE_MAGICLINK);
        }
        if (manage == 2) {
            return 256 == (managementLevel & 256);
        }
        DccAarLog.warn(TAG, "isDisplayable, input data error, return false");
        return false;
    }

    public boolean isLaunchedByControlCenter() {
        return isLaunchedByControlCenter;
    }

    /**
     * check product type is the preferred device type
     *
     * @param type HnDeviceProductType, eg. product type  of scan result
     * @return false if this type is not prefered device
     */
    public boolean isPreferredDevice(HnDeviceProductType type) {
        // Every bit of the type's index must be set in preferredDeviceType. Example: with
        // preferred 6, index 2 gives true and index 3 gives false. A null type throws
        // NullPointerException.
        return (preferredDeviceType & type.getIndex()) == type.getIndex();
    }

    /**
     * is business record only
     *
     * @param manage schedule type
     * @return true if the business is record only with this schedule type
     */
    public boolean isRecordOnly(int manage) {
        if (managementLevel < 0) {
            DccAarLog.error(TAG, "get managementLevel error, return !");
            return false;
        }
        if ((profileParseVersion == null) || "1.00".equals(profileParseVersion)) {
            if (manage != 1) {
                DccAarLog.warn(TAG,
                        "profile version: " + profileParseVersion
                                + " scheduleType:" + manage
                                + " is not RecordOnly, return!");
                return false;
            }
            return managementLevel == LEVEL_RECORD_ONLY;
        }
        if (manage == 1) {
            // For schedule type 1, this tests the bit with value 1.
            return 1 == (managementLevel & 1);
        }
        if (manage == 2) {
            return 128 == (managementLevel & 128);
        }
        DccAarLog.warn(TAG, "isDisplayable, input data error, return false");
        return false;
    }

    /**
     * business is running
     *
     * @return business is running
     */
    public boolean isRunning() {
        return this.businessSwitch == BUSINESS_SWITCH_ON
                && this.connectStatus == CONNECT_STATUS_RUNNING;
    }

    /**
     * keep connect state and device id status consistent,
     * if not same,will set status of all devices as business connect status
     *
     * @param repairAbnormalStatus set true if need set status of deviceId with business status,
     *                             only done when profile version is below 3.0 or inner version below 2
     * @param isOnce               set true to log devices whose status differs from the business status
     */
    public void keepStatusConsistent(boolean repairAbnormalStatus, boolean isOnce) {
        // Only the settled states OFF and RUNNING are checked, so during CONNECTING or an unknown
        // status, differing device statuses are not logged. This step only logs and changes
        // nothing.
        if (isOnce && (this.connectStatus == CONNECT_STATUS_OFF
                || this.connectStatus == CONNECT_STATUS_RUNNING)) {
            for (DeviceConnectionInfo info : this.connectDeviceIdMap.values()) {
                if (info.getStatus() != this.connectStatus) {
                    DccAarLog.error(TAG,
                            "inconsistent STATUS(" + AppUtils.getPrivacyPrint(this.localDeviceId) + "_"
                                    + this.businessId + "):"
                                    + " " + this.connectStatus
                                    + ", status(" + AppUtils.getPrivacyPrint(info.getDeviceId()) + "): "
                                    + info.getStatus());
                }
            }
        }
        // This step runs whether or not isOnce is set.
        if (repairAbnormalStatus) {
            // Per-device statuses survive only when the profile version is at least 3.0 and a
            // status section has been parsed. Otherwise every device is forced to the business
            // connectStatus. Example: version "2.0", devices A=1 and B=2, and connectStatus 0
            // leave both at 0.
            if (this.getProfileParseVersionNum() < 3.0f || this.innerVersion < 2) {
                for (DeviceConnectionInfo info : this.connectDeviceIdMap.values()) {
                    info.setStatus(this.connectStatus);
                    DccAarLog.info(TAG, AppUtils.getPrivacyPrint(this.localDeviceId) + "_"
                            + businessId + ", update cntedDev: "
                            + AppUtils.getPrivacyPrint(info.getDeviceId()) + ", status: "
                            + this.connectStatus);
                }
            }
        }
    }

    public void setBusinessConnectType(int businessConnectType) {
        this.businessConnectType = businessConnectType;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setBusinessSwitch(int businessSwitch) {
        this.businessSwitch = businessSwitch;
    }

    public void setConflictSvc(String conflictSvc) {
        this.conflictSvcList = convertStrToList(conflictSvc, ";");
    }

    /**
     * set connect device info, and save old connect device info
     *
     * @param deviceId connect deviceId
     */
    public void setConnectDeviceId(String deviceId) {
        // Parsing runs first because it may raise innerVersion. The old entries are then saved,
        // and the same map instance is cleared and refilled. Key-set views already returned by
        // getConnectDeviceIdSet therefore show the new ids. An empty string clears all connections
        // but still saves the old ones.
        Map<String, DeviceConnectionInfo> newConnectInfoMap = parseConnectDeviceInfo(deviceId);
        if (connectDeviceIdMap == null) {
            connectDeviceIdMap = new ConcurrentHashMap<>();
        } else {
            // The saved list holds the same DeviceConnectionInfo objects that were in the map, not
            // copies.
            previousConnectionInfoList = new ArrayList<>(connectDeviceIdMap.values());
            connectDeviceIdMap.clear();
        }
        if (newConnectInfoMap != null) {
            connectDeviceIdMap.putAll(newConnectInfoMap);
        }
    }

    /**
     * set connect mode
     *
     * @param connectMode connect mode
     */
    public void setConnectMode(String connectMode) {
        this.connectMode = connectMode;
    }

    public void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public void setDccAccess(int dccAccess) {
        this.dccAccess = dccAccess;
    }

    public void setLaunchedByControlCenter(boolean isLaunchedByControlCenter) {
        this.isLaunchedByControlCenter = isLaunchedByControlCenter;
    }

    public void setManagementLevel(int managementLevel) {
        this.managementLevel = managementLevel;
    }

    public void setMaxConnectDeviceNum(int maxConnectDeviceNum) {
        this.maxConnectDeviceNum = maxConnectDeviceNum;
    }

    /**
     * set business package name
     *
     * @param packageName business package name
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPhysicalConnectType(int physicalConnectType) {
        this.physicalConnectType = physicalConnectType;
    }

    public void setPreferredDeviceType(int preferredDeviceType) {
        this.preferredDeviceType = preferredDeviceType;
    }

    public void setProfileParseVersion(String profileParseVersion) {
        this.profileParseVersion = profileParseVersion;
    }

    public void setRemoteDeviceTypeSupported(List<HnDeviceProductType> remoteDeviceTypeSupported) {
        // The caller's list is kept by reference, not copied.
        this.remoteDeviceTypeSupported = remoteDeviceTypeSupported;
    }

    public void setRemoteDeviceTypeSupportedByBit(int remoteDeviceTypeBits) {
        if (this.remoteDeviceTypeSupported == null) {
            this.remoteDeviceTypeSupported = new ArrayList<>();
        } else {
            // The existing list is cleared in place, so a list passed to
            // setRemoteDeviceTypeSupported is changed as well.
            this.remoteDeviceTypeSupported.clear();
        }
        HnDeviceProductType[] typeList = HnDeviceProductType.values();
        for (int i = 0; i < typeList.length; i++) {
            HnDeviceProductType type = typeList[i];
            // A type is added when any bit of its index overlaps, unlike isPreferredDevice, which
            // needs all of them. The list follows enum declaration order.
            if ((type.getIndex() & remoteDeviceTypeBits) != 0) {
                this.remoteDeviceTypeSupported.add(type);
            }
        }
    }

    public void setRequiredSvc(String requiredSvc) {
        this.requiredSvcList = convertStrToList(requiredSvc, ";");
    }

    public void setSupportConnectType(int supportConnectType) {
        this.supportConnectType = supportConnectType;
    }

    /**
     * convert business info to simple string
     *
     * @return business info to simple string
     */
    public String toSimpleString() {
        String cntStr = "[";
        for (DeviceConnectionInfo info : connectDeviceIdMap.values()) {
            cntStr = cntStr + AppUtils.getPrivacyPrint(info.getDeviceId()) + "-"
                    + info.getStatus() + "-" + info.getRole() + ", ";
        }
        cntStr = cntStr + "]";

        return "Bs{" + businessId + ", swi=" + businessSwitch + ", sta=" + connectStatus
                + ", md=" + connectMode + ", man=" + managementLevel + ", con=" + cntStr
                + ", rmtSpt=" + remoteDeviceTypeSupported + ", bConTp=" + businessConnectType
                + ", sConTp=" + supportConnectType + '}';
    }

    /**
     * convert business info to string
     *
     * @return business info to string
     */
    @Override
    public String toString() {
        String cntStr = "[";
        for (DeviceConnectionInfo info : connectDeviceIdMap.values()) {
            cntStr = cntStr + AppUtils.getPrivacyPrint(info.getDeviceId()) + "-"
                    + info.getStatus() + "-" + info.getRole() + ", ";
        }
        // Unlike toSimpleString, the trailing ", " is removed before closing the list. Device ids
        // pass through getPrivacyPrint.
        if (cntStr.length() > 2 && cntStr.endsWith(", ")) {
            cntStr = cntStr.substring(0, cntStr.length() - 2);
        }
        cntStr = cntStr + "]";

        return "BusiInfo{BID=" + businessId + ", devId=" + AppUtils.getPrivacyPrint(localDeviceId)
                + ", switch=" + businessSwitch + ", status=" + connectStatus + ", mode="
                + connectMode + ", manage=" + managementLevel + ", connectDevice=" + cntStr
                + ", remoteSupport=" + remoteDeviceTypeSupported + ", bConType="
                + businessConnectType + ", pConType=" + physicalConnectType + '}';
    }

    /**
     * connect device info
     */
    public static class DeviceConnectionInfo {
        private String deviceId;
        private int status;
        private String role;

        /**
         * constructor DeviceConnectionInfo
         */
        public DeviceConnectionInfo() {
            // These defaults match CONNECT_STATUS_UNKNOWN and a role that neither isSink nor
            // isSource accepts.
            status = -1;
            role = "unknown";
        }

        /**
         * get device connection info copy
         *
         * @return new Object DeviceConnectionInfo
         */
        public DeviceConnectionInfo getCopy() {
            // Strings are immutable, so the copy shares no mutable state with the original.
            DeviceConnectionInfo info = new DeviceConnectionInfo();
            info.setDeviceId(deviceId);
            info.setStatus(status);
            info.setRole(role);
            return info;
        }

        /**
         * get connect deviceId
         *
         * @return connect deviceId
         */
        public String getDeviceId() {
            return deviceId;
        }

        /**
         * get Action name: source or sink
         *
         * @return action name
         */
        public String getRole() {
            return role;
        }

        /**
         * get connect status
         *
         * @return connect status
         */
        public int getStatus() {
            return status;
        }

        /**
         * judge connect is the role of sink
         *
         * @return true if role is sink, false otherwise
         */
        public boolean isSink() {
            // This is an exact, case-sensitive match; roles parsed from a string are trimmed
            // first.
            return TextUtils.equals(role, "sink");
        }

        /**
         * judge connect is the role of source
         *
         * @return true if role is source, false otherwise
         */
        public boolean isSource() {
            return TextUtils.equals(role, "source");
        }

        /**
         * set deviceId
         *
         * @param deviceId deviceId
         */
        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        /**
         * set action name: source or sink
         *
         * @param role Action name
         */
        public void setRole(String role) {
            this.role = role;
        }

        /**
         * set connected deviceId status
         *
         * @param status connected deviceId status
         */
        public void setStatus(int status) {
            this.status = status;
        }
    }
}
