/*
 * Return codes handed back to callers: 0 is UNKNOWN, the positive values SUCCESS 1,
 * CALLING_DISTRIBUTED_BUSINESS 11, SUPPORTED 21 and NOT_SUPPORTED 22 are non-failure outcomes, and
 * every other value is a negative failure code.
 */
package com.hihonor.controlcenter_aar.common;

/**
 * 对外返回码
 */
public class DccReturnCode {
    public static final int FAIL = -1;

    public static final int SUCCESS = 1;

    public static final int UNKNOWN = 0;

    public static final int FAIL_CALL_APK_NOT_SUPPORTED = -11;

    public static final int FAIL_CALL_AAR_NOT_SUPPORTED = -12;

    public static final int CALLING_DISTRIBUTED_BUSINESS = 11;

    /**
     * NOT_SUPPORTED is 22 and SUPPORTED is 21; both are positive, so a sign test alone does not
     * tell them apart.
     */
    public static final int NOT_SUPPORTED = 22;

    public static final int SUPPORTED = 21;

    public static final int FAIL_PARAMETER_INVALID = -21;

    /**
     * The local and remote validation failures run from -32 to -42 with gaps; -901 below stands
     * apart from this series.
     */
    public static final int FAIL_SOURCE_DEVICE_NOT_EXIST = -32;

    public static final int FAIL_REMOTE_DEVICE_NOT_EXIST = -33;

    public static final int FAIL_LOCAL_RUNNING_BUSINESS_LIST_INVALID = -34;

    public static final int FAIL_LOCAL_BUSINESS_INVALID = -36;

    public static final int FAIL_LOCAL_BUSINESS_CONNECTED_DEVICE_INVALID = -38;

    public static final int FAIL_LOCAL_BUSINESS_MAP_INVALID = -40;

    public static final int FAIL_REMOTE_BUSINESS_MAP_INVALID = -41;

    public static final int FAIL_REMOTE_RUNNING_BUSINESS_LIST_INVALID = -42;

    public static final int APP_TRANSFER_LOADING_STATUS_RESOLVING_CONFLICT = -901;

    /**
     * magic link open session fail
     */
    public static final int MAGIC_LINK_OPEN_SESSION_FAILED = -101;

    /**
     * magic link send message fail
     */
    public static final int MAGIC_LINK_SEND_FAIL_MSG = -102;

    /**
     * magic link receive message fail
     */
    public static final int MAGIC_LINK_FAIL_RECEIVE_MSG = -103;
}
