/*
 * Looks up ActivityManager's static getCurrentUser through reflection and returns its int result.
 * The Class and Method are stored in static fields after the first successful lookup, so later
 * calls skip the search. Any of the listed exceptions is logged by its type name, and the method
 * then returns -1.
 */
package com.hihonor.android.airsharing.reflect;

import android.app.ActivityManager;

import com.hihonor.filemanager.helpers.PcExplorerLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectActivityManager {
    private static final String TAG = "ReflectActivityManager";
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
                // getDeclaredMethod finds the method by name with no parameter types, even if it
                // is not public API. It is invoked below with a null receiver because the method
                // is static, so no ActivityManager instance is needed.
                sGetCurrentUser = sActivityManagerClass
                        .getDeclaredMethod("getCurrentUser");
            }

            // invoke ActivityManager method getCurrentUser
            return (Integer) sGetCurrentUser.invoke(null);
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
        }
        // Reached only after one of the caught exceptions has been logged. Callers receive -1 as
        // the failure value.
        return -1;
    }

}
