package com.hihonor.devicemanager;

import android.os.Parcelable;

/**
 * 设备嵌套数据类，包含Property和Event
 */
public interface ISimpleGettableData extends Parcelable {
}
