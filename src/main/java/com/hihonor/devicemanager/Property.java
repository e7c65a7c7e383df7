/*
 * A single device property: an id and an untyped value, mapped by fastjson and sent by Parcel.
 * writeToParcel writes the id as a string and the value with writeValue, which records the value's
 * type so that the Parcel constructor can restore it with readValue in the same order. toString
 * passes the value's text, "null" when absent, through UtilTools2.maskId instead of printing it
 * directly.
 */
package com.hihonor.devicemanager;

import android.os.Parcel;

import app.util2.UtilTools2;

import com.alibaba.fastjson.annotation.JSONField;
import com.hihonor.devicemanager.utils.DeepCloneable;

import java.util.Objects;

/**
 * Property
 */

public class Property extends DeepCloneable implements ISimpleGettableData {
    @JSONField(name = "propertyId")
    private String propertyId;
    @JSONField(name = "propertyValue")
    private Object propertyValue;

    public static final Creator<Property> CREATOR = new Creator<Property>() {
        public final Property createFromParcel(Parcel in) {
            return new Property(in);
        }

        public final Property[] newArray(int size) {
            return new Property[size];
        }
    };

    /**
     * describeContents
     *
     * @return 返回0
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.propertyId);
        // The value may be null; writeValue records that case too, and readValue then returns
        // null.
        dest.writeValue(this.propertyValue);
    }

    /**
     * getPropertyId
     *
     * @return propertyId
     */
    public final String getPropertyId() {
        return this.propertyId;
    }

    /**
     * getPropertyValue
     *
     * @return propertyValue
     */
    public final Object getPropertyValue() {
        return this.propertyValue;
    }

    /**
     * toString
     *
     * @return 属性ID和值的描述
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Property{pid= ");
        builder.append(this.propertyId).append(", value= ").append(UtilTools2.maskId(Objects.toString(this.propertyValue)))
                .append('}');
        return builder.toString();
    }

    public Property() {
    }

    protected Property(Parcel in) {
        this.propertyId = in.readString();
        // A null class loader is passed, so the stored value must be a type that readValue can
        // rebuild without one supplied.
        this.propertyValue = in.readValue((ClassLoader) null);
    }
}
