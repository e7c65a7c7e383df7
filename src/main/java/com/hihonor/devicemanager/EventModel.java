/*
 * Parcelable, fastjson-mapped description of an event type: its index, id, description and list of
 * output data. writeToParcel and the Parcel constructor handle the fields in one fixed order
 * (index, id, description, list), and both sides must keep in step. In JSON the id travels under
 * the key "id", not "eventId".
 */
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.hihonor.devicemanager.utils.DeepCloneable;

import java.util.List;

/**
 * EventModel
 */

public class EventModel extends DeepCloneable implements Parcelable {

    // 事件索引
    @JSONField(name = "index")
    private int index;

    // 事件ID
    @JSONField(name = "id")
    private String eventId;

    // 事件描述
    @JSONField(name = "description")
    private String description;

    // 事件输出数据列表
    @JSONField(name = "outDataList")
    private List<Object> outDataList;

    public static final Creator<EventModel> CREATOR = new Creator<EventModel>() {
        public final EventModel createFromParcel(Parcel in) {
            return new EventModel(in);
        }

        public final EventModel[] newArray(int size) {
            return new EventModel[size];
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
        dest.writeInt(this.index);
        dest.writeString(this.eventId);
        dest.writeString(this.description);
        dest.writeList(this.outDataList);
    }

    public EventModel() {
    }

    protected EventModel(Parcel in) {
        this.index = in.readInt();
        this.eventId = in.readString();
        this.description = in.readString();
        // The list comes back as an ArrayList read with a null class loader, whatever list type
        // was originally written.
        this.outDataList = in.readArrayList((ClassLoader) null);
    }
}
