/*
 * Stand-in for the phone vendor's framework extension SystemPropertiesEx: hands on to Android's
 * system properties.
 */
package com.hihonor.android.os;

import android.os.SystemProperties;

public final class SystemPropertiesEx {
    private SystemPropertiesEx() {
    }

    public static String get(String key) {
        return SystemProperties.get(key);
    }

    public static String get(String key, String defaultValue) {
        return SystemProperties.get(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return SystemProperties.getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return SystemProperties.getInt(key, defaultValue);
    }
}
