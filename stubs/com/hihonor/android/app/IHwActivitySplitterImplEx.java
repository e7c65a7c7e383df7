/*
 * Stand-in for the phone vendor's framework extension IHwActivitySplitterImplEx (activity split
 * mode on large screens). The vendor's state is read from the system property hw.split_mode, which
 * a run can set; unset, activities are not split.
 */
package com.hihonor.android.app;

import android.app.Activity;
import android.os.SystemProperties;

public class IHwActivitySplitterImplEx {
    public IHwActivitySplitterImplEx(Activity activity, boolean isBase) {
    }

    public boolean isSplitMode() {
        return SystemProperties.getBoolean("hw.split_mode", false);
    }
}
