/*
 * Holds a fixed set of named int identifiers, one public static final field per name, with no
 * behaviour of its own. Some fields get their value where they are declared. Those are
 * compile-time constants, and javac copies the number into every class that uses them. The others
 * are blank finals, assigned once in the static initializer at the end. Callers read those at run
 * time, and that first read initializes the class. Values rise strictly in declaration order, with
 * gaps where no name is declared, so no two names here share a value.
 */
package b;

/**
 * Final, with only static members, so there is no instance state and nothing to subclass or
 * override.
 */
public final class Drawables {
    /**
     * The private constructor stops any other class from creating an instance, so the fields are
     * reached only as Drawables.name.
     */
    private Drawables() {
    }

    /**
     * Declared without a value, so this is a blank final. The static block must assign it exactly
     * once, here with 2131230720. Because it is not a constant variable, it cannot be used as a
     * switch case label or an annotation value. Callers read it at run time, so they see a changed
     * value without being recompiled.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;
    /**
     * Initialized with a literal, so javac inlines 2131230721 into any code that refers to this
     * name. If this number changes, those callers must be recompiled, or they keep using the old
     * value.
     */
    public static final int abc_action_bar_item_background_material = 2131230721;
    public static final int abc_btn_borderless_material;
    /**
     * The two declaration styles still form one ascending sequence. The static block gives
     * abc_btn_borderless_material 2131230722 and this field 2131230723, then
     * abc_btn_check_material_anim 2131230724. That fills the gap between 2131230721 above and
     * 2131230725 on abc_btn_check_to_on_mtrl_000.
     */
    public static final int abc_btn_check_material;
    public static final int abc_btn_check_material_anim;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230725;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230726;
    public static final int abc_btn_colored_material;
    public static final int abc_btn_default_mtrl_shape;
    public static final int abc_btn_radio_material;
    public static final int abc_btn_radio_material_anim;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230731;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230732;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230733;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230734;
    public static final int abc_cab_background_internal_bg;
    public static final int abc_cab_background_top_material;
    public static final int abc_cab_background_top_mtrl_alpha;
    public static final int abc_control_background_material = 2131230738;
    public static final int abc_dialog_material_background;
    public static final int abc_edit_text_material;
    public static final int abc_ic_ab_back_material = 2131230741;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230742;
    public static final int abc_ic_clear_material = 2131230743;
    public static final int abc_ic_commit_search_api_mtrl_alpha;
    public static final int abc_ic_go_search_api_material = 2131230745;
    public static final int abc_ic_menu_copy_mtrl_am_alpha;
    public static final int abc_ic_menu_cut_mtrl_alpha;
    public static final int abc_ic_menu_overflow_material = 2131230748;
    public static final int abc_ic_menu_paste_mtrl_am_alpha;
    public static final int abc_ic_menu_selectall_mtrl_alpha;
    public static final int abc_ic_menu_share_mtrl_alpha;
    public static final int abc_ic_search_api_material = 2131230752;
    public static final int abc_ic_star_black_16dp = 2131230753;
    public static final int abc_ic_star_black_36dp = 2131230754;
    public static final int abc_ic_star_black_48dp = 2131230755;
    public static final int abc_ic_star_half_black_16dp = 2131230756;
    public static final int abc_ic_star_half_black_36dp = 2131230757;
    public static final int abc_ic_star_half_black_48dp = 2131230758;
    public static final int abc_ic_voice_search_api_material = 2131230759;
    public static final int abc_item_background_holo_dark = 2131230760;
    public static final int abc_item_background_holo_light = 2131230761;
    public static final int abc_list_divider_material = 2131230762;
    public static final int abc_list_divider_mtrl_alpha;
    public static final int abc_list_focused_holo = 2131230764;
    public static final int abc_list_longpressed_holo = 2131230765;
    public static final int abc_list_pressed_holo_dark = 2131230766;
    public static final int abc_list_pressed_holo_light = 2131230767;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230768;
    public static final int abc_list_selector_background_transition_holo_light = 2131230769;
    public static final int abc_list_selector_disabled_holo_dark = 2131230770;
    public static final int abc_list_selector_disabled_holo_light = 2131230771;
    public static final int abc_list_selector_holo_dark = 2131230772;
    public static final int abc_list_selector_holo_light = 2131230773;
    /**
     * Every field from here to abc_ratingbar_small_material is a blank final. The static block
     * assigns them 2131230774 to 2131230778, which continue from 2131230773 on the line above.
     */
    public static final int abc_menu_hardkey_panel_mtrl_mult;
    public static final int abc_popup_background_mtrl_mult;
    public static final int abc_ratingbar_indicator_material;
    public static final int abc_ratingbar_material;
    public static final int abc_ratingbar_small_material;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230779;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230780;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230781;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230782;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230783;
    public static final int abc_seekbar_thumb_material;
    public static final int abc_seekbar_tick_mark_material;
    public static final int abc_seekbar_track_material;
    public static final int abc_spinner_mtrl_am_alpha;
    public static final int abc_spinner_textfield_background_material;
    public static final int abc_switch_thumb_material;
    public static final int abc_switch_track_mtrl_alpha;
    public static final int abc_tab_indicator_material;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230792;
    public static final int abc_text_cursor_material;
    public static final int abc_text_select_handle_left_mtrl_dark;
    public static final int abc_text_select_handle_left_mtrl_light;
    public static final int abc_text_select_handle_middle_mtrl_dark;
    public static final int abc_text_select_handle_middle_mtrl_light;
    public static final int abc_text_select_handle_right_mtrl_dark;
    public static final int abc_text_select_handle_right_mtrl_light;
    public static final int abc_textfield_activated_mtrl_alpha;
    public static final int abc_textfield_default_mtrl_alpha;
    public static final int abc_textfield_search_activated_mtrl_alpha;
    public static final int abc_textfield_search_default_mtrl_alpha;
    public static final int abc_textfield_search_material;
    /**
     * The next field holds 2131230807, and no field in this class holds 2131230806. The step of
     * two is a gap in the numbering and does not mean an assignment is absent.
     */
    public static final int abc_vector_test = 2131230805;
    public static final int btn_checkbox_checked_mtrl = 2131230807;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230808;
    public static final int btn_checkbox_unchecked_mtrl = 2131230809;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230810;
    public static final int btn_radio_off_mtrl = 2131230811;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230812;
    public static final int btn_radio_on_mtrl = 2131230813;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230814;
    /**
     * The sequence jumps from 2131230814 to 2131232050 here, and no name in this class holds a
     * value in between. A field added in that range keeps the order only if its number falls
     * between its neighbours' numbers.
     */
    public static final int notification_action_background = 2131232050;
    public static final int notification_bg = 2131232051;
    public static final int notification_bg_low = 2131232052;
    public static final int notification_bg_low_normal = 2131232053;
    public static final int notification_bg_low_pressed = 2131232054;
    public static final int notification_bg_normal = 2131232055;
    public static final int notification_bg_normal_pressed = 2131232056;
    public static final int notification_icon_background = 2131232057;
    public static final int notification_template_icon_bg = 2131232058;
    public static final int notification_template_icon_low_bg = 2131232059;
    public static final int notification_tile_bg = 2131232060;
    public static final int notify_panel_notification_icon_bg = 2131232061;
    /**
     * A second gap: the values go from 2131232061 to 2131232067. These two tooltip fields, like
     * every field from abc_vector_test on, are inline constants with no entry in the static block.
     */
    public static final int tooltip_frame_dark = 2131232067;
    public static final int tooltip_frame_light = 2131232068;

    static {
        // Assigns every blank final declared above, in the same order as the declarations. Leaving
        // one out, or assigning one twice, is a compile error. The block runs once, when the class
        // is first initialized. Reading an inline constant does not start that, because its number
        // is already copied into the caller.
        abc_ab_share_pack_mtrl_alpha = 2131230720;
        abc_btn_borderless_material = 2131230722;
        abc_btn_check_material = 2131230723;
        abc_btn_check_material_anim = 2131230724;
        abc_btn_colored_material = 2131230727;
        abc_btn_default_mtrl_shape = 2131230728;
        abc_btn_radio_material = 2131230729;
        abc_btn_radio_material_anim = 2131230730;
        abc_cab_background_internal_bg = 2131230735;
        abc_cab_background_top_material = 2131230736;
        abc_cab_background_top_mtrl_alpha = 2131230737;
        abc_dialog_material_background = 2131230739;
        abc_edit_text_material = 2131230740;
        abc_ic_commit_search_api_mtrl_alpha = 2131230744;
        abc_ic_menu_copy_mtrl_am_alpha = 2131230746;
        abc_ic_menu_cut_mtrl_alpha = 2131230747;
        abc_ic_menu_paste_mtrl_am_alpha = 2131230749;
        abc_ic_menu_selectall_mtrl_alpha = 2131230750;
        abc_ic_menu_share_mtrl_alpha = 2131230751;
        abc_list_divider_mtrl_alpha = 2131230763;
        abc_menu_hardkey_panel_mtrl_mult = 2131230774;
        abc_popup_background_mtrl_mult = 2131230775;
        abc_ratingbar_indicator_material = 2131230776;
        abc_ratingbar_material = 2131230777;
        abc_ratingbar_small_material = 2131230778;
        abc_seekbar_thumb_material = 2131230784;
        abc_seekbar_tick_mark_material = 2131230785;
        abc_seekbar_track_material = 2131230786;
        abc_spinner_mtrl_am_alpha = 2131230787;
        abc_spinner_textfield_background_material = 2131230788;
        abc_switch_thumb_material = 2131230789;
        abc_switch_track_mtrl_alpha = 2131230790;
        abc_tab_indicator_material = 2131230791;
        abc_text_cursor_material = 2131230793;
        abc_text_select_handle_left_mtrl_dark = 2131230794;
        abc_text_select_handle_left_mtrl_light = 2131230795;
        abc_text_select_handle_middle_mtrl_dark = 2131230796;
        abc_text_select_handle_middle_mtrl_light = 2131230797;
        abc_text_select_handle_right_mtrl_dark = 2131230798;
        abc_text_select_handle_right_mtrl_light = 2131230799;
        abc_textfield_activated_mtrl_alpha = 2131230800;
        abc_textfield_default_mtrl_alpha = 2131230801;
        abc_textfield_search_activated_mtrl_alpha = 2131230802;
        abc_textfield_search_default_mtrl_alpha = 2131230803;
        // 2131230804 sits just below abc_vector_test's 2131230805. This is the last blank final in
        // the class, and all the fields declared after it carry their value inline.
        abc_textfield_search_material = 2131230804;
    }
}
