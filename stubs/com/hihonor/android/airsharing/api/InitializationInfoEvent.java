/*
 * Stand-in for the projection service's API (InitializationInfoEvent), which the projection service app ships with its
 * client: the result of a client's subscription (status 2 subscribed, 1 failed).
 */
package com.hihonor.android.airsharing.api;

import android.os.Parcel;

public class InitializationInfoEvent extends Event {
    public static final Creator<InitializationInfoEvent> CREATOR = new Creator<InitializationInfoEvent>() {
        @Override
        public InitializationInfoEvent createFromParcel(Parcel in) {
            return new InitializationInfoEvent(in.readInt(), in.readInt(), in.readString());
        }

        @Override
        public InitializationInfoEvent[] newArray(int size) {
            return new InitializationInfoEvent[size];
        }
    };

    private final int status;

    private final String type;

    public InitializationInfoEvent(int eventId, int status, String type) {
        super(eventId);
        this.status = status;
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(status);
        out.writeString(type);
    }
}
