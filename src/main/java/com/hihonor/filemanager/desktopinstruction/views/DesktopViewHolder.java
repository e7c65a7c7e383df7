package com.hihonor.filemanager.desktopinstruction.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import model.ConnectStep;

/**
 * desktop view holder class.
 */
public abstract class DesktopViewHolder extends RecyclerView.ViewHolder {
    /**
     * RecyclerView reuses holders, so bindHolder runs again for every step shown and has to set
     * every view it changes.
     */
    public DesktopViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * bind holder.
     *
     * @param step core step info.
     */
    public abstract void bindHolder(ConnectStep step);
}
