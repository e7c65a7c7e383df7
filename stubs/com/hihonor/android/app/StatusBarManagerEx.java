/*
 * Stand-in for the phone vendor's framework extension StatusBarManagerEx: hands on to Android's
 * StatusBarManager.
 */
package com.hihonor.android.app;

import android.app.StatusBarManager;
import android.content.Context;

public final class StatusBarManagerEx {
    private StatusBarManagerEx() {
    }

    public static void collapsePanels(Context context) {
        StatusBarManager statusBarManager = context.getSystemService(StatusBarManager.class);
        if (statusBarManager != null) {
            statusBarManager.collapsePanels();
        }
    }
}
