/*
 * A single indexed value inside an Action's input or output list, plus a propertyId. The index and
 * the value go to JSON, but propertyId is excluded from JSON in both directions. All three fields
 * go into a Parcel in a fixed order. CREATOR and the Parcel constructor rebuild it on the
 * receiving side.
 */
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.hihonor.devicemanager.utils.DeepCloneable;

public class ActionData extends DeepCloneable implements Parcelable {
    @JSONField(name = "index")
    private int index;

    /**
     * Skipped by fastjson both when writing and when reading, yet still parceled and printed.
     * Defaults to an empty string.
     */
    @JSONField(serialize = false, deserialize = false)
    private String propertyId = "";

    /**
     * Untyped, so it is parceled with writeValue and readValue, which accept only value types that
     * Parcel knows how to write.
     */
    @JSONField(name = "value")
    private Object value;

    public static final Creator<ActionData> CREATOR = new Creator<ActionData>() {
        @Override
        public ActionData createFromParcel(Parcel in) {
            return new ActionData(in);
        }

        @Override
        public ActionData[] newArray(int size) {
            return new ActionData[size];
        }
    };

    @Override
    public String toString() {
        return "ActionData{"
                + "index="
                + index
                + ", propertyId='"
                + propertyId
                + '\''
                + ", value="
                + value
                + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(propertyId);
        // Written last; the constructor must read index, then propertyId, then value.
        dest.writeValue(value);
    }

    public ActionData() {
    }

    protected ActionData(Parcel in) {
        index = in.readInt();
        propertyId = in.readString();
        // Uses this class's class loader to resolve any Parcelable or Serializable value type.
        value = in.readValue(getClass().getClassLoader());
    }
}
