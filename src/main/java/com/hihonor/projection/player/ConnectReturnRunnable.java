/*
 * Task that onDeviceConnReturn posts to its handler, so the connect result message is built later
 * on the handler's thread. Type 0 sends the connected message for the held data; any other type
 * sends the reconnecting message.
 */
package com.hihonor.projection.player;

import model.ConnectDeviceData;

public final class ConnectReturnRunnable implements Runnable {
    public final int type;
    public final DeviceListBusiness business;
    public final ConnectDeviceData data;

    public ConnectReturnRunnable(DeviceListBusiness deviceListBusiness, ConnectDeviceData connectDeviceData, int type) {
        this.type = type;
        this.business = deviceListBusiness;
        this.data = connectDeviceData;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.business.sendConnectedMessage(this.data);
                return;
            default:
                this.business.sendReconnectingMessage(this.data);
                return;
        }
    }
}
