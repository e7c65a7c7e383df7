/*
 * Stand-in for the projection service's API (AuthRequestEvent), which the projection service app ships with its
 * client: a sink asks for a code (auth type 2 a numeric PIN, 1 a password).
 */
package com.hihonor.android.airsharing.api;

import android.os.Parcel;

public class AuthRequestEvent extends Event {
    public static final Creator<AuthRequestEvent> CREATOR = new Creator<AuthRequestEvent>() {
        @Override
        public AuthRequestEvent createFromParcel(Parcel in) {
            return new AuthRequestEvent(in.readInt(), ProjectionDevice.CREATOR.createFromParcel(in), in.readInt());
        }

        @Override
        public AuthRequestEvent[] newArray(int size) {
            return new AuthRequestEvent[size];
        }
    };

    private final ProjectionDevice device;

    private final int authType;

    public AuthRequestEvent(int eventId, ProjectionDevice device, int authType) {
        super(eventId);
        this.device = device;
        this.authType = authType;
    }

    public ProjectionDevice getDevice() {
        return device;
    }

    public int getAuthType() {
        return authType;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        device.writeToParcel(out, flags);
        out.writeInt(authType);
    }
}
