package dispatch;

/**
 * Profile observer of one device: a property or an event of it changed.
 */
public interface DeviceProfileObserver {
    void onPropertyChanged();

    void onEventChanged();
}
