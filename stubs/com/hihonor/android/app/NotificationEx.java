/*
 * Stand-in for the phone vendor's framework extension NotificationEx: a vendor feature of a
 * notification is kept in the notification's extras, in text form.
 */
package com.hihonor.android.app;

import android.app.Notification;

public final class NotificationEx {
    private NotificationEx() {
    }

    public static void setHnFeature(Notification notification, String feature, Object value) {
        notification.extras.putString(feature, String.valueOf(value));
    }
}
