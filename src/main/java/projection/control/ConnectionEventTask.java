/*
 * Defers the handling of a ConnectionStatusEvent to the controller's EasyProjection until the task
 * is run; ProjectionController posts it through its handler.
 */
package projection.control;

import com.hihonor.android.airsharing.api.ConnectionStatusEvent;

final class ConnectionEventTask implements Runnable {
    private final int type;
    private final ProjectionController controller;
    private final ConnectionStatusEvent event;

    ConnectionEventTask(final ProjectionController controller, final ConnectionStatusEvent event, final int type) {
        this.type = type;
        this.controller = controller;
        this.event = event;
    }

    @Override
    public final void run() {
        // Type 0 shows the Cast+ failure dialog, and every other value updates the showing message
        // with the same event.
        switch (this.type) {
            case 0:
                controller.easyProjection.showFailDialogForCastPlus(this.event);
                break;
            default:
                controller.easyProjection.changeShowingMessage(this.event);
                break;
        }
    }
}
