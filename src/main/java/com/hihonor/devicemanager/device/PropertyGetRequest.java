/*
 * Carries a property query for one device across a binder: device id, property filters, a
 * properties map, service id and flags, written and read in that order. A sender builds it with
 * the public constructor and the setters. getProperties hands out the properties map, which starts
 * empty.
 */
package com.hihonor.devicemanager.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.devicemanager.Property;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertyGetRequest implements Parcelable {
    public static final Creator<PropertyGetRequest> CREATOR = new Creator<PropertyGetRequest>() {
        public final PropertyGetRequest createFromParcel(Parcel parcel) {
            return new PropertyGetRequest(parcel);
        }

        public final PropertyGetRequest[] newArray(int i) {
            return new PropertyGetRequest[i];
        }
    };
    private int flags;
    private String serviceId;
    private HashMap properties;
    private Map<String, List<String>> propertyFilters;
    private String deviceId;

    public PropertyGetRequest(String deviceId) {
        this.propertyFilters = new HashMap();
        this.properties = new HashMap();
        this.deviceId = deviceId;
    }

    public final Map<String, List<Property>> getProperties() {
        // Returns the field itself, not a copy, so changes made through the returned map are sent
        // by the next writeToParcel.
        return this.properties;
    }

    public final int describeContents() {
        return 0;
    }

    public final void readFromParcel(Parcel parcel) {
        this.deviceId = parcel.readString();
        // Passes no custom class loader; the String keys and string lists that the filters are
        // declared to hold need none.
        this.propertyFilters = parcel.readHashMap(null);
        // readMap adds to the existing properties map, so reading twice into one instance merges
        // the entries.
        parcel.readMap(this.properties, Property.class.getClassLoader());
        this.serviceId = parcel.readString();
        this.flags = parcel.readInt();
    }

    public final void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Apart from reading a parcel, this reset to 0 is the only way to change flags.
     */
    public final void resetFlags() {
        this.flags = 0;
    }

    public final void setPropertyFilters(HashMap map) {
        this.propertyFilters = map;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.deviceId);
        parcel.writeMap(this.propertyFilters);
        parcel.writeMap(this.properties);
        parcel.writeString(this.serviceId);
        parcel.writeInt(this.flags);
    }

    protected PropertyGetRequest(Parcel parcel) {
        this.propertyFilters = new HashMap();
        this.properties = new HashMap();
        this.deviceId = parcel.readString();
        this.propertyFilters = parcel.readHashMap(null);
        parcel.readMap(this.properties, Property.class.getClassLoader());
        this.serviceId = parcel.readString();
        this.flags = parcel.readInt();
    }
}
