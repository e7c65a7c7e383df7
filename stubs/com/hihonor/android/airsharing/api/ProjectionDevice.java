/*
 * Stand-in for the projection service's API (ProjectionDevice), which the projection service app ships with its
 * client: a projection sink as the service reports it.
 */
package com.hihonor.android.airsharing.api;

import android.os.Parcel;
import android.os.Parcelable;

public class ProjectionDevice implements Parcelable {
    public static final Creator<ProjectionDevice> CREATOR = new Creator<ProjectionDevice>() {
        @Override
        public ProjectionDevice createFromParcel(Parcel in) {
            ProjectionDevice device = new ProjectionDevice(in.readString(), in.readString(), in.readInt(),
                    in.readInt(), in.readInt());
            device.remoteIpAddress = in.readString();
            device.localIpAddress = in.readString();
            return device;
        }

        @Override
        public ProjectionDevice[] newArray(int size) {
            return new ProjectionDevice[size];
        }
    };

    private final String deviceName;

    private final String indication;

    private final int priority;

    private final int capability;

    private final int deviceType;

    private String remoteIpAddress;

    private String localIpAddress;

    public ProjectionDevice(String deviceName, String indication, int priority, int capability, int deviceType) {
        this.deviceName = deviceName;
        this.indication = indication;
        this.priority = priority;
        this.capability = capability;
        this.deviceType = deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getIndication() {
        return indication;
    }

    public int getPriority() {
        return priority;
    }

    public int getCapability() {
        return capability;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getRemoteIpAddress() {
        return remoteIpAddress;
    }

    public void setRemoteIpAddress(String remoteIpAddress) {
        this.remoteIpAddress = remoteIpAddress;
    }

    public String getLocalIpAddress() {
        return localIpAddress;
    }

    public void setLocalIpAddress(String localIpAddress) {
        this.localIpAddress = localIpAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(deviceName);
        out.writeString(indication);
        out.writeInt(priority);
        out.writeInt(capability);
        out.writeInt(deviceType);
        out.writeString(remoteIpAddress);
        out.writeString(localIpAddress);
    }
}
