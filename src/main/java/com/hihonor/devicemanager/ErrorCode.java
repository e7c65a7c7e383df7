/*
 * Enum of result and failure codes, each pairing a text name with a numeric code. The numbers are
 * neither contiguous nor in declaration order: SERVICE_NOT_CONNECT is -1, and OPEN_SESSION_ERROR
 * is 25 but is declared near the end. A static block indexes constants by number in codeMap, while
 * Parcels carry the ordinal through writeToParcel and CREATOR. The text usually matches the
 * constant name but need not; BLE_CONNECTION_LOST carries BLE_CONNECTION_LOST_ERROR.
 */
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * ErrorCode
 */
public enum ErrorCode implements Parcelable {
    /**
     * 成功
     */
    SUCCESS("SUCCESS", 0),

    /**
     * 失败
     */
    FAIL("FAIL", 1),

    /**
     * 无效参数
     */
    INVALID_ARGUMENT("INVALID_ARGUMENT", 2),

    /**
     * 验证失败
     */
    PERMISSION_DENIED("PERMISSION_DENIED", 3),

    /**
     * 已被注册
     */
    ALREADY_REGISTERED("ALREADY_REGISTERED", 4),

    /**
     * 没有设备连接
     */
    NO_DEVICE_CONNECTED_ERROR("NO_DEVICE_CONNECTED_ERROR", 5),

    /**
     * 未注册回调方法
     */
    CALLBACK_NOT_REGISTERED("CALLBACK_NOT_REGISTERED", 6),

    /**
     * 远程通讯异常
     */
    REMOTE_EXCEPTION("REMOTE_EXCEPTION", 7),

    /**
     * 入参设备为null
     */
    NO_DEVICE_EXCEPTION("NO_DEVICE_EXCEPTION", 8),

    /**
     * 没有初始化
     */
    NOT_INITIALIZED("NOT_INITIALIZED", 9),

    /**
     * 证书未初始化
     */
    HTTPS_NOT_INITIALIZED("HTTPS_NOT_INITIALIZED", 10),

    /**
     * 网络异常
     */
    NETWORK_ERROR("NETWORK_ERROR", 11),

    /**
     * IO异常
     */
    IO_EXCEPTION("IO_EXCEPTION", 12),

    /**
     * JSON异常
     */
    JSON_EXCEPTION("JSON_EXCEPTION", 13),

    /**
     * 设备名字重复
     */
    DUPLICATED_DEV_NAME("DUPLICATED_DEV_NAME", 14),

    /**
     * 数据库异常
     */
    DATABASE_EXCEPTION("DATABASE_EXCEPTION", 15),

    /**
     * https未知错误
     */
    HTTPS_ERROR("HTTPS_ERROR", 16),

    /**
     * 无设备在线
     */
    NO_DEVICE_ONLINE_ERROR("NO_DEVICE_ONLINE_ERROR", 17),

    /**
     * 不支持的操作
     */
    UNSUPPORT_ERROR("UNSUPPORT_ERROR", 18),

    /**
     * 通讯错误
     */
    COMMUNICATION_ERROR("COMMUNICATION_ERROR", 19),

    /**
     * 通讯协议错误
     */
    COMMUNICATION_PROTOCOL_ERROR("COMMUNICATION_PROTOCOL_ERROR", 20),

    /**
     * 处理方法不存在
     */
    HANDLER_NOT_EXIST_ERROR("HANDLER_NOT_EXIST_ERROR", 21),

    /**
     * 网络连接超时
     */
    TIMEOUT("TIMEOUT", 22),

    /**
     * 运行时错误
     */
    RUN_TIME_ERROR("RUN_TIME_ERROR", 23),

    /**
     * 设备服务版本过低
     */
    OUTDATED_DEVICE_EXCEPTION("OUTDATED_DEVICE_EXCEPTION", 24),

    /**
     * 无效的报文类型
     */
    INVALID_DATA_TYPE_ERROR("INVALID_DATA_TYPE_ERROR", 29),

    /**
     * 对端设备版本低
     */
    PEER_DEV_MODEL_UNSUPPORTED("PEER_DEV_MODEL_UNSUPPORTED", 30),

    /**
     * 本端设备版本低
     */
    LOCAL_DEV_MODEL_UNSUPPORTED("LOCAL_DEV_MODEL_UNSUPPORTED", 31),

    /**
     * 当前设备不允许人工控制
     */
    DEVICE_NOT_ALLOW_CONTROL_ERROR("DEVICE_NOT_ALLOW_CONTROL_ERROR", 48),

    /**
     * 不允许在主线程作通信
     */
    NOT_ALLOW_IN_MAIN_THREAD_ERROR("NOT_ALLOW_IN_MAIN_THREAD_ERROR", 49),

    /**
     * 蓝牙连接丢失
     */
    BLE_CONNECTION_LOST("BLE_CONNECTION_LOST_ERROR", 50),

    /**
     * 没有产品型号
     */
    NO_PRODUCT_MODEL("NO_PRODUCT_MODEL", 51),

    /**
     * 未知错误
     */
    UNKNOWN_ERROR("UNKNOWN_ERROR", 100),

    /**
     * Six-digit codes sit beside small ones. Lookup by number goes through codeMap, which is keyed
     * by value rather than position, so these gaps do not matter.
     */
    RT_OVERDUE("RT_OVERDUE", 201011),

    AT_INVALID("AT_INVALID", 201013),

    /**
     * 取消授权失败
     */
    CANCEL_GRANT_FAILURE("CANCEL_GRANT_FAILURE", 202003),

    /**
     * 服务未连接
     */
    SERVICE_NOT_CONNECT("SERVICE_NOT_CONNECT", -1),

    /**
     * 文件超过指定大小
     */
    OTA_NOT_UPGRADABLE_TOO_LARGE("OTA_NOT_UPGRADABLE_TOO_LARGE", 1001),

    /**
     * 文件无法读取或写入
     */
    OTA_NOT_UPGRADABLE_ILLEGAL("OTA_NOT_UPGRADABLE_ILLEGAL", 1002),

    /**
     * 对端设备电量低
     */
    OTA_NOT_UPGRADABLE_LOW_POWER("OTA_NOT_UPGRADABLE_LOW_POWER", 1003),

    /**
     * 当前固件状态异常
     */
    OTA_NOT_UPGRADABLE_FIRMWARE_EXCEPTION("OTA_NOT_UPGRADABLE_FIRMWARE_EXCEPTION", 1004),

    /**
     * 是st设备没有操作权限
     */
    SELF_REGISTER_AS_ST_DEV_ERROR("SELF_REGISTER_AS_ST_DEV_ERROR", 3001),

    /**
     * 是st 注销为完成
     */
    SELF_UNREGISTER_FROM_ST_DEV_ERROR("SELF_UNREGISTER_FROM_ST_DEV_ERROR", 3002),

    /**
     * 是主控注册为完成
     */
    SELF_REGISTER_AS_MASTER_DEV_ERROR("SELF_REGISTER_AS_MASTER_DEV_ERROR", 3003),

    /**
     * 是主控注销为完成
     */
    SELF_UNREGISTER_FROM_MASTER_DEV_ERROR("SELF_UNREGISTER_FROM_MASTER_DEV_ERROR", 3004),

    /**
     * Mqtt 未连接
     */
    MQTT_CONNECT_ERROR("MQTT_CONNECT_ERROR", 3005),

    /**
     * 日志异常，无需上报
     */
    NO_NEED_DFX("NO_NEED_DFX", 3006),

    /**
     * 通道连接错误
     */
    OPEN_SESSION_ERROR("OPEN_SESSION_ERROR", 25),

    /**
     * 发送消息失败
     */
    SEND_MESSAGE_FAIL("SEND_MESSAGE_FAIL", 26),

    /**
     * 通道关闭错误
     */
    CLOSE_SESSION_ERROR("CLOSE_SESSION_ERROR", 27),

    /**
     * 消息通道为空
     */
    CHANNEL_IS_NULL_ERROR("CHANNEL_IS_NULL_ERROR", 28);

    public static final Creator<ErrorCode> CREATOR = new Creator<ErrorCode>() {
        public final ErrorCode createFromParcel(Parcel source) {
            int ordinal = source.readInt();
            // A too-large ordinal yields UNKNOWN_ERROR, so a reader with fewer constants decodes
            // codes it does not know as unknown instead of failing.
            return ordinal >= values().length ? UNKNOWN_ERROR : values()[ordinal];
        }

        public final ErrorCode[] newArray(int size) {
            return new ErrorCode[size];
        }
    };

    /**
     * Maps the numeric code to its constant, for example 3005 to MQTT_CONNECT_ERROR.
     */
    private static final HashMap<Integer, ErrorCode> codeMap = new HashMap<>();

    static {
        // Runs after every constant has been constructed, so each errorCode is already set when it
        // is used as a key.
        ErrorCode[] errorCodes = values();
        int length = errorCodes.length;
        for (int i = 0; i < length; ++i) {
            ErrorCode errorCode = errorCodes[i];
            // Every number in the list above is distinct, so each constant gets its own key. A
            // repeated number would keep only the later constant.
            codeMap.put(errorCode.errorCode, errorCode);
        }
    }

    /**
     * Numeric code, independent of the ordinal; here it is read only as the codeMap key.
     */
    private int errorCode;

    private String errorMsg;

    /**
     * The arguments come text first and number second, the reverse of the field declaration order.
     */
    ErrorCode(String innerErrorMsg, int innerErrorCode) {
        this.errorCode = innerErrorCode;
        this.errorMsg = innerErrorMsg;
    }

    /**
     * getErrorMsg
     *
     * @return errorMsg
     */
    public final String getErrorMsg() {
        return this.errorMsg;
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
        // Writes the ordinal, not errorCode. INVALID_DATA_TYPE_ERROR goes out as 25 although its
        // code is 29, and CREATOR turns 25 back into that same constant, not into
        // OPEN_SESSION_ERROR, whose code is 25.
        dest.writeInt(ordinal());
    }
}
