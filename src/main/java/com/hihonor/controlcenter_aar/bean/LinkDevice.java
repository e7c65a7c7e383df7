/*
 * Describes one reachable device: its identity, the ways it is online, and a map from business id
 * to HnBusinessInfo. businessMap is guarded by the read/write lock businessLock. Each query takes
 * the read lock, walks the map and returns a new list filtered by running or connecting state,
 * while the put methods and setBusinessMap change the map. getBusinessListCopy keeps a cached
 * snapshot that every change marks stale through needRefreshBusinessList. refresh copies another
 * instance's fields into this one in place, but only when the device ids match; equality and
 * hashing use deviceId alone.
 */
package com.hihonor.controlcenter_aar.bean;

import android.text.TextUtils;

import com.hihonor.controlcenter_aar.common.DccAarLog;
import com.hihonor.controlcenter_aar.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.stream.Collectors;

public class LinkDevice {
    /**
     * Position of the running list inside the outer list returned by
     * getRunningAndConnectingBusinessLists.
     */
    public static final int RUNNING_INDEX = 0;
    /**
     * Position of the connecting list in that same outer list; the two indices must stay 0 and 1
     * in the order they are added.
     */
    public static final int CONNECTING_INDEX = 1;
    /**
     * Read lock for every walk of businessMap and write lock for every locked change. Because the
     * field is public, a caller can take the write lock itself and then call
     * putIntoOrUpdateBusinessMapNoLock.
     */
    public final ReadWriteLock businessLock = new ReentrantReadWriteLock();
    private static final String TAG = "LinkDevice";
    private final String deviceId;
    private boolean isSelfDevice;
    /**
     * Defaults to 99 until setConnectDevMaxCount is called; refresh does not copy it.
     */
    private int connectDevMaxCount = 99;
    private int connectSvcMaxCount = 99;
    private String deviceName;
    private HnDeviceProductType hnDeviceType;
    private String macAddress;
    private String ipAddress;
    private String deviceNodeId;
    private String profileParseVersion;
    /**
     * True means businessListCopy no longer matches businessMap. The put methods and
     * setBusinessMap set it, and getBusinessListCopy clears it. It is volatile because it is read
     * outside the lock.
     */
    private volatile boolean needRefreshBusinessList = true;
    private List<HnOnlineType> hnOnLineTypeList;
    /**
     * Volatile so that a reference installed by setBusinessMap while the field was null is seen by
     * other threads.
     */
    private volatile HashMap<String, HnBusinessInfo> businessMap;
    private HashMap<String, Integer> businessIdToManagementLevelMap;
    /**
     * Snapshot returned by getBusinessListCopy; it is rebuilt only when needRefreshBusinessList is
     * true.
     */
    private List<HnBusinessInfo> businessListCopy;

    /**
     * 构造函数
     *
     * @param deviceId 设备id唯一标识
     */
    public LinkDevice(String deviceId,
            String deviceName,
            HnDeviceProductType hnDeviceType,
            String deviceNodeId,
            boolean isSelfDevice,
            List<HnOnlineType> onlineType) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.hnDeviceType = hnDeviceType;
        this.deviceNodeId = deviceNodeId;
        this.isSelfDevice = isSelfDevice;
        // The online types are copied into a CopyOnWriteArrayList, so iterating them needs no
        // lock. A null list makes this constructor throw NullPointerException.
        this.hnOnLineTypeList = new CopyOnWriteArrayList<>(onlineType);
        this.businessMap = new HashMap<>();
        this.businessIdToManagementLevelMap = new HashMap<>();
        this.needRefreshBusinessList = true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!(o instanceof LinkDevice)) {
            return false;
        }
        LinkDevice linkDevice = (LinkDevice) o;

        // Identity is deviceId alone, which matches hashCode.
        return deviceId.equals(linkDevice.deviceId);
    }

    public HashMap<String, Integer> getBusinessIdToManagementLevelMap() {
        return businessIdToManagementLevelMap;
    }

    /**
     * 获取业务集合。
     *
     * @param filter 过滤器，由于可能已知要处理的业务状态，所有在不满足业务状态时
     *               避免的不必要的对象创建。
     * @return 业务信息。
     */
    public List<HnBusinessInfo> getBusinessList(IBusinessFilter filter) {
        // A null filter keeps every business. The list is new, but its elements are the same
        // objects held in the map.
        List<HnBusinessInfo> businessInfoList = new ArrayList<>();
        businessLock.readLock().lock();
        try {
            for (HnBusinessInfo businessInfo : businessMap.values()) {
                if (filter == null) {
                    businessInfoList.add(businessInfo);
                } else if (filter.filter(businessInfo)) {
                    businessInfoList.add(businessInfo);
                }
            }
        } finally {
            businessLock.readLock().unlock();
        }
        return businessInfoList;
    }

    public List<HnBusinessInfo> getBusinessListCopy() {
        // The flag is checked without the lock and cleared while the read lock is held. Between
        // changes, every caller gets the same cached list object. Example: a put sets the flag,
        // the next call copies the map values, and further calls reuse that copy.
        if (needRefreshBusinessList) {
            businessLock.readLock().lock();
            try {
                businessListCopy = new ArrayList<>(businessMap.values());
                needRefreshBusinessList = false;
            } finally {
                businessLock.readLock().unlock();
            }
        }
        return businessListCopy;
    }

    /**
     * 获取对端和本端冲突的正在运行的业务集合。
     *
     * @param pbUsedBs 本地成功的业务。
     * @return 业务集合。
     */
    public List<HnBusinessInfo> getConflictRunningBsList(Set<HnBusinessInfo> pbUsedBs) {
        List<HnBusinessInfo> conflictBs = new ArrayList<>();
        // A null set gives an empty list, not null. Membership uses the equals and hashCode of
        // HnBusinessInfo.
        if (pbUsedBs == null) {
            return conflictBs;
        }
        businessLock.readLock().lock();
        try {
            for (HnBusinessInfo businessInfo : businessMap.values()) {
                if (businessInfo.isRunning() && pbUsedBs.contains(businessInfo)) {
                    conflictBs.add(businessInfo);
                }
            }
        } finally {
            businessLock.readLock().unlock();
        }
        return conflictBs;
    }

    /**
     * 获取正在运行和正在连接的业务集合。
     *
     * @return 正在运行和正在连接的业务集合。
     */
    public List<HnBusinessInfo> getConflictingBusinessList() {
        businessLock.readLock().lock();
        try {
            // collect finishes before the finally block runs, so the read lock covers the whole
            // parallel traversal.
            return businessMap.values().parallelStream()
                    .filter(businessInfo -> businessInfo.isRunning() || businessInfo.isConnecting())
                    .collect(Collectors.toList());
        } finally {
            businessLock.readLock().unlock();
        }
    }

    public int getConnectDevMaxCount() {
        return connectDevMaxCount;
    }

    public int getConnectSvcMaxCount() {
        return connectSvcMaxCount;
    }

    public List<HnBusinessInfo> getConnectingHnBusinessInfoList() {
        List<HnBusinessInfo> connectingBusinessInfos = new ArrayList<>();
        businessLock.readLock().lock();
        try {
            for (HnBusinessInfo bsInfo : businessMap.values()) {
                if (bsInfo.isConnecting()) {
                    connectingBusinessInfos.add(bsInfo);
                }
            }
        } finally {
            businessLock.readLock().unlock();
        }
        return connectingBusinessInfos;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public HnDeviceProductType getDeviceType() {
        return hnDeviceType;
    }

    public HnBusinessInfo getHnBusinessInfo(String businessId) {
        // Returns null both for an empty id and for an id with no entry.
        if (businessMap == null || TextUtils.isEmpty(businessId)) {
            return null;
        }
        businessLock.readLock().lock();
        try {
            return businessMap.get(businessId);
        } finally {
            businessLock.readLock().unlock();
        }
    }

    public List<HnBusinessInfo> getHnBusinessInfos(List<String> bsIds) {
        // Returns null for null or empty input, but a list, possibly empty, once it runs. Blank
        // ids are skipped silently and unknown ids are skipped with a warning.
        if (businessMap == null || bsIds == null || bsIds.isEmpty()) {
            return null;
        }
        businessLock.readLock().lock();
        try {
            ArrayList<HnBusinessInfo> businessInfos = new ArrayList<>();
            for (String id : bsIds) {
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                HnBusinessInfo info = businessMap.get(id);
                if (info == null) {
                    DccAarLog.warn(TAG, "getBsInfos, info not exist.");
                    continue;
                }
                businessInfos.add(info);
            }
            return businessInfos;
        } finally {
            businessLock.readLock().unlock();
        }
    }

    public List<HnOnlineType> getHnOnLineTypeList() {
        return hnOnLineTypeList;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getProfileParseVersion() {
        return profileParseVersion;
    }

    public List<List<HnBusinessInfo>> getRunningAndConnectingBusinessLists(
            IBusinessFilter filter) {
        List<HnBusinessInfo> runningBusinessInfos = new ArrayList<>();
        List<HnBusinessInfo> connectingBusinessInfos = new ArrayList<>();
        List<List<HnBusinessInfo>> businessInfos = new ArrayList<>();
        businessLock.readLock().lock();
        try {
            for (HnBusinessInfo bsInfo : businessMap.values()) {
                // A business that is both running and connecting goes only into the running list.
                // If it is running but rejected by the filter, the else branch calls the filter
                // again, so a filter may run twice per business.
                if (bsInfo.isRunning()
                        && (filter == null || filter.filter(bsInfo))) {
                    runningBusinessInfos.add(bsInfo);
                } else if (bsInfo.isConnecting()
                        && (filter == null || filter.filter(bsInfo))) {
                    connectingBusinessInfos.add(bsInfo);
                }
            }
        } finally {
            businessLock.readLock().unlock();
        }
        // The outer list always has two entries: running at 0 and connecting at 1, and either may
        // be empty.
        businessInfos.add(RUNNING_INDEX, runningBusinessInfos);
        businessInfos.add(CONNECTING_INDEX, connectingBusinessInfos);
        return businessInfos;
    }

    public String getRunningBusinessString() {
        StringBuilder sb = new StringBuilder();
        businessLock.readLock().lock();
        try {
            for (HnBusinessInfo bsInfo : businessMap.values()) {
                if (bsInfo.isRunning()) {
                    sb.append(bsInfo.getBusinessId()).append(",");
                }
            }
        } finally {
            businessLock.readLock().unlock();
        }
        String bsList = sb.toString();
        // Nothing running gives an empty string; otherwise the trailing comma is cut, so "a,b,"
        // becomes "a,b".
        if (TextUtils.isEmpty(bsList)) {
            return bsList;
        }
        return bsList.substring(0, bsList.length() - 1);
    }

    /**
     * 获取设备上正在运行的业务集合。
     *
     * @return LinkDevice中联接成功的服务列表。
     */
    public List<HnBusinessInfo> getRunningHnBusinessInfoList() {
        List<HnBusinessInfo> runningBusinessInfos = new ArrayList<>();
        businessLock.readLock().lock();
        try {
            for (HnBusinessInfo businessInfo : businessMap.values()) {
                if (businessInfo.isRunning()) {
                    runningBusinessInfos.add(businessInfo);
                }
            }
        } finally {
            businessLock.readLock().unlock();
        }
        return runningBusinessInfos;
    }

    @Override
    public int hashCode() {
        //noinspection UnnecessaryLocalVariable
        int hash = Objects.hash(deviceId);
        return hash;
    }

    public boolean isBusinessMapEmpty() {
        // Reads the map without the lock, so the answer can change right after it returns.
        return businessMap == null || businessMap.isEmpty();
    }

    /**
     * isSameDeviceType.
     *
     * @param targetDevice 目标设备
     * @param supportPhone 是否将手机与折叠屏手机视为同类型
     * @return 是否是相同设备类型
     */
    public boolean isSameDeviceType(LinkDevice targetDevice, boolean supportPhone) {
        // With supportPhone false, the types must match exactly. With it true, Phone and FoldPhone
        // also match each other in either order. Example: Phone against FoldPhone gives false,
        // then true; Pad against Phone gives false in both cases.
        if (targetDevice == null || this.getDeviceType() == null
                || targetDevice.getDeviceType() == null) {
            return false;
        }
        if (!supportPhone) {
            return this.getDeviceType().equals(targetDevice.getDeviceType());
        } else {
            return this.getDeviceType().equals(targetDevice.getDeviceType())
                    || (this.getDeviceType().equals(HnDeviceProductType.Phone)
                    && targetDevice.getDeviceType().equals(HnDeviceProductType.FoldPhone))
                    || (this.getDeviceType().equals(HnDeviceProductType.FoldPhone)
                    && targetDevice.getDeviceType().equals(HnDeviceProductType.Phone));
        }
    }

    public boolean isSelfDevice() {
        return isSelfDevice;
    }

    /**
     * 业务更新。
     *
     * @param action 上层调用更新的动作。
     */
    public void iterateBusinessMap(IBusinessIterate action) {
        // action runs while the read lock is held. Taking the write lock of businessLock inside
        // action would block, because ReentrantReadWriteLock does not upgrade a held read lock.
        businessLock.readLock().lock();
        try {
            for (HnBusinessInfo businessInfo : businessMap.values()) {
                action.execute(businessInfo);
            }
        } finally {
            businessLock.readLock().unlock();
        }
    }

    public void putIntoOrUpdateBusinessMapLocked(HnBusinessInfo businessInfo) {
        // A null business only logs an error and leaves the map and the flag unchanged. An
        // existing entry with the same business id is replaced.
        if (businessInfo != null) {
            businessLock.writeLock().lock();
            try {
                businessMap.put(businessInfo.getBusinessId(), businessInfo);
                needRefreshBusinessList = true;
            } finally {
                businessLock.writeLock().unlock();
            }
        } else {
            DccAarLog.error(TAG, "putIntoOrUpdateBusinessMapLocked, null");
        }
    }

    /**
     * @param businessInfo 业务info
     */
    public void putIntoOrUpdateBusinessMapNoLock(HnBusinessInfo businessInfo) {
        if (businessInfo != null) {
            // Changes businessMap without businessLock, so the caller must arrange its own
            // exclusion.
            businessMap.put(businessInfo.getBusinessId(), businessInfo);
            needRefreshBusinessList = true;
        } else {
            DccAarLog.error(TAG, "putIntoOrUpdateBusinessMapNoLock, null");
        }
    }

    public boolean refresh(LinkDevice linkDevice) {
        // On a match, name, type, self flag, addresses, node id, online types, businesses and
        // management levels are copied in. connectDevMaxCount, connectSvcMaxCount and
        // profileParseVersion keep their current values. On a mismatch, the method logs and
        // returns false with nothing changed.
        if (deviceId != null && deviceId.equals(linkDevice.getDeviceId())) {
            this.deviceName = linkDevice.deviceName;
            this.hnDeviceType = linkDevice.hnDeviceType;
            this.isSelfDevice = linkDevice.isSelfDevice;
            this.macAddress = linkDevice.macAddress;
            this.ipAddress = linkDevice.ipAddress;
            this.setHnOnLineTypeList(linkDevice.hnOnLineTypeList);
            this.setBusinessMap(linkDevice.businessMap);
            this.setBusinessIdToManagementLevelMap(linkDevice.businessIdToManagementLevelMap);
            this.deviceNodeId = linkDevice.deviceNodeId;
            return true;
        } else {
            DccAarLog.error(TAG, "deviceId null or not equal,"
                    + " original deviceId : "
                    + AppUtils.getPrivacyPrint(this.deviceId)
                    + " , new deviceId : "
                    + AppUtils.getPrivacyPrint(linkDevice.getDeviceId()));
            return false;
        }
    }

    public void setBusinessIdToManagementLevelMap(
            HashMap<String, Integer> businessIdToManagementLevelMap) {
        // Takes the argument's reference only when no map exists yet. Otherwise it keeps this
        // instance and replaces its contents, so a map obtained earlier from the getter sees the
        // new entries.
        if (this.businessIdToManagementLevelMap == null) {
            this.businessIdToManagementLevelMap = businessIdToManagementLevelMap;
        } else {
            this.businessIdToManagementLevelMap.clear();
            if (this.businessIdToManagementLevelMap != null) {
                this.businessIdToManagementLevelMap
                        .putAll(businessIdToManagementLevelMap);
            }
        }
    }

    public void setBusinessMap(HashMap<String, HnBusinessInfo> businessMap) {
        // When a map already exists, its contents are replaced under the write lock, so readers
        // never see it half cleared. Either way the cached list is marked stale afterwards.
        if (this.businessMap == null) {
            this.businessMap = businessMap;
        } else {
            businessLock.writeLock().lock();
            try {
                this.businessMap.clear();
                this.businessMap.putAll(businessMap);
            } finally {
                businessLock.writeLock().unlock();
            }
        }
        needRefreshBusinessList = true;
    }

    public void setConnectDevMaxCount(int connectDevMaxCount) {
        this.connectDevMaxCount = connectDevMaxCount;
    }

    public void setConnectSvcMaxCount(int connectSvcMaxCount) {
        this.connectSvcMaxCount = connectSvcMaxCount;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(HnDeviceProductType hnDeviceType) {
        this.hnDeviceType = hnDeviceType;
    }

    public void setHnOnLineTypeList(List<HnOnlineType> hnOnLineTypeList) {
        // Keeps the existing CopyOnWriteArrayList and replaces its contents; a null argument
        // leaves it empty.
        if (this.hnOnLineTypeList == null) {
            this.hnOnLineTypeList = new CopyOnWriteArrayList<>(hnOnLineTypeList);
        } else {
            this.hnOnLineTypeList.clear();
            if (hnOnLineTypeList != null) {
                this.hnOnLineTypeList.addAll(hnOnLineTypeList);
            }
        }
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setProfileParseVersion(String profileParseVersion) {
        this.profileParseVersion = profileParseVersion;
    }

    public void setSelfDevice(boolean selfDevice) {
        isSelfDevice = selfDevice;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each name loses its "_ONLINE" part and keeps a trailing separator, so AP_ONLINE and
        // BLE_ONLINE print as "[AP, BLE, ]". A null or empty list prints nothing after
        // "onlineType=".
        if (hnOnLineTypeList != null && !hnOnLineTypeList.isEmpty()) {
            builder.append('[');
            for (HnOnlineType type : hnOnLineTypeList) {
                builder.append(type.name().replace("_ONLINE", ""));
                builder.append(", ");
            }
            builder.append(']');
        }
        return "{" + "devName=" + AppUtils.getPrivacyPrint(deviceName)
                + ", devType=" + hnDeviceType.name()
                + ", devId=" + AppUtils.getPrivacyPrint(deviceId)
                + ", nodeId=" + AppUtils.getPrivacyPrint(deviceNodeId)
                + ", onlineType=" + builder.toString()
                + "}";
    }

    /**
     * Returns true to keep a business in the lists built by getBusinessList and
     * getRunningAndConnectingBusinessLists; it runs while the read lock is held.
     */
    public interface IBusinessFilter {
        boolean filter(HnBusinessInfo businessInfo);
    }

    /**
     * Called once for each business by iterateBusinessMap while the read lock is held.
     */
    public interface IBusinessIterate {
        void execute(HnBusinessInfo businessInfo);
    }
}
