/*
 * Dispatches a view click to one of three static handlers, chosen by kind. Kind 0 calls
 * NetworkErrorView.openNetworkSettings, 1 calls ProjectionModeViewHolder.openPanel, and any other
 * value calls ProjectionModeViewHolder2.showModeDialog.
 */
package com.hihonor.filemanager.desktopinstruction.views;

import android.view.View;

import app.controlpanel.options.ProjectionModeViewHolder;
import app.controlpanel.options.ProjectionModeViewHolder2;

/**
 * View点击监听类
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int kind;

    /**
     * Held as Object and cast in onClick to the class that kind selects; a mismatch throws
     * ClassCastException at click time.
     */
    public final Object target;

    public ViewClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                NetworkErrorView.openNetworkSettings((NetworkErrorView) target);
                break;
            case 1:
                ProjectionModeViewHolder.openPanel((ProjectionModeViewHolder) target);
                break;
            default:
                ProjectionModeViewHolder2.showModeDialog((ProjectionModeViewHolder2) target);
                break;
        }
    }
}
