/*
 * Binds a step by its number: the constructor caches the step text view, and bindHolder writes the
 * item's step index into the pc_help_step template.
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
 * help step text view holder
 *
 */
public final class HelpStepTextViewHolder extends DesktopViewHolder {
    private Context context;
    private HwTextView helpStepText;

    public HelpStepTextViewHolder(Context context, View view) {
        super(view);
        // A null context or view makes the constructor log and return before it caches any view.
        boolean contextIsNull = ParamValidator.anyNull("HelpVideoViewHolder", context, view);
        if (contextIsNull) {
            PcExplorerLog.logError("HelpVideoViewHolder", "construct param is null.");
            return;
        }
        this.context = context;
        helpStepText = (HwTextView) view.findViewById(R.id.help_step);
        HwTextView wirelessTapCheckNfcView = (HwTextView) view.findViewById(R.id.wireless_tap_check_nfc);
    }

    @Override
    public void bindHolder(ConnectStep item) {
        // A null item is logged and ignored, so the text from the previous binding stays on
        // screen.
        if (item == null) {
            PcExplorerLog.logError("HelpVideoViewHolder", "bindHolder helpPageItem is null.");
            return;
        }
        int position = item.getStep();
        // Step 4 is formatted as 4 by the default-locale NumberFormat and put into the template
        // under Locale.ROOT.
        helpStepText.setText(String.format(Locale.ROOT, context.getResources().
                getString(R.string.pc_help_step), NumberFormat.getNumberInstance().format(position)));

    }
}
