/*
 * Routes checked changes from two widgets to PrivacyProtectionViewHolder. Kind 0 is the row's main
 * switch and runs onSwitchChanged. Any other kind is the dialog checkbox and only records its
 * state in the holder.
 */
package app.controlpanel.options;

import android.widget.CompoundButton;

/**
 * 隐私保护开关的选择事件统一监听器。区分主开关 switch 与 CheckBox 的选择，
 * 分别委托至 {@link PrivacyProtectionViewHolder} 处理开关状态与对话框 CheckBox 状态。
 */
public final class PrivacySwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final PrivacyProtectionViewHolder owner;

    public PrivacySwitchListener(PrivacyProtectionViewHolder owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (kind) {
        case 0:
            PrivacyProtectionViewHolder.onSwitchChanged(owner, isChecked);
            break;
        default:
            PrivacyProtectionViewHolder.setPrivacyChecked(owner, isChecked);
        }
    }
}
