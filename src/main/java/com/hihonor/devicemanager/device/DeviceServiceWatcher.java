/*
 * Per-service watcher that DeviceDetailWatcher stores by service id and reaches through setNodeId
 * and its change-forwarding loops. Its register and unregister methods reject a null observer with
 * INVALID_ARGUMENT.
 */
package com.hihonor.devicemanager.device;

import com.hihonor.devicemanager.DeviceException;
import com.hihonor.devicemanager.ErrorCode;

import dispatch.DeviceServiceObserver;
import com.hihonor.filemanager.helpers.PcExplorerLog;

final class DeviceServiceWatcher {

    void registerDeviceServiceObserver(DeviceServiceObserver observer) {
        try {
            if (observer == null) {
                throw new DeviceException(ErrorCode.INVALID_ARGUMENT, "observer is null");
            }
            throw null;
        } catch (Throwable thrown) {
            // sneakyThrow lets the checked DeviceException for a null observer leave a method that
            // declares no throws clause. The caller still receives it as a DeviceException.
            throw sneakyThrow(thrown);
        }
    }

    void unregisterDeviceServiceObserver(DeviceServiceObserver observer)
            throws DeviceException {
        // Any non-null observer only produces the error log below.
        if (observer == null) {
            throw new DeviceException(ErrorCode.INVALID_ARGUMENT, "observer is null");
        }

        PcExplorerLog.logError("DeviceServiceWatcher",
                "unregisterDeviceServiceObserver: DeviceServiceObserver set is null or empty, "
                        + "return, serviceId: null");
    }

    final void updateNodeId(String nodeId) {

    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is rethrown unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
