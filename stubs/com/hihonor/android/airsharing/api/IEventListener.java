/*
 * Stand-in for the projection service's API (IEventListener), which the projection service app ships with its
 * client: the listener of the service's events.
 */
package com.hihonor.android.airsharing.api;

public interface IEventListener {
    boolean onEvent(int eventId, String type);

    void onEventHandle(Event event);

    void onProjectionDeviceUpdate(int eventId, ProjectionDevice device);

    default boolean onEventEx(int eventId, String type, String extraMsg) {
        return onEvent(eventId, type);
    }

    default void onMirrorUpdate(int eventId, String name, String indication, int priority, boolean playing) {
    }

    default void onDisplayUpdate(int eventId, String type, String name, int bandWidth) {
    }
}
