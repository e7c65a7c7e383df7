/*
 * Holds named int identifiers as public static final fields, using the same split as Drawables.
 * Some fields are compile-time constants set where they are declared and inlined into callers. The
 * rest are blank finals assigned once in the static initializer and read at run time. Values climb
 * in declaration order from 2131492864 to 2131493081, so each name has a distinct number.
 */
package b;

public final class Layouts {
    /**
     * The private constructor means the class is never instantiated, and its fields are used only
     * through the class name.
     */
    private Layouts() {
    }

    /**
     * A blank final, so the static block assigns it 2131492864. It therefore cannot appear as a
     * switch case label, unlike inline fields such as abc_action_bar_up_container.
     */
    public static final int abc_action_bar_title_item;
    public static final int abc_action_bar_up_container = 2131492865;
    public static final int abc_action_menu_item_layout;
    public static final int abc_action_menu_layout;
    public static final int abc_action_mode_bar = 2131492868;
    public static final int abc_action_mode_close_item_material;
    public static final int abc_activity_chooser_view;
    public static final int abc_activity_chooser_view_list_item;
    public static final int abc_alert_dialog_button_bar_material = 2131492872;
    public static final int abc_alert_dialog_material = 2131492873;
    public static final int abc_alert_dialog_title_material = 2131492874;
    public static final int abc_cascading_menu_item_layout;
    public static final int abc_dialog_title_material;
    public static final int abc_expanded_menu_layout;
    public static final int abc_list_menu_item_checkbox;
    public static final int abc_list_menu_item_icon;
    public static final int abc_list_menu_item_layout;
    public static final int abc_list_menu_item_radio;
    public static final int abc_popup_menu_header_item_layout;
    public static final int abc_popup_menu_item_layout;
    public static final int abc_screen_content_include = 2131492884;
    public static final int abc_screen_simple;
    public static final int abc_screen_simple_overlay_action_mode;
    public static final int abc_screen_toolbar;
    public static final int abc_search_dropdown_item_icons_2line;
    public static final int abc_search_view;
    public static final int abc_select_dialog_material = 2131492890;
    public static final int abc_tooltip = 2131492891;
    /**
     * The values jump from 2131492891 to 2131492904. No field here holds the numbers in between.
     */
    public static final int custom_dialog = 2131492904;
    /**
     * Another jump, from 2131492904 to 2131493045. The notification fields then run consecutively
     * up to 2131493050.
     */
    public static final int notification_action = 2131493045;
    public static final int notification_action_tombstone = 2131493046;
    public static final int notification_template_custom_big = 2131493047;
    public static final int notification_template_icon_group = 2131493048;
    public static final int notification_template_part_chronometer = 2131493049;
    public static final int notification_template_part_time = 2131493050;
    public static final int select_dialog_item_material = 2131493078;
    public static final int select_dialog_multichoice_material = 2131493079;
    public static final int select_dialog_singlechoice_material = 2131493080;
    /**
     * The last field is again a blank final. It is assigned 2131493081 at the end of the static
     * block, one above select_dialog_singlechoice_material's 2131493080.
     */
    public static final int support_simple_spinner_dropdown_item;

    static {
        // Assigns all 21 blank finals, in the order they are declared. Each one must be set
        // exactly once, or the class does not compile.
        abc_action_bar_title_item = 2131492864;
        abc_action_menu_item_layout = 2131492866;
        abc_action_menu_layout = 2131492867;
        abc_action_mode_close_item_material = 2131492869;
        abc_activity_chooser_view = 2131492870;
        abc_activity_chooser_view_list_item = 2131492871;
        abc_cascading_menu_item_layout = 2131492875;
        abc_dialog_title_material = 2131492876;
        abc_expanded_menu_layout = 2131492877;
        abc_list_menu_item_checkbox = 2131492878;
        abc_list_menu_item_icon = 2131492879;
        abc_list_menu_item_layout = 2131492880;
        abc_list_menu_item_radio = 2131492881;
        abc_popup_menu_header_item_layout = 2131492882;
        abc_popup_menu_item_layout = 2131492883;
        abc_screen_simple = 2131492885;
        abc_screen_simple_overlay_action_mode = 2131492886;
        abc_screen_toolbar = 2131492887;
        abc_search_dropdown_item_icons_2line = 2131492888;
        abc_search_view = 2131492889;
        support_simple_spinner_dropdown_item = 2131493081;
    }
}
