package com.hihonor.controlcenter_aar;

import com.hihonor.controlcenter_aar.bean.CallBusinessCmd;
import com.hihonor.controlcenter_aar.bean.DccResult;

/**
 * Reply channel of a control-center command: DccAarService injects it into each CallBusinessCmd,
 * and the business answers the command through it.
 */
public interface DccAarCallBack {
    void replyOperationResult(CallBusinessCmd cmd, int retCode);

    void replyOperationResult(CallBusinessCmd cmd, String resultMsg);

    void replyOperationResult(CallBusinessCmd cmd, DccResult result);
}
