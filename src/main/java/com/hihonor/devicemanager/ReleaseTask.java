package com.hihonor.devicemanager;

/**
 * 任务类
 *
 */
public final class ReleaseTask implements Runnable {
    /**
     * Mode 0 expects target to be a ConnectionHandler. Any other mode expects a DeviceManager, and
     * a wrong type throws ClassCastException.
     */
    public final int mode;

    public final Object target;

    /**
     * 构造函数
     *
     */
    public ReleaseTask(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                ConnectionHandler handler = (ConnectionHandler)target;
                // The service is cleared first, then resetService also forgets the service
                // version so that it is fetched again after a rebind.
                handler.manager.service = null;
                DeviceManager.resetService(handler.manager);
                break;
            default:
                DeviceManager.resetService(((DeviceManager)target));
                break;
        }
    }
}
