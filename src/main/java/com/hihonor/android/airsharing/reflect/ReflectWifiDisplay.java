/*
 * Wraps an object of the hidden android.hardware.display.WifiDisplay class and reads its
 * properties through reflection, so no code refers to that class at compile time. Each getter
 * first loads the class into a shared static field, the same one getReflectClass fills. It then
 * returns a default if the wrapped object is null, looks up its Method once, caches it in a static
 * field shared by every instance, and invokes it. Any caught reflection failure is logged by
 * exception type only and becomes the getter's default: false, null, or an empty string. Instances
 * come from the constructor, from reflectWifiDisplayArray, or from
 * ReflectWifiDisplayStatus.getActiveDisplay.
 */
package com.hihonor.android.airsharing.reflect;

import com.hihonor.filemanager.helpers.PcExplorerLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectWifiDisplay {
    private static final String TAG = "ReflectWifiDisplay";

    /**
     * Shared zero-length array; reflectWifiDisplayArray does not return it, since it builds a
     * fresh array even for empty input.
     */
    public static final ReflectWifiDisplay[] EMPTY_ARRAY = new ReflectWifiDisplay[0];

    /**
     * The wrapped platform object; it may be null, in which case every reflective getter logs and
     * returns its default without invoking anything.
     */
    private Object mWifiDisplay;

    /**
     * Class handle shared by getReflectClass and every getter; it stays null until a load
     * succeeds, so a failed load is tried again on the next call.
     */
    private static Class sWifiDisplayClass = null;

    /**
     * Method handles are looked up lazily on first use and then reused for all instances; each
     * stays null until its own lookup succeeds.
     */
    private static Method sGetDeviceAddress = null;

    private static Method sGetDeviceName = null;

    private static Method sGetDeviceAlias = null;

    private static Method sIsAvailable = null;

    private static Method sCanConnect = null;

    private static Method sIsRemembered = null;

    private static Method sToString = null;

    /**
     * Stores the object as given, without checking that it is a WifiDisplay; an object of another
     * type surfaces later as an IllegalArgumentException from invoke, which the getters log and
     * turn into their defaults.
     */
    public ReflectWifiDisplay(Object object) {
        mWifiDisplay = object;
    }

    /**
     * Returns the loaded class, or null when it cannot be found on this platform, so callers must
     * check the result before using it.
     */
    public static Class getReflectClass() {
        if (sWifiDisplayClass == null) {
            try {
                sWifiDisplayClass = Class.forName("android.hardware.display.WifiDisplay");
            } catch (IllegalArgumentException e) {
                PcExplorerLog.logError(TAG, "IllegalArgumentException");
            } catch (SecurityException e) {
                PcExplorerLog.logError(TAG, "SecurityException");
            } catch (ClassNotFoundException e) {
                PcExplorerLog.logError(TAG, "ClassNotFoundException");
            }
        }
        return sWifiDisplayClass;
    }

    /**
     * Wraps each element in order, so element i of the result wraps objects[i]; null elements give
     * wrappers whose getters return defaults. The objects array must be non-null, and an empty
     * input yields a new zero-length array.
     */
    public static ReflectWifiDisplay[] reflectWifiDisplayArray(Object[] objects) {
        ReflectWifiDisplay[] reflectWifiDisplays = new ReflectWifiDisplay[objects.length];
        for (int i = 0; i < objects.length; i++) {
            reflectWifiDisplays[i] = new ReflectWifiDisplay(objects[i]);
        }
        return reflectWifiDisplays;
    }

    /**
     * Returns the platform's canConnect result, or false when the wrapper is null or reflection
     * fails, so a failure reads the same as a device that cannot connect.
     */
    public boolean canConnect() {
        boolean retMethod = false;
        try {
            // The class load comes before the null check, so even a null wrapper triggers a class
            // lookup; if that lookup fails, ClassNotFoundException is logged and the default is
            // returned.
            if (sWifiDisplayClass == null) {
                sWifiDisplayClass = Class.forName("android.hardware.display.WifiDisplay");
            }

            if (mWifiDisplay == null) {
                PcExplorerLog.logError(TAG, "WifiDisplay is null");
                return false;
            }

            // getDeclaredMethod finds only methods that the WifiDisplay class declares itself, not
            // inherited ones; a missing method is logged as NoSuchMethodException and leaves the
            // cache null, so the lookup is retried.
            if (sCanConnect == null) {
                sCanConnect = sWifiDisplayClass.getDeclaredMethod("canConnect");
            }
            // The Boolean result is unboxed into the primitive; retMethod keeps false if invoke
            // throws.
            retMethod = (Boolean) sCanConnect.invoke(mWifiDisplay);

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
     * Returns the device address as text, or null for a null wrapper or a failed call.
     */
    public String getDeviceAddress() {
        String retMethod = null;
        try {
            if (sWifiDisplayClass == null) {
                sWifiDisplayClass = Class.forName("android.hardware.display.WifiDisplay");
            }

            if (mWifiDisplay == null) {
                PcExplorerLog.logError(TAG, "WifiDisplay is null");
                return null;
            }

            if (sGetDeviceAddress == null) {
                sGetDeviceAddress = sWifiDisplayClass.getDeclaredMethod("getDeviceAddress");
            }
            // String.valueOf turns a null result into the text "null", so a device without an
            // address yields "null" rather than null.
            retMethod = String.valueOf(sGetDeviceAddress.invoke(mWifiDisplay));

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
     * Returns null for a null wrapper, a failed call or a device with no alias.
     */
    public String getDeviceAlias() {
        String retMethod = null;
        try {
            if (sWifiDisplayClass == null) {
                sWifiDisplayClass = Class.forName("android.hardware.display.WifiDisplay");
            }

            if (mWifiDisplay == null) {
                PcExplorerLog.logError(TAG, "WifiDisplay is null");
                return null;
            }

            if (sGetDeviceAlias == null) {
                sGetDeviceAlias = sWifiDisplayClass.getDeclaredMethod("getDeviceAlias");
            }
            Object alias = sGetDeviceAlias.invoke(mWifiDisplay);
            // The explicit null check keeps an absent alias as null; String.valueOf alone would
            // give the text "null", as it does in getDeviceName and getDeviceAddress.
            retMethod = alias == null ? null : String.valueOf(alias);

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
     * Follows the same lookup-and-invoke path as getDeviceAddress with its own cached Method; it
     * returns null only for a null wrapper or a failed call.
     */
    public String getDeviceName() {
        String retMethod = null;
        try {
            if (sWifiDisplayClass == null) {
                sWifiDisplayClass = Class.forName("android.hardware.display.WifiDisplay");
            }

            if (mWifiDisplay == null) {
                PcExplorerLog.logError(TAG, "WifiDisplay is null");
                return null;
            }

            if (sGetDeviceName == null) {
                sGetDeviceName = sWifiDisplayClass.getDeclaredMethod("getDeviceName");
            }
            retMethod = String.valueOf(sGetDeviceName.invoke(mWifiDisplay));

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
     * Returns the raw wrapped object unchanged, which may be null.
     */
    public Object getInstance() {
        return mWifiDisplay;
    }

    /**
     * Returns false both when the device is unavailable and when the wrapper is null or reflection
     * fails.
     */
    public boolean isAvailable() {
        boolean retMethod = false;
        try {
            if (sWifiDisplayClass == null) {
                sWifiDisplayClass = Class.forName("android.hardware.display.WifiDisplay");
            }

            if (mWifiDisplay == null) {
                PcExplorerLog.logError(TAG, "WifiDisplay is null");
                return false;
            }

            if (sIsAvailable == null) {
                sIsAvailable = sWifiDisplayClass.getDeclaredMethod("isAvailable");
            }
            retMethod = (Boolean) sIsAvailable.invoke(mWifiDisplay);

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
     * Follows the same path as isAvailable with its own cached Method, and false again covers both
     * a negative answer and a failure.
     */
    public boolean isRemembered() {
        boolean retMethod = false;
        try {
            if (sWifiDisplayClass == null) {
                sWifiDisplayClass = Class.forName("android.hardware.display.WifiDisplay");
            }

            if (mWifiDisplay == null) {
                PcExplorerLog.logError(TAG, "WifiDisplay is null");
                return false;
            }

            if (sIsRemembered == null) {
                sIsRemembered = sWifiDisplayClass.getDeclaredMethod("isRemembered");
            }

            retMethod = (Boolean) sIsRemembered.invoke(mWifiDisplay);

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
     * Delegates to the wrapped object's own toString through reflection and returns an empty
     * string for a null wrapper or any caught failure; String.valueOf ensures the result is never
     * null.
     */
    @Override
    public String toString() {
        String retMethod = "";
        try {
            if (sWifiDisplayClass == null) {
                sWifiDisplayClass = Class.forName("android.hardware.display.WifiDisplay");
            }

            if (mWifiDisplay == null) {
                PcExplorerLog.logError(TAG, "WifiDisplay is null");
                return "";
            }

            if (sToString == null) {
                // The lookup needs toString to be declared on WifiDisplay itself; if that class
                // does not override it, NoSuchMethodException is logged and an empty string is
                // returned.
                sToString = sWifiDisplayClass.getDeclaredMethod("toString");
            }
            retMethod = String.valueOf(sToString.invoke(mWifiDisplay));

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
