/*
 * Carries one business conflict between devices across process boundaries through Android's
 * Parcelable mechanism. writeToParcel emits six scalar fields and then the connected-device map in
 * a fixed order. The Parcel constructor and readFromParcel both read them back in that same order,
 * so a new field must be added at the same position in all three. equals and hashCode rest only on
 * businessId and conflictSide, so results that differ only in device, name or type count as the
 * same in sets and maps. targetDeviceUdid is set by the full constructor or its setter but is not
 * part of the parcel, so the receiving side reads it as null.
 */
package com.hihonor.controlcenter_aar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.controlcenter_aar.utils.AppUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConflictionResult implements Parcelable {
    /**
     * Required by Parcelable: the framework calls it to rebuild instances, and each call goes to
     * the Parcel constructor.
     */
    public static final Creator<ConflictionResult> CREATOR = new Creator<ConflictionResult>() {
        @Override
        public ConflictionResult createFromParcel(Parcel source) {
            return new ConflictionResult(source);
        }

        @Override
        public ConflictionResult[] newArray(int size) {
            return new ConflictionResult[size];
        }
    };
    private String businessId;
    private String businessName;
    private int conflictType;
    private int conflictSide;
    private String deviceUdid;
    private String deviceName;
    /**
     * Starts empty so a newly built object never returns a null map; ConcurrentHashMap rejects
     * null keys and values. Unparceling replaces it with the HashMap returned by readHashMap.
     */
    private Map<String, String> connectedDevIdNameMap = new ConcurrentHashMap<>();
    private String targetDeviceUdid;

    public ConflictionResult() {
    }

    public ConflictionResult(String businessId, String businessName, int conflictType,  int conflictSide,
        String deviceUdid, String deviceName, Map<String, String> connectedDevIdNameMap,
        String targetDeviceUdid) {
        this.businessId = businessId;
        this.businessName = businessName;
        this.conflictType = conflictType;
        this.conflictSide = conflictSide;
        this.deviceUdid = deviceUdid;
        this.deviceName = deviceName;
        // A null map keeps the empty default. Entries are copied, so later changes to the caller's
        // map do not show here. A null key or value in the argument makes putAll throw
        // NullPointerException.
        if (connectedDevIdNameMap != null) {
            this.connectedDevIdNameMap.putAll(connectedDevIdNameMap);
        }
        this.targetDeviceUdid = targetDeviceUdid;
    }

    public ConflictionResult(Parcel source) {
        businessId = source.readString();
        businessName = source.readString();
        conflictType = source.readInt();
        conflictSide = source.readInt();
        deviceUdid = source.readString();
        deviceName = source.readString();
        // Reads in the same order that writeToParcel writes. targetDeviceUdid is not read, and
        // from here on the field holds a plain HashMap.
        connectedDevIdNameMap =
            source.readHashMap(this.getClass().getClassLoader(), String.class, String.class);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ConflictionResult other = (ConflictionResult) obj;
        // Null-safe comparison of businessId: two null ids count as equal.
        if (businessId == null) {
            if (other.businessId != null) {
                return false;
            }
        } else if (!businessId.equals(other.businessId)) {
            return false;
        }

        // Example: two results with businessId "A" and conflictSide 1 are equal even if their
        // deviceUdid or conflictType differ.
        return conflictSide == other.conflictSide;
    }

    /**
     * 获取业务Id。
     *
     * @return 获取所属业务Id。
     */
    public String getBusinessId() {
        return businessId;
    }

    /**
     * 获取业务名称。
     *
     * @return 获取所属业务名称。
     */
    public String getBusinessName() {
        return businessName;
    }

    public int getConflictSide() {
        return conflictSide;
    }

    /**
     * 获取冲突类型。
     *
     * @return 冲突类型。
     */
    public int getConflictType() {
        return conflictType;
    }

    /**
     * 获取已连接设备Id与名称的集合。
     *
     * @return 已连接设备Id与名称的集合。
     */
    public Map<String, String> getConnectedDevIdNameMap() {
        return connectedDevIdNameMap;
    }

    /**
     * 获取设备名称。
     *
     * @return 获取设备名称。
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * 获取设备Udid。
     *
     * @return 获取设备Udid。
     */
    public String getDeviceUdid() {
        return deviceUdid;
    }

    /**
     * 获取目标设备。
     *
     * @return 目标设备。
     */
    public String getTargetDeviceUdid() {
        return targetDeviceUdid;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Mixes only the fields that equals compares, so equal objects get equal hashes. A null id
        // adds 0, so id null with side 2 gives 31*(31*1+0)+2 = 963.
        result = prime * result + ((businessId == null) ? 0 : businessId.hashCode());
        return prime * result + conflictSide;
    }

    /**
     * 从Parcel读取字段。
     *
     * @param in Parcel对象
     */
    public void readFromParcel(Parcel in) {
        // Must mirror the order in writeToParcel exactly: two strings, two ints, two strings, then
        // the map. Unlike the Parcel constructor, it overwrites the fields of an existing
        // instance.
        businessId = in.readString();
        businessName = in.readString();
        conflictType = in.readInt();
        conflictSide = in.readInt();
        deviceUdid = in.readString();
        deviceName = in.readString();
        connectedDevIdNameMap =
            in.readHashMap(this.getClass().getClassLoader(), String.class, String.class);
    }

    /**
     * 设置业务ID。
     *
     * @param businessId 所属业务的业务Id。
     */
    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    /**
     * 设置所属业务名称。
     *
     * @param businessName 所属业务名称。
     */
    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setConflictSide(int conflictSide) {
        this.conflictSide = conflictSide;
    }

    /**
     * 设置冲突类型。
     *
     * @param conflictType 冲突类型。
     */
    public void setConflictType(int conflictType) {
        this.conflictType = conflictType;
    }

    /**
     * 设置设备名称。
     *
     * @param deviceName 设备名称
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * 设置设备Udid。
     *
     * @param deviceUdid 设备Udid。
     */
    public void setDeviceUdid(String deviceUdid) {
        this.deviceUdid = deviceUdid;
    }

    public void setTargetDeviceUdid(String targetDeviceUdid) {
        this.targetDeviceUdid = targetDeviceUdid;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("conflictionResult deviceId is: ");
        // The device id and the connected map pass through AppUtils.getPrivacyPrint. The business
        // id and the names are left out of the text.
        sb.append(AppUtils.getPrivacyPrint(deviceUdid));
        sb.append(" conflictType is: ");
        sb.append(conflictType);
        sb.append(" conflictSide is: ");
        sb.append(conflictSide);
        sb.append(", connectIds: ").append(AppUtils.getPrivacyPrint(connectedDevIdNameMap.toString()));
        return sb.toString();
    }

    public void updateConnectedDevIdNameMap(Map<String, String> connectedDevIdNameMap) {
        // Merges rather than replaces: existing entries stay, keys present in both take the new
        // value, and null input is ignored.
        if (connectedDevIdNameMap != null) {
            this.connectedDevIdNameMap.putAll(connectedDevIdNameMap);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout that both readers depend on.
        dest.writeString(businessId);
        dest.writeString(businessName);
        dest.writeInt(conflictType);
        dest.writeInt(conflictSide);
        dest.writeString(deviceUdid);
        dest.writeString(deviceName);
        dest.writeMap(connectedDevIdNameMap);
    }
}
