package devicemanager.callback;

import android.os.Binder;

/**
 * Binder the device-manager service answers a device update on.
 */
public class DeviceUpdateCallbackBase extends Binder {
}
