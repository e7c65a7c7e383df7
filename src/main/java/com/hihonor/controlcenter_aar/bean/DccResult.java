/*
 * Holds the outcome of one operation: a type code, a return code, a sub code, a message, extension
 * text, optional string parameters and the device ids involved. Each constructor fills a different
 * subset of fields and leaves the rest at 0 or null; setters fill the remainder afterwards. No
 * method checks or limits any value.
 */
package com.hihonor.controlcenter_aar.bean;

import com.hihonor.controlcenter_aar.utils.AppUtils;

public class DccResult {
    private String operationDeviceId;
    private String roleSourceDeviceId;
    private String sourceDeviceId;
    private String sinkDeviceId;
    private int retCode;
    private String msg;
    private int type;
    private String[] params;
    private int subCode;
    private String ext;

    /**
     * Leaves every int at 0 and every reference null.
     */
    public DccResult() {
    }

    /**
     * 构造函数.
     *
     * @param retCode  错误码。
     * @param msg      错误提示信息。
     * @param type     事务码。
     * @param subCode  子错误码。
     * @param ext      拓展字段。
     */
    public DccResult(int type, int retCode, int subCode, String msg, String ext) {
        this.type = type;
        this.retCode = retCode;
        this.subCode = subCode;
        this.msg = msg;
        this.ext = ext;
    }

    /**
     * Sets only retCode and msg, so type and subCode stay 0 and params stays null.
     */
    public DccResult(int retCode, String msg) {
        this.retCode = retCode;
        this.msg = msg;
    }

    public DccResult(int type, int retCode, String msg) {
        this.type = type;
        this.retCode = retCode;
        this.msg = msg;
    }

    /**
     * Stores the array reference itself, not a copy, so later edits by the caller show through
     * getParams.
     */
    public DccResult(int type, int retCode, String[] params) {
        this.type = type;
        this.retCode = retCode;
        this.params = params;
    }

    public String getExt() {
        return this.ext;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getOperationDeviceId() {
        return this.operationDeviceId;
    }

    public String[] getParams() {
        return this.params;
    }

    public int getRetCode() {
        return this.retCode;
    }

    public String getRoleSourceDeviceId() {
        return this.roleSourceDeviceId;
    }

    /**
     * 获取结果为Sink方设备Id。
     *
     * @return 结果为Sink方设备Id。
     */
    public String getSinkDeviceId() {
        return this.sinkDeviceId;
    }

    public String getSourceDeviceId() {
        return this.sourceDeviceId;
    }

    public int getSubCode() {
        return this.subCode;
    }

    public int getType() {
        return this.type;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOperationDeviceId(String operationDeviceId) {
        this.operationDeviceId = operationDeviceId;
    }

    public void setParams(String[] params) {
        this.params = params;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    /**
     * Updates both fields in one call so a code and its message are set together.
     */
    public void setRetCodeAndMsg(int retCode, String msg) {
        this.retCode = retCode;
        this.msg = msg;
    }

    public void setRoleSourceDeviceId(String roleSourceDeviceId) {
        this.roleSourceDeviceId = roleSourceDeviceId;
    }

    /**
     * 设置Sink设备Id。
     *
     * @param sinkDeviceId Sink设备Id。
     */
    public void setSinkDeviceId(String sinkDeviceId) {
        this.sinkDeviceId = sinkDeviceId;
    }

    public void setSourceDeviceId(String sourceDeviceId) {
        this.sourceDeviceId = sourceDeviceId;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Device ids and params are left out. msg is appended as it is, and prints as "null" when
     * unset, while ext passes through AppUtils.getPrivacyPrint.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DccResult{");
        sb.append("retCode=").append(retCode);
        sb.append(", msg='").append(msg).append('\'');
        sb.append(", type=").append(type);
        sb.append(", subCode=").append(subCode);
        sb.append(", ext='").append(AppUtils.getPrivacyPrint(ext)).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
