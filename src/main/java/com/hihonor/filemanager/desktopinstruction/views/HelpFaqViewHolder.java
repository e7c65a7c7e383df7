/*
 * Binds a help step to a text view that shows the FAQ link: the constructor finds the text view
 * once, and bindHolder fills it from two string resources through TextLinkUtils.
 */
package com.hihonor.filemanager.desktopinstruction.views;

import android.content.Context;
import android.view.View;

import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.filemanager.helpers.TextLinkUtils;
import com.hihonor.uikit.hwtextview.widget.HwTextView;
import model.ConnectStep;
import util.ParamValidator;

/**
 * help faq view holder
 *
 */
public final class HelpFaqViewHolder extends DesktopViewHolder {
    private Context context;
    private HwTextView faqView;

    public HelpFaqViewHolder(Context context, View view) {
        super(view);
        // Both arguments are required; if either is null this logs and returns before any field is
        // set.
        boolean contextIsNull = ParamValidator.anyNull("HelpVideoViewHolder", context, view);
        if (contextIsNull) {
            PcExplorerLog.logError("HelpVideoViewHolder", "construct param is null.");
            return;
        }
        this.context = context;
        faqView = view.findViewById(R.id.help_faq);
    }

    @Override
    public void bindHolder(ConnectStep item) {
        // The item's contents are never read; it only decides whether the link text is set.
        if (item == null) {
            PcExplorerLog.logError("HelpVideoViewHolder", "bindHolder helpPageItem is null.");
            return;
        }
        String linkAddress = context.getResources().getString(R.string.magic_faq_link);
        String linkAddressForGrs = context.getResources().getString(R.string.magic_faq_link_for_grs);
        // The plain link and its GRS variant are handed to TextLinkUtils together with the target
        // view and context.
        TextLinkUtils.setLinkText(faqView, linkAddress, linkAddressForGrs, context);
    }
}
