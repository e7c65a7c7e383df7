/*
 * Drives android.hardware.display.DisplayManager entirely through reflection. The class object and
 * each looked-up Method are cached in static fields shared by every instance. Each instance wraps
 * one manager object, either passed to the constructor or created by getInstance. Every instance
 * call follows the same path: resolve the class if it is not cached yet, return early when the
 * wrapped manager is null, look the method up once, then invoke it on the wrapped manager. Caught
 * reflection failures are logged by exception class name only and turned into a fallback result
 * (-1, null, an empty array or a wrapper around null) instead of being thrown. Static constant
 * reads through getInt and getString need no instance.
 */
package com.hihonor.android.airsharing.reflect;

import android.hardware.display.VirtualDisplay;
import android.view.Display;
import android.view.Surface;

import com.hihonor.filemanager.helpers.PcExplorerLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * DisplayManager相关反射
 */
public class ReflectDisplayManager {
    private static final String TAG = "ReflectDisplayManager";

    /**
     * Cached DisplayManager class. It stays null until a Class.forName lookup succeeds, so a
     * failed lookup is simply tried again by the next call that needs it.
     */
    private static Class sDisplayManagerClass = null;

    /**
     * Each Method cache below is filled lazily and written only after a successful lookup. They
     * are static and shared by all wrappers because one Method can be invoked on any receiver of
     * its class.
     */
    private static Method sGetWifiDisplayStatus = null;

    private static Method sPauseWifiDisplay = null;

    private static Method sResumeWifiDisplay = null;

    private static Method sConnectWifiDisplay = null;

    private static Method sDisconnectWifiDisplay = null;

    private static Method sGetDisplays = null;

    private static Method sCreateVirtualDisplay = null;

    /**
     * Receiver for every instance-method call. While it is null, those methods return their
     * fallback without invoking anything, and all but getWifiDisplayStatus log it.
     */
    private Object mDisplayManager;

    /**
     * 构造
     *
     * @param displayManager DisplayManager对象
     */
    public ReflectDisplayManager(Object displayManager) {
        // Any object is accepted here. If it is not a DisplayManager, each later invoke throws
        // IllegalArgumentException, which is logged and ends in the fallback result.
        mDisplayManager = displayManager;
    }

    /**
     * DisplayManager中静态int型数据
     *
     * @param fieldName 名称
     * @return 参数
     */
    public static int getInt(String fieldName) {
        try {
            // Each entry point resolves the class itself rather than calling getReflectClass, so
            // whichever method runs first fills the shared cache.
            if (sDisplayManagerClass == null) {
                sDisplayManagerClass = Class.forName("android.hardware.display.DisplayManager");
            }
            // Field.get ignores its argument for a static field, so int.class only fills the slot.
            // A non-static field makes get throw IllegalArgumentException. The cast unboxes the
            // value, so a field that is not an int raises ClassCastException, which no clause here
            // catches.
            return (int) sDisplayManagerClass.getField(fieldName).get(int.class);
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
        // Fallback for every caught failure; a caller cannot tell it apart from a constant whose
        // real value is -1.
        return -1;
    }

    /**
     * 获取实例
     */
    private void getNewInstance() {
        try {
            if (sDisplayManagerClass == null) {
                sDisplayManagerClass = Class.forName("android.hardware.display.DisplayManager");
            }
            // Needs a public no-argument constructor. On any caught failure the exception is
            // logged and mDisplayManager keeps its old value, so getInstance can still return
            // null.
            mDisplayManager = sDisplayManagerClass.getConstructor().newInstance();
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
        } catch (InstantiationException e) {
            PcExplorerLog.logError(TAG, "InstantiationException");
        }
    }

    /**
     * DisplayManager类
     *
     * @return DisplayManager类
     */
    public static Class getReflectClass() {
        // When the lookup fails, the field stays null and null is returned; the next call tries
        // again.
        if (sDisplayManagerClass == null) {
            try {
                sDisplayManagerClass = Class.forName("android.hardware.display.DisplayManager");
            } catch (IllegalArgumentException e) {
                PcExplorerLog.logError(TAG, "IllegalArgumentException");
            } catch (SecurityException e) {
                PcExplorerLog.logError(TAG, "SecurityException");
            } catch (ClassNotFoundException e) {
                PcExplorerLog.logError(TAG, "ClassNotFoundException");
            }
        }
        return sDisplayManagerClass;
    }

    /**
     * DisplayManager静态字符串
     *
     * @param fieldName 名称
     * @return 参数
     */
    public static String getString(String fieldName) {
        try {
            if (sDisplayManagerClass == null) {
                sDisplayManagerClass = Class.forName("android.hardware.display.DisplayManager");
            }
            // String.valueOf turns a field holding null into the text "null", while a failed read
            // returns a real null at the end, so callers see the two cases differently.
            return String.valueOf(sDisplayManagerClass.getField(fieldName).get(String.class));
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
     * DisplayManager对象下connectWifiDisplay方法
     *
     * @param address 地址
     */
    public void connectWifiDisplay(String address) {
        try {
            if (sDisplayManagerClass == null) {
                sDisplayManagerClass = Class.forName("android.hardware.display.DisplayManager");
            }

            // The class is resolved before this check, so a missing class is reported as
            // ClassNotFoundException even when no manager is wrapped.
            if (mDisplayManager == null) {
                PcExplorerLog.logError(TAG, "DisplayManager is null");
                return;
            }

            if (sConnectWifiDisplay == null) {
                // getDeclaredMethod finds only methods declared on DisplayManager itself with
                // exactly one String parameter. Nothing calls setAccessible, so a non-public
                // target fails at invoke with IllegalAccessException.
                sConnectWifiDisplay = sDisplayManagerClass.getDeclaredMethod("connectWifiDisplay",
                        new Class[]{String.class});
            }
            // An exception thrown by the target arrives wrapped in InvocationTargetException, and
            // only that class name is logged, not the cause.
            sConnectWifiDisplay.invoke(mDisplayManager, address);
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
    }

    /**
     * createVirtualDisplay
     *
     * @param name        名称
     * @param width       宽
     * @param height      高
     * @param densityDpi  dpi
     * @param surface     surface
     * @param flags       flags
     * @return VirtualDisplay实例
     */
    public VirtualDisplay createVirtualDisplay(String name, int width, int height, int densityDpi, Surface surface,
        int flags) {
        // Stays null unless invoke returns a VirtualDisplay, so null is the result for a null
        // manager, every caught failure and any other return type.
        VirtualDisplay virtualDisplay = null;
        try {
            if (sDisplayManagerClass == null) {
                sDisplayManagerClass = Class.forName("android.hardware.display.DisplayManager");
            }

            if (mDisplayManager == null) {
                PcExplorerLog.logError(TAG, "DisplayManager is null");
                return null;
            }

            if (sCreateVirtualDisplay == null) {
                // The signature must match name, width, height, densityDpi, surface and flags in
                // exactly this order. The int arguments are boxed by invoke's varargs and
                // unwrapped again by reflection.
                sCreateVirtualDisplay = sDisplayManagerClass.getDeclaredMethod("createVirtualDisplay",
                        new Class[]{String.class, int.class, int.class, int.class, Surface.class, int.class});
            }
            Object object =
                    sCreateVirtualDisplay.invoke(mDisplayManager, name, width, height, densityDpi, surface, flags);
            if (object instanceof VirtualDisplay) {
                virtualDisplay = (VirtualDisplay) object;
            }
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
        return virtualDisplay;
    }

    /**
     * DisplayManager对象下disconnectWifiDisplay方法
     */
    public void disconnectWifiDisplay() {
        try {
            if (sDisplayManagerClass == null) {
                sDisplayManagerClass = Class.forName("android.hardware.display.DisplayManager");
            }

            if (mDisplayManager == null) {
                PcExplorerLog.logError(TAG, "DisplayManager is null");
                return;
            }

            if (sDisconnectWifiDisplay == null) {
                // Looked up with no parameter types, so only the no-argument overload matches.
                sDisconnectWifiDisplay = sDisplayManagerClass.getDeclaredMethod("disconnectWifiDisplay");
            }
            sDisconnectWifiDisplay.invoke(mDisplayManager);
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
    }

    /**
     * 获取Display值
     *
     * @return Display值
     */
    public Display[] getDisplays() {
        // This empty array is kept on every caught failure and when invoke returns null or
        // anything that is not a Display array. The method therefore never returns null from these
        // paths.
        Display[] displays = new Display[0];
        try {
            if (sDisplayManagerClass == null) {
                sDisplayManagerClass = Class.forName("android.hardware.display.DisplayManager");
            }

            if (mDisplayManager == null) {
                PcExplorerLog.logError(TAG, "DisplayManager is null");
                return displays;
            }

            if (sGetDisplays == null) {
                sGetDisplays = sDisplayManagerClass.getDeclaredMethod("getDisplays");
            }
            Object object = sGetDisplays.invoke(mDisplayManager);
            if (object instanceof Display[]) {
                displays = (Display[]) object;
            }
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
        return displays;
    }

    /**
     * 获取DisplayManager
     *
     * @return DisplayManager
     */
    public Object getInstance() {
        // Creates a manager lazily, only while none is wrapped. If creation fails, this still
        // returns null and the next call tries again.
        if (mDisplayManager == null) {
            getNewInstance();
        }
        return mDisplayManager;
    }

    /**
     * DisplayManager对象下getWifiDisplayStatus方法
     *
     * @return ReflectWifiDisplayStatus的实例
     */
    public ReflectWifiDisplayStatus getWifiDisplayStatus() {
        // Held as Object and cast back at each return. The default wraps null and is what callers
        // get when no manager is wrapped or when any lookup or invocation fails.
        Object retWifiDisplayStatus = new ReflectWifiDisplayStatus(null);
        try {
            if (sDisplayManagerClass == null) {
                sDisplayManagerClass = Class.forName("android.hardware.display.DisplayManager");
            }
            // Unlike the other instance methods, a null manager returns here without logging.
            if (mDisplayManager == null) {
                return (ReflectWifiDisplayStatus) retWifiDisplayStatus;
            }

            if (sGetWifiDisplayStatus == null) {
                sGetWifiDisplayStatus = sDisplayManagerClass.getDeclaredMethod("getWifiDisplayStatus");
            }
            // If the lookup or invoke throws, this assignment never runs, so the wrapper around
            // null from the start is returned.
            retWifiDisplayStatus = new ReflectWifiDisplayStatus(sGetWifiDisplayStatus.invoke(mDisplayManager));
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
        return (ReflectWifiDisplayStatus) retWifiDisplayStatus;
    }

    /**
     * DisplayManager对象下pauseWifiDisplay方法
     */
    public void pauseWifiDisplay() {
        try {
            if (sDisplayManagerClass == null) {
                sDisplayManagerClass = Class.forName("android.hardware.display.DisplayManager");
            }
            if (mDisplayManager == null) {
                PcExplorerLog.logError(TAG, "DisplayManager is null");
                return;
            }

            if (sPauseWifiDisplay == null) {
                // Same lazy lookup as the other no-argument methods: the cache is written only
                // when getDeclaredMethod succeeds.
                sPauseWifiDisplay = sDisplayManagerClass.getDeclaredMethod("pauseWifiDisplay");
            }
            sPauseWifiDisplay.invoke(mDisplayManager);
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
    }

    /**
     * DisplayManager对象下resumeWifiDisplay方法
     */
    public void resumeWifiDisplay() {
        try {
            if (sDisplayManagerClass == null) {
                sDisplayManagerClass = Class.forName("android.hardware.display.DisplayManager");
            }
            if (mDisplayManager == null) {
                PcExplorerLog.logError(TAG, "DisplayManager is null");
                return;
            }

            if (sResumeWifiDisplay == null) {
                sResumeWifiDisplay = sDisplayManagerClass.getDeclaredMethod("resumeWifiDisplay");
            }
            // Invoked with no arguments; any value the target returns is discarded.
            sResumeWifiDisplay.invoke(mDisplayManager);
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
    }
}
