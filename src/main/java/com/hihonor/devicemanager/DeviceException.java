package com.hihonor.devicemanager;

/**
 * DeviceException
 */
public class DeviceException extends Exception {
    /**
     * Stays null when built with the no-argument or message-only constructor, so callers of
     * getErrorCode must handle null.
     */
    private ErrorCode errorCode;

    /**
     * DeviceException
     */
    public DeviceException() {
    }

    /**
     * DeviceException
     *
     * @param errorCode 错误码
     */
    public DeviceException(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * DeviceException
     *
     * @param errorCode 错误码
     * @param msg 异常信息
     */
    public DeviceException(ErrorCode errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }

    /**
     * DeviceException
     *
     * @param msg 异常信息
     */
    public DeviceException(String msg) {
        super(msg);
    }

    /**
     * getErrorCode
     *
     * @return 错误码
     */
    public final ErrorCode getErrorCode() {
        // Returns null unless a constructor taking an ErrorCode was used.
        return this.errorCode;
    }

    /**
     * getMessage
     *
     * @return 异常信息
     */
    @Override
    public final String getMessage() {
        return super.getMessage();
    }

    /**
     * toString
     *
     * @return 异常描述
     */
    @Override
    public final String toString() {
        return super.toString();
    }
}
