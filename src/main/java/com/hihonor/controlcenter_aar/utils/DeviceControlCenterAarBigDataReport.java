/*
 * Sends device-connection behavior events to the HiViewEx reporting API. Each public method
 * formats its two string arguments into a small brace-wrapped key/value text, logs it at debug
 * level, and passes it to reportBehavior. reportBehavior adds the event number to a base id and
 * calls report. Every failure is logged and turned into a false return, so callers never see an
 * exception from reporting.
 */
package com.hihonor.controlcenter_aar.utils;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.android.app.HiViewEx;
import com.hihonor.android.util.NoExtAPIException;
import com.hihonor.controlcenter_aar.common.DccAarLog;

import java.util.Locale;

public class DeviceControlCenterAarBigDataReport {
    /**
     * Added to each event number: event 12 is reported as 991986012 and event 13 as 991986013.
     */
    private static final int DEVICECONTROLCENTER_BASE_ID = 991986000;

    private static final String TAG = "DeviceControlCenterAarBigDataReport";

    private static final int REMOTE_DEVICE_CONNECT_DISPATCH = 12;

    private static final int REMOTE_DEVICE_DISCONNECT = 13;

    /**
     * Wraps the value in double quotes, turning null or empty into a pair of bare quotes. Quotes
     * inside the value are not escaped.
     */
    private static String formatStringValue(String value) {
        return String.format(Locale.ROOT, "\"%s\"",
                TextUtils.isEmpty(value) ? "" : value);
    }

    /**
     * NoClassDefFoundError is an Error, not an Exception, so it needs its own catch; it covers a
     * runtime that lacks the HiViewEx classes. Returns true only when HiViewEx.report returned
     * normally.
     */
    private static boolean report(Context context, int id, String content) {
        try {
            HiViewEx.report(HiViewEx.byContent(id, context, content));
        } catch (NoExtAPIException e) {
            DccAarLog.error(TAG, "report failed -> " + e.getClass().getName());
            return false;
        } catch (NoClassDefFoundError e) {
            DccAarLog.error(TAG, "report failed -> NoClassDefFoundError");
            return false;
        } catch (Exception e) {
            DccAarLog.error(TAG, "report failed -> " + e.getClass().getName());
            return false;
        }
        return true;
    }

    private static boolean reportBehavior(Context context, int behaviorId, String content) {
        return report(context, DEVICECONTROLCENTER_BASE_ID + behaviorId, content);
    }

    public static boolean reportRemoteDeviceConnectDispatch(
            Context context,
            String isCalledByRemote,
            String needDispatchBusiness) {
        // For example, "true" and null produce {isCalledByRemote:"true",needDispatchBusiness:""}.
        // The keys stay unquoted.
        String content = String.format(Locale.ROOT, "{isCalledByRemote:%s,needDispatchBusiness:%s}",
                formatStringValue(isCalledByRemote),
                formatStringValue(needDispatchBusiness));
        DccAarLog.debug(TAG, "reportRemoteDeviceConnectDispatch->" + content);
        return reportBehavior(context, REMOTE_DEVICE_CONNECT_DISPATCH, content);
    }

    public static boolean reportRemoteDeviceDisConnect(
            Context context,
            String isCalledByRemote,
            String remoteDeviceDisconnectBusiness) {
        // Produces the same shape as the connect event, with the second key renamed. It is sent as
        // event 13.
        String content = String.format(Locale.ROOT,
                "{isCalledByRemote:%s,remoteDeviceDisconnectBusiness:%s}",
                formatStringValue(isCalledByRemote),
                formatStringValue(remoteDeviceDisconnectBusiness));
        DccAarLog.debug(TAG, "reportRemoteDeviceDisConnect->" + content);
        return reportBehavior(context, REMOTE_DEVICE_DISCONNECT, content);
    }
}
