/*
 * Parcelable describing an online-status event: whether a device came online, went offline or was
 * updated, which match scope applies, and a list of OnlineType entries. It is built only from a
 * Parcel through CREATOR, and its final fields are read in the order writeToParcel writes them.
 * The two nested enums parcel themselves as ordinals. On reading, each maps an out-of-range index
 * to its first constant instead of returning null as DeviceChangeType does.
 */
package com.hihonor.devicemanager.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.devicemanager.OnlineType;

import java.util.ArrayList;

public class OnlineStatusChangeInfo implements Parcelable {
    private final OnlineStatusChangeType statusChangeType;

    private final NotificationMatchType matchType;

    private final ArrayList onlineTypes;

    OnlineStatusChangeInfo(Parcel in) {
        // readParcelable reads the stored class name and then delegates to the enum's CREATOR, so
        // both writer and reader need the enum class.
        this.statusChangeType = in.readParcelable(getClass().getClassLoader());
        this.matchType = in.readParcelable(getClass().getClassLoader());
        // createTypedArrayList reads a count, then each element through OnlineType.CREATOR without
        // class names; a count of -1 gives a null list.
        this.onlineTypes = in.createTypedArrayList(OnlineType.CREATOR);
    }

    /**
     * Returns the stored list itself, so a caller's changes to it affect this instance.
     */
    public final ArrayList getOnlineTypes() {
        return onlineTypes;
    }

    public final NotificationMatchType getMatchType() {
        return matchType;
    }

    public final OnlineStatusChangeType getStatusChangeType() {
        return statusChangeType;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.statusChangeType, 0);
        dest.writeParcelable(this.matchType, 0);
        // Must mirror the constructor: a typed list carries no per-element class names, so the
        // reader has to know to use OnlineType.CREATOR.
        dest.writeTypedList(this.onlineTypes);
    }

    public static final Parcelable.Creator<OnlineStatusChangeInfo> CREATOR =
            new Parcelable.Creator<OnlineStatusChangeInfo>() {
                @Override
                public OnlineStatusChangeInfo createFromParcel(Parcel source) {
                    return new OnlineStatusChangeInfo(source);
                }

                @Override
                public OnlineStatusChangeInfo[] newArray(int size) {
                    return new OnlineStatusChangeInfo[size];
                }
            };

    public enum OnlineStatusChangeType implements Parcelable {
        ONLINE, OFFLINE, UPDATE;

        /**
         * describeContents
         *
         * @return an integer
         */
        @Override
        public final int describeContents() {
            return 0;
        }

        /**
         * writeToParcel
         *
         * @param parcel parcel
         * @param flags flags
         */
        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
            // Ordinals are ONLINE 0, OFFLINE 1 and UPDATE 2.
            parcel.writeInt(this.ordinal());
        }

        public static final Parcelable.Creator<OnlineStatusChangeType> CREATOR =
                new Parcelable.Creator() {
                    @Override
                    public OnlineStatusChangeType createFromParcel(Parcel parcel) {
                        int index = parcel.readInt();
                        // Any index of 3 or more reads back as ONLINE, so a value this enum does
                        // not know is treated as coming online.
                        return index >= OnlineStatusChangeType.values().length ? ONLINE : OnlineStatusChangeType
                                .values()[index];
                    }

                    @Override
                    public OnlineStatusChangeType[] newArray(int size) {
                        return new OnlineStatusChangeType[size];
                    }
                };
    }

    public enum NotificationMatchType implements Parcelable {
        MATCH_ALL, MATCH_NEARBY, MATCH_CLOUD;

        /**
         * describeContents
         *
         * @return an integer
         */
        @Override
        public final int describeContents() {
            return 0;
        }

        /**
         * writeToParcel
         *
         * @param parcel parcel
         * @param flags flags
         */
        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
            // Ordinals are MATCH_ALL 0, MATCH_NEARBY 1 and MATCH_CLOUD 2.
            parcel.writeInt(this.ordinal());
        }

        public static final Parcelable.Creator<NotificationMatchType> CREATOR = new Parcelable.Creator() {
            @Override
            public NotificationMatchType createFromParcel(Parcel parcel) {
                int index = parcel.readInt();
                // Any index of 3 or more falls back to MATCH_ALL, the widest scope.
                return index >= NotificationMatchType.values().length ? MATCH_ALL : NotificationMatchType
                        .values()[index];
            }

            @Override
            public NotificationMatchType[] newArray(int size) {
                return new NotificationMatchType[size];
            }
        };
    }
}
