/*
 * A view holder whose binding does nothing, so any step item, even null, leaves the view as
 * inflated.
 */
package com.hihonor.filemanager.desktopinstruction.views;

import android.view.View;

import model.ConnectStep;

/**
 * Empty help view holder
 *
 */
public final class EmptyHelpViewHolder extends DesktopViewHolder {
    public EmptyHelpViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindHolder(ConnectStep item) {
        //Empty function
    }
}
