/*
 * Recomputes OOBEFragmentActivity's padding on each orientation sensor report.
 */
package com.hihonor.filemanager.desktopinstruction;

import android.content.Context;
import android.view.OrientationEventListener;

final class OrientationChangeListener extends OrientationEventListener {
    final OOBEFragmentActivity activity;

    OrientationChangeListener(OOBEFragmentActivity oobeActivity, Context context) {
        // 3 is the rate argument of OrientationEventListener, SensorManager.SENSOR_DELAY_NORMAL;
        // reports arrive only after enable() is called.
        super(context, 3);
        this.activity = oobeActivity;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        this.activity.updatePadding();
    }
}
