/*
 * Runnable that reports a connection outcome to a DeviceManager.ConnectionCallback, so the report
 * can be submitted to an executor.
 */
package com.hihonor.devicemanager;

/**
 * 任务类
 *
 */
public final class CallbackTask implements Runnable {
    public final int mode;

    public final DeviceManager.ConnectionCallback listener;

    /**
     * 构造函数
     *
     */
    public CallbackTask(DeviceManager.ConnectionCallback listener, int mode) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Mode 0 calls onFailure; any other value, including the 1 passed on connect, calls
        // onSuccess.
        switch (mode) {
            case 0:
                this.listener.onFailure();
                break;
            default:
                this.listener.onSuccess();
                break;
        }
    }
}
