/*
 * Carries a device control request across a binder: a device id, a map of actions and a session
 * id, written and read in that order.
 */
package com.hihonor.devicemanager.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.devicemanager.Action;
import com.hihonor.devicemanager.ErrorCode;

import java.util.HashMap;

public class DeviceControlRequest implements Parcelable {
    public static final Creator<DeviceControlRequest> CREATOR = new Creator<DeviceControlRequest>() {
        public final DeviceControlRequest createFromParcel(Parcel parcel) {
            return new DeviceControlRequest(parcel);
        }

        public final DeviceControlRequest[] newArray(int i) {
            return new DeviceControlRequest[i];
        }
    };
    private HashMap actionMap;
    private String deviceId;
    private String sessionId;

    public final int describeContents() {
        return 0;
    }

    public final void readFromParcel(Parcel parcel) {
        this.deviceId = parcel.readString();
        // Replaces actionMap with a new map; Action's class loader lets Parcel rebuild the Action
        // values stored in the map.
        this.actionMap = parcel.readHashMap(Action.class.getClassLoader());
        this.sessionId = parcel.readString();
    }

    public void setErrorCode(ErrorCode errorCode) {
    }

    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.deviceId);
        parcel.writeMap(this.actionMap);
        parcel.writeString(this.sessionId);
    }

    protected DeviceControlRequest(Parcel parcel) {
        this.deviceId = parcel.readString();
        // The constructor fills a fresh HashMap in place, rather than taking the new map that
        // readHashMap returns as readFromParcel does.
        this.actionMap = new HashMap();
        parcel.readMap(this.actionMap, Action.class.getClassLoader());
        this.sessionId = parcel.readString();
    }
}
