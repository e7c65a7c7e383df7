package callback;

/**
 * Marks the projection control panel service.
 */
public interface ControlPanelCallback {
}
