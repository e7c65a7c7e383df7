/*
 * Stand-in for the projection service's API (Event), which the projection service app ships with its
 * client: an event of the service, known by its id.
 */
package com.hihonor.android.airsharing.api;

import android.os.Parcel;
import android.os.Parcelable;

public class Event implements Parcelable {
    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in.readInt());
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    private final int eventId;

    public Event(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(eventId);
    }
}
