/*
 * Receives switch changes and picks the target by kind. Kind 0 treats target as an
 * AdjustRatioViewHolder and forwards isChecked to applyToggle. Any other kind only casts target to
 * DeviceListActivity.
 */
package app.controlpanel.options;

import android.widget.CompoundButton;

import com.hihonor.projection.player.DeviceListActivity;

/**
 * 开关状态变化监听器，按 kind 分派到调节比例开关或设备列表页面。
 */
public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public SwitchCheckListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (kind) {
        case 0:
            AdjustRatioViewHolder.applyToggle((AdjustRatioViewHolder) target, isChecked);
            break;
        default:
            // This cast throws ClassCastException when target is some other type; nothing else
            // changes here.
            DeviceListActivity tmp = (DeviceListActivity) target;
            tmp.getClass();
        }
    }
}
