/*
 * Wraps an object of the hidden android.hardware.display.WifiDisplayStatus class and reads its
 * state and public fields through reflection. One static class handle is shared by
 * getReflectClass, the static field readers getInt and getString, and the instance getters, and
 * each instance getter caches its Method in a static field after the first successful lookup.
 * Getters return a default on a null wrapper or any logged reflection failure: -1 for the int
 * states, an empty string for toString, and a ReflectWifiDisplay around null for getActiveDisplay.
 * The active display is handed back wrapped, so callers continue through ReflectWifiDisplay's
 * getters.
 */
package com.hihonor.android.airsharing.reflect;

import com.hihonor.filemanager.helpers.PcExplorerLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectWifiDisplayStatus {
    private static final String TAG = "ReflectWifiDisplayStatus";

    /**
     * The wrapped status object; when it is null, every instance getter returns its default
     * without invoking anything.
     */
    private Object mWifiDisplayStatus;

    private static Class sWifiDisplayStatusClass = null;

    /**
     * Method handles are cached lazily and shared by all instances; this class's sToString is
     * separate from the one in ReflectWifiDisplay.
     */
    private static Method sGetScanState = null;

    private static Method sGetActiveDisplayState = null;

    private static Method sGetActiveDisplay = null;

    private static Method sToString = null;

    public ReflectWifiDisplayStatus(Object object) {
        mWifiDisplayStatus = object;
    }

    /**
     * Reads a public field of WifiDisplayStatus by name through getField, loading the class first
     * if needed; it returns -1 on any caught failure, so a field whose value is -1 cannot be told
     * apart from a failure.
     */
    public static final int getInt(String name) {
        try {
            if (sWifiDisplayStatusClass == null) {
                sWifiDisplayStatusClass = Class.forName("android.hardware.display.WifiDisplayStatus");
            }
            Field field = sWifiDisplayStatusClass.getField(name);
            // Field.get ignores its argument for a static field, so int.class only fills the
            // parameter; the Integer result is unboxed into the return value.
            return (Integer) field.get(int.class);
        } catch (IllegalArgumentException e) {
            PcExplorerLog.logError(TAG, "IllegalArgumentException");
        } catch (SecurityException e) {
            PcExplorerLog.logError(TAG, "SecurityException");
        } catch (ClassNotFoundException e) {
            PcExplorerLog.logError(TAG, "ClassNotFoundException");
        } catch (NoSuchFieldException e) {
            PcExplorerLog.logError(TAG, "NoSuchFieldException");
        } catch (IllegalAccessException e) {
            PcExplorerLog.logError(TAG, "IllegalAccessException");
        }
        return -1;
    }

    /**
     * Returns the class, or null when it cannot be loaded; the null is not cached, so each later
     * call tries again.
     */
    public static Class getReflectClass() {
        if (sWifiDisplayStatusClass == null) {
            try {
                sWifiDisplayStatusClass = Class.forName("android.hardware.display.WifiDisplayStatus");
            } catch (IllegalArgumentException e) {
                PcExplorerLog.logError(TAG, "IllegalArgumentException");
            } catch (SecurityException e) {
                PcExplorerLog.logError(TAG, "SecurityException");
            } catch (ClassNotFoundException e) {
                PcExplorerLog.logError(TAG, "ClassNotFoundException");
            }
        }
        return sWifiDisplayStatusClass;
    }

    /**
     * Works like getInt but for a String field: a field holding null comes back as the text "null"
     * through String.valueOf, while a failed lookup returns an actual null.
     */
    public static String getString(String name) {
        try {
            if (sWifiDisplayStatusClass == null) {
                sWifiDisplayStatusClass = Class.forName("android.hardware.display.WifiDisplayStatus");
            }
            Field field = sWifiDisplayStatusClass.getField(name);
            return String.valueOf(field.get(String.class));
        } catch (IllegalArgumentException e) {
            PcExplorerLog.logError(TAG, "IllegalArgumentException");
        } catch (SecurityException e) {
            PcExplorerLog.logError(TAG, "SecurityException");
        } catch (ClassNotFoundException e) {
            PcExplorerLog.logError(TAG, "ClassNotFoundException");
        } catch (NoSuchFieldException e) {
            PcExplorerLog.logError(TAG, "NoSuchFieldException");
        } catch (IllegalAccessException e) {
            PcExplorerLog.logError(TAG, "IllegalAccessException");
        }
        return null;
    }

    /**
     * Wraps the objects element by element in order; the objects array must be non-null, and null
     * elements become wrappers whose getters return defaults.
     */
    public static ReflectWifiDisplayStatus[] reflectWifiDisplayStatusArray(Object[] objects) {
        ReflectWifiDisplayStatus[] reflectWifiDisplayStatuss = new ReflectWifiDisplayStatus[objects.length];
        for (int i = 0; i < objects.length; i++) {
            reflectWifiDisplayStatuss[i] = new ReflectWifiDisplayStatus(objects[i]);
        }
        return reflectWifiDisplayStatuss;
    }

    /**
     * Never returns null: on a null wrapper or a failure it returns a ReflectWifiDisplay around
     * null, whose getters return false, null or an empty string, so calls on the result need no
     * null check.
     */
    public ReflectWifiDisplay getActiveDisplay() {
        ReflectWifiDisplay retMethod = new ReflectWifiDisplay(null);
        try {
            if (sWifiDisplayStatusClass == null) {
                sWifiDisplayStatusClass = Class.forName("android.hardware.display.WifiDisplayStatus");
            }
            if (mWifiDisplayStatus == null) {
                PcExplorerLog.logError(TAG, "WifiDisplay is null");
                return retMethod;
            }
            if (sGetActiveDisplay == null) {
                sGetActiveDisplay = sWifiDisplayStatusClass.getDeclaredMethod("getActiveDisplay");
            }
            // A null active display from the platform is wrapped as well, which gives the same
            // defaults as a failure.
            retMethod = new ReflectWifiDisplay(sGetActiveDisplay.invoke(mWifiDisplayStatus));
        } catch (IllegalArgumentException e) {
            PcExplorerLog.logError(TAG, "IllegalArgumentException");
        } catch (NoSuchMethodException e) {
            PcExplorerLog.logError(TAG, "NoSuchMethodException");
        } catch (IllegalAccessException e) {
            PcExplorerLog.logError(TAG, "IllegalAccessException");
        } catch (InvocationTargetException e) {
            PcExplorerLog.logError(TAG, "InvocationTargetException");
        } catch (SecurityException e) {
            PcExplorerLog.logError(TAG, "SecurityException");
        } catch (ClassNotFoundException e) {
            PcExplorerLog.logError(TAG, "ClassNotFoundException");
        }
        return retMethod;
    }

    /**
     * Returns the platform's active display state as an int, or -1 for a null wrapper or any
     * caught failure.
     */
    public int getActiveDisplayState() {
        int retMethod = -1;
        try {
            if (sWifiDisplayStatusClass == null) {
                sWifiDisplayStatusClass = Class.forName("android.hardware.display.WifiDisplayStatus");
            }
            if (mWifiDisplayStatus == null) {
                PcExplorerLog.logError(TAG, "mWifiDisplayStatus is null");
                return -1;
            }
            if (sGetActiveDisplayState == null) {
                sGetActiveDisplayState = sWifiDisplayStatusClass.getDeclaredMethod("getActiveDisplayState");
            }

            // The Integer result is unboxed; retMethod keeps -1 if invoke throws.
            retMethod = (Integer) sGetActiveDisplayState.invoke(mWifiDisplayStatus);

        } catch (IllegalArgumentException e) {
            PcExplorerLog.logError(TAG, "IllegalArgumentException");
        } catch (NoSuchMethodException e) {
            PcExplorerLog.logError(TAG, "NoSuchMethodException");
        } catch (IllegalAccessException e) {
            PcExplorerLog.logError(TAG, "IllegalAccessException");
        } catch (InvocationTargetException e) {
            PcExplorerLog.logError(TAG, "InvocationTargetException");
        } catch (SecurityException e) {
            PcExplorerLog.logError(TAG, "SecurityException");
        } catch (ClassNotFoundException e) {
            PcExplorerLog.logError(TAG, "ClassNotFoundException");
        }
        return retMethod;
    }

    public Object getInstance() {
        return mWifiDisplayStatus;
    }

    /**
     * Follows the same path as getActiveDisplayState with its own cached Method, and -1 again
     * marks a null wrapper or a failure.
     */
    public int getScanState() {
        int retMethod = -1;
        try {
            if (sWifiDisplayStatusClass == null) {
                sWifiDisplayStatusClass = Class.forName("android.hardware.display.WifiDisplayStatus");
            }
            if (mWifiDisplayStatus == null) {
                PcExplorerLog.logError(TAG, "mWifiDisplayStatus is null");
                return -1;
            }
            if (sGetScanState == null) {
                sGetScanState = sWifiDisplayStatusClass.getDeclaredMethod("getScanState");
            }

            retMethod = (Integer) sGetScanState.invoke(mWifiDisplayStatus);

        } catch (IllegalArgumentException e) {
            PcExplorerLog.logError(TAG, "IllegalArgumentException");
        } catch (NoSuchMethodException e) {
            PcExplorerLog.logError(TAG, "NoSuchMethodException");
        } catch (IllegalAccessException e) {
            PcExplorerLog.logError(TAG, "IllegalAccessException");
        } catch (InvocationTargetException e) {
            PcExplorerLog.logError(TAG, "InvocationTargetException");
        } catch (SecurityException e) {
            PcExplorerLog.logError(TAG, "SecurityException");
        } catch (ClassNotFoundException e) {
            PcExplorerLog.logError(TAG, "ClassNotFoundException");
        }
        return retMethod;
    }

    /**
     * Returns the status object's own toString through reflection, or an empty string for a null
     * wrapper or a failure, never null.
     */
    @Override
    public String toString() {
        String retMethod = "";
        try {
            if (sWifiDisplayStatusClass == null) {
                sWifiDisplayStatusClass = Class.forName("android.hardware.display.WifiDisplayStatus");
            }

            if (mWifiDisplayStatus == null) {
                PcExplorerLog.logError(TAG, "WifiDisplay is null");
                return "";
            }

            if (sToString == null) {
                // getDeclaredMethod needs toString to be declared on WifiDisplayStatus itself;
                // otherwise NoSuchMethodException is logged and an empty string is returned.
                sToString = sWifiDisplayStatusClass.getDeclaredMethod("toString");
            }
            retMethod = String.valueOf(sToString.invoke(mWifiDisplayStatus));

        } catch (IllegalArgumentException e) {
            PcExplorerLog.logError(TAG, "IllegalArgumentException");
        } catch (NoSuchMethodException e) {
            PcExplorerLog.logError(TAG, "NoSuchMethodException");
        } catch (IllegalAccessException e) {
            PcExplorerLog.logError(TAG, "IllegalAccessException");
        } catch (InvocationTargetException e) {
            PcExplorerLog.logError(TAG, "InvocationTargetException");
        } catch (SecurityException e) {
            PcExplorerLog.logError(TAG, "SecurityException");
        } catch (ClassNotFoundException e) {
            PcExplorerLog.logError(TAG, "ClassNotFoundException");
        }
        return retMethod;
    }
}
