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
                // The service is cleared first, so it is already null when onServiceDisconnected
                // runs.
                handler.manager.service = null;
                DeviceManager.onServiceDisconnected(handler.manager);
                break;
            default:
                DeviceManager.resetService(((DeviceManager)target));
                break;
        }
    }
}
