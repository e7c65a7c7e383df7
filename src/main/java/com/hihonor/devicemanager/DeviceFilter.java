/*
 * Parcelable holder of a filter type, raw filter bytes and a name. writeToParcel and the Parcel
 * constructor move the three fields in one fixed order (type, bytes, name), so a field added to
 * one must go in the same position in the other.
 */
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * DeviceFilter
 */
public class DeviceFilter implements Parcelable {

    /**
     * Defaults to 3 for an instance built with the no-argument constructor; a parceled copy
     * overwrites it with the value that was written.
     */
    private int filterType = 3;

    private byte[] filterData;

    private String filterName;

    public static final Creator<DeviceFilter> CREATOR = new Creator<DeviceFilter>() {
        @Override
        public final DeviceFilter createFromParcel(Parcel in) {
            return new DeviceFilter(in);
        }

        @Override
        public final DeviceFilter[] newArray(int size) {
            return new DeviceFilter[size];
        }
    };

    /**
     * describeContents
     *
     * @return 返回0
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.filterType);
        dest.writeByteArray(this.filterData);
        dest.writeString(this.filterName);
    }

    private DeviceFilter() {
        this.filterData = new byte[3];
    }

    /**
     * Reads must mirror the write order exactly, or every later field would take the wrong value.
     */
    protected DeviceFilter(Parcel in) {
        this.filterType = in.readInt();
        this.filterData = in.createByteArray();
        this.filterName = in.readString();
    }
}
