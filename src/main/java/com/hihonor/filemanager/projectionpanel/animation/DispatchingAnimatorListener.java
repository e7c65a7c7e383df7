/*
 * Forwards each animation frame to a static width or height updater on
 * ConnectAnimationDialogManager, passing the owner along with the animator.
 */
package com.hihonor.filemanager.projectionpanel.animation;

import android.animation.ValueAnimator;

/**
 * DispatchingAnimatorListener
 *
 */
public final class DispatchingAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final int eventType;

    public final ConnectAnimationDialogManager owner;

    public DispatchingAnimatorListener(ConnectAnimationDialogManager owner, int eventType) {
        this.eventType = eventType;
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // An eventType of 0 updates the width, and every other value, such as 1, updates the
        // height.
        switch (eventType) {
            case 0:
                ConnectAnimationDialogManager.updateLayoutWidth(owner, animation);
                break;
            default:
                ConnectAnimationDialogManager.updateLayoutHeight(owner, animation);
                break;
        }
    }
}
