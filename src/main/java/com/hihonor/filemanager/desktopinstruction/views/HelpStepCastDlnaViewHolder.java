/*
 * Binds a connection step that shows its number and two protocol views: the constructor caches
 * three text views, and bindHolder writes the localized step number and then shows or hides the
 * cast-plus and DLNA views from device checks.
 */
package com.hihonor.filemanager.desktopinstruction.views;

import android.content.Context;
import android.view.View;

import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.helpers.DisplayUtils;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import model.ConnectStep;
import util.ParamValidator;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * help step cast and dlna view holder
 *
 */
public final class HelpStepCastDlnaViewHolder extends DesktopViewHolder {
    private Context context;
    private HwTextView helpStepText;
    private HwTextView castPlusView;
    private HwTextView dlnaView;

    public HelpStepCastDlnaViewHolder(Context context, View view) {
        super(view);
        // On a null argument the constructor logs and returns before any field is set, so the
        // holder has no views to bind.
        boolean contextIsNull = ParamValidator.anyNull("HelpVideoViewHolder", context, view);
        if (contextIsNull) {
            PcExplorerLog.logError("HelpVideoViewHolder", "construct param is null.");
            return;
        }
        this.context = context;
        helpStepText = (HwTextView) view.findViewById(R.id.help_step);
        castPlusView = (HwTextView) view.findViewById(R.id.ic_tv_cast_plus);
        dlnaView = (HwTextView) view.findViewById(R.id.ic_tv_dlna);
    }

    @Override
    public void bindHolder(ConnectStep item) {
        if (item == null) {
            PcExplorerLog.logError("HelpVideoViewHolder", "bindHolder helpPageItem is null.");
            return;
        }
        int position = item.getStep();
        // The number is formatted by the default-locale NumberFormat, so step 1234 reads 1,234 in
        // an English locale, while String.format fills the template under Locale.ROOT.
        helpStepText.setText(String.format(Locale.ROOT, context.getResources().
                getString(R.string.pc_help_step), NumberFormat.getNumberInstance().format(position)));
        // The cast-plus view follows the cast feature flag and the DLNA view the China region
        // check; GONE means a hidden view takes no space.
        castPlusView.setVisibility(DisplayUtils.isCastFeatureEnabled() ? View.VISIBLE : View.GONE);
        dlnaView.setVisibility(DisplayUtils.isChinaRegion() ? View.VISIBLE : View.GONE);

    }
}
