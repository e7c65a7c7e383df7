package callback;

import com.hihonor.android.airsharing.api.AuthRequestEvent;
import com.hihonor.android.airsharing.api.ConnectionStatusEvent;

import model.ConnectDeviceData;

/**
 * What WirelessProjectionUtils reports of the projection service's events, each on its handler
 * thread: the player subscribed (start searching), sinks found and lost, connection results, the
 * sink disconnected, the scan finished, Cast+ failures, messages and auth requests, the sink's
 * info string and auth info, a DLNA connection, and the user's answer to the projection prompt.
 */
public interface DeviceCallback {
    void startSearching(boolean isInitiative);

    void onDeviceAdded(ConnectDeviceData data);

    void onDeviceRemoved(ConnectDeviceData data);

    void onDeviceConnReturn(ConnectDeviceData data, boolean connected);

    void onDeviceDisconnected();

    void onDeviceScanFinish();

    void onCastPlusConnectFail(ConnectionStatusEvent event);

    void changeShowingMessage(ConnectionStatusEvent event);

    void onCastPlusReady(AuthRequestEvent event);

    void onDeviceAuthCode(String info);

    void onOpenDlnaGuide();

    void onProjectionEnabled(boolean isEnabled);

    void onDeviceAuthInfo(String authInfo);
}
