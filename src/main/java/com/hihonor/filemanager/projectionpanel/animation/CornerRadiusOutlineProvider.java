/*
 * Gives a view a rounded-rectangle outline that covers its full bounds, using a fixed corner
 * radius in pixels.
 */
package com.hihonor.filemanager.projectionpanel.animation;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.hihonor.filemanager.helpers.PcExplorerLog;

import util.ParamValidator;

/**
 * CornerRadius OutlineProvider
 *
 */
final class CornerRadiusOutlineProvider extends ViewOutlineProvider {
    /**
     * Shares its log tag with AbstractAnimationDialog.
     */
    private static final String TAG = "AbstractAnimationDialog";

    final int cornerRadius;
    CornerRadiusOutlineProvider(int cornerRadius) {
        super();
        this.cornerRadius = cornerRadius;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        if (ParamValidator.anyNull(TAG, view, outline)) {
            PcExplorerLog.logWarn(TAG, "getOutline: Request params are null!");
            return;
        }
        // Uses the view's current size, so a view that has not been laid out yet gets a 0x0
        // outline.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
    }
}
