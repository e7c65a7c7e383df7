package com.hihonor.filemanager.helpers;

import android.app.Activity;

/**
 * Reports that the user left a settings screen (event 55, after the screen's own events 49-54).
 */
public final class ActivityExitHelper {
    private final Activity activity;

    public ActivityExitHelper(Activity activity) {
        this.activity = activity;
    }

    public void report() {
        DisplayUtils.reportEvent(activity, 55, "");
    }
}
