/*
 * Holds a collaborating device's name, type, id, address, model, state, connection flag, MAC and
 * port so it can be passed between components as a Parcelable. Fields are filled through setters
 * on the sending side. On the receiving side, CREATOR calls the Parcel constructor to read them
 * back.
 */
package com.hihonor.pcassistant.collaboration.devicecollaboration.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CollaborationDevice implements Parcelable {
    private String deviceName;
    private int deviceType;
    private String id;
    private String address;
    private String model;
    private int state;
    private boolean connected;
    private String mac;
    private int port;

    public CollaborationDevice() {
    }

    public String getAddress() {
        return address;
    }
    public String getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public int getPort() {
        return port;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * This only ever sets the flag to true; a false value comes only from the default or from a
     * Parcel.
     */
    public void setConnected() {
        this.connected = true;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order here is the wire format, and the Parcel constructor must read the same
        // types in the same order. A new field has to be added at the same position in both
        // methods, or every later field is read wrongly.
        parcel.writeString(this.deviceName);
        parcel.writeInt(this.deviceType);
        parcel.writeString(this.id);
        parcel.writeString(this.address);
        parcel.writeString(this.model);
        parcel.writeInt(this.state);
        parcel.writeBoolean(this.connected);
        parcel.writeString(this.mac);
        parcel.writeInt(this.port);
    }

    public static final Parcelable.Creator<CollaborationDevice> CREATOR = new Creator<CollaborationDevice>() {
        @Override
        public CollaborationDevice createFromParcel(Parcel parcel) {
            return new CollaborationDevice(parcel);
        }
        @Override
        public CollaborationDevice[] newArray(int size) {
            return new CollaborationDevice[size];
        }
    };
    public CollaborationDevice(Parcel p) {
        this.deviceName = p.readString();
        this.deviceType = p.readInt();
        this.id = p.readString();
        this.address = p.readString();
        this.model = p.readString();
        this.state = p.readInt();
        this.connected = p.readBoolean();
        this.mac = p.readString();
        this.port = p.readInt();
    }
}
