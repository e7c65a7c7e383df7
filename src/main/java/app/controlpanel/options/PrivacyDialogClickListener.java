/*
 * Routes both buttons of the privacy confirmation dialog. createDialog passes kind 0 for the
 * positive button, which enables protection, and kind 1 for the negative one, which stores the
 * checkbox and reports the cancel.
 */
package app.controlpanel.options;

import android.content.DialogInterface;

/**
 * 隐私保护确认对话框按钮点击监听器。处理「开启隐私保护」确认按钮与「取消」按钮的点击事件，
 * 分别委托至 {@link PrivacyProtectionViewHolder} 执行启用或取消操作。
 */
public final class PrivacyDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final PrivacyProtectionViewHolder owner;

    public PrivacyDialogClickListener(PrivacyProtectionViewHolder privacyProtectionViewHolder, int i) {
        kind = i;
        owner = privacyProtectionViewHolder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The button index from the dialog is ignored; kind alone picks the action.
        switch (kind) {
        case 0:
            PrivacyProtectionViewHolder.onConfirmEnable(owner);
            break;
        default:
            PrivacyProtectionViewHolder.onConfirmCancel(owner);
        }
    }
}
