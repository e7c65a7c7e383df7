/*
 * Stand-in for the projection service's API (IRemoteCtrlEventProcessor), which the projection service app ships with its
 * client: a processor of remote-control events, passed through to the service.
 */
package com.hihonor.android.airsharing.api;

import android.os.IInterface;

public interface IRemoteCtrlEventProcessor extends IInterface {
}
