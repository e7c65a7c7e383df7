/*
 * Binds a step that pairs a caption with a tutorial video view. bindHolder sets the caption from
 * the item's text resource. It then sets the video up either as matebook_video, with a video
 * address and its GRS variant, or as tv_video. The video is shown only when the China region, WFD
 * PC mode and desktop mode checks all hold. Under the same checks, if the context is the
 * wireless-connect help activity, the video view is tied to that activity and sized for its
 * multi-window state.
 */
package com.hihonor.filemanager.desktopinstruction.views;

import android.content.Context;
import android.view.View;

import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.desktopinstruction.PCHelpHowToConnectWirelessActivity;
import com.hihonor.filemanager.helpers.DisplayUtils;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import model.ConnectStep;
import util.ParamValidator;

/**
 * help video view holder
 *
 */
public final class HelpVideoViewHolder extends DesktopViewHolder {
    private Context context;
    private PcVideoBaseView videoView;
    private HwTextView textView;

    public HelpVideoViewHolder(Context context, View view) {
        super(view);
        // A null argument ends construction before the views are looked up.
        boolean contextIsNull = ParamValidator.anyNull("HelpVideoViewHolder", context, view);
        if (contextIsNull) {
            PcExplorerLog.logError("HelpVideoViewHolder", "construct param is null.");
            return;
        }
        this.context = context;
        videoView = (PcVideoBaseView) view.findViewById(R.id.video_view);
        textView = (HwTextView) view.findViewById(R.id.text_view);
    }

    @Override
    public void bindHolder(ConnectStep item) {
        if (item == null) {
            PcExplorerLog.logError("HelpVideoViewHolder", "bindHolder helpPageItem is null.");
            return;
        }
        textView.setText(context.getResources().getString(item.getTextResId()));
        // Only the matebook branch sets addresses; the other branch sets the type to false and the
        // item name tv_video.
        if (item.isMatebookVideo()) {
            videoView.setVideoType(true);
            String linkAddress = context.getResources().getString(R.string.matebook_video_address);
            String linkAddressForGrs = context.getResources().getString(R.string.matebook_video_address_for_grs);
            videoView.setVideoAddress(linkAddress,linkAddressForGrs);
            videoView.setVideoItemName("matebook_video");
        } else {
            videoView.setVideoType(false);
            videoView.setVideoItemName("tv_video");
        }
        // The same three checks gate both visibility and the activity setup below, so a hidden
        // video is never tied to an activity.
        videoView.setVisibility(DisplayUtils.isChinaRegion() && DisplayUtils.isWfdPcMode() && DisplayUtils.isDesktopMode() ?
                View.VISIBLE : View.GONE);
        if (context instanceof PCHelpHowToConnectWirelessActivity && DisplayUtils.isChinaRegion() &&
                DisplayUtils.isWfdPcMode() && DisplayUtils.isDesktopMode()) {
            videoView.setOwnerActivity((PCHelpHowToConnectWirelessActivity) context);
            // The multi-window state is read here and passed with the activity to
            // adjustVideoSizeLater.
            boolean isInMultiWindow = ((PCHelpHowToConnectWirelessActivity) context).isInMultiWindowMode();
            videoView.adjustVideoSizeLater((PCHelpHowToConnectWirelessActivity) context, isInMultiWindow);
        }
    }
}
