/*
 * Stand-in for the phone vendor's framework extension WindowManagerEx (app part): hands on to
 * Android's display manager.
 */
package com.hihonor.android.app;

import android.graphics.Point;
import android.hardware.display.DisplayManagerGlobal;
import android.os.RemoteException;
import android.view.Display;

public final class WindowManagerEx {
    private WindowManagerEx() {
    }

    /**
     * The physical size of the display in pixels.
     */
    public static void getDisplaySize(int type, int displayId, Point size) throws RemoteException {
        Display display = DisplayManagerGlobal.getInstance().getRealDisplay(displayId);
        if (display == null) {
            throw new RemoteException("no display " + displayId);
        }
        display.getRealSize(size);
    }
}
