package app.controlpanel.options;

import android.widget.CompoundButton;

import com.hihonor.projection.player.DeviceListActivity;

/**
 * 开关状态变化监听器，按 kind 分派到调节比例开关或设备列表页面。
 */
public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public SwitchCheckListener(int i, Object obj) {
        kind = i;
        target = obj;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Kind 0 requires an AdjustRatioViewHolder target. Every other kind casts target to
        // DeviceListActivity, so a mismatched pair throws ClassCastException.
        switch (kind) {
        case 0:
            AdjustRatioViewHolder.applyToggle((AdjustRatioViewHolder) target, z);
            break;
        default:
            DeviceListActivity tmp = (DeviceListActivity) target;
            int i = DeviceListActivity.DEFAULT_FLAG;
            tmp.getClass();
        }
    }
}
