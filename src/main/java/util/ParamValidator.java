/*
 * Small static helpers: null checks that log the first null argument's index, Intent extra reads
 * that fall back to a default on any RuntimeException, and two shared executors for background
 * work.
 */
package util;

import android.content.Intent;

import com.hihonor.filemanager.helpers.PcExplorerLog;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Parameter checks (is any of the values null, logged under the caller's tag), safe Intent extras,
 * and the background executors the projection code runs its work on.
 */
public final class ParamValidator {
    /**
     * Cached pool: it starts threads as tasks arrive and reuses idle ones, so submitted tasks can
     * run in parallel.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * One core thread, so scheduled tasks run one at a time in order of their due time.
     */
    private static final ScheduledThreadPoolExecutor SCHEDULED_EXECUTOR = new ScheduledThreadPoolExecutor(1);

    private ParamValidator() {
    }

    /**
     * True when any of the values is null.
     */
    public static boolean anyNull(String tag, Object... values) {
        // A null varargs array counts as null, and an empty one returns false. Example:
        // anyNull(tag, "a", null) logs "param 1 is null" and returns true.
        if (values == null) {
            return true;
        }
        for (int i = 0; i < values.length; i++) {
            if (values[i] == null) {
                PcExplorerLog.logWarn(tag, "param " + i + " is null");
                return true;
            }
        }
        return false;
    }

    public static boolean getBooleanParam(Intent intent, String key) {
        try {
            // A null intent or a missing key gives false.
            return intent != null && intent.getBooleanExtra(key, false);
        } catch (RuntimeException e) {
            PcExplorerLog.logError("ParamValidator", "bad extra " + key);
            return false;
        }
    }

    public static int getIntParam(Intent intent, String key, int defaultValue) {
        // An exception while reading the extras is logged with the key and yields the default
        // instead of propagating.
        try {
            return intent == null ? defaultValue : intent.getIntExtra(key, defaultValue);
        } catch (RuntimeException e) {
            PcExplorerLog.logError("ParamValidator", "bad extra " + key);
            return defaultValue;
        }
    }

    public static String getStringParam(Intent intent, String key) {
        try {
            return intent == null ? null : intent.getStringExtra(key);
        } catch (RuntimeException e) {
            PcExplorerLog.logError("ParamValidator", "bad extra " + key);
            return null;
        }
    }

    public static Executor getExecutor() {
        return EXECUTOR;
    }

    public static ScheduledThreadPoolExecutor getScheduledExecutor() {
        return SCHEDULED_EXECUTOR;
    }
}
