/*
 * Data object for a device event: an id, a description and a map of output values keyed by
 * integer. It is mapped to JSON by fastjson through the JSONField names and sent through Parcels.
 * The Parcel path carries only the first three fields, so attachedPropertyList is null in any copy
 * rebuilt by CREATOR, although toString still prints it.
 */
package com.hihonor.devicemanager;

import android.os.Parcel;

import com.alibaba.fastjson.annotation.JSONField;
import com.hihonor.devicemanager.utils.DeepCloneable;

import java.util.List;
import java.util.Map;

/**
 * Event
 */

public class Event extends DeepCloneable implements ISimpleGettableData {
    @JSONField(name = "eventId")
    private String eventId;
    @JSONField(name = "eventDesc")
    private String eventDesc;
    @JSONField(name = "outDataList")
    private Map<Integer, Object> outDataList;
    /**
     * Excluded from JSON output and never parceled, so it exists only in the local object.
     */
    @JSONField(serialize = false)
    private List<Property> attachedPropertyList;

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        public final Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        public final Event[] newArray(int size) {
            return new Event[size];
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
        dest.writeString(this.eventId);
        dest.writeString(this.eventDesc);
        dest.writeMap(this.outDataList);
    }

    public Event() {
    }

    protected Event(Parcel in) {
        this.eventId = in.readString();
        this.eventDesc = in.readString();
        // Must follow the write order (id, description, map). The map is read with a null class
        // loader passed to readHashMap.
        this.outDataList = in.readHashMap((ClassLoader) null);
    }

    /**
     * toString
     *
     * @return toString
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Event{eventId='");
        builder.append(this.eventId).append('\'').append(", eventDesc='");
        builder.append(this.eventDesc).append('\'').append(", outDataList=");
        builder.append(this.outDataList)
                .append(", attachedPropertyList=").append(this.attachedPropertyList).append('}');
        return builder.toString();
    }
}
