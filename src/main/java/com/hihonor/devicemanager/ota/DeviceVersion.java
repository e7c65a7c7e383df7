/*
 * Parcelable value object holding a version string and a description. equals and hashCode both use
 * exactly these two fields, null-safely through Objects, so instances with equal strings behave as
 * the same key in hash maps and sets. Both writeToParcel and the parcel constructor use the order
 * version, then description.
 */
package com.hihonor.devicemanager.ota;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class DeviceVersion implements Parcelable {
    private String version;

    private String description;

    /**
     * Both fields stay null, and there are no setters. An instance made this way equals only other
     * instances whose two fields are both null.
     */
    public DeviceVersion() {
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain DeviceVersion, even with the same strings.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DeviceVersion deviceVersion = (DeviceVersion) obj;
        return Objects.equals(version, deviceVersion.version)
                && Objects.equals(description, deviceVersion.description);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(version, description);
    }

    @Override
    public final String toString() {
        return "DeviceVersion{"
                + "version='" + version + '\''
                + ", description='" + description + '\''
                + '}';
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.version);
        dest.writeString(this.description);
    }

    protected DeviceVersion(Parcel in) {
        this.version = in.readString();
        this.description = in.readString();
    }

    public static final Creator<DeviceVersion> CREATOR = new Creator<DeviceVersion>() {
        @Override
        public DeviceVersion createFromParcel(Parcel source) {
            return new DeviceVersion(source);
        }

        @Override
        public DeviceVersion[] newArray(int size) {
            return new DeviceVersion[size];
        }
    };
}
