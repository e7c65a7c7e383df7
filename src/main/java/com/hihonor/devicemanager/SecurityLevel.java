/*
 * Four security levels for device operations. Each travels across a Parcel as its ordinal and is
 * rebuilt by indexing into values().
 */
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 安全级别
 */
public enum SecurityLevel implements Parcelable {
    /**
     * 操作设备的安全级别1
     */
    SL1,

    /**
     * 操作设备的安全级别2
     */
    SL2,

    /**
     * 操作设备的安全级别3
     */
    SL3,

    /**
     * 操作设备的安全级别4
     */
    SL4;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Only the ordinal is written, so reordering or inserting constants changes what an
        // already-sent int decodes to.
        dest.writeInt(ordinal());
    }

    public static final Parcelable.Creator<SecurityLevel> CREATOR = new Creator<SecurityLevel>() {
        /**
         * 从 Parcel 中读取序号并创建 SecurityLevel 对象，序号超出范围时返回 SL1
         */
        @Override
        public SecurityLevel createFromParcel(Parcel source) {
            int v = source.readInt();
            int length = values().length;
            // Any int at or above the constant count falls back to SL1; for example, 7 with four
            // constants yields SL1.
            if (length <= v) {
                return SL1;
            }
            return values()[v];
        }

        @Override
        public SecurityLevel[] newArray(int size) {
            return new SecurityLevel[size];
        }
    };
}
