/*
 * Invokes expandNotificationsPanel reflectively on a StatusBarManager object supplied to the
 * constructor. The class comes from a literal, and the Method is looked up once and cached
 * statically for all instances. A null manager or any caught reflection failure is logged, and the
 * call then does nothing.
 */
package com.hihonor.android.airsharing.reflect;

import android.app.StatusBarManager;

import com.hihonor.filemanager.helpers.PcExplorerLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * ReflectStatusBarManager
 */
public class ReflectStatusBarManager {
    private static final String TAG = "ReflectStatusBarManager";
    private static Class sStatusBarManagerClass = null;

    private static Method sExpandNotificationsPanel = null;

    /**
     * Never replaced after construction, so a null passed in makes every call a logged no-op.
     */
    private Object mStatusBarManager;

    /**
     * 构造
     *
     * @param statusBarManager 对象
     */
    public ReflectStatusBarManager(Object statusBarManager) {
        mStatusBarManager = statusBarManager;
    }

    /**
     * StatusBarManager对象下的expandNotificationsPanel方法
     */
    public void expandNotificationsPanel() {
        try {
            if (sStatusBarManagerClass == null) {
                sStatusBarManagerClass = StatusBarManager.class;
            }
            if (mStatusBarManager == null) {
                PcExplorerLog.logError(TAG, "mStatusBarManager is null");
                return;
            }
            if (sExpandNotificationsPanel == null) {
                // Only the no-argument overload declared on StatusBarManager itself matches.
                // Without setAccessible, a non-public method fails at invoke with
                // IllegalAccessException.
                sExpandNotificationsPanel = sStatusBarManagerClass.getDeclaredMethod("expandNotificationsPanel");
            }
            sExpandNotificationsPanel.invoke(mStatusBarManager);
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
    }
}
