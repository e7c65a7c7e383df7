/*
 * Binds a step whose tip ends in a link: the constructor caches the step and tip text views, and
 * bindHolder writes the localized step number, then builds the tip from a fixed lead-in string and
 * two link strings through TextLinkUtils. Only the step number comes from the item; the tip is the
 * same for every item.
 */
package com.hihonor.filemanager.desktopinstruction.views;

import android.content.Context;
import android.view.View;

import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.filemanager.helpers.TextLinkUtils;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import model.ConnectStep;
import util.ParamValidator;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * help step image tip view holder
 *
 */
public final class HelpStepImageTipViewHolder extends DesktopViewHolder {
    private Context context;
    private HwTextView helpStepText;
    private HwTextView helpStepTip;

    public HelpStepImageTipViewHolder(Context context, View view) {
        super(view);
        // If context or view is null the constructor logs and stops, leaving every field null.
        boolean contextIsNull = ParamValidator.anyNull("HelpVideoViewHolder", context, view);
        if (contextIsNull) {
            PcExplorerLog.logError("HelpVideoViewHolder", "construct param is null.");
            return;
        }
        this.context = context;
        HwImageView helpStepImage = (HwImageView) view.findViewById(R.id.help_step_image);
        helpStepText = (HwTextView) view.findViewById(R.id.help_step);
        helpStepTip = (HwTextView) view.findViewById(R.id.help_step_tip);
    }

    @Override
    public void bindHolder(ConnectStep item) {
        if (item == null) {
            PcExplorerLog.logError("HelpVideoViewHolder", "bindHolder helpPageItem is null.");
            return;
        }
        int position = item.getStep();
        // Locale.ROOT governs the format call while NumberFormat renders the number in the default
        // locale, so step 1 shows in local digits.
        helpStepText.setText(String.format(Locale.ROOT, context.getResources().
                getString(R.string.pc_help_step), NumberFormat.getNumberInstance().format(position)));
        String beforeLink = context.getResources().getString(R.string.wireless_step_1_tip);
        String linkAddress = context.getResources().getString(R.string.how_to_connect_link);
        String linkAddressForGrs = context.getResources().getString(R.string.how_to_connect_link_for_grs);
        // The lead-in text, the plain link and its GRS variant go to TextLinkUtils together, which
        // builds the text of helpStepTip from them.
        TextLinkUtils.setLinkTextWithSuffix(helpStepTip, beforeLink, linkAddress, linkAddressForGrs, context);

    }
}
