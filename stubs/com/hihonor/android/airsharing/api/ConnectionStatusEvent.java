/*
 * Stand-in for the projection service's API (ConnectionStatusEvent), which the projection service app ships with its
 * client: a change of a connection to a sink, with the reason of a failure (2 wrong password, 3 wrong PIN, 4 sink busy, 5 and 6 too many wrong codes, 0 and 1 other failures).
 */
package com.hihonor.android.airsharing.api;

import android.os.Parcel;

public class ConnectionStatusEvent extends Event {
    public static final Creator<ConnectionStatusEvent> CREATOR = new Creator<ConnectionStatusEvent>() {
        @Override
        public ConnectionStatusEvent createFromParcel(Parcel in) {
            return new ConnectionStatusEvent(in.readInt(), ProjectionDevice.CREATOR.createFromParcel(in), in.readInt());
        }

        @Override
        public ConnectionStatusEvent[] newArray(int size) {
            return new ConnectionStatusEvent[size];
        }
    };

    private final ProjectionDevice device;

    private final int exceptionReason;

    public ConnectionStatusEvent(int eventId, ProjectionDevice device, int exceptionReason) {
        super(eventId);
        this.device = device;
        this.exceptionReason = exceptionReason;
    }

    public ProjectionDevice getDevice() {
        return device;
    }

    public int getExceptionReason() {
        return exceptionReason;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        device.writeToParcel(out, flags);
        out.writeInt(exceptionReason);
    }
}
