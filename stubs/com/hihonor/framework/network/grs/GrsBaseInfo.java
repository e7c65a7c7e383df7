/*
 * Stand-in for the vendor's route lookup (GRS) client: what the lookup is for.
 */
package com.hihonor.framework.network.grs;

public class GrsBaseInfo {
    private String appName;

    private String serCountry;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }

    String getAppName() {
        return appName;
    }

    String getSerCountry() {
        return serCountry;
    }
}
