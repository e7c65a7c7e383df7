/*
 * Reads Android system properties by looking up a getter of the hidden android.os.SystemProperties
 * class by name and calling it statically. Each typed getter goes through one reflective helper
 * and casts the boxed result back to its own type.
 */
package com.hihonor.android.airsharing.reflect;

import com.hihonor.filemanager.helpers.PcExplorerLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reads system properties through android.os.SystemProperties by reflection; any failure is logged
 * and gives the default.
 */
public class ReflectSystemProperties {
    private static final String TAG = "ReflectSystemProperties";

    /**
     * name picks the SystemProperties getter and defaultType its second parameter, which must be
     * the primitive class the getter declares (boolean.class, int.class), not the boxed one, or
     * getMethod throws NoSuchMethodException.
     */
    private static Object invoke(String name, Class<?> defaultType, String key, Object defaultValue) {
        try {
            Method method = Class.forName("android.os.SystemProperties").getMethod(name, String.class, defaultType);
            // The receiver is null because the getter is static; the boxed defaultValue is unboxed
            // by reflection for a primitive parameter.
            return method.invoke(null, key, defaultValue);
        } catch (ClassNotFoundException e) {
            PcExplorerLog.logError(TAG, "ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            PcExplorerLog.logError(TAG, "NoSuchMethodException");
        } catch (IllegalAccessException e) {
            PcExplorerLog.logError(TAG, "IllegalAccessException");
        } catch (InvocationTargetException e) {
            PcExplorerLog.logError(TAG, "InvocationTargetException");
        }
        // Only the four caught exceptions end here; any other exception propagates to the caller.
        return defaultValue;
    }

    public static boolean getProperties(String key, boolean defaultValue) {
        // The cast holds on both paths, since the reflected getBoolean result and the fallback
        // default are both Boolean.
        return (Boolean) invoke("getBoolean", boolean.class, key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return (String) invoke("get", String.class, key, defaultValue);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static int getInt(String key, int defaultValue) {
        return (Integer) invoke("getInt", int.class, key, defaultValue);
    }
}
