/*
 * Holds a fixed table of int identifiers, one per drawable name, as public static final fields on
 * a class that cannot be subclassed. Most fields get their value in their declaration, so they are
 * compile-time constants that callers may inline into their own class files. Eight fields are
 * blank finals filled in by the static initializer at the end, so reading any of those goes
 * through this class and triggers its initialization first. Read in declaration order the values
 * rise strictly, so no two names share an identifier, and the initializer values fit into the
 * slots their declarations hold in that order.
 */
package app.res.drawable;

/**
 * Only static state lives here and no constructor is declared, so Java supplies a public
 * no-argument one; the final modifier only stops subclassing.
 */
public final class DrawableIds {
    /**
     * Lowest value in the table; every later declaration is larger than the one above it, so a
     * value identifies exactly one name here.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;

    public static final int abc_action_bar_item_background_material = 2131230728;

    public static final int abc_btn_borderless_material = 2131230729;

    public static final int abc_btn_check_material = 2131230730;

    public static final int abc_btn_check_material_anim = 2131230731;

    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;

    public static final int abc_btn_colored_material = 2131230734;

    public static final int abc_btn_default_mtrl_shape = 2131230735;

    public static final int abc_btn_radio_material = 2131230736;

    public static final int abc_btn_radio_material_anim = 2131230737;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;

    public static final int abc_cab_background_internal_bg = 2131230742;

    public static final int abc_cab_background_top_material = 2131230743;

    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;

    public static final int abc_control_background_material = 2131230745;

    public static final int abc_dialog_material_background = 2131230746;

    public static final int abc_edit_text_material = 2131230747;

    public static final int abc_ic_ab_back_material = 2131230748;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;

    public static final int abc_ic_clear_material = 2131230750;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;

    public static final int abc_ic_go_search_api_material = 2131230752;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;

    public static final int abc_ic_menu_overflow_material = 2131230755;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;

    public static final int abc_ic_search_api_material = 2131230759;

    public static final int abc_ic_voice_search_api_material = 2131230760;

    public static final int abc_item_background_holo_dark = 2131230761;

    public static final int abc_item_background_holo_light = 2131230762;

    public static final int abc_list_divider_material = 2131230763;

    public static final int abc_list_divider_mtrl_alpha = 2131230764;

    public static final int abc_list_focused_holo = 2131230765;

    public static final int abc_list_longpressed_holo = 2131230766;

    public static final int abc_list_pressed_holo_dark = 2131230767;

    public static final int abc_list_pressed_holo_light = 2131230768;

    public static final int abc_list_selector_background_transition_holo_dark = 2131230769;

    public static final int abc_list_selector_background_transition_holo_light = 2131230770;

    public static final int abc_list_selector_disabled_holo_dark = 2131230771;

    public static final int abc_list_selector_disabled_holo_light = 2131230772;

    public static final int abc_list_selector_holo_dark = 2131230773;

    public static final int abc_list_selector_holo_light = 2131230774;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230775;

    public static final int abc_popup_background_mtrl_mult = 2131230776;

    public static final int abc_ratingbar_indicator_material = 2131230777;

    public static final int abc_ratingbar_material = 2131230778;

    public static final int abc_ratingbar_small_material = 2131230779;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230780;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230781;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230782;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131230783;

    public static final int abc_scrubber_track_mtrl_alpha = 2131230784;

    public static final int abc_seekbar_thumb_material = 2131230785;

    public static final int abc_seekbar_tick_mark_material = 2131230786;

    public static final int abc_seekbar_track_material = 2131230787;

    public static final int abc_spinner_mtrl_am_alpha = 2131230788;

    public static final int abc_spinner_textfield_background_material = 2131230789;

    /**
     * The sequence skips here: the field above holds 2131230789 and this one 2131230792, so
     * 2131230790 and 2131230791 are not assigned to any name in this class.
     */
    public static final int abc_switch_thumb_material = 2131230792;

    public static final int abc_switch_track_mtrl_alpha = 2131230793;

    public static final int abc_tab_indicator_material = 2131230794;

    public static final int abc_tab_indicator_mtrl_alpha = 2131230795;

    public static final int abc_text_cursor_material = 2131230796;

    /**
     * Another gap: after abc_text_cursor_material at 2131230796 the next value is 2131230800,
     * leaving three numbers with no field.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131230800;

    public static final int abc_textfield_default_mtrl_alpha = 2131230801;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;

    public static final int abc_textfield_search_material = 2131230804;

    public static final int abc_vector_test = 2131230805;

    public static final int avd_hide_password = 2131230809;

    public static final int avd_show_password = 2131230810;

    public static final int btn_checkbox_checked_mtrl = 2131230819;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230820;

    public static final int btn_checkbox_unchecked_mtrl = 2131230821;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230822;

    public static final int btn_radio_off_mtrl = 2131230826;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131230827;

    public static final int btn_radio_on_mtrl = 2131230828;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131230829;

    /**
     * Declared without a value, so this is a blank final that Java requires to be assigned exactly
     * once, which happens in the static initializer with 2131230882; unlike its inline neighbours
     * it is not a constant expression and cannot serve as a case label in a switch.
     */
    public static final int design_bottom_navigation_item_background;

    public static final int design_fab_background = 2131230883;

    public static final int design_ic_visibility = 2131230884;

    public static final int design_ic_visibility_off = 2131230885;

    /**
     * Also blank; the initializer sets it to 2131230886, the one value between
     * design_ic_visibility_off at 2131230885 and design_snackbar_background at 2131230887.
     */
    public static final int design_password_eye;

    public static final int design_snackbar_background = 2131230887;

    /**
     * The sequence jumps here from 2131230887 to 2131230934, so the numbers in between belong to
     * no field of this class.
     */
    public static final int ic_clock_black_24dp = 2131230934;

    public static final int ic_keyboard_black_24dp = 2131230950;

    public static final int ic_mtrl_checked_circle = 2131230958;

    public static final int ic_mtrl_chip_checked_black = 2131230959;

    public static final int ic_mtrl_chip_checked_circle = 2131230960;

    public static final int ic_mtrl_chip_close_circle = 2131230961;

    public static final int material_cursor_drawable = 2131231437;

    /**
     * Blank final set to 2131231438 in the initializer; together with material_ic_edit_black_24dp
     * at 2131231440 it interleaves with the inline values 2131231437, 2131231439 and 2131231441,
     * so the run from 2131231437 to 2131231446 has no gaps.
     */
    public static final int material_ic_calendar_black_24dp;

    public static final int material_ic_clear_black_24dp = 2131231439;

    public static final int material_ic_edit_black_24dp;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231441;

    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231442;

    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231443;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231444;

    public static final int material_ic_menu_arrow_down_black_24dp = 2131231445;

    public static final int material_ic_menu_arrow_up_black_24dp = 2131231446;

    public static final int mtrl_dialog_background = 2131231454;

    /**
     * Three of the five fields from here to mtrl_ic_error are blank finals; together the five
     * cover 2131231455 through 2131231459 with no gaps, and 2131231457 is the only inline value
     * among the first four.
     */
    public static final int mtrl_dropdown_arrow;

    public static final int mtrl_ic_arrow_drop_down;

    public static final int mtrl_ic_arrow_drop_up = 2131231457;

    public static final int mtrl_ic_cancel;

    public static final int mtrl_ic_error = 2131231459;

    public static final int mtrl_popupmenu_background = 2131231460;

    public static final int mtrl_popupmenu_background_dark = 2131231461;

    public static final int mtrl_tabs_default_indicator = 2131231462;

    /**
     * Blank final set to 2131231466; the neighbouring inline values are 2131231462 above and
     * 2131231468 below, so 2131231463 to 2131231465 and 2131231467 belong to no field.
     */
    public static final int navigation_empty_icon;

    public static final int notification_action_background = 2131231468;

    public static final int notification_bg = 2131231469;

    public static final int notification_bg_low = 2131231470;

    public static final int notification_bg_low_normal = 2131231471;

    public static final int notification_bg_low_pressed = 2131231472;

    public static final int notification_bg_normal = 2131231473;

    public static final int notification_bg_normal_pressed = 2131231474;

    public static final int notification_icon_background = 2131231475;

    public static final int notification_template_icon_bg = 2131231476;

    public static final int notification_template_icon_low_bg = 2131231477;

    public static final int notification_tile_bg = 2131231478;

    public static final int notify_panel_notification_icon_bg = 2131231479;

    /**
     * 2131231604 sits well above the notification run that ends at 2131231479 and below the two
     * tooltip values, which keeps the ascending order intact.
     */
    public static final int test_custom_background = 2131231604;

    public static final int tooltip_frame_dark = 2131231656;

    /**
     * Highest value in the table.
     */
    public static final int tooltip_frame_light = 2131231657;

    static {
        // Runs once, when the class is initialized. Each blank final must be definitely assigned
        // exactly once by the end of this block, so dropping a line or assigning a field a second
        // time would not compile. No assignment here reads another field, so the order of these
        // lines does not change any result.
        design_bottom_navigation_item_background = 2131230882;
        design_password_eye = 2131230886;
        material_ic_calendar_black_24dp = 2131231438;
        material_ic_edit_black_24dp = 2131231440;
        mtrl_dropdown_arrow = 2131231455;
        mtrl_ic_arrow_drop_down = 2131231456;
        mtrl_ic_cancel = 2131231458;
        navigation_empty_icon = 2131231466;
    }
}
