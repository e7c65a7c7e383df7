/*
 * Abstract start and stop callbacks with no state of their own.
 */
package com.hihonor.projection.netwrokmgr;

public abstract class NetworkLifecycleListener {
    public abstract void start();

    public abstract void stop();
}
