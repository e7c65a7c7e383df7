/*
 * Enumerates the states of a connection dialog, each tied to an integer type code. Codes are
 * mapped back to constants through a lookup table that is filled once when the enum class
 * initializes.
 */
package com.hihonor.filemanager.desktopinstruction.helpers;

import java.util.HashMap;

/**
 * 弹窗状态
 */
public enum DialogCase {
    /**
     * 正在连接中
     */
    CONNECTING(1),

    /**
     * 授权码
     */
    AUTHCODE_PIN(2),

    /**
     * 密码
     */
    AUTHCODE_PWD(3),

    /**
     * 配对失败：pin码错误
     */
    CONNECT_FAIL_WRONG_PIN_CODE(4),

    /**
     * 配对失败：密码错误
     */
    CONNECT_FAIL_WRONG_PWD_CODE(5),

    /**
     * 已经连接另一设备
     */
    CONNECT_FAIL_REMOTE_BUSY(6),

    /**
     * 连接超时
     */
    CONNECT_FAIL_TIMEOUT(7),

    /**
     * 重试已失败超过3次
     */
    CONNECT_FAIL_RETRY_OVER_THREE(8),

    /**
     * 未知错误
     */
    CONNECT_FAIL_UNKNOWN(9),


    /**
     * 只作为枚举转换默认值使用,无dialog状态不应显示携带
     */
    NO_DIALOG(0);

    private final int type;

    private static final HashMap TYPE_MAP = new HashMap<>();

    static {
        // Every constant, including NO_DIALOG with code 0, is registered, so fromType(0) returns
        // NO_DIALOG.
        DialogCase[] dialogCaseArray = DialogCase.values();
        for (DialogCase dialog : dialogCaseArray) {
            TYPE_MAP.put(dialog.getType(), dialog);
        }
    }

    DialogCase(int dialogType) {
        type = dialogType;
    }

    public static DialogCase fromType(int type) {
        // A code with no constant, such as 10, returns null rather than NO_DIALOG.
        return (DialogCase) TYPE_MAP.get(type);
    }

    public final int getType() {
        return type;
    }
}
