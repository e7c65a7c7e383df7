/*
 * Tells EasyProjection, when run, that the projection mode changed, using the projection held by
 * the given Callback.
 */
package com.hihonor.filemanager.desktopinstruction;

public final class ProjectionRunnable implements Runnable {
    public final EasyProjection.Callback owner;

    public ProjectionRunnable(EasyProjection.Callback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        EasyProjection.onProjectionModeChanged(owner.projection);
    }
}
