/*
 * Routes a click to ControlPanelService's unfold or collapse handler, passing along the two image
 * views captured at construction. Action 0 unfolds and every other value collapses. The clicked
 * view itself is ignored, so the listener behaves the same whichever view it is attached to.
 */
package com.hihonor.filemanager.projectionpanel;

import android.view.View;

import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

final class ControlPanelImageClickListener implements View.OnClickListener {

    private final int action;
    private final ControlPanelService service;
    private final HwImageView imageViewFirst;
    private final HwImageView imageViewSecond;

    ControlPanelImageClickListener(ControlPanelService service,
            HwImageView imageViewFirst, HwImageView imageViewSecond, int action) {
        this.action = action;
        this.service = service;
        this.imageViewFirst = imageViewFirst;
        this.imageViewSecond = imageViewSecond;
    }

    @Override
    public void onClick(View v) {
        switch(action) {
        case 0:
            ControlPanelService.onUnfoldClick(service, imageViewFirst, imageViewSecond);
            break;
        default:
            ControlPanelService.onCollapseClick(service, imageViewFirst, imageViewSecond);
            break;
        }
    }

}
