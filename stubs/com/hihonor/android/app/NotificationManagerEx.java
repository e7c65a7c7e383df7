/*
 * Stand-in for the phone vendor's framework extension NotificationManagerEx: the app name a
 * notification shows goes to Android's substitute app name.
 */
package com.hihonor.android.app;

import android.app.Notification;

public final class NotificationManagerEx {
    private NotificationManagerEx() {
    }

    public static void setAppName(Notification.Builder builder, String appName) {
        builder.getExtras().putString(Notification.EXTRA_SUBSTITUTE_APP_NAME, appName);
    }
}
