/*
 * Thin wrappers over android.util.Log that add a fixed prefix to every tag, so all lines from this
 * app share a common tag to filter on; a null or empty tag yields the bare prefix.
 */
package com.hihonor.filemanager.helpers;

import android.text.TextUtils;
import android.util.Log;

public final class PcExplorerLog {
    private static String buildTag(String tag) {
        return !TextUtils.isEmpty(tag) ? "HnPCExplorer#" + tag : "HnPCExplorer#";
    }

    public static void logDebug(String tag, String info) {
        Log.d(buildTag(tag), info);
    }

    public static void logError(String tag, String info) {
        Log.e(buildTag(tag), info);
    }

    public static void logInfo(String tag, String info) {
        Log.i(buildTag(tag), info);
    }

    public static void logVerbose(String tag, String info) {
        Log.v(buildTag(tag), info);
    }

    public static void logWarn(String tag, String info) {
        Log.w(buildTag(tag), info);
    }
}
