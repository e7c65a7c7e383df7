/*
 * Binds a step that has a picture and a tip: the constructor caches the image and two text views,
 * and bindHolder fills the step number, the image and the tip from the ConnectStep's step index
 * and resource ids.
 */
package com.hihonor.filemanager.desktopinstruction.views;

import android.content.Context;
import android.view.View;

import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import model.ConnectStep;
import util.ParamValidator;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * help step image text view holder
 *
 */
public final class HelpStepImageTextViewHolder extends DesktopViewHolder {
    private Context context;
    private HwImageView stepImage;
    private HwTextView helpStepText;
    private HwTextView tipText;

    public HelpStepImageTextViewHolder(Context context, View view) {
        super(view);
        // A null argument stops construction before the fields are set, so bindHolder then has no
        // views to use.
        boolean contextIsNull = ParamValidator.anyNull("HelpVideoViewHolder", context, view);
        if (contextIsNull) {
            PcExplorerLog.logError("HelpVideoViewHolder", "construct param is null.");
            return;
        }
        this.context = context;
        stepImage = (HwImageView) view.findViewById(R.id.help_step_image);
        helpStepText = (HwTextView) view.findViewById(R.id.help_step);
        tipText = (HwTextView) view.findViewById(R.id.help_step_tip);
    }

    @Override
    public void bindHolder(ConnectStep item) {
        if (item == null) {
            PcExplorerLog.logError("HelpVideoViewHolder", "bindHolder helpPageItem is null.");
            return;
        }
        int position = item.getStep();
        // The template comes from pc_help_step and the number from the default-locale
        // NumberFormat, so step 2 shows in the user's digits while the format call itself uses
        // Locale.ROOT.
        helpStepText.setText(String.format(Locale.ROOT, context.getResources().
                getString(R.string.pc_help_step), NumberFormat.getNumberInstance().format(position)));
        // Both resource ids come from the item and must exist; getString throws
        // Resources.NotFoundException for an unknown id.
        stepImage.setImageResource(item.getImageResId());
        tipText.setText(context.getResources().getString(item.getTextResId()));
    }
}
