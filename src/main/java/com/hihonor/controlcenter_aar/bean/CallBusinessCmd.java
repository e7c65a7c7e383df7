/*
 * Command view of an incoming business message, oriented to the device that handles it. The
 * constructor copies each message field and uses isCalledByRemote to decide whether the message's
 * source or destination counts as local. DccAarService builds one per dispatched command, attaches
 * its reply callback afterwards, and passes it to ControlCenterCallBack. Those handlers read the
 * fields and reply through getDccAarCallBack(), and the two string forms are used for logging.
 */
package com.hihonor.controlcenter_aar.bean;

import com.hihonor.controlcenter_aar.DccAarCallBack;
import com.hihonor.controlcenter_aar.annotation.DccExclude;
import com.hihonor.controlcenter_aar.message.CallBusinessMessage;
import com.hihonor.controlcenter_aar.utils.AppUtils;

public class CallBusinessCmd {
    /**
     * Local fields describe the handling device and remote fields describe its peer; the
     * constructor chooses which side of the message fills each.
     */
    private String localDeviceId;

    private String localDeviceType;

    private String localBusinessId;

    private String remoteDeviceId;

    private String remoteDeviceType;

    private String remoteBusinessId;

    /**
     * Operation code copied from the message; DccAarService routes 0, 1 and all other values to
     * different ControlCenterCallBack methods.
     */
    private int operation;

    private String mode;

    /**
     * Holds the message's content field under a different name.
     */
    private String extraString;

    private int version;

    private int sequence;

    private ApplicationInfo applicationInfo;

    private int callBackType;

    /**
     * Not filled by the constructor, so it stays null until setDccAarCallBack runs; DccAarService
     * sets it only after checkBeforeOperation passes.
     */
    @DccExclude
    private DccAarCallBack dccAarCallBack;

    private long timestamp;

    // 操作发起设备ID
    private String operationDeviceId;

    // 角色发起设备ID
    private String roleSourceDeviceId;

    /**
     * CallBusinessCmd
     *
     * @param callBusinessMessage callBusinessMessage
     * @param isCalledByRemote    isCalledByRemote
     */
    public CallBusinessCmd(CallBusinessMessage callBusinessMessage, boolean isCalledByRemote) {
        // For a message from device A to device B, a remote call makes B local and A remote, while
        // a local call keeps A local and B remote. Device types and business ids follow the same
        // mapping.
        if (isCalledByRemote) {
            this.localDeviceId = callBusinessMessage.getDestDeviceId();
            this.localDeviceType = callBusinessMessage.getDestDeviceType();
            this.localBusinessId = callBusinessMessage.getDestBusinessId();

            this.remoteDeviceId = callBusinessMessage.getSourceDeviceId();
            this.remoteDeviceType = callBusinessMessage.getSourceDeviceType();
            this.remoteBusinessId = callBusinessMessage.getSourceBusinessId();
        } else {
            this.remoteDeviceId = callBusinessMessage.getDestDeviceId();
            this.remoteDeviceType = callBusinessMessage.getDestDeviceType();
            this.remoteBusinessId = callBusinessMessage.getDestBusinessId();

            this.localDeviceId = callBusinessMessage.getSourceDeviceId();
            this.localDeviceType = callBusinessMessage.getSourceDeviceType();
            this.localBusinessId = callBusinessMessage.getSourceBusinessId();
        }

        // The remaining fields are copied unchanged in both directions, including
        // operationDeviceId and roleSourceDeviceId, which are not swapped. The message must not be
        // null, since the first getter call on it would throw.
        this.operation = callBusinessMessage.getOperation();
        this.mode = callBusinessMessage.getMode();
        this.extraString = callBusinessMessage.getContent();
        this.version = callBusinessMessage.getVersion();
        this.sequence = callBusinessMessage.getSequence();
        this.applicationInfo = callBusinessMessage.getApplicationInfo();
        this.callBackType = callBusinessMessage.getCallBackType();
        this.timestamp = callBusinessMessage.getTimestamp();
        this.operationDeviceId = callBusinessMessage.getOperationDeviceId();
        this.roleSourceDeviceId = callBusinessMessage.getRoleSourceDeviceId();
    }

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public int getCallBackType() {
        return callBackType;
    }

    /**
     * Returns null for a command whose callback was never attached, such as one passed to
     * checkBeforeOperation.
     */
    public DccAarCallBack getDccAarCallBack() {
        return dccAarCallBack;
    }

    public String getExtraString() {
        return extraString;
    }

    public String getLocalBusinessId() {
        return localBusinessId;
    }

    public String getLocalDeviceId() {
        return localDeviceId;
    }

    public String getLocalDeviceType() {
        return localDeviceType;
    }

    public String getMode() {
        return mode;
    }

    public int getOperation() {
        return operation;
    }

    public String getOperationDeviceId() {
        return operationDeviceId;
    }

    public String getRemoteBusinessId() {
        return remoteBusinessId;
    }

    public String getRemoteDeviceId() {
        return remoteDeviceId;
    }

    public String getRemoteDeviceType() {
        return remoteDeviceType;
    }

    public String getRoleSourceDeviceId() {
        return roleSourceDeviceId;
    }

    public int getSequence() {
        return sequence;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getVersion() {
        return version;
    }

    public void setApplicationInfo(ApplicationInfo applicationInfo) {
        this.applicationInfo = applicationInfo;
    }

    public void setCallBackType(int callBackType) {
        this.callBackType = callBackType;
    }

    /**
     * DccAarService sets this before dispatch, and replacing it changes where handler replies go.
     */
    public void setDccAarCallBack(DccAarCallBack dccAarCallBack) {
        this.dccAarCallBack = dccAarCallBack;
    }

    public void setExtraString(String extraString) {
        this.extraString = extraString;
    }

    public void setLocalBusinessId(String localBusinessId) {
        this.localBusinessId = localBusinessId;
    }

    public void setLocalDeviceId(String localDeviceId) {
        this.localDeviceId = localDeviceId;
    }

    public void setLocalDeviceType(String localDeviceType) {
        this.localDeviceType = localDeviceType;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setOperationDeviceId(String operationDeviceId) {
        this.operationDeviceId = operationDeviceId;
    }

    public void setRemoteBusinessId(String remoteBusinessId) {
        this.remoteBusinessId = remoteBusinessId;
    }

    public void setRemoteDeviceId(String remoteDeviceId) {
        this.remoteDeviceId = remoteDeviceId;
    }

    public void setRemoteDeviceType(String remoteDeviceType) {
        this.remoteDeviceType = remoteDeviceType;
    }

    public void setRoleSourceDeviceId(String roleSourceDeviceId) {
        this.roleSourceDeviceId = roleSourceDeviceId;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * toSimpleString
     *
     * @return String
     */
    public String toSimpleString() {
        // Short-key form for the warn log. The four device ids pass through
        // AppUtils.getPrivacyPrint before printing, while types, business ids, mode and extra
        // string print as stored. The callback prints through its own toString, and shows "null"
        // before it is attached.
        return "CallBusinessCmd{" + "lcDevId='" + AppUtils.getPrivacyPrint(localDeviceId) + '\'' + ", lcDevType='"
                + localDeviceType + '\'' + ", lcBID='" + localBusinessId + '\'' + ", rmtDevId='"
                + AppUtils.getPrivacyPrint(
                remoteDeviceId) + '\'' + ", rmtDevType='" + remoteDeviceType + '\'' + ", rmtBID='" + remoteBusinessId
                + '\''
                + ", op=" + operation + ", mode='" + mode + '\'' + ", extraStr='" + extraString + '\'' + ", ver="
                + version + ", seq=" + sequence + ", appInfo=" + applicationInfo + ", callBackType=" + callBackType
                + ", dccAarCallBack=" + dccAarCallBack + ", time=" + timestamp + ", roleSrcDevId="
                + AppUtils.getPrivacyPrint(roleSourceDeviceId) + ", operDevId="
                + AppUtils.getPrivacyPrint(
                operationDeviceId) + '}';
    }

    /**
     * toString
     *
     * @return String
     */
    @Override
    public String toString() {
        // Same content as toSimpleString with full field names; DccAarService prints it only at
        // debug level after dispatch.
        return "CallBusinessCmd{" + "localDeviceId='" + AppUtils.getPrivacyPrint(localDeviceId) + '\''
                + ", localDeviceType='"
                + localDeviceType + '\'' + ", localBusinessId='" + localBusinessId + '\'' + ", remoteDeviceId='"
                + AppUtils.getPrivacyPrint(remoteDeviceId) + '\'' + ", remoteDeviceType='" + remoteDeviceType + '\''
                + ", remoteBusinessId='" + remoteBusinessId + '\'' + ", operation=" + operation + ", mode='" + mode
                + '\''
                + ", extraString='" + extraString + '\'' + ", version=" + version + ", sequence=" + sequence
                + ", applicationInfo=" +
                applicationInfo + ", callBackType=" + callBackType + ", dccAarCallBack=" + dccAarCallBack
                + ", timestamp=" +
                timestamp + ", roleSrcDevId=" + AppUtils.getPrivacyPrint(roleSourceDeviceId) + ", operDevId=" +
                AppUtils.getPrivacyPrint(operationDeviceId) + '}';
    }
}
