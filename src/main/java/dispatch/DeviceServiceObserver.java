package dispatch;

/**
 * Observer of a device's services.
 */
public interface DeviceServiceObserver {
}
