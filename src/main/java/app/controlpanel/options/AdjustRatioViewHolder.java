/*
 * Holds the switch row that turns ratio adjustment on and off. The constructor reads the stored
 * secure state and pre-checks the switch, then attaches SwitchCheckListener; its kind 0 calls
 * applyToggle on every later change, forwarding the new state to AdjustRatioManager. A tap on the
 * switch also reaches onClick, which notifies the shared OptionClickListener. bindHolder fills the
 * icon, title and subtitle from the option item.
 */
package app.controlpanel.options;

import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.filemanager.projectionpanel.AdjustRatioManager;
import com.hihonor.filemanager.projectionpanel.animation.ControlPanelAnimationManager;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwswitch.widget.HwSwitch;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import model.ControlPanelOption;
import util.ParamValidator;

/**
 * 调节投屏比例选项项的 ViewHolder。显示「调节投屏比例」开关，
 * 通过 {@link com.hihonor.filemanager.projectionpanel.AdjustRatioManager} 切换调节比例。
 */
public final class AdjustRatioViewHolder extends OptionTypeViewHolder {
    private Context context;
    private ControlPanelAnimationManager animator;
    private OptionClickListener listener;
    private HwImageView icon;
    private HwTextView title;
    private HwTextView subtitle;
    private HwSwitch switchButton;

    public AdjustRatioViewHolder(Context context, View view, OptionClickListener optionClickListener,
                                 WindowManager windowManager, ControlPanelAnimationManager controlPanelAnimationManager) {
        super(view);
        // The click listener is not checked and may be null. On any other null argument the
        // constructor returns before looking up views, leaving every field null.
        if (ParamValidator.anyNull("AdjustRatioViewHolder",
                context, view, windowManager, controlPanelAnimationManager)) {
            PcExplorerLog.logError("AdjustRatioViewHolder", "AdjustRatioViewHolder construct param is null.");
            return;
        }
        this.context = context;
        this.listener = optionClickListener;
        icon = view.findViewById(R.id.image_adjust_ratio);
        title = view.findViewById(R.id.text1);
        subtitle = view.findViewById(com.hihonor.uikit.hnbubble.R.id.text2);
        switchButton = view.findViewById(R.id.switch_button);
        switchButton.setOnClickListener(this);
        animator = controlPanelAnimationManager;
        // Only the exact string "true" counts as on. A missing setting or any other text leaves
        // the switch unchecked and the mode setting untouched.
        boolean adjustRatioState = "true".equals(Settings.Secure.getString(
            context.getContentResolver(), "multi_display_adjust_ratio_state"
        ));
        if (adjustRatioState) {
            Settings.Secure.putInt(
                context.getContentResolver(), "multi_display_adjust_ratio_mode", 1);
            // The switch is set before the change listener is attached, so restoring the stored
            // state does not call applyToggle or AdjustRatioManager.
            switchButton.setChecked(true);
        }
        switchButton.setOnCheckedChangeListener(
            new SwitchCheckListener(0, this));
    }

    public static void applyToggle(AdjustRatioViewHolder holder, boolean isChecked) {
        // Runs on each checked change after construction. It enables the switch's position
        // animation before handing isChecked to AdjustRatioManager.
        holder.switchButton.setPositionAnimatorEnable(true);
        AdjustRatioManager.enableAdjustRatio(holder.context, isChecked);
    }

    @Override
    public void bindHolder(ControlPanelOption controlPanelOptionItem) {
        if (controlPanelOptionItem == null) {
            PcExplorerLog.logError("AdjustRatioViewHolder", "bindHolder controlPanelOptionItem is null.");
            return;
        }
        icon.setImageResource(controlPanelOptionItem.getIconRes());
        title.setText(context.getResources().getString(controlPanelOptionItem.getTitleRes()));
        subtitle.setText(context.getResources().getString(controlPanelOptionItem.getSubtitleRes()));
    }

    @Override
    public final void onClick(View view) {
        if (listener != null) {
            getAdapterPosition();
            listener.onOptionClick();
        }
    }
}
