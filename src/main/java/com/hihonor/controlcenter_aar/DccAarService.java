/*
 * Background service that does work started by intents. Each intent carries a bundle whose method
 * string selects one of two jobs. One delivers a JSON business message to the listener registered
 * for its destination business id. The other dispatches a JSON business command to the host's
 * ControlCenterCallBack. Listeners and the callback are looked up in DccAarApi on every request,
 * so they must be registered before the intent arrives.
 */
package com.hihonor.controlcenter_aar;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.hihonor.controlcenter_aar.bean.CallBusinessCmd;
import com.hihonor.controlcenter_aar.bean.DccResult;
import com.hihonor.controlcenter_aar.common.DccAarLog;
import com.hihonor.controlcenter_aar.message.CallBusinessMessage;
import com.hihonor.controlcenter_aar.message.DccMessage;
import com.hihonor.controlcenter_aar.utils.DeviceControlCenterAarBigDataReport;
import com.hihonor.controlcenter_aar.utils.JsonUtils;

import java.util.Map;
import java.util.Optional;

public class DccAarService extends Service {
    private static final String TAG = DccAarService.class.getSimpleName();
    /**
     * One reply callback per service instance, injected into every dispatched command; it has no
     * fields, so all commands see the same behaviour.
     */
    private CommonDccAarCallBack mCommonDccAarCallBack = new CommonDccAarCallBack();

    /**
     * onCreate
     */
    @Override
    public void onCreate() {
        DccAarLog.info(TAG, "onCreate");
        super.onCreate();
    }

    /**
     * onBind
     *
     * @param intent intent
     * @return IBinder
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        DccAarLog.info(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * onStartCommand
     *
     * @param intent  intent
     * @param flags   flags
     * @param startId startId
     * @return int
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DccAarLog.info(TAG, "onStartCommand begin...");
        // Without an intent there is nothing to dispatch, so the call returns before reading any
        // extras.
        if (intent == null) {
            DccAarLog.error(TAG, "onStartCommand, intent is null return");
            return START_NOT_STICKY;
        }

        boolean result = false;
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            String method = bundle.getString("method");
            // The bundle must carry a method string, because switching on a null String throws
            // NullPointerException. Only the two listed names do work; any other name leaves
            // result false and is only logged.
            switch (method) {
                case "onBusinessMsgReceived":
                    result = onBusinessMessageReceived(bundle);
                    break;
                case "callInnerBusiness":
                    result = onCallInnerBusiness(bundle);
                    break;
                default:
                    DccAarLog.error(TAG, "onStartCommand [" + method + "], invalid or unknown method name");
                    break;
            }
            DccAarLog.warn(TAG, "onStartCommand [" + method + "] end, result : " + result);
        } else {
            DccAarLog.error(TAG, "onStartCommand, bundle is null");
        }

        // START_NOT_STICKY on every path means the system does not recreate the service to
        // redeliver this work if the process is killed.
        return START_NOT_STICKY;
    }

    /**
     * onBusinessMessageReceived
     *
     * @param bundle bundle
     * @return boolean
     */
    private boolean onBusinessMessageReceived(Bundle bundle) {
        // Listeners are keyed by destination business id. Returns false if none are registered,
        // the JSON cannot be parsed, or no listener matches; for example, a message addressed to
        // business id "A" while only "B" is registered is dropped with false.
        Map<String, BusinessMsgListener> businessMsgListenerMap = DccAarApi.getBusinessMsgListenerMap();
        if (businessMsgListenerMap == null || businessMsgListenerMap.isEmpty()) {
            DccAarLog.error(TAG, "onBusinessMessageReceived, Inner error : Listener Map is null or empty");
            return false;
        }

        String dccMsgJson = bundle.getString("DccMessage");
        Optional<DccMessage> dccMessageOptional = JsonUtils.fromJson(dccMsgJson, DccMessage.class);
        if (dccMessageOptional.isPresent()) {
            DccMessage dccMessage = dccMessageOptional.get();
            String destBusinessId = dccMessage.getDestBusinessId();
            BusinessMsgListener msgListener = businessMsgListenerMap.get(destBusinessId);
            if (msgListener != null) {
                DccAarLog.warn(TAG, "onBusinessMessageReceived, message : " + dccMessage.toString());
                msgListener.onMsgReceived(dccMessage);
            } else {
                DccAarLog.error(TAG, "onBusinessMessageReceived ,No Listener for BusinessId : "
                        + destBusinessId);
                return false;
            }
        } else {
            DccAarLog.error(TAG, "onBusinessMessageReceived, jsonOptional is not present");
            return false;
        }

        return true;
    }

    /**
     * onCallInnerBusiness
     *
     * @param bundle bundle
     * @return boolean
     */
    private boolean onCallInnerBusiness(Bundle bundle) {
        String callBsnMsgJson = bundle.getString("CallBusinessMessage");
        // Bundle.getBoolean yields false when the key is absent, so such a bundle is treated as a
        // local call, which decides how CallBusinessCmd maps source and destination.
        boolean isCalledByCallBsnMsgSource = bundle.getBoolean("isCalledByRemote");

        Optional<CallBusinessMessage> callBusinessMessageOptional =
                JsonUtils.fromJson(callBsnMsgJson, CallBusinessMessage.class);
        if (callBusinessMessageOptional.isPresent()) {
            CallBusinessMessage callBusinessMessage = callBusinessMessageOptional.get();
            if (callBusinessMessage != null) {
                return dispatchByOperation(callBusinessMessage, isCalledByCallBsnMsgSource);
            } else {
                DccAarLog.error(TAG, "onCallInnerBusiness, callBusinessMessage is null");
                return false;
            }
        } else {
            DccAarLog.error(TAG, "onCallInnerBusiness, jsonOptional is not present");
            return false;
        }
    }

    /**
     * Returns false without calling any handler when no callback is registered or
     * checkBeforeOperation rejects the command; otherwise returns the handler's own result.
     */
    private boolean dispatchByOperation(CallBusinessMessage businessMessage, boolean isCalledByRemote) {
        ControlCenterCallBack controlCenterCallBack = DccAarApi.getCallBack();
        if (controlCenterCallBack == null) {
            DccAarLog.error(TAG, "dispatchByOperation, ControlCenterCallBack is null");
            return false;
        }

        // Built before the check so checkBeforeOperation already sees local and remote ids
        // oriented by isCalledByRemote, but with the reply callback still unset.
        CallBusinessCmd cmd = new CallBusinessCmd(businessMessage, isCalledByRemote);
        if (!controlCenterCallBack.checkBeforeOperation(cmd)) {
            DccAarLog.error(TAG, "dispatchByOperation, checkBeforeOperation return false");
            return false;
        }

        // 注入 dccAarCallBack
        cmd.setDccAarCallBack(this.mCommonDccAarCallBack);
        // The callback must be attached before the handlers below run, since they reply through
        // cmd.getDccAarCallBack(). The short form is logged here at warn level, and the full
        // toString only at debug level after dispatch.
        DccAarLog.warn(TAG, "dispatchByOperation, CallBusinessCmd : " + cmd.toSimpleString()
                + " , isCalledByRemote : " + isCalledByRemote);

        boolean res = false;
        // Operation 0 goes to disConnect and 1 to connect, each preceded by a report call that
        // receives isCalledByRemote as the string "true" or "false" plus the local business id.
        // Every other value goes to operate.
        switch (businessMessage.getOperation()) {
            case 0:
                DeviceControlCenterAarBigDataReport.reportRemoteDeviceDisConnect(
                        this, String.valueOf(isCalledByRemote), cmd.getLocalBusinessId());
                res = controlCenterCallBack.disConnect(cmd);
                break;
            case 1:
                DeviceControlCenterAarBigDataReport.reportRemoteDeviceConnectDispatch(
                        this, String.valueOf(isCalledByRemote),
                        cmd.getLocalBusinessId());
                res = controlCenterCallBack.connect(cmd);
                break;
            default:
                res = controlCenterCallBack.operate(cmd);
                break;
        }

        DccAarLog.debug(TAG, "dispatchByOperation end, CallBusinessCmd : " + cmd.toString()
                + " , isCalledByRemote : " + isCalledByRemote + ", res = " + res);
        return res;
    }

    public boolean init(Context context) {
        return false;
    }

    /**
     * Each overload builds or forwards a DccResult and passes it with the command to
     * DccAarApi.replyOperationResult. The int overload sets only the return code and the String
     * overload only the message, leaving the other field as DccResult starts it.
     */
    class CommonDccAarCallBack implements DccAarCallBack {
        @Override
        public void replyOperationResult(CallBusinessCmd cmd, int retCode) {
            DccResult result = new DccResult();
            result.setRetCode(retCode);
            DccAarApi.replyOperationResult(cmd, result);
        }

        @Override
        public void replyOperationResult(CallBusinessCmd cmd, String resultMsg) {
            DccResult result = new DccResult();
            result.setMsg(resultMsg);
            DccAarApi.replyOperationResult(cmd, result);
        }

        @Override
        public void replyOperationResult(CallBusinessCmd cmd, DccResult result) {
            DccAarApi.replyOperationResult(cmd, result);
        }

        @Override
        public String toString() {
            // Fixed text so command log lines name the attached callback instead of printing a
            // class name and hash.
            return "CommonDccAarCallBack";
        }
    }
}
