/*
 * Base message shape for device control center traffic. It holds a type tag, source and
 * destination device and business ids, a content payload, and version, sequence and timestamp
 * numbers. Its getters and setters store values as given, with no checks. Subclasses such as
 * CallBusinessMessage fill the protected fields directly. toString masks the device ids and the
 * content through AppUtils.getPrivacyPrint.
 */
package com.hihonor.controlcenter_aar.message;

import com.hihonor.controlcenter_aar.utils.AppUtils;

/**
 * No constructor is declared, so a new instance starts with null strings and zero numbers until
 * setters or a subclass fill them.
 */
public class DccMessage {
    /**
     * A string tag naming the message kind; CallBusinessMessage always sets it to its own class
     * name.
     */
    protected String messageType;

    /**
     * Raw device id. It is only ever printed through getPrivacyPrint.
     */
    protected String sourceDeviceId;

    protected String sourceBusinessId;

    protected String destDeviceId;

    protected String destBusinessId;

    /**
     * Free-form payload. CallBusinessMessage fills it from the command's extra string.
     */
    protected String content;

    protected int version;

    /**
     * Copied as it is from the command; nothing here increments or checks it.
     */
    protected int sequence;

    /**
     * Compared for exact equality in CallBusinessMessage.equalsCallBusinessCmd, so a timestamp
     * that differs by even 1 ms breaks the match.
     */
    protected long timestamp;

    /**
     * getContent
     *
     * @return String
     */
    public String getContent() {
        return content;
    }

    /**
     * getDestBusinessId
     *
     * @return String
     */
    public String getDestBusinessId() {
        return destBusinessId;
    }

    /**
     * getDestDeviceId
     *
     * @return String
     */
    public String getDestDeviceId() {
        return destDeviceId;
    }

    /**
     * getMessageType
     *
     * @return String
     */
    public String getMessageType() {
        return messageType;
    }

    /**
     * getSequence
     *
     * @return int
     */
    public int getSequence() {
        return sequence;
    }

    /**
     * getSourceBusinessId
     *
     * @return String
     */
    public String getSourceBusinessId() {
        return sourceBusinessId;
    }

    /**
     * getSourceDeviceId
     *
     * @return String
     */
    public String getSourceDeviceId() {
        return sourceDeviceId;
    }

    /**
     * getTimestamp
     *
     * @return long
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * getVersion
     *
     * @return int
     */
    public int getVersion() {
        return version;
    }

    /**
     * setContent
     *
     * @param content content
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * setDestBusinessId
     *
     * @param destBusinessId destBusinessId
     */
    public void setDestBusinessId(String destBusinessId) {
        this.destBusinessId = destBusinessId;
    }

    /**
     * setDestDeviceId
     *
     * @param destDeviceId destDeviceId
     */
    public void setDestDeviceId(String destDeviceId) {
        this.destDeviceId = destDeviceId;
    }

    /**
     * setMessageType
     *
     * @param messageType messageType
     */
    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    /**
     * setSequence
     *
     * @param sequence sequence
     */
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * setSourceBusinessId
     *
     * @param sourceBusinessId sourceBusinessId
     */
    public void setSourceBusinessId(String sourceBusinessId) {
        this.sourceBusinessId = sourceBusinessId;
    }

    /**
     * setSourceDeviceId
     *
     * @param sourceDeviceId sourceDeviceId
     */
    public void setSourceDeviceId(String sourceDeviceId) {
        this.sourceDeviceId = sourceDeviceId;
    }

    /**
     * setTimestamp
     *
     * @param timestamp timestamp
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * setVersion
     *
     * @param version version
     */
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * toString
     *
     * @return String
     */
    @Override
    public String toString() {
        // Masks both device ids and the content, but prints the business ids and the numbers in
        // full.
        return "DccMessage{"
                + "messageType='"
                + messageType
                + '\''
                + ", sourceDeviceId='"
                + AppUtils.getPrivacyPrint(sourceDeviceId)
                + '\''
                + ", sourceBusinessId='"
                + sourceBusinessId
                + '\''
                + ", destDeviceId='"
                + AppUtils.getPrivacyPrint(destDeviceId)
                + '\''
                + ", destBusinessId='"
                + destBusinessId
                + '\''
                + ", content='"
                + AppUtils.getPrivacyPrint(content)
                + '\''
                + ", version="
                + version
                + ", sequence="
                + sequence
                + ", timestamp="
                + timestamp
                + '}';
    }
}
