package dispatch;

/**
 * Global device observer of the device-manager client: start on a device's unregistration, resume
 * on its registration, pause when it comes online, stop when it goes offline, reset on any other
 * change (name, status, online type, profile).
 */
public interface FiveStageListener {
    void start();

    void resume();

    void reset();

    void pause();

    void stop();
}
