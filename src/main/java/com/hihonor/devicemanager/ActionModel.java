/*
 * Describes an action offered by a device: its number, id, description and two lists of data-type
 * codes for input and output. fastjson annotations give the JSON keys. writeToParcel and the
 * Parcel constructor move the five fields in the same order, and CREATOR exposes that constructor
 * to Android.
 */
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.hihonor.devicemanager.utils.DeepCloneable;

import java.util.List;

/**
 * 属性描述
 *
 */
public class ActionModel extends DeepCloneable implements Parcelable {
    /**
     * 属性的编号
     */
    @JSONField(name = "index")
    private int index;

    /**
     * 属性名称
     */
    @JSONField(name = "id")
    private String id;

    /**
     * 属性description
     */
    @JSONField(name = "description")
    private String description;

    /**
     * 属性输入数据类型
     */
    @JSONField(name = "inDataList")
    private List<Integer> inDataList;

    /**
     * 属性输出数据类型
     */
    @JSONField(name = "outDataList")
    private List<Integer> outDataList;

    public ActionModel() {
    }

    /**
     * readArrayList with a null loader uses the default class loader, which is enough for the
     * Integer elements. A list written as null comes back as null.
     */
    protected ActionModel(Parcel in) {
        index = in.readInt();
        this.id = in.readString();
        this.description = in.readString();
        inDataList = in.readArrayList(null);
        outDataList = in.readArrayList(null);
    }

    public static final Creator<ActionModel> CREATOR =
            new Creator<ActionModel>() {
                @Override
                public ActionModel createFromParcel(Parcel in) {
                    return new ActionModel(in);
                }

                @Override
                public ActionModel[] newArray(int size) {
                    return new ActionModel[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must stay in step with ActionModel(Parcel): index, id, description, then the input
     * and output lists.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(id);
        dest.writeString(description);
        dest.writeList(inDataList);
        dest.writeList(outDataList);
    }
}
