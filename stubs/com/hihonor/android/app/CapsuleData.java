/*
 * Stand-in for the phone vendor's SystemUI capsule ("smart island") data that a notification
 * carries. It keeps what it is given; its text form is what the notification stores.
 */
package com.hihonor.android.app;

import java.util.Arrays;

public class CapsuleData {
    private String statusBarTemplate;

    private String icon;

    private String darkIcon;

    private String[] mainContent;

    private int brandColor;

    private ExtraData extraData;

    public void setStatusBarTemplate(String statusBarTemplate) {
        this.statusBarTemplate = statusBarTemplate;
    }

    public void setIcon(String icon, String darkIcon) {
        this.icon = icon;
        this.darkIcon = darkIcon;
    }

    public void setMainContent(String[] mainContent) {
        this.mainContent = mainContent;
    }

    public void setBrandColor(int brandColor) {
        this.brandColor = brandColor;
    }

    public void setExtraData(ExtraData extraData) {
        this.extraData = extraData;
    }

    @Override
    public String toString() {
        return "{template=" + statusBarTemplate + ", icon=" + icon + "/" + darkIcon + ", content="
                + Arrays.toString(mainContent) + ", brandColor=" + brandColor + ", extra=" + extraData + "}";
    }

    /**
     * Extra capsule data.
     */
    public static class ExtraData {
        private StatusBarData statusBarData;

        public void setStatusBarData(StatusBarData statusBarData) {
            this.statusBarData = statusBarData;
        }

        @Override
        public String toString() {
            return "{statusBar=" + statusBarData + "}";
        }
    }

    /**
     * What a tap on the status bar capsule does.
     */
    public static class StatusBarData {
        private boolean clickOpenActivity;

        public void setClickOpenActivity(boolean clickOpenActivity) {
            this.clickOpenActivity = clickOpenActivity;
        }

        @Override
        public String toString() {
            return "{clickOpenActivity=" + clickOpenActivity + "}";
        }
    }
}
