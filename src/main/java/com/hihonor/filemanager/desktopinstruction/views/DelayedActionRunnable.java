/*
 * Wraps a deferred call to one of two static helpers in a Runnable. The constructor picks the
 * kind. When run executes, it casts the stored target and extra back to the types that constructor
 * took and passes them on with the flag.
 */
package com.hihonor.filemanager.desktopinstruction.views;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.hihonor.uikit.hwlistpattern.widget.HnMoveSupportLayout;

public final class DelayedActionRunnable implements Runnable {
    /**
     * Set only by the constructors, to 0 for the video-view form and 1 for the move-support-layout
     * form.
     */
    public final int kind;

    public final ViewGroup target;

    public final boolean flag;

    /**
     * Typed as KeyEvent.Callback because both Activity and View implement it, so one field can
     * hold either constructor's extra.
     */
    public final KeyEvent.Callback extra;

    public DelayedActionRunnable(PcVideoBaseView target, boolean flag, Activity extra) {
        kind = 0;
        this.target = target;
        this.flag = flag;
        this.extra = extra;
    }

    public DelayedActionRunnable(HnMoveSupportLayout target, View extra, boolean flag) {
        kind = 1;
        this.target = target;
        this.extra = extra;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                PcVideoBaseView.adjustVideoSize((PcVideoBaseView) target, flag, (Activity) extra);
                break;
            // Kind 1 lands here; no other value can reach it, since the field is final and only
            // set to 0 or 1.
            default:
                HnMoveSupportLayout.a((HnMoveSupportLayout) target, (View) extra, flag);
                break;
        }
    }
}
