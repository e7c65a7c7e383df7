package dispatch;

/**
 * Online-status observer of one device.
 */
public interface FourStageListener {
    void onOnline();

    void onOffline();

    void onOnlineTypeChanged();

    void onUnregistered();
}
