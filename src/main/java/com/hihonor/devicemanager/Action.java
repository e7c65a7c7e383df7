/*
 * A device action with an id, a name, a description, lists of input and output ActionData, and an
 * error code. fastjson annotations fix the JSON key names. writeToParcel and the Parcel
 * constructor move the same six fields in the same order, so the two must change together. CREATOR
 * lets Android rebuild an Action from a Parcel.
 */
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.hihonor.devicemanager.utils.DeepCloneable;

import java.util.ArrayList;
import java.util.List;

public class Action extends DeepCloneable implements Parcelable {
    @JSONField(name = "actionId")
    private String actionId;

    @JSONField(name = "actionName")
    private String actionName;

    @JSONField(name = "actionDescription")
    private String actionDescription;

    /**
     * Starts as an empty list so the Parcel constructor can fill it in place with readTypedList.
     */
    @JSONField(name = "inData")
    private List<ActionData> inData = new ArrayList<>();

    @JSONField(name = "outData")
    private List<ActionData> outData = new ArrayList<>();

    /**
     * Serialized under the key "errcode". No code here sets it other than the Parcel constructor
     * and fastjson.
     */
    @JSONField(name = "errcode")
    private int errcode;

    public static final Creator<Action> CREATOR = new Creator<Action>() {
        @Override
        public Action createFromParcel(Parcel in) {
            return new Action(in);
        }

        @Override
        public Action[] newArray(int size) {
            return new Action[size];
        }
    };

    @Override
    public String toString() {
        return "Action{"
                + "actionId='"
                + actionId
                + '\''
                + ", actionName='"
                + actionName
                + '\''
                + ", actionDescription='"
                + actionDescription
                + '\''
                + ", inData="
                + inData
                + ", outData="
                + outData
                + ", errcode="
                + errcode
                + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the reads in Action(Parcel); a mismatch would shift every
        // following field.
        dest.writeString(actionId);
        dest.writeString(actionName);
        dest.writeString(actionDescription);
        dest.writeTypedList(inData);
        dest.writeTypedList(outData);
        dest.writeInt(errcode);
    }

    public Action() {
    }

    protected Action(Parcel in) {
        actionId = in.readString();
        actionName = in.readString();
        actionDescription = in.readString();
        // Fills the preinitialized list with ActionData.CREATOR, so each element is rebuilt
        // through ActionData(Parcel).
        in.readTypedList(inData, ActionData.CREATOR);
        in.readTypedList(outData, ActionData.CREATOR);
        errcode = in.readInt();
    }
}
