/*
 * Stand-in for the vendor UI kit's logger: Android's log.
 */
package com.hihonor.uikit.hnlogger.widget;

import android.util.Log;

public final class HnLogger {
    private HnLogger() {
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void warning(String tag, String message) {
        Log.w(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}
