/*
 * Reaches Android framework members that are not on the public SDK surface by reflection: binder
 * lookups in ServiceManager, public static String constants of Context and Settings.Global, the
 * twelve-argument KeyEvent.obtain, per-user observer and receiver registration, and setting a
 * notification builder's app name. Each method resolves its Class and Method on first use into
 * static fields and reuses them on later calls. Some caches are shared: sServiceManagerClass by
 * checkService and getService, and sContextClass by getContextString and
 * contextRegisterReceiverAsUser. Each caught reflective exception is logged by its simple type
 * name only, and the method then returns its fallback (null, an empty string, or nothing).
 */
package com.hihonor.android.airsharing.reflect;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.UserHandle;
import android.view.KeyEvent;

import com.hihonor.filemanager.helpers.PcExplorerLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stateless apart from the static lookup caches. The first four methods are static, while the
 * registration and notification helpers are instance methods that still read and fill the same
 * static caches.
 */
public class ReflectTools {
    private static final String TAG = "ReflectTools";
    /**
     * Class caches, each filled by Class.forName the first time a method that needs it runs. A
     * failed lookup leaves the field null, so the next call tries again.
     */
    private static Class sSettingsGlobalClass = null;
    private static Class sServiceManagerClass = null;
    private static Class sKeyEventClass = null;
    private static Class sContextClass = null;
    private static Class sContentResolverClass = null;
    private static Class sNotificationBuilderClass = null;
    /**
     * Method caches, set only after their Class cache resolves. Once set, a cached Method is
     * reused with whatever receiver and arguments the next caller passes.
     */
    private static Method sGetService = null;
    private static Method sCheckService = null;
    private static Method sKeyEventObtain = null;
    private static Method sRegisterReceiverAsUser = null;
    private static Method sRegisterContentObserver = null;
    private static Method sSetAppName = null;

    /**
     * Same lookup as getService but against ServiceManager.checkService, and it also logs when no
     * binder is obtained. The caller gets a binder or null and never an exception.
     */
    public static IBinder checkService(String service) {
        IBinder binder = null;
        try {
            if (sServiceManagerClass == null) {
                sServiceManagerClass = Class.forName("android.os.ServiceManager");
            }
            if (sCheckService == null) {
                sCheckService = sServiceManagerClass.getDeclaredMethod("checkService", new Class[]{String.class});
            }
            // The receiver is null because checkService is static. Exceptions thrown inside the
            // target arrive wrapped as InvocationTargetException.
            Object result = sCheckService.invoke(null, service);
            // A null or non-IBinder result leaves binder null. Control then falls through to the
            // log below, just as it does after any caught exception.
            if (result instanceof IBinder) {
                binder = (IBinder) result;
            }
        } catch (IllegalArgumentException e) {
            PcExplorerLog.logError(TAG, "IllegalArgumentException");
        } catch (NoSuchMethodException e2) {
            PcExplorerLog.logError(TAG, "NoSuchMethodException");
        } catch (IllegalAccessException e3) {
            PcExplorerLog.logError(TAG, "IllegalAccessException");
        } catch (InvocationTargetException e4) {
            PcExplorerLog.logError(TAG, "InvocationTargetException");
        } catch (SecurityException e5) {
            PcExplorerLog.logError(TAG, "SecurityException");
        } catch (ClassNotFoundException e6) {
            PcExplorerLog.logError(TAG, "ClassNotFoundException");
        }
        if (binder != null) {
            return binder;
        }
        PcExplorerLog.logError(TAG, "Can not find" + service + "from ServiceManager");
        return null;
    }

    /**
     * Reads a public static field of Context and returns it through String.valueOf. For example,
     * "WIFI_SERVICE" yields "wifi". A field that holds null comes back as the text "null". Any
     * failure returns the empty string, unlike getGlobalString, which returns null.
     */
    public static String getContextString(String field) {
        String value = "";
        try {
            Field realField;
            if (sContextClass == null) {
                sContextClass = Class.forName("android.content.Context");
            }
            // getField sees only public fields, including inherited ones. An unknown or non-public
            // name ends in the NoSuchFieldException branch.
            realField = sContextClass.getField(field);
            // For a static field the argument to get is ignored. For an instance field,
            // String.class is not a Context, so get throws IllegalArgumentException, and the
            // method returns "".
            return String.valueOf(realField.get(String.class));
        } catch (IllegalArgumentException e) {
            PcExplorerLog.logError(TAG, "IllegalArgumentException");
        } catch (SecurityException e2) {
            PcExplorerLog.logError(TAG, "SecurityException");
        } catch (ClassNotFoundException e3) {
            PcExplorerLog.logError(TAG, "ClassNotFoundException");
        } catch (NoSuchFieldException e4) {
            PcExplorerLog.logError(TAG, "NoSuchFieldException");
        } catch (IllegalAccessException e5) {
            PcExplorerLog.logError(TAG, "IllegalAccessException");
        }
        return value;
    }

    /**
     * Resolves a public static constant declared on Settings.Global by its Java field name and
     * returns its String.valueOf form. Callers must handle null on failure.
     */
    public static String getGlobalString(String field) {
        try {
            if (sSettingsGlobalClass == null) {
                sSettingsGlobalClass = Class.forName("android.provider.Settings$Global");
            }
            Field realField = sSettingsGlobalClass.getField(field);
            return String.valueOf(realField.get(String.class));
        } catch (IllegalArgumentException e) {
            PcExplorerLog.logError(TAG, "IllegalArgumentException");
        } catch (SecurityException e2) {
            PcExplorerLog.logError(TAG, "SecurityException");
        } catch (ClassNotFoundException e3) {
            PcExplorerLog.logError(TAG, "ClassNotFoundException");
        } catch (NoSuchFieldException e4) {
            PcExplorerLog.logError(TAG, "NoSuchFieldException");
        } catch (IllegalAccessException e5) {
            PcExplorerLog.logError(TAG, "IllegalAccessException");
        }
        return null;
    }

    /**
     * Resolves the binder registered under the given name through ServiceManager.getService. A
     * non-binder result, or any caught exception, returns null without the extra log line that
     * checkService writes.
     */
    public static IBinder getService(String service) {
        IBinder binder = null;
        try {
            if (sServiceManagerClass == null) {
                sServiceManagerClass = Class.forName("android.os.ServiceManager");
            }
            if (sGetService == null) {
                sGetService = sServiceManagerClass.getDeclaredMethod("getService", new Class[]{String.class});
            }
            Object result = sGetService.invoke(null, service);
            if (result instanceof IBinder) {
                binder = (IBinder) result;
            }
        } catch (IllegalArgumentException e) {
            PcExplorerLog.logError(TAG, "IllegalArgumentException");
        } catch (NoSuchMethodException e2) {
            PcExplorerLog.logError(TAG, "NoSuchMethodException");
        } catch (IllegalAccessException e3) {
            PcExplorerLog.logError(TAG, "IllegalAccessException");
        } catch (InvocationTargetException e4) {
            PcExplorerLog.logError(TAG, "InvocationTargetException");
        } catch (SecurityException e5) {
            PcExplorerLog.logError(TAG, "SecurityException");
        } catch (ClassNotFoundException e6) {
            PcExplorerLog.logError(TAG, "ClassNotFoundException");
        }
        return binder;
    }

    /**
     * Builds a KeyEvent through the static obtain overload that takes eleven numeric fields and a
     * character string, in the order of this method's parameters. Returns null if the overload
     * cannot be found, cannot be called, or returns something that is not a KeyEvent.
     */
    public static KeyEvent keyEventObtain(long downTime, long eventTime, int action, int code, int repeat, int metaState, int device, int scanCode, int flags, int source, int charMap, String character) {
        try {
            if (sKeyEventClass == null) {
                sKeyEventClass = Class.forName("android.view.KeyEvent");
            }
            if (sKeyEventObtain == null) {
                // The parameter list must match the declared signature exactly: two longs, nine
                // ints, then String. Any change to the target signature makes this lookup throw
                // NoSuchMethodException.
                sKeyEventObtain = sKeyEventClass.getDeclaredMethod("obtain", new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class});
            }
            // Arguments are boxed into the same twelve slots and in the same order as the types
            // array above. Reordering either side would pass values into the wrong fields or fail
            // with IllegalArgumentException.
            Object result = sKeyEventObtain.invoke(null, new Object[]{Long.valueOf(downTime), Long.valueOf(eventTime), Integer.valueOf(action), Integer.valueOf(code), Integer.valueOf(repeat), Integer.valueOf(metaState), Integer.valueOf(device), Integer.valueOf(scanCode), Integer.valueOf(flags), Integer.valueOf(source), Integer.valueOf(charMap), character});
            if (result instanceof KeyEvent) {
                return (KeyEvent) result;
            }
        } catch (IllegalArgumentException e) {
            PcExplorerLog.logError(TAG, "IllegalArgumentException");
        } catch (NoSuchMethodException e2) {
            PcExplorerLog.logError(TAG, "NoSuchMethodException");
        } catch (IllegalAccessException e3) {
            PcExplorerLog.logError(TAG, "IllegalAccessException");
        } catch (InvocationTargetException e4) {
            PcExplorerLog.logError(TAG, "InvocationTargetException");
        } catch (SecurityException e5) {
            PcExplorerLog.logError(TAG, "SecurityException");
        } catch (ClassNotFoundException e6) {
            PcExplorerLog.logError(TAG, "ClassNotFoundException");
        }
        return null;
    }

    /**
     * Registers the observer on the given resolver for the user id in userHandle, through the
     * overload whose last parameter is an int. Nothing is returned, so a failed registration is
     * visible only in the log.
     */
    public void contextRegisterContentObserver(ContentResolver resolver, Uri uri, boolean notifyForDescendents, ContentObserver observer, int userHandle) {
        try {
            if (sContentResolverClass == null) {
                sContentResolverClass = Class.forName("android.content.ContentResolver");
            }
            if (sRegisterContentObserver == null) {
                sRegisterContentObserver = sContentResolverClass.getDeclaredMethod("registerContentObserver", new Class[]{Uri.class, Boolean.TYPE, ContentObserver.class, Integer.TYPE});
            }
            // invoke dispatches on the runtime class of resolver. A null resolver makes invoke
            // throw, and that exception is not among those caught here.
            sRegisterContentObserver.invoke(resolver, new Object[]{uri, Boolean.valueOf(notifyForDescendents), observer, Integer.valueOf(userHandle)});
        } catch (IllegalArgumentException e) {
            PcExplorerLog.logError(TAG, "IllegalArgumentException");
        } catch (NoSuchMethodException e2) {
            PcExplorerLog.logError(TAG, "NoSuchMethodException");
        } catch (IllegalAccessException e3) {
            PcExplorerLog.logError(TAG, "IllegalAccessException");
        } catch (InvocationTargetException e4) {
            PcExplorerLog.logError(TAG, "InvocationTargetException");
        } catch (SecurityException e5) {
            PcExplorerLog.logError(TAG, "SecurityException");
        } catch (ClassNotFoundException e6) {
            PcExplorerLog.logError(TAG, "ClassNotFoundException");
        }
    }

    /**
     * Registers receiver for the given user and returns what the framework call returns, typically
     * the current sticky Intent or null. Any caught failure also yields null, so a null return
     * alone does not show whether registration happened.
     */
    public Intent contextRegisterReceiverAsUser(Context thiz, BroadcastReceiver receiver, UserHandle user, IntentFilter filter, String broadcastPermission, Handler scheduler) {
        Intent intent = null;
        try {
            if (sContextClass == null) {
                sContextClass = Class.forName("android.content.Context");
            }
            if (sRegisterReceiverAsUser == null) {
                // The lookup is made on the abstract Context class. invoke still uses dynamic
                // dispatch, so the call reaches the concrete implementation of thiz.
                sRegisterReceiverAsUser = sContextClass.getDeclaredMethod("registerReceiverAsUser", new Class[]{BroadcastReceiver.class, UserHandle.class, IntentFilter.class, String.class, Handler.class});
            }
            Object result = sRegisterReceiverAsUser.invoke(thiz, new Object[]{receiver, user, filter, broadcastPermission, scheduler});
            if (result instanceof Intent) {
                intent = (Intent) result;
            }
        } catch (IllegalArgumentException e) {
            PcExplorerLog.logError(TAG, "IllegalArgumentException");
        } catch (NoSuchMethodException e2) {
            PcExplorerLog.logError(TAG, "NoSuchMethodException");
        } catch (IllegalAccessException e3) {
            PcExplorerLog.logError(TAG, "IllegalAccessException");
        } catch (InvocationTargetException e4) {
            PcExplorerLog.logError(TAG, "InvocationTargetException");
        } catch (SecurityException e5) {
            PcExplorerLog.logError(TAG, "SecurityException");
        } catch (ClassNotFoundException e6) {
            PcExplorerLog.logError(TAG, "ClassNotFoundException");
        }
        return intent;
    }

    /**
     * Calls setAppName on the given builder and returns the builder that call returns. On any
     * caught failure it returns null rather than the original builder, so callers must not chain
     * on the result without a check.
     */
    public Notification.Builder notificationSetAppName(Notification.Builder builder, String appName) {
        Notification.Builder retBuilder = null;
        try {
            if (sNotificationBuilderClass == null) {
                sNotificationBuilderClass = Class.forName("android.app.Notification$Builder");
            }
            if (sSetAppName == null) {
                sSetAppName = sNotificationBuilderClass.getDeclaredMethod("setAppName", new Class[]{CharSequence.class});
            }
            // appName is passed where the declared parameter type is CharSequence, which a String
            // satisfies, so no conversion is needed.
            Object result = sSetAppName.invoke(builder, new Object[]{appName});
            if (result instanceof Notification.Builder) {
                retBuilder = (Notification.Builder) result;
            }
        } catch (IllegalArgumentException e) {
            PcExplorerLog.logError(TAG, "IllegalArgumentException");
        } catch (NoSuchMethodException e2) {
            PcExplorerLog.logError(TAG, "NoSuchMethodException");
        } catch (IllegalAccessException e3) {
            PcExplorerLog.logError(TAG, "IllegalAccessException");
        } catch (InvocationTargetException e4) {
            PcExplorerLog.logError(TAG, "InvocationTargetException");
        } catch (SecurityException e5) {
            PcExplorerLog.logError(TAG, "SecurityException");
        } catch (ClassNotFoundException e6) {
            PcExplorerLog.logError(TAG, "ClassNotFoundException");
        }
        return retBuilder;
    }
}
