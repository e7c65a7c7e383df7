/*
 * Carries an event query across a binder: a device id followed by two maps, eventsByDevice and
 * eventFilters, written and read in that order.
 */
package com.hihonor.devicemanager.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.devicemanager.Event;

import java.util.HashMap;

public class EventGetRequest implements Parcelable {
    public static final Creator<EventGetRequest> CREATOR = new Creator<EventGetRequest>() {
        public final EventGetRequest createFromParcel(Parcel parcel) {
            return new EventGetRequest(parcel);
        }

        public final EventGetRequest[] newArray(int i) {
            return new EventGetRequest[i];
        }
    };
    private HashMap eventFilters;
    private HashMap eventsByDevice;
    private String deviceId;

    public final int describeContents() {
        return 0;
    }

    /**
     * Adds entries to the maps already held instead of replacing them, so calling it on an
     * instance that is already filled merges old and new entries.
     */
    public final void readFromParcel(Parcel parcel) {
        this.deviceId = parcel.readString();
        parcel.readMap(this.eventsByDevice, Event.class.getClassLoader());
        parcel.readMap(this.eventFilters, Event.class.getClassLoader());
    }

    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.deviceId);
        parcel.writeMap(this.eventsByDevice);
        parcel.writeMap(this.eventFilters);
    }

    protected EventGetRequest(Parcel parcel) {
        // The first HashMap is replaced by the map that readHashMap returns; only eventFilters
        // keeps the instance created here.
        this.eventsByDevice = new HashMap();
        this.eventFilters = new HashMap();
        this.deviceId = parcel.readString();
        // eventsByDevice and eventFilters are both read with the class loader of Event.
        this.eventsByDevice = parcel.readHashMap(Event.class.getClassLoader());
        parcel.readMap(this.eventFilters, Event.class.getClassLoader());
    }
}
