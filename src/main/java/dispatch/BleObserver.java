package dispatch;

/**
 * Observer of a third-party BLE device: one of its characteristics changed.
 */
public interface BleObserver {
    void onCharacteristicChanged();
}
