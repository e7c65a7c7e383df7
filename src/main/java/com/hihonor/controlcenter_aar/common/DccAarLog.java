/*
 * Wraps android.util.Log so that every line goes out under the fixed tag DccAarLog, with the
 * caller's tag at the front of the message. debug and verbose print only when sIsHnDetailLog is
 * true, which the static initializer sets once by reading two public static boolean fields of Log
 * through reflection; info, warn and error always print. The variadic methods join their arguments
 * in a per-thread StringBuilder.
 */
package com.hihonor.controlcenter_aar.common;

import android.util.Log;

import java.lang.reflect.Field;

/**
 * dccaar自己的log工具类
 */
public class DccAarLog {
    private static final String TAG = "DccAarLog";

    private static final String HN_MODULE_LOG = "HWModuleLog";

    private static final String HN_INFO = "HWINFO";

    private static final String LOG_CONNECT_ARROW = ": ";

    private static final String NULL_VALUE_REPLACE = "NULL";

    private static final int LOG_DEFAULT_LENGTH = 256;

    /**
     * Both flags stay false if the reflection in initLog throws, which keeps debug and verbose
     * silent for the life of the process.
     */
    private static boolean sIsHnModuleDebugOpen;

    private static boolean sIsHnDetailLog;

    private static final ThreadLocal<StringBuilder> BUFFER =
            ThreadLocal.withInitial(() -> new StringBuilder(LOG_DEFAULT_LENGTH));

    static {
        initLog();
    }

    private DccAarLog() {
    }

    private static void initLog() {
        try {
            Field moduleDebugFiled = Log.class.getField(HN_MODULE_LOG);
            Field infoField = Log.class.getField(HN_INFO);
            boolean isInfo = infoField.getBoolean(null);

            // Must be assigned before the next line, because isLogEnabled reads this flag.
            sIsHnModuleDebugOpen = moduleDebugFiled.getBoolean(null);
            sIsHnDetailLog = isInfo || isLogEnabled();
            debug(TAG, "sIsHnDetailLog:" + sIsHnDetailLog + " HnModuleDebug:" + sIsHnModuleDebugOpen);
        } catch (IllegalArgumentException e) {
            error(TAG, "error:getLogField--IllegalArgumentException" + e.getMessage());
        } catch (IllegalAccessException e) {
            error(TAG, "error:getLogField--IllegalAccessException" + e.getMessage());
        } catch (NoSuchFieldException e) {
            error(TAG, "error:getLogField--NoSuchFieldException" + e.getMessage());
        }
    }

    private static boolean isLogEnabled() {
        return sIsHnModuleDebugOpen && Log.isLoggable(TAG, Log.INFO);
    }

    private static String buildLogContents(Object... text) {
        if ((text == null) || (text.length == 0)) {
            return NULL_VALUE_REPLACE;
        }
        StringBuilder logBuffer = getClearedBuffer();

        // Each argument gets a leading space, so debug("Conn", "id", 3) logs "Conn:  id 3" with
        // two spaces after the colon; a null argument prints as null.
        for (Object mError : text) {
            logBuffer.append(" ").append(mError);
        }
        return logBuffer.toString();
    }

    private static StringBuilder getClearedBuffer() {
        // The builder is reused by every call on the same thread and cleared first; toString
        // copies its contents, so the next reset cannot alter a string already returned.
        StringBuilder logBuffer = BUFFER.get();
        logBuffer.setLength(0);
        return logBuffer;
    }

    public static void debug(String tag, Object... text) {
        if (sIsHnDetailLog) {
            Log.d(TAG, tag + LOG_CONNECT_ARROW + buildLogContents(text));
        }
    }

    public static void verbose(String tag, Object... text) {
        if (sIsHnDetailLog) {
            Log.v(TAG, tag + LOG_CONNECT_ARROW + buildLogContents(text));
        }
    }

    public static void info(String tag, String msg) {
        Log.i(TAG, tag + LOG_CONNECT_ARROW + msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(TAG, tag + LOG_CONNECT_ARROW + msg);
    }

    public static void error(String tag, String msg) {
        Log.e(TAG, tag + LOG_CONNECT_ARROW + msg);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(TAG, tag + LOG_CONNECT_ARROW + msg, throwable);
    }
}
