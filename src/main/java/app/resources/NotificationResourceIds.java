/*
 * Holds fixed int values named after notification drawable resources, exposed only as static
 * constants.
 */
package app.resources;

/**
 * 通知资源
 */
public final class NotificationResourceIds {
    public static final int notification_template_icon_bg = 0x7F08053A;

    public static final int notification_template_icon_low_bg = 0x7F08053B;

    public static final int notification_tile_bg = 0x7F08053C;

    public static final int notify_panel_notification_icon_bg = 0x7F08053D;

    public static final int abc_vector_test = 0x7F080055;

    public static final int notification_action_background = 0x7F080532;

    public static final int notification_bg = 0x7F080533;

    public static final int notification_bg_low = 0x7F080534;

    public static final int notification_bg_low_normal = 0x7F080535;

    public static final int notification_bg_low_pressed = 0x7F080536;

    public static final int notification_bg_normal = 0x7F080537;

    public static final int notification_bg_normal_pressed = 0x7F080538;

    public static final int notification_icon_background = 0x7F080539;

    /**
     * The empty private constructor means no instance can be created from outside the class.
     */
    private NotificationResourceIds() {

    }
}
