/*
 * Contract for showing, hiding and animating a control panel that switches between dialog form and
 * capsule form.
 */
package com.hihonor.filemanager.projectionpanel.animation;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ViewGroup;

import java.util.Optional;

public interface ControlPanelAnimationManager {
    void dismiss();

    Optional<ViewGroup> getControlPanelView();

    boolean isAnimatorRunning();

    boolean isControlPanelShowing();

    void markNeedSaveInfo();

    /**
     * In the shown implementation, 1 expands, 2 dismisses, and any other value collapses.
     */
    void playDialogAnimator(int mode);

    void reloadControlPanelBgColor();

    void resetTranslation();

    void sendCapsuleStatusBroadcast(Context context, int projectionState);

    void setControlPanelDialog(AlertDialog alertDialog);

    void showControlPanel(boolean animate);

    void showControlPanelWithAnimation();

    void hideControlPanel();
}
