/*
 * Runs one parameterless action on a ProjectionController's collaborators, chosen by an integer
 * type, so the controller can post it to its handler or start it on a separate thread.
 */
package projection.control;

final class ControllerActionTask implements Runnable {
    private final int type;
    private final ProjectionController controller;

    ControllerActionTask(final ProjectionController controller, final int type) {
        this.type = type;
        this.controller = controller;
    }

    @Override
    public final void run() {
        // Type 0 disconnects through playerClient (the controller runs this one on a new Thread),
        // 1 handles the disconnect and 2 updates the layout after a search; 3, 4 and every other
        // value call updateSearchView with 1, 4 and 3 respectively, and the controller uses 5 for
        // the last.
        switch (this.type) {
            case 0:
                controller.playerClient.disconnectDevice();
                break;
            case 1:
                controller.easyProjection.handleDisconnect();
                break;
            case 2:
                controller.easyProjection.updateLayoutAfterSearch();
                break;
            case 3:
                controller.easyProjection.updateSearchView(1);
                break;
            case 4:
                controller.easyProjection.updateSearchView(4);
                break;
            default:
                controller.easyProjection.updateSearchView(3);
                break;
        }
    }
}
