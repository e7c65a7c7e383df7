/*
 * Holds the privacy-protection switch row and its confirmation dialog. Turning the switch off
 * disables protection at once. Turning it on either enables protection directly, when
 * PrivacyProtectionManager reports the tip as already checked, or shows a confirmation dialog and
 * removes the control panel. PrivacySwitchListener routes the main switch to onSwitchChanged and
 * the dialog's checkbox to the checked field. PrivacyDialogClickListener routes the buttons to
 * onConfirmEnable or onConfirmCancel, which store that checkbox state and report events through
 * DisplayUtils.
 */
package app.controlpanel.options;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.helpers.DisplayUtils;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.filemanager.projectionpanel.ControlPanelService;
import com.hihonor.filemanager.projectionpanel.PrivacyProtectionManager;
import com.hihonor.filemanager.projectionpanel.animation.AbstractAnimationDialog;
import com.hihonor.filemanager.projectionpanel.animation.ControlPanelAnimationDialogManager;
import com.hihonor.filemanager.projectionpanel.animation.ControlPanelAnimationManager;
import com.hihonor.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.hihonor.uikit.phone.hwswitch.widget.HwSwitch;

import model.ControlPanelOption;
import util.ParamValidator;

import java.util.Locale;

/**
 * 隐私保护选项项的 ViewHolder。管理「隐私保护」开关，
 * 未勾选过提示时开启前弹出确认对话框，通过
 * {@link com.hihonor.filemanager.projectionpanel.PrivacyProtectionManager} 开关隐私模式。
 */
public final class PrivacyProtectionViewHolder extends OptionTypeViewHolder {
    private Context context;
    private ControlPanelAnimationManager animator;
    /**
     * Mirrors the dialog checkbox. PrivacySwitchListener kind 1 sets it, and both dialog buttons
     * save it as the checkbox state.
     */
    private boolean checked = false;
    private OptionClickListener listener;
    /**
     * The confirmation dialog most recently built by createDialog; refreshDialog uses it to decide
     * whether to redraw.
     */
    private AlertDialog dialog;
    /**
     * Dialog passed in by the adapter; it is dismissed when the confirmation dialog opens.
     */
    private AlertDialog pendingDialog;
    private ImageView icon;
    private TextView title;
    private HwSwitch switchButton;
    private WindowManager windowManager;

    public PrivacyProtectionViewHolder(Context context, View view, OptionClickListener optionItemOnClickListener,
                                       WindowManager windowManager, ControlPanelAnimationManager controlPanelAnimation,
                                       AlertDialog alertDialog) {
        super(view);
        // The click listener and dialog are not checked. Any other null argument returns before
        // the view lookups, leaving every field null.
        if (ParamValidator.anyNull(
                "PrivacyProtectionViewHolder", context, view, windowManager, controlPanelAnimation)
        ) {
            PcExplorerLog.logError("PrivacyProtectionViewHolder", "construct param is null.");
            return;
        }
        this.context = context;
        this.listener = optionItemOnClickListener;
        icon = view.findViewById(android.R.id.icon);
        title = view.findViewById(34603183);
        title.setTextAppearance(R.style.connect_way_normal);
        switchButton = view.findViewById(R.id.switch_button);
        switchButton.setOnClickListener(this);
        this.windowManager = windowManager;
        animator = controlPanelAnimation;
        pendingDialog = alertDialog;
        // Only the exact string "true" counts as on. The display filter is applied and the switch
        // set before its change listener is attached, so restoring the state does not call
        // onSwitchChanged or report an event.
        boolean privacyOpen = "true".equals(Settings.Secure.getString(
            context.getContentResolver(), "multi_display_privacy_mode_state"));
        if (privacyOpen) {
            PrivacyProtectionManager.getInstance().setDisplayFilter(this.context);
            switchButton.setChecked(true);
        }
        switchButton.setOnCheckedChangeListener(
            new PrivacySwitchListener(this, 0));
    }

    public static void setPrivacyChecked(PrivacyProtectionViewHolder holder, boolean isChecked) {
        holder.checked = isChecked;
    }

    public static void onConfirmEnable(PrivacyProtectionViewHolder holder) {
        holder.getClass();
        PcExplorerLog.logInfo("PrivacyProtectionViewHolder",
            "AlertDialog click enable, so open privacy mode");
        // Enables protection and saves the checkbox. Two events follow: {action:on} under 71 and,
        // with the box ticked, {action:on,remind:1} under 72.
        PrivacyProtectionManager.getInstance().enablePrivacyProtection(holder.context, true);
        PrivacyProtectionManager.getInstance().setCheckBoxState(holder.context, holder.checked);
        holder.reportAction("on");
        holder.reportState("on", holder.checked);
    }

    public static void onConfirmCancel(PrivacyProtectionViewHolder holder) {
        holder.getClass();
        PcExplorerLog.logDebug("PrivacyProtectionViewHolder",
            "AlertDialog click cancel, so close privacy mode");
        // Cancel leaves protection as it was and only saves the checkbox. It reports
        // {action:cancel} and a state of off with the current remind flag.
        PrivacyProtectionManager.getInstance().setCheckBoxState(holder.context, holder.checked);
        holder.reportAction("cancel");
        holder.reportState("off", holder.checked);
    }

    /**
     * Does nothing unless a dialog is showing. That dialog is always dismissed, and is rebuilt and
     * shown again only when isChangeTheme is true, on any theme change, to light or to dark.
     */
    public static void refreshDialog(PrivacyProtectionViewHolder holder, boolean isChangeTheme) {
        Dialog dialog1 = holder.dialog;
        if (dialog1 != null && dialog1.isShowing()) {
            holder.dialog.dismiss();
            if (isChangeTheme) {
                // Rebuilding instead of re-showing makes createDialog look up the themes and
                // inflate the layout again against the current resources.
                holder.dialog = holder.createDialog();
                // 2008: 系统对话框窗口类型
                holder.dialog.getWindow().setType(2008);
                holder.dialog.show();
            }
        }
    }

    public static void onSwitchChanged(PrivacyProtectionViewHolder holder, boolean isChecked) {
        holder.switchButton.setPositionAnimatorEnable(true);
        // Turning off needs no confirmation: protection is disabled and {action:off} is reported.
        if (!isChecked) {
            PrivacyProtectionManager.getInstance().enablePrivacyProtection(holder.context, false);
            holder.reportAction("off");
            return;
        }
        // Until the tip has been checked, turning on goes through the dialog, and enabling waits
        // for the positive button.
        if (!PrivacyProtectionManager.getInstance().getTipChecked()) {
            AlertDialog alertDialog = holder.createDialog();
            holder.dialog = alertDialog;
            // A freshly built dialog is not yet showing, so this branch runs whenever createDialog
            // returns a dialog.
            if (alertDialog != null && !alertDialog.isShowing()) {
                holder.dialog.getWindow().setType(2008);
                PcExplorerLog.logInfo("PrivacyProtectionViewHolder", "onClick show dialog.");
                holder.dialog.show();
                // Without capsule support or a dialog-style animation manager, the panel view is
                // removed from the window manager and status 1 is broadcast. Otherwise the
                // animation manager dismisses the panel itself.
                if (!DisplayUtils.isCapsuleSupported() ||
                    !(holder.animator instanceof ControlPanelAnimationDialogManager)) {
                    AbstractAnimationDialog.removeCtrlPanel((ViewGroup) holder.animator.getControlPanelView().get(),
                        holder.windowManager);
                    holder.animator.sendCapsuleStatusBroadcast(holder.context, 1);
                } else {
                    holder.animator.dismiss();
                }
                AlertDialog alertDialog1 = holder.pendingDialog;
                if (alertDialog1 != null && alertDialog1.isShowing()) {
                    holder.pendingDialog.dismiss();
                }
            }
        } else {
            PrivacyProtectionManager.getInstance().enablePrivacyProtection(holder.context, true);
            holder.reportAction("on");
        }
    }

    private AlertDialog createDialog() {
        // 按名称查找 Magic 主题资源 ID
        int themeRes = this.context.getResources().getIdentifier("androidhnext:style/Theme.Magic", null, null);

        // 应用主题到Context
        this.context.setTheme(themeRes);

        // 创建ContextThemeWrapper
        int dialogThemeRes = this.context.getResources()
            .getIdentifier("androidhnext:style/Theme.Magic.Dialog.Alert", null, null);
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this.context, dialogThemeRes);

        // 创建AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper, dialogThemeRes);
        // The layout is inflated with the plain context, while the builder uses the themed
        // wrapper.
        View inflate = View.inflate(this.context, R.layout.privacy_dialog, null);
        builder.setView(inflate);
        if (null != inflate) {
            HwCheckBox hwCheckBox = inflate.findViewById(R.id.protect_checkbox);
            // Each new dialog gets its own checkbox listener, and all of them write the same
            // checked field.
            hwCheckBox.setOnCheckedChangeListener(new PrivacySwitchListener(this, 1));
        }
        builder.setPositiveButton(
            R.string.multiscreen_collaboration_protect_open, new PrivacyDialogClickListener(this, 0))
            .setNegativeButton(R.string.multiscreen_collaboration_protect_cancel, new PrivacyDialogClickListener(this, 1));
        return builder.create();
    }

    private void reportState(String state, boolean isChecked) {
        // Locale.ROOT keeps the digit ASCII. State off with checked true yields
        // {action:off,remind:1}.
        String data = String.format(Locale.ROOT, "{action:%s,remind:%d}", state, isChecked == false ? 0 : 1);
        DisplayUtils.reportEvent(this.context, 72, data);
    }

    private void reportAction(String action) {
        String data = String.format(Locale.ROOT, "{action:%s}", action);
        DisplayUtils.reportEvent(this.context, 71, data);
    }

    @Override
    public void bindHolder(ControlPanelOption controlPanelOptionItem) {
        if (controlPanelOptionItem == null) {
            PcExplorerLog.logError("PrivacyProtectionViewHolder", "bindHolder controlPanelOptionItem is null.");
            return;
        }
        icon.setImageResource(controlPanelOptionItem.getIconRes());
        title.setText(this.context.getResources().getString(controlPanelOptionItem.getTitleRes()));
        Context context1 = this.context;
        // When the context is the control panel service, each bind registers a new listener of
        // kind 0 with this holder as its target.
        if (context1 instanceof ControlPanelService) {
            ((ControlPanelService) context1).setDialogListener(new ControlPanelListener(0, this));
        }
    }

    @Override
    public final void onClick(View view) {
        if (listener != null) {
            getAdapterPosition();
            listener.onOptionClick();
        }
    }
}
