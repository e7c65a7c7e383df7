/*
 * Receives the stages of one over-the-air update and each newly reported version, with a separate
 * callback for the MCU version.
 */
package update;

import com.hihonor.devicemanager.ota.DeviceVersion;

/**
 * Observer of a device's over-the-air update.
 */
public interface DeviceUpdateObserver {
    void onUpdateStart();

    void onUpdateProgress();

    void onUpdateFailed();

    void onUpdateSuccess();

    void onNewVersionChanged(DeviceVersion version);

    void onMCUNewVersionChanged(DeviceVersion version);
}
