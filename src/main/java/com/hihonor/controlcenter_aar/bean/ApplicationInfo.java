/*
 * Describes an application by package name, with an optional display name and source and
 * destination device names. Equality and hashing use only the package name, so two instances for
 * the same package match in sets and maps whatever their other fields hold.
 */
package com.hihonor.controlcenter_aar.bean;

import java.util.Objects;

public class ApplicationInfo {
    private String packageName;

    private String appName;

    private String sourceDeviceName;

    private String destDeviceName;

    /**
     * Only the package name is set; appName and both device names stay null until their setters
     * run.
     */
    public ApplicationInfo(String packageName) {
        this.packageName = packageName;
    }

    public ApplicationInfo(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }

    /**
     * equals
     *
     * @param o Object
     * @return boolean
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ApplicationInfo that = (ApplicationInfo) o;
        // Calls equals on this package name, so it must not be null; for example,
        // ApplicationInfo("pkg", "A") equals ApplicationInfo("pkg", "B").
        return packageName.equals(that.packageName);
    }

    public String getAppName() {
        return appName;
    }

    public String getDestDeviceName() {
        return destDeviceName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSourceDeviceName() {
        return sourceDeviceName;
    }

    /**
     * hashCode
     *
     * @return int
     */
    @Override
    public int hashCode() {
        return Objects.hash(packageName);
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDestDeviceName(String destDeviceName) {
        this.destDeviceName = destDeviceName;
    }

    /**
     * Changing the package name while the object sits in a hash-based collection changes its hash
     * and breaks later lookups.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSourceDeviceName(String sourceDeviceName) {
        this.sourceDeviceName = sourceDeviceName;
    }

    /**
     * toString
     *
     * @return String
     */
    @Override
    public String toString() {
        return "ApplicationInfo{"
                + "packageName='" + packageName + '\'' + ", appName='" + appName + '\'' + ", sourceDeviceName='"
                + sourceDeviceName + '\'' + ", destDeviceName='" + destDeviceName + '\'' + '}';
    }
}
