/*
 * Stand-in for the projection service's API (HwMediaInfo), which the projection service app ships with its
 * client: a media pushed to a sink.
 */
package com.hihonor.android.airsharing.api;

import android.os.Parcel;
import android.os.Parcelable;

public class HwMediaInfo implements Parcelable {
    public static final Creator<HwMediaInfo> CREATOR = new Creator<HwMediaInfo>() {
        @Override
        public HwMediaInfo createFromParcel(Parcel in) {
            HwMediaInfo value = new HwMediaInfo();
            value.url = in.readString();
            value.name = in.readString();
            value.mediaInfoType = (EHwMediaInfoType) in.readSerializable();
            value.position = in.readString();
            value.volume = in.readInt();
            return value;
        }

        @Override
        public HwMediaInfo[] newArray(int size) {
            return new HwMediaInfo[size];
        }
    };

    private String url;

    private String name;

    private EHwMediaInfoType mediaInfoType;

    private String position;

    private int volume;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public EHwMediaInfoType getMediaInfoType() {
        return mediaInfoType;
    }

    public void setMediaInfoType(EHwMediaInfoType mediaInfoType) {
        this.mediaInfoType = mediaInfoType;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(url);
        out.writeString(name);
        out.writeSerializable(mediaInfoType);
        out.writeString(position);
        out.writeInt(volume);
    }
}
