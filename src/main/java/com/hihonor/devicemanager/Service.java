/*
 * Holds one service's id, title and error code, plus its properties, events and actions. Each of
 * the three collections is a map created once and never replaced, keyed by id. All of it is
 * parcelled: writes and the Parcel constructor follow the same order, serviceId, title, the three
 * maps, then errorCode. The JSONField names set the JSON keys fastjson uses.
 */
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.hihonor.devicemanager.utils.DeepCloneable;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务
 *
 */
public class Service extends DeepCloneable implements Parcelable {
    /**
     * 服务ID
     */
    @JSONField(name = "serviceId")
    private String serviceId;

    /**
     * 属性列表Map
     */
    @JSONField(name = "properties")
    private final Map<String, Property> properties;

    /**
     * 事件列表Map
     */
    @JSONField(name = "events")
    private final Map<String, Event> events;

    /**
     * 指令列表Map集合
     */
    @JSONField(name = "actions")
    private final Map<String, Action> actions;

    /**
     * 服务名称
     */
    @JSONField(name = "title")
    private String title;

    /**
     * 错误码
     */
    @JSONField(name = "errorCode")
    private int errorCode;

    /**
     * 构造函数
     */
    public Service() {
        this.properties = new HashMap<>();
        this.events = new HashMap<>();
        this.actions = new HashMap<>();
    }

    /**
     * 属性非空时以属性ID为键放入属性列表Map
     *
     * @param property 属性
     */
    private void putPropertyIfPresent(Property property) {
        if (property != null) {
            properties.put(property.getPropertyId(), property);
        }
    }

    @Override
    public final String toString() {
        return "Service{"
                + "serviceId='" + serviceId + '\''
                + ", properties=" + properties
                + ", events=" + events
                + ", actions=" + actions
                + ", title='" + title + '\''
                + ", errorCode=" + errorCode
                + '}';
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serviceId);
        dest.writeString(this.title);
        // writeMap writes each key and value with a type tag, so every map value must be a type
        // Parcel can write, such as a Parcelable; otherwise the write throws.
        dest.writeMap(this.properties);
        dest.writeMap(this.events);
        dest.writeMap(this.actions);
        dest.writeInt(this.errorCode);
    }

    protected Service(Parcel in) {
        this.serviceId = in.readString();
        this.title = in.readString();
        // The maps are created here and then filled in place by readMap; because the fields are
        // final, they can only be assigned in a constructor.
        this.properties = new HashMap<>();
        // Each map's values are resolved with the class loader of the type it holds, matching what
        // writeMap stored.
        in.readMap(this.properties, Property.class.getClassLoader());
        this.events = new HashMap<>();
        in.readMap(this.events, Event.class.getClassLoader());
        this.actions = new HashMap<>();
        in.readMap(this.actions, Action.class.getClassLoader());
        this.errorCode = in.readInt();
    }

    public static final Creator<Service> CREATOR = new Creator<Service>() {
        @Override
        public Service createFromParcel(Parcel source) {
            return new Service(source);
        }

        @Override
        public Service[] newArray(int size) {
            return new Service[size];
        }
    };
}
