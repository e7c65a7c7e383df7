/*
 * Runnable that performs one of three actions on a WirelessProjectionUtils owner, chosen by index:
 * 0 calls realDisconnectDevice, 1 calls ControlPanelService.scheduleDisconnectAction, and any
 * other value calls ControlPanelService.stopWirelessAction.
 */
package display.layout;

import com.hihonor.filemanager.projectionpanel.ControlPanelService;

/**
 * handles each task
 *
 */
public final class ControlPanelTask implements Runnable {
    public final int index;
    public final WirelessProjectionUtils owner;

    public ControlPanelTask(WirelessProjectionUtils owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0:
                WirelessProjectionUtils.realDisconnectDevice(this.owner);
                return;
            case 1:
                ControlPanelService.scheduleDisconnectAction(this.owner);
                return;
            default:
                ControlPanelService.stopWirelessAction(this.owner);
        }
    }
}
