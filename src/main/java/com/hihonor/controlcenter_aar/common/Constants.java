/*
 * Holds the library's shared constants: string keys for Bundles and JSON, method and message-type
 * names, operation codes split into two half-open ranges, bit flags for conflict types, conflict
 * sides and scheduling, default error values and result codes. The class has only static final
 * fields and no behaviour, so each value is a contract with whatever reads it on the other side;
 * changing a string or a number changes what that side receives.
 */
package com.hihonor.controlcenter_aar.common;

/**
 * 业务或对外接口通用常量信息
 */
public class Constants {
    // sp key
    public static final String SP_KEY_MSG_SEQ = "MsgSeq";

    public static final String STRING_SEPARATOR = "/";

    public static final String COMMA = ",";

    public static final String SEMICOLON = ";";

    public static final String PREFIX_STATUS = "status:";

    public static final String PREFIX_ROLE = "role:";

    /**
     * CONFLICT_TYPE_ALL is 0, meaning no bit is set, while the four types below are separate bits
     * 1, 2, 4 and 8 that can be combined with |; for example connect type together with service
     * number gives 1 | 4 = 5.
     */
    public static final int CONFLICT_TYPE_ALL = 0;

    public static final int CONFLICT_TYPE_CONNECT_TYPE = 0x1 << 0;

    public static final int CONFLICT_TYPE_DEVICE_NUM = 0x1 << 1;

    public static final int CONFLICT_TYPE_SERVICE_NUM = 0x1 << 2;

    public static final int CONFLICT_TYPE_SERVICE_BLACK = 0x1 << 3;

    /**
     * The two sides are bits 1 and 2, so a value of 3 covers both.
     */
    public static final int CONFLICT_SIDE_SOURCE = 0x1;

    public static final int CONFLICT_SIDE_SINK = 0x1 << 1;

    public static final int DEFAULT_ERROR_CODE_INT = -1;

    public static final String DEFAULT_ERROR_CODE_STRING = "";

    /**
     * A numeric -1 but stored as a String, so it has to be compared as a string with equals, not
     * as an int.
     */
    public static final String DEFAULT_LOCAL_DEVICE_ID = "-1";

    /**
     * Operation codes 0 to 3 lie in the control center range [0, 100), codes 100 to 102 in the
     * transfer center range [100, 200), and -1 and 10000 lie in neither range.
     */
    public static final int OPERATION_UNKNOWN = -1;

    public static final int OPERATION_DISCONNECT = 0;

    public static final int OPERATION_CONNECT = 1;

    public static final int OPERATION_CHANGE_MODE = 2;

    public static final int OPERATION_LAUNCH = 3;

    public static final int OPERATION_DISCONNECT_BY_TRANSFER_CENTER = 100;

    public static final int OPERATION_APP_TRANSFER_CONNECT = 101;

    public static final int OPERATION_APP_TRANSFER_INQUIRE = 102;

    public static final int OPERATION_SELF_CHECK_PROFILE = 10000;

    public static final String DOT_DCC_APK_PROVIDER = ".ControlCenterProvider";

    public static final String DOT_DCC_AAR_PROVIDER = ".ControlCenterAARProvider";

    public static final String MSG_TYPE_DISCONNECT_ALL_BUSINESS = "DisconnectAllBusiness";

    public static final String MSG_TYPE_DISCONNECT_SPECIFIED_BUSINESS = "DisconnectSpecifiedBusiness";

    public static final String MSG_TYPE_DISCONNECT_SPECIFIED_DEVICE = "DisconnectSpecifiedDevice";

    public static final String MSG_TYPE_CALL_BUSINESS_MESSAGE = "CallBusinessMessage";

    public static final String MSG_TYPE_OPERATION_RESULT = "OperationResult";

    /**
     * Unlike its neighbours, this message type's value does not follow its constant name: it is
     * processSlaveDevicesConnection.
     */
    public static final String MSG_TYPE_SLAVE_CONNECT = "processSlaveDevicesConnection";

    public static final String MSG_TYPE_SELF_CHECK_PROFILE = "SelfCheckProfile";

    public static final String BUSINESS_CHANGE_BROADCAST = "com.hihonor.intent.action.DEVICE_CONTROL_CENTER_BUSINESS_CHANGE";

    public static final int BUSINESS_STATE_ERROR = -1;

    public static final String BUSINESS_STORAGE_FLAG = "HnControlCenter";

    public static final String METHOD_INIT = "init";

    public static final String BUNDLE_KEY_DEVICE_ID = "deviceId";

    public static final String BUNDLE_KEY_DEVICE_TYPE = "deviceType";

    /**
     * Schedule types are sequential values 0, 1 and 2, not bits; unlike the BIT_ values below they
     * cannot be combined with |.
     */
    public static final int SCHEDULE_TYPE_UNKNOWN = 0;

    public static final int SCHEDULE_TYPE_CONTROL_CENTER = 1;

    public static final int SCHEDULE_TYPE_TRANSFER_CENTER = 2;

    /**
     * Control center flags occupy bits 0 to 3 (1, 2, 4, 8) and transfer center flags bits 7 to 10
     * (128, 256, 512, 1024); bits 4 to 6 are not assigned here, so the two groups never overlap.
     */
    public static final int BIT_CONTROL_CENTER_STORAGE_ONLY = 0x1;

    public static final int BIT_CONTROL_CENTER_DISPLAY = 0x1 << 1;

    public static final int BIT_CONTROL_CENTER_DISCONNECT_SCHEDULABLE = 0x1 << 2;

    public static final int BIT_CONTROL_CENTER_CONNECT_SCHEDULABLE = 0x1 << 3;

    public static final int BIT_TRANSFER_CENTER_STORAGE_ONLY = 0x1 << 7;

    public static final int BIT_TRANSFER_CENTER_DISPLAY = 0x1 << 8;

    public static final int BIT_TRANSFER_CENTER_DISCONNECT_SCHEDULABLE = 0x1 << 9;

    public static final int BIT_TRANSFER_CENTER_CONNECT_SCHEDULABLE = 0x1 << 10;

    /**
     * Control Center 独占约束
     */
    public static final int MIN_OPERATION_CONTROL_CENTER_INCLUSIVE = 0;

    /**
     * The upper bound is exclusive: 100 already belongs to the transfer center range, which is
     * where OPERATION_DISCONNECT_BY_TRANSFER_CENTER falls.
     */
    public static final int MAX_OPERATION_CONTROL_CENTER_EXCLUSIVE = 100;

    /**
     * Combines the connect and disconnect bits: 8 | 4 = 12.
     */
    public static final int CONTROL_CENTER_SCHEDULABLE = Constants.BIT_CONTROL_CENTER_CONNECT_SCHEDULABLE | Constants.BIT_CONTROL_CENTER_DISCONNECT_SCHEDULABLE;

    /**
     * Transfer Center 独占约束
     */
    public static final int MIN_OPERATION_TRANSFER_CENTER_INCLUSIVE = 100;

    public static final int MAX_OPERATION_TRANSFER_CENTER_EXCLUSIVE = 200;

    /**
     * 1024 | 512 = 1536, entirely above the bits of CONTROL_CENTER_SCHEDULABLE, so one int can
     * carry both masks.
     */
    public static final int TRANSFER_CENTER_SCHEDULABLE = Constants.BIT_TRANSFER_CENTER_CONNECT_SCHEDULABLE | Constants.BIT_TRANSFER_CENTER_DISCONNECT_SCHEDULABLE;

    public static final String METHOD_REGISTER_BUSINESS_STATUS = "registerBusinessStatus";

    /**
     * Several method names differ from their constant names: this one is queryServiceInfo and
     * METHOD_REPLY_OPERATION_RESULT_BY_CMD_TIMESTAMP is replyOpResultByCmdStamp; search by the
     * string value when tracing a call.
     */
    public static final String METHOD_QUERY_BUSINESS_INFO = "queryServiceInfo";

    /**
     * 分布式调用方法
     */
    public static final String METHOD_CALL_DISTRIBUTED_BUSINESS = "callDistributedBusiness";

    /**
     * 板内调用方法
     */
    public static final String METHOD_CALL_INNER_BUSINESS = "callInnerBusiness";

    public static final String METHOD_START_DCC = "startDevCtrlCenterProcess";

    public static final String METHOD_CHECK_CONFLICT = "checkConflictBusiness";

    public static final String METHOD_REPLY_OPERATION_RESULT = "replyOperationResult";

    public static final String METHOD_REPLY_OPERATION_RESULT_BY_CMD_TIMESTAMP = "replyOpResultByCmdStamp";

    public static final String METHOD_GET_DCC_APK_VERSION = "getDccApkVersion";

    public static final String METHOD_GET_DCC_AAR_VERSION = "getDccAarVersion";

    public static final String METHOD_GET_DCC_AAR_VERSION_DETAIL = "getDccAarVersionDetail";

    public static final String METHOD_GET_DCC_AAR_VERSION_NAME = "getDccAarVersionName";

    public static final String METHOD_QUERY_RUNNING_BUSINESS = "queryRunningServiceInfo";

    public static final String METHOD_SET_BUSINESS_PROP = "setBusinessProp";

    public static final String METHOD_SUBSCRIBE_BUSINESS_CHANGE = "subscribeBusinessChange";

    public static final String METHOD_UN_SUBSCRIBE_BUSINESS_CHANGE = "unSubscribeBusinessChange";

    public static final String METHOD_GET_BUSINESS_STATUS = "getBusinessStatus";

    public static final String METHOD_GET_DEVICE_LIST = "getDeviceList";

    public static final String METHOD_GET_ON_LINE_DEVICE_LIST = "getOnLineDeviceList";

    public static final String METHOD_GET_RUNNING_BUSINESS_LIST = "getRunningBusinessList";

    /**
     * 对外提供Api error code
     */
    public static final int RESULT_CODE_SUCCESS = 0;

    /**
     * RESULT_CODE_SUCCESS above is 0 and this failure code is 1, unlike DccReturnCode, where
     * SUCCESS is 1 and FAIL is -1; the two sets of codes must not be mixed.
     */
    public static final int RESULT_CODE_FAIL = 1;

    /**
     * 接口调用输入参数不合法
     */
    public static final int RESULT_CODE_FAIL_INVALID_PARAM = -100;

    /**
     * Bundle key strings do not always match their constant names: this one is connectType.
     */
    public static final String BUNDLE_KEY_BUSINESS_CONNECT_TYPE = "connectType";

    public static final String BUNDLE_KEY_LOCAL_DEVICE_ID = "localDeviceId";

    public static final String BUNDLE_KEY_REMOTE_DEVICE_ID = "remoteDeviceId";

    public static final String BUNDLE_KEY_BUSINESS_STATUS = "businessStatus";

    /**
     * Shares the value businessId with EX_JSON_KEY_BUSINESS_ID; likewise BUNDLE_KEY_TIMESTAMP and
     * EX_JSON_KEY_TIMESTAMP are both timestamp, and BUNDLE_KEY_CALL_BUSINESS_MESSAGE equals
     * MSG_TYPE_CALL_BUSINESS_MESSAGE.
     */
    public static final String BUNDLE_KEY_BUSINESS_ID = "businessId";

    public static final String BUNDLE_KEY_NEED_LOCAL_DEVID = "needLocalDeviceId";

    public static final String BUNDLE_KEY_OPERATION = "operation";

    public static final String BUNDLE_KEY_MODE = "mode";

    public static final String BUNDLE_KEY_EXTRA_STRING = "extraString";

    public static final String BUNDLE_KEY_CALL_BUSINESS_COMMAND = "CallBusinessCmd";

    public static final String BUNDLE_KEY_CALL_BUSINESS_MESSAGE = "CallBusinessMessage";

    public static final String BUNDLE_KEY_BUNDLE = "bundle";

    public static final String BUNDLE_KEY_METHOD = "method";

    public static final String BUNDLE_KEY_PAKAGE_NAME = "packageName";

    public static final String BUNDLE_KEY_APPLICATION_INFO = "applicationInfo";

    public static final String BUNDLE_KEY_CONTENT = "content";

    public static final String BUNDLE_KEY_CHECK_RESULT = "checkResult";

    public static final String BUNDLE_KEY_CONFLICT_TYPE_RULE = "conflictType";

    public static final String BUNDLE_KEY_MESSAGE_TYPE = "messageType";

    public static final String BUNDLE_KEY_TIMESTAMP = "timestamp";

    public static final String BUNDLE_KEY_QUERY_RESULT = "queryResult";

    public static final String BUNDLE_KEY_DCC_MESSAGE = "DccMessage";

    public static final String BUNDLE_KEY_DCC_RESULT = "dccResult";

    public static final String BUNDLE_KEY_QUERY_BUSINESS_IDS = "qryBusinessIds";

    public static final String BUNDLE_KEY_QUERY_DEVICE_IDS = "qryDeviceIds";

    public static final String BUNDLE_KEY_IS_CALLED_BY_REMOTE = "isCalledByRemote";

    /**
     * Content URI scheme prefix that already ends in //, so an authority can be appended directly.
     */
    public static final String BASE_CONTENT_URI = "content://";

    public static final String EX_JSON_KEY_BUSINESS_ID = "businessId";

    public static final String EX_JSON_KEY_TIMESTAMP = "timestamp";

    public static final String PKG_CONTROL_CENTER = "com.hihonor.controlcenter.superdevice";

    public static final String METHOD_ON_BUSINESS_MESSAGE_RECEIVED = "onBusinessMsgReceived";

    public static final String METHOD_REGISTER_BUSINESS_MESSAGE_LISTENER = "registerBusinessMsgListener";

    public static final String METHOD_UN_REGISTER_BUSINESS_MESSAGE_LISTENER = "unRegisterBusinessMsgListener";

    public static final String METHOD_SEND_BUSINESS_MESSAGE = "sendBusinessMsg";

    public static final String METHOD_UN_INIT = "unInit";

    /**
     * Default upper limits of 99 for connected services and for connected devices.
     */
    public static final int CONNECT_SERVICE_MAX_COUNT_DEFAULT = 99;

    public static final int CONNECT_DEVICE_MAX_COUNT_DEFAULT = 99;

    public static final String PKG_ASSOCIATE_ASSITANT = "com.hihonor.associateassistant";

    public static final String PKG_PC_ASSITANT = "com.hihonor.pcassistant";
}
