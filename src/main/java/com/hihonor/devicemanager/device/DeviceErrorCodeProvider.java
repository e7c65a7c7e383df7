/*
 * Binder interface exposing an error code and a result code. Both getters can fail with
 * RemoteException across processes.
 */
package com.hihonor.devicemanager.device;

import android.os.IInterface;
import android.os.RemoteException;

import com.hihonor.devicemanager.ErrorCode;

public interface DeviceErrorCodeProvider extends IInterface {

    ErrorCode getErrorCode() throws RemoteException;

    ErrorCode getResultCode() throws RemoteException;
}
