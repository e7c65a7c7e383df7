/*
 * Wraps one of four actions so it can be posted as a plain Runnable; the integer action picks what
 * run does with target, and run casts target to the type that action expects.
 */
package com.hihonor.filemanager.desktopinstruction.views;

import com.hihonor.filemanager.projectionpanel.animation.ConnectAnimationDialogManager;
import com.hihonor.filemanager.projectionpanel.animation.ControlPanelAnimationDialogManager;
import com.hihonor.projection.player.DeviceListBusiness;

/**
 * Runnable that dispatches an action to its target
 *
 */
public final class DispatchingRunnable implements Runnable {
    public final int action;
    public final Object target;

    public DispatchingRunnable(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void run() {
        // Action 0 sets the help pager's text pager to zero height, 1 and 2 call static helpers on
        // the two animation dialog managers, and any other value stops the device list client; a
        // target of the wrong type for its action throws ClassCastException.
        switch (action) {
            case 0:
                ((HelpNavigationViewPager) target).textPager.setHeight(0);
                break;
            case 1:
                ConnectAnimationDialogManager.prepareConnectAnimation((ConnectAnimationDialogManager) target);
                break;
            case 2:
                ControlPanelAnimationDialogManager.sendConnectedBroadcast((ControlPanelAnimationDialogManager)target);
                break;
            default:
                DeviceListBusiness.stopClient((DeviceListBusiness)target);
        }
    }
}
