package model;

import androidx.annotation.NonNull;

/**
 * A projection sink as the device lists show it. The status starts as the projection service's
 * event that reported the sink: 3001 found, 3003 connected, 3004 connection failed, 3100 Cast+
 * connected; 10000 while a connection is under way. The capability bits say how the sink can be
 * reached: 0x2 DLNA, 0x4 and 0x8 Miracast, 0x10 Cast+ (desktop), 0x40 WeLink, 0x2000 the
 * collaboration link. The indication is the sink's address, also its udid.
 */
public class ConnectDeviceData {
    private static final int HONOR_TV_TYPE = 0x2000;

    private int status;

    private int priority;

    private int capability;

    private String deviceName;

    private String indication;

    private int deviceType;

    private String remoteIpAddress;

    private String localIpAddress;

    private int position = -1;

    private int timeout;

    public ConnectDeviceData(int status, int priority, int capability, String deviceName, String indication) {
        this.status = status;
        this.priority = priority;
        this.capability = capability;
        this.deviceName = deviceName;
        this.indication = indication;
    }

    /**
     * The capability bits of a sink, 0 for none.
     */
    public static int getFlags(ConnectDeviceData data) {
        return data == null ? 0 : data.capability;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setConnected() {
        status = 3003;
    }

    public boolean isConnected() {
        return status == 3003 || status == 3100;
    }

    public boolean isConnecting() {
        return status == 10000;
    }

    public boolean isConnectFailed() {
        return status == 3004;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getCapability() {
        return capability;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getIndication() {
        return indication;
    }

    public void setIndication(String indication) {
        this.indication = indication;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceTypeName() {
        return String.valueOf(deviceType);
    }

    /**
     * An Honor TV reports each of its sharing channels as its own type bit, which the lists merge.
     */
    public boolean isHonorTv() {
        return (deviceType & HONOR_TV_TYPE) != 0;
    }

    public String getRemoteIpAddress() {
        return remoteIpAddress;
    }

    public void setRemoteIpAddress(String remoteIpAddress) {
        this.remoteIpAddress = remoteIpAddress;
    }

    public String getLocalIpAddress() {
        return localIpAddress;
    }

    public void setLocalIpAddress(String localIpAddress) {
        this.localIpAddress = localIpAddress;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @NonNull
    @Override
    public String toString() {
        return "ConnectDeviceData{name=" + deviceName + ", status=" + status + ", priority=" + priority
                + ", capability=0x" + Integer.toHexString(capability) + ", type=" + deviceType
                + ", position=" + position + ", timeout=" + timeout + "}";
    }
}
