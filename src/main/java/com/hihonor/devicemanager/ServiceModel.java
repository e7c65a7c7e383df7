/*
 * Describes a service's definition: its id, order index, title, description and its property,
 * event and action models. fastjson loads it using the JSONField keys, and it also travels across
 * Parcels. The three model lists are written with writeTypedList and rebuilt with each element
 * type's CREATOR, so every element must be a Parcelable of the declared type.
 */
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.hihonor.devicemanager.utils.DeepCloneable;

import java.util.List;

/**
 * 服务模型
 */
public class ServiceModel extends DeepCloneable implements Parcelable {
    /**
     * 服务ID
     */
    @JSONField(name = "id")
    private String serviceId;

    /**
     * 顺序
     */
    @JSONField(name = "index")
    private int index;

    /**
     * 服务名称
     */
    @JSONField(name = "title")
    private String title;

    /**
     * 服务描述
     */
    @JSONField(name = "description")
    private String description;

    /**
     * 属性列表
     */
    @JSONField(name = "propertyList")
    private List<PropertyModel> propertyModelList;

    /**
     * 事件列表
     */
    @JSONField(name = "eventList")
    private List<EventModel> eventModelList;

    /**
     * 指令列表
     */
    @JSONField(name = "actionList")
    private List<ActionModel> actionModelList;

    @Override
    public final String toString() {
        return "ServiceModel{" +
                "serviceId='" + serviceId + '\'' +
                ", index=" + index +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", propertyModelList=" + propertyModelList +
                ", eventModelList=" + eventModelList +
                ", actionModelList=" + actionModelList +
                '}';
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * The strings and index go first, in a fixed order that the Parcel constructor repeats. A
     * typed list writes a count and then each element without a class name, so the reader must
     * already know the element type.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serviceId);
        dest.writeInt(this.index);
        dest.writeString(this.title);
        dest.writeString(this.description);
        // A null list is written as a count of -1 and read back as null by createTypedArrayList,
        // while an empty list stays empty.
        dest.writeTypedList(this.propertyModelList);
        dest.writeTypedList(this.eventModelList);
        dest.writeTypedList(this.actionModelList);
    }

    public ServiceModel() {
    }

    protected ServiceModel(Parcel in) {
        this.serviceId = in.readString();
        this.index = in.readInt();
        this.title = in.readString();
        this.description = in.readString();
        // PropertyModel.CREATOR rebuilds each property entry; a change to PropertyModel's own
        // parcel field order is handled inside that class and needs no change here.
        this.propertyModelList = in.createTypedArrayList(PropertyModel.CREATOR);
        this.eventModelList = in.createTypedArrayList(EventModel.CREATOR);
        this.actionModelList = in.createTypedArrayList(ActionModel.CREATOR);
    }

    public static final Creator<ServiceModel> CREATOR = new Creator<ServiceModel>() {
        @Override
        public ServiceModel createFromParcel(Parcel source) {
            return new ServiceModel(source);
        }

        @Override
        public ServiceModel[] newArray(int size) {
            return new ServiceModel[size];
        }
    };
}
