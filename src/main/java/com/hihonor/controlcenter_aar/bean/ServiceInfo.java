/*
 * Carries one business entry between processes as a Parcelable: its id and name, an int status,
 * physical and business connection types, a device udid and name, and a map from connected device
 * ids to names. writeToParcel, the Parcel constructor (reached through CREATOR) and readFromParcel
 * must all use one field order: businessId, businessName, status, physicalConnectType,
 * businessConnectType, deviceUdid, deviceName, then the map. Changing the order or adding a field
 * in one of the three but not the others shifts every later read. toString passes the udid and
 * name through AppUtils.getPrivacyPrint instead of printing them raw, and shows only the map's
 * size.
 */
package com.hihonor.controlcenter_aar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.controlcenter_aar.utils.AppUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceInfo implements Parcelable {
    private String businessId;

    private String businessName;

    private int status;

    private String deviceUdid;

    private String deviceName;

    private int physicalConnectType;

    private int businessConnectType;

    /**
     * Starts as an empty ConcurrentHashMap, but both parcel read paths and the setter replace it,
     * so after unparceling it holds the HashMap returned by readHashMap. toString calls size() on
     * it, so it must not be null whenever an instance is printed.
     */
    private Map<String, String> connectedDevIdNameMap = new ConcurrentHashMap<>();

    public static final Parcelable.Creator<ServiceInfo> CREATOR = new Parcelable.Creator<ServiceInfo>() {
        @Override
        public ServiceInfo createFromParcel(Parcel source) {
            return new ServiceInfo(source);
        }

        @Override
        public ServiceInfo[] newArray(int size) {
            return new ServiceInfo[size];
        }
    };

    public ServiceInfo() {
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

    public Map<String, String> getConnectedDevIdNameMap() {
        return connectedDevIdNameMap;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceUdid() {
        return deviceUdid;
    }

    public int getPhysicalConnectType() {
        return physicalConnectType;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Overwrites every field of an existing instance in the same order as the Parcel constructor;
     * a parcel not produced by writeToParcel will misalign the values.
     */
    public void readFromParcel(Parcel source) {
        businessId = source.readString();
        businessName = source.readString();
        status = source.readInt();
        physicalConnectType = source.readInt();
        businessConnectType = source.readInt();
        deviceUdid = source.readString();
        deviceName = source.readString();
        connectedDevIdNameMap = source.readHashMap(getClass().getClassLoader(), String.class, String.class);
    }

    public void setBusinessConnectType(int businessConnectType) {
        this.businessConnectType = businessConnectType;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    /**
     * Stores the caller's map reference directly, so later changes the caller makes to that map
     * show through this object.
     */
    public void setConnectedDevIdNameMap(Map<String, String> connectedDevIdNameMap) {
        this.connectedDevIdNameMap = connectedDevIdNameMap;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceUdid(String deviceUdid) {
        this.deviceUdid = deviceUdid;
    }

    public void setPhysicalConnectType(int physicalConnectType) {
        this.physicalConnectType = physicalConnectType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // For example, status 1 and three connected devices end with ", status=1, ...,
        // connectedDevIdNameMap: 3}"; the map's keys and values are never printed.
        return "ServiceInfo{" + "businessId='" + businessId + '\'' + ", businessName='" + businessName + '\'' + ", status=" + status + ", deviceUdid='" + AppUtils.getPrivacyPrint(deviceUdid) + '\'' + ", deviceName='" + AppUtils.getPrivacyPrint(deviceName) + '\'' + ", physicalConnectType=" + physicalConnectType + ", businessConnectType=" + businessConnectType + ", connectedDevIdNameMap: " + connectedDevIdNameMap.size() + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(businessId);
        dest.writeString(businessName);
        dest.writeInt(status);
        dest.writeInt(physicalConnectType);
        dest.writeInt(businessConnectType);
        dest.writeString(deviceUdid);
        dest.writeString(deviceName);
        dest.writeMap(connectedDevIdNameMap);
    }

    public ServiceInfo(Parcel in) {
        this.businessId = in.readString();
        this.businessName = in.readString();
        this.status = in.readInt();
        this.physicalConnectType = in.readInt();
        this.businessConnectType = in.readInt();
        this.deviceUdid = in.readString();
        this.deviceName = in.readString();
        this.connectedDevIdNameMap = in.readHashMap(getClass().getClassLoader(), String.class, String.class);
    }
}
