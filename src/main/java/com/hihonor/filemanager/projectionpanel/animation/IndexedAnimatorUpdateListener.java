/*
 * Sends each frame of a ValueAnimator to a static resize method of
 * ControlPanelAnimationDialogManager, chosen by updateType: 0 updates the panel width.
 */
package com.hihonor.filemanager.projectionpanel.animation;

import android.animation.ValueAnimator;

public final class IndexedAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int updateType;
    public final ControlPanelAnimationDialogManager owner;

    public IndexedAnimatorUpdateListener(ControlPanelAnimationDialogManager owner, int updateType) {
        this.updateType = updateType;
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (updateType) {
            case 0:
                ControlPanelAnimationDialogManager.updatePanelWidth(owner, animation);
                break;
            // Any value other than 0, not only 1, updates the height.
            default:
                ControlPanelAnimationDialogManager.updatePanelHeight(owner, animation);
                break;
        }
    }
}
