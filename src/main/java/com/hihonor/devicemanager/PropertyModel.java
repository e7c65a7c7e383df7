/*
 * Describes one device property: its id, default value, allowed values, range and length limits,
 * access and type. fastjson maps it using the keys named in the JSONField annotations, and it also
 * travels across Android Parcels. writeToParcel and the Parcel constructor handle the fields in
 * one fixed order that differs from declaration order. CREATOR is what Parcel readers use to
 * rebuild an instance. The nested InnerValue pairs one allowed value with its description and is
 * parcelled the same way.
 */
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.hihonor.devicemanager.utils.DeepCloneable;

import java.util.List;

/**
 * 属性模型
 */
public class PropertyModel extends DeepCloneable implements Parcelable {
    /**
     * 属性ID
     */
    @JSONField(name = "id")
    private String propertyId;

    /**
     * 默认值
     */
    @JSONField(name = "defaultValue")
    private Object defaultValue;

    /**
     * 可用值列表
     */
    @JSONField(name = "valueList")
    private List<InnerValue> innerValidValues;

    /**
     * 描述
     */
    @JSONField(name = "description")
    private String description;

    /**
     * 顺序
     */
    @JSONField(name = "index")
    private int index;

    /**
     * 访问权限
     */
    @JSONField(name = "access")
    private int access;

    /**
     * 数据类型
     */
    @JSONField(name = "type")
    private String type;

    /**
     * 最小值
     */
    @JSONField(name = "minValue")
    private int minValue;

    /**
     * 最大值
     */
    @JSONField(name = "maxValue")
    private int maxValue;

    /**
     * 最大长度
     */
    @JSONField(name = "maxLength")
    private int maxLength;

    /**
     * constructor
     */
    public PropertyModel() {
    }

    /**
     * Lists every field; the allowed-value entries appear through InnerValue's own toString.
     */
    @Override
    public final String toString() {
        return "PropertyModel{" +
                "propertyId='" + propertyId + '\'' +
                ", defaultValue=" + defaultValue +
                ", innerValidValues=" + innerValidValues +
                ", description='" + description + '\'' +
                ", index=" + index +
                ", access=" + access +
                ", type='" + type + '\'' +
                ", minValue=" + minValue +
                ", maxValue=" + maxValue +
                ", maxLength=" + maxLength +
                '}';
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the reads in the Parcel constructor exactly, since a Parcel
     * carries no field names; moving one line on either side shifts every later value.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.propertyId);
        // writeList and writeValue tag each element with its type, so list items and defaultValue
        // can be any type Parcel supports, such as the Parcelable InnerValue.
        dest.writeList(this.innerValidValues);
        dest.writeValue(this.defaultValue);
        dest.writeString(this.description);
        dest.writeInt(this.index);
        dest.writeInt(this.access);
        dest.writeString(this.type);
        dest.writeInt(this.minValue);
        dest.writeInt(this.maxValue);
        dest.writeInt(this.maxLength);
    }

    protected PropertyModel(Parcel in) {
        this.propertyId = in.readString();
        // readArrayList uses InnerValue's class loader to rebuild the list elements; a list
        // written as null reads back as null.
        this.innerValidValues = in.readArrayList(InnerValue.class.getClassLoader());
        // The loader of the runtime class is used to resolve a Parcelable default value, if one
        // was written.
        this.defaultValue = in.readValue(getClass().getClassLoader());
        this.description = in.readString();
        this.index = in.readInt();
        this.access = in.readInt();
        this.type = in.readString();
        this.minValue = in.readInt();
        this.maxValue = in.readInt();
        this.maxLength = in.readInt();
    }

    /**
     * Static creator required by Parcelable; Parcel reads such as ServiceModel's
     * createTypedArrayList call it to rebuild instances.
     */
    public static final Creator<PropertyModel> CREATOR = new Creator<PropertyModel>() {
        @Override
        public PropertyModel createFromParcel(Parcel source) {
            return new PropertyModel(source);
        }

        @Override
        public PropertyModel[] newArray(int size) {
            return new PropertyModel[size];
        }
    };

    /**
     * Private to PropertyModel, so it only appears as an entry of innerValidValues.
     */
    private static class InnerValue extends DeepCloneable implements Parcelable {
        /**
         * 值
         */
        @JSONField(name = "value")
        Object value;

        /**
         * 描述
         */
        @JSONField(name = "description")
        String description;

        @Override
        public final String toString() {
            return "InnerValue{" +
                    "value=" + value +
                    ", description='" + description + '\'' +
                    '}';
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        /**
         * value is written first and description second, the order the Parcel constructor below
         * reads them back.
         */
        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(this.value);
            dest.writeString(this.description);
        }

        public InnerValue() {
        }

        protected InnerValue(Parcel in) {
            this.value = in.readValue(getClass().getClassLoader());
            this.description = in.readString();
        }

        public static final Creator<InnerValue> CREATOR = new Creator<InnerValue>() {
            @Override
            public InnerValue createFromParcel(Parcel source) {
                return new InnerValue(source);
            }

            @Override
            public InnerValue[] newArray(int size) {
                return new InnerValue[size];
            }
        };
    }
}
