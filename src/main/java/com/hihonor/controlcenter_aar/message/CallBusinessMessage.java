/*
 * Wraps a call-business command as a DccMessage so it can travel between devices. The command
 * constructor copies every field from a CallBusinessCmd: the command's local side becomes the
 * message's source side, and its remote side becomes the destination side. equalsCallBusinessCmd
 * then tests whether a later command describes the same call, seen from either end. toSimpleString
 * and toString render the fields for logging, and every device id goes through
 * AppUtils.getPrivacyPrint before it is printed.
 */
package com.hihonor.controlcenter_aar.message;

import android.text.TextUtils;

import com.hihonor.controlcenter_aar.bean.ApplicationInfo;
import com.hihonor.controlcenter_aar.bean.CallBusinessCmd;
import com.hihonor.controlcenter_aar.utils.AppUtils;

import java.util.Objects;

/**
 * Adds call-specific data to the routing fields it inherits: mode, operation, device types,
 * application info and callback type. It also holds two extra device ids that record who acted and
 * which side keeps the role.
 */
public class CallBusinessMessage extends DccMessage {
    /**
     * Compared with TextUtils.equals in equalsCallBusinessCmd, so a null mode matches only another
     * null mode.
     */
    protected String mode;

    /**
     * Part of the match key in equalsCallBusinessCmd.
     */
    protected int operation;

    /**
     * Filled from the command's local device type. It is printed but never compared when matching
     * a command.
     */
    protected String sourceDeviceType;

    /**
     * Filled from the command's remote device type. It is printed but never compared when matching
     * a command.
     */
    protected String destDeviceType;

    /**
     * Compared with Objects.equals when matching a command, so the match depends on
     * ApplicationInfo's own equals.
     */
    protected ApplicationInfo applicationInfo;

    /**
     * Copied from the command and printed, but not part of the match key.
     */
    protected int callBackType;

    /**
     * 代表实际的操作者deviceId，始终为一次操作真正的发起设备
     */
    protected String operationDeviceId;

    /**
     * 代表不变的role一方的deviceId
     */
    protected String roleSourceDeviceId;

    /**
     * Leaves every field null or zero; callers fill them through the setters.
     */
    public CallBusinessMessage() {
    }

    /**
     * Maps the command's local fields to source fields and its remote fields to destination
     * fields. The command's extra string becomes content. cmd is dereferenced with no check, so
     * passing null throws a NullPointerException.
     */
    public CallBusinessMessage(CallBusinessCmd cmd) {
        this.mode = cmd.getMode();
        this.operation = cmd.getOperation();
        this.sourceDeviceType = cmd.getLocalDeviceType();
        this.destDeviceType = cmd.getRemoteDeviceType();
        this.sourceBusinessId = cmd.getLocalBusinessId();
        this.destBusinessId = cmd.getRemoteBusinessId();
        this.sourceDeviceId = cmd.getLocalDeviceId();
        this.destDeviceId = cmd.getRemoteDeviceId();
        // The type tag is a fixed literal here, not a value taken from the command.
        this.messageType = "CallBusinessMessage";
        this.content = cmd.getExtraString();
        this.version = cmd.getVersion();
        this.sequence = cmd.getSequence();
        this.applicationInfo = cmd.getApplicationInfo();
        this.callBackType = cmd.getCallBackType();
        this.timestamp = cmd.getTimestamp();
        this.operationDeviceId = cmd.getOperationDeviceId();
        this.roleSourceDeviceId = cmd.getRoleSourceDeviceId();
    }

    /**
     * equalsCallBusinessCmd
     *
     * @param cmd cmd
     * @return boolean
     */
    public boolean equalsCallBusinessCmd(CallBusinessCmd cmd) {
        // cmd is already declared as CallBusinessCmd, so this test fails only when cmd is null.
        if (!(cmd instanceof CallBusinessCmd)) {
            return false;
        }
        // Timestamp, operation, mode and applicationInfo must all be equal. The endpoints may
        // match in the same orientation or swapped. For example, a message from device A with
        // business X to device B with business Y matches a command whose local side is A/X and
        // remote side is B/Y. It also matches a command whose local side is B/Y and remote side is
        // A/X. Device types, content, version, sequence, callBackType and the two extra device ids
        // are not compared.
        return this.timestamp == cmd.getTimestamp()
                && this.operation == cmd.getOperation()
                && TextUtils.equals(this.mode, cmd.getMode())
                && Objects.equals(this.applicationInfo, cmd.getApplicationInfo())
                && ((TextUtils.equals(this.sourceDeviceId, cmd.getLocalDeviceId())
                && TextUtils.equals(this.destDeviceId, cmd.getRemoteDeviceId())
                && TextUtils.equals(this.sourceBusinessId, cmd.getLocalBusinessId())
                && TextUtils.equals(this.destBusinessId, cmd.getRemoteBusinessId())) || (
                TextUtils.equals(this.destDeviceId, cmd.getLocalDeviceId())
                        && TextUtils.equals(this.sourceDeviceId, cmd.getRemoteDeviceId())
                        && TextUtils.equals(this.destBusinessId, cmd.getLocalBusinessId())
                        && TextUtils.equals(this.sourceBusinessId, cmd.getRemoteBusinessId())
        ));
    }

    /**
     * getApplicationInfo
     *
     * @return ApplicationInfo
     */
    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    /**
     * getCallBackType
     *
     * @return int
     */
    public int getCallBackType() {
        return callBackType;
    }

    /**
     * getDestDeviceType
     *
     * @return String
     */
    public String getDestDeviceType() {
        return destDeviceType;
    }

    /**
     * getMode
     *
     * @return String
     */
    public String getMode() {
        return mode;
    }

    /**
     * getOperation
     *
     * @return int
     */
    public int getOperation() {
        return operation;
    }

    /**
     * getOperationDeviceId
     *
     * @return String
     */
    public String getOperationDeviceId() {
        return operationDeviceId;
    }

    /**
     * getRoleSourceDeviceId
     *
     * @return String
     */
    public String getRoleSourceDeviceId() {
        return roleSourceDeviceId;
    }

    /**
     * getSourceDeviceType
     *
     * @return String
     */
    public String getSourceDeviceType() {
        return sourceDeviceType;
    }

    /**
     * setApplicationInfo
     *
     * @param applicationInfo applicationInfo
     */
    public void setApplicationInfo(ApplicationInfo applicationInfo) {
        this.applicationInfo = applicationInfo;
    }

    /**
     * setCallBackType
     *
     * @param callBackType callBackType
     */
    public void setCallBackType(int callBackType) {
        this.callBackType = callBackType;
    }

    /**
     * setDestDeviceType
     *
     * @param destDeviceType destDeviceType
     */
    public void setDestDeviceType(String destDeviceType) {
        this.destDeviceType = destDeviceType;
    }

    /**
     * setMode
     *
     * @param mode mode
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * setOperation
     *
     * @param operation operation
     */
    public void setOperation(int operation) {
        this.operation = operation;
    }

    /**
     * setOperationDeviceId
     *
     * @param operationDeviceId operationDeviceId
     */
    public void setOperationDeviceId(String operationDeviceId) {
        this.operationDeviceId = operationDeviceId;
    }

    /**
     * setRoleSourceDeviceId
     *
     * @param roleSourceDeviceId roleSourceDeviceId
     */
    public void setRoleSourceDeviceId(String roleSourceDeviceId) {
        this.roleSourceDeviceId = roleSourceDeviceId;
    }

    /**
     * setSourceDeviceType
     *
     * @param sourceDeviceType sourceDeviceType
     */
    public void setSourceDeviceType(String sourceDeviceType) {
        this.sourceDeviceType = sourceDeviceType;
    }

    /**
     * toSimpleString
     *
     * @return String
     */
    public String toSimpleString() {
        // Uses short keys for compact log lines. Device ids are masked, while business ids and
        // content are printed as they are.
        return "CallBusinessMessage{"
                + "msgType='"
                + messageType
                + '\''
                + ", srcDevId='"
                + AppUtils.getPrivacyPrint(sourceDeviceId)
                + '\''
                + ", srcDevType='"
                + sourceDeviceType
                + '\''
                + ", srcBID='"
                + sourceBusinessId
                + '\''
                + ", destDevId='"
                + AppUtils.getPrivacyPrint(destDeviceId)
                + '\''
                + ", destDevType='"
                + destDeviceType
                + '\''
                + ", destBID='"
                + destBusinessId
                + '\''
                + ", op="
                + operation
                + ", mode='"
                + mode
                + '\''
                + ", content='"
                + content
                + '\''
                + ", ver="
                + version
                + ", seq="
                + sequence
                + ", appInfo="
                + applicationInfo
                + ", callBackType="
                + callBackType
                + ", time="
                + timestamp
                + ", roleSrcDevId='"
                + AppUtils.getPrivacyPrint(roleSourceDeviceId)
                + '\''
                + ", operDevId='"
                + AppUtils.getPrivacyPrint(operationDeviceId)
                + '\''
                + '}';
    }

    /**
     * toString
     *
     * @return String
     */
    @Override
    public String toString() {
        // Prints the same fields as toSimpleString under their full names. Because this overrides
        // DccMessage.toString, content is printed as it is here rather than masked.
        return "CallBusinessMessage{"
                + "messageType='"
                + messageType
                + '\''
                + ", sourceDeviceId='"
                + AppUtils.getPrivacyPrint(sourceDeviceId)
                + '\''
                + ", sourceDeviceType='"
                + sourceDeviceType
                + '\''
                + ", sourceBusinessId='"
                + sourceBusinessId
                + '\''
                + ", destDeviceId='"
                + AppUtils.getPrivacyPrint(destDeviceId)
                + '\''
                + ", destDeviceType='"
                + destDeviceType
                + '\''
                + ", destBusinessId='"
                + destBusinessId
                + '\''
                + ", operation="
                + operation
                + ", mode='"
                + mode
                + '\''
                + ", content='"
                + content
                + '\''
                + ", version="
                + version
                + ", sequence="
                + sequence
                + ", applicationInfo="
                + applicationInfo
                + ", callBackType="
                + callBackType
                + ", timestamp="
                + timestamp
                + ", roleSrcDevId='"
                + AppUtils.getPrivacyPrint(roleSourceDeviceId)
                + '\''
                + ", operDevId='"
                + AppUtils.getPrivacyPrint(operationDeviceId)
                + '\''
                + '}';
    }
}
