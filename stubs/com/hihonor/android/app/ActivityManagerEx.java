/*
 * Stand-in for the phone vendor's framework extension ActivityManagerEx: hands on to Android's
 * ActivityManager.
 */
package com.hihonor.android.app;

import android.app.ActivityManager;

public final class ActivityManagerEx {
    private ActivityManagerEx() {
    }

    public static int getCurrentUser() {
        return ActivityManager.getCurrentUser();
    }
}
