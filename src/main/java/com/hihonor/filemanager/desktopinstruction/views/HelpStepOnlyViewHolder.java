/*
 * Binds a step that shows only its number: the constructor caches one text view, and bindHolder
 * fills it from the pc_help_step template and the item's step index.
 */
package com.hihonor.filemanager.desktopinstruction.views;

import android.content.Context;
import android.view.View;

import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import model.ConnectStep;
import util.ParamValidator;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * help step only view holder
 *
 */
public final class HelpStepOnlyViewHolder extends DesktopViewHolder {
    private Context context;
    private HwTextView helpStepText;

    public HelpStepOnlyViewHolder(Context context, View view) {
        super(view);
        // Nothing is cached when context or view is null; the constructor logs and leaves the
        // fields null.
        boolean contextIsNull = ParamValidator.anyNull("HelpVideoViewHolder", context, view);
        if (contextIsNull) {
            PcExplorerLog.logError("HelpVideoViewHolder", "construct param is null.");
            return;
        }
        this.context = context;
        helpStepText = (HwTextView) view.findViewById(R.id.help_step);
    }

    @Override
    public void bindHolder(ConnectStep item) {
        if (item == null) {
            PcExplorerLog.logError("HelpVideoViewHolder", "bindHolder helpPageItem is null.");
            return;
        }
        int position = item.getStep();
        // The default-locale NumberFormat applies grouping and local digits, so step 1000 reads
        // 1,000 in an English locale.
        helpStepText.setText(String.format(Locale.ROOT, context.getResources().
                getString(R.string.pc_help_step), NumberFormat.getNumberInstance().format(position)));
    }
}
