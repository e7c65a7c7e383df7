/*
 * Stand-in for the projection service's API (PlayInfo), which the projection service app ships with its
 * client: what to cast: the player settings and the media list.
 */
package com.hihonor.android.airsharing.api;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayInfo implements Parcelable {
    public static final Creator<PlayInfo> CREATOR = new Creator<PlayInfo>() {
        @Override
        public PlayInfo createFromParcel(Parcel in) {
            return new PlayInfo(in.readBundle(PlayInfo.class.getClassLoader()), in.createTypedArrayList(android.os.Bundle.CREATOR));
        }

        @Override
        public PlayInfo[] newArray(int size) {
            return new PlayInfo[size];
        }
    };

    private final android.os.Bundle playerSettings;

    private final java.util.ArrayList<android.os.Bundle> mediaMetadataArray;

    public PlayInfo(android.os.Bundle playerSettings, java.util.ArrayList<android.os.Bundle> mediaMetadataArray) {
        this.playerSettings = playerSettings;
        this.mediaMetadataArray = mediaMetadataArray;
    }

    public android.os.Bundle getPlayerSettings() {
        return playerSettings;
    }

    public java.util.ArrayList<android.os.Bundle> getMediaMetadataArray() {
        return mediaMetadataArray;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeBundle(playerSettings);
        out.writeTypedList(mediaMetadataArray);
    }
}
