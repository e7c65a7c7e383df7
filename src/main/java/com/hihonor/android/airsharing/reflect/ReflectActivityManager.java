package com.hihonor.android.airsharing.reflect;

import android.app.ActivityManager;

import com.hihonor.android.airsharing.util.IICLOG;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls ActivityManager.getCurrentUser() by reflection and caches the Method in a static field, so
 * the lookup runs once.
 */
public class ReflectActivityManager {
    private static final String TAG = "ReflectActivityManager";
    private static final IICLOG SLOG = IICLOG.getInstance();
    private static Class sActivityManagerClass = null;
    private static Method sGetCurrentUser = null;

    public static int getCurrentUser() {
        try {
            // get ActivityManager Class
            if (sActivityManagerClass == null) {
                sActivityManagerClass = ActivityManager.class;
            }

            // get ActivityManager method getCurrentUser()
            if (sGetCurrentUser == null) {
                // getDeclaredMethod also finds non-public methods, but only ones declared on
                // ActivityManager itself. invoke(null) works because the method is static.
                sGetCurrentUser = sActivityManagerClass
                        .getDeclaredMethod("getCurrentUser");
            }

            // invoke ActivityManager method getCurrentUser
            return (Integer) sGetCurrentUser.invoke(null);
        } catch (IllegalArgumentException e) {
            SLOG.e(TAG, "IllegalArgumentException");
        } catch (NoSuchMethodException e) {
            SLOG.e(TAG, "NoSuchMethodException");
        } catch (IllegalAccessException e) {
            SLOG.e(TAG, "IllegalAccessException");
        } catch (InvocationTargetException e) {
            SLOG.e(TAG, "InvocationTargetException");
        } catch (SecurityException e) {
            SLOG.e(TAG, "SecurityException");
        }
        // Returned after any caught reflection failure, so callers must read -1 as "user unknown".
        return -1;
    }

}
