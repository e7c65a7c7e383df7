/*
 * Product description read through fastjson and passed across processes by Parcel: product id,
 * basic info, title, description, a list of ServiceModel entries and a config version.
 * writeToParcel and the Parcel constructor keep the same six-field order, with the service list
 * fifth, so a change to one must be matched in the other. toString prints only the id and version.
 */
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.hihonor.devicemanager.utils.DeepCloneable;

import java.util.ArrayList;
import java.util.List;

/**
 * ProductModel
 */

public class ProductModel extends DeepCloneable implements Parcelable {

    // 产品ID
    @JSONField(name = "prdID")
    private String productId;

    // 基本信息
    @JSONField(name = "basicInfo")
    private String basicInfo;

    // 模型标题
    @JSONField(name = "title")
    private String title;

    // 模型描述
    @JSONField(name = "description")
    private String description;

    // 服务列表
    @JSONField(name = "serviceList")
    private List<ServiceModel> serviceModelList;

    // 产品配置文件版本
    @JSONField(name = "version")
    private String version;

    public static final Creator<ProductModel> CREATOR = new Creator<ProductModel>() {
        public final ProductModel createFromParcel(Parcel in) {
            return new ProductModel(in);
        }

        public final ProductModel[] newArray(int size) {
            return new ProductModel[size];
        }
    };

    public ProductModel() {
        // Starts with an empty list so that services can be added to a new model without a null
        // check. The Parcel constructor instead takes whatever list was written.
        this.serviceModelList = new ArrayList<>();
    }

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
        dest.writeString(this.productId);
        dest.writeString(this.basicInfo);
        dest.writeString(this.title);
        dest.writeString(this.description);
        // writeList writes each element as a value by its runtime type, so each ServiceModel entry
        // must itself be writable that way.
        dest.writeList(this.serviceModelList);
        dest.writeString(this.version);
    }

    protected ProductModel(Parcel in) {
        this.productId = in.readString();
        this.basicInfo = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        // Passes ServiceModel's class loader so entries of that type can be rebuilt; the result is
        // always an ArrayList.
        this.serviceModelList = in.readArrayList(ServiceModel.class.getClassLoader());
        this.version = in.readString();
    }

    /**
     * toString
     *
     * @return 产品ID和版本的描述
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ProductModel{productId='");
        sb.append(this.productId).append('\'').append(", version='");
        sb.append(this.version).append('}');
        return sb.toString();
    }
}
