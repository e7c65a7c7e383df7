package com.hihonor.controlcenter_aar;

import com.hihonor.controlcenter_aar.message.DccMessage;

/**
 * Listener of the messages a remote business sends to a local one.
 */
public interface BusinessMsgListener {
    void onMsgReceived(DccMessage message);
}
