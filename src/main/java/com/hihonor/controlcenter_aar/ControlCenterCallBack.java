/*
 * Contract that DccAarService uses to hand incoming business commands to the host. It first asks
 * checkBeforeOperation, then routes operation 0 to disConnect, 1 to connect and every other value
 * to operate. connect and disConnect must be implemented. The two defaults let an implementer
 * override only what it needs, and by default every command passes the check.
 */
package com.hihonor.controlcenter_aar;

import com.hihonor.controlcenter_aar.bean.CallBusinessCmd;
import com.hihonor.controlcenter_aar.common.DccAarLog;

public interface ControlCenterCallBack {

    /**
     * connect
     *
     * @param callBusinessCmd callBusinessCmd
     * @return boolean
     */
    boolean connect(CallBusinessCmd callBusinessCmd);

    /**
     * disConnect
     *
     * @param callBusinessCmd callBusinessCmd
     * @return boolean
     */
    boolean disConnect(CallBusinessCmd callBusinessCmd);

    /**
     * operate
     *
     * @param callBusinessCmd callBusinessCmd
     * @return boolean
     */
    default boolean operate(CallBusinessCmd callBusinessCmd) {
        // Reads the operation straight off the command, so a null command throws
        // NullPointerException; the listed cases only write log lines and change no state.
        switch (callBusinessCmd.getOperation()) {
            case 2:
                DccAarLog.info("Example code", "change mode, do something here..");
                break;
            case 101:
                DccAarLog.info("Example code", "app transfer connect, [1] inquire whether App Transfer is "
                        + "supported");
                DccAarLog.info("Example code", "app transfer connect, [2] reply inquire result, "
                        + "CallBusinessCmd.DccAarCallBack.replyOperationResult()");
                DccAarLog.info("Example code", "app transfer connect, [3] if supported, connect here");
                break;
            case 102:
                DccAarLog.info("Example code", "app transfer inquire, [1] inquire whether App Transfer is "
                        + "supported");
                DccAarLog.info("Example code", "app transfer inquire, [2] reply inquire result, "
                        + "CallBusinessCmd.DccAarCallBack.replyOperationResult()");
                break;
            case 10000:
                DccAarLog.info("Example code", "Check self device status and refresh profile. Then Stop self if needed...");
                break;
            default:
                DccAarLog.warn("Example code", "unknown operation");
                break;
        }
        // Reached after every case, including an unknown operation, so the default reports success
        // for any command.
        return true;
    }

    /**
     * checkBeforeOperation
     *
     * @param callBusinessCmd callBusinessCmd
     * @return boolean
     */
    default boolean checkBeforeOperation(CallBusinessCmd callBusinessCmd) {
        // The default accepts every command; returning false makes DccAarService stop before the
        // reply callback is attached and before any handler runs.
        return true;
    }
}
