/*
 * Binds several hundred names to fixed int values, one public static final field per name, with no
 * methods and no state that changes. Every value is a literal, so each field is a compile-time
 * constant and other classes get the number itself copied in when they compile. No two fields
 * share a value, and every value lies between 2131230727 and 2131231693, below every value in
 * IntegerIds and MenuIds, so a value also identifies its class.
 */
package com.norvalia;

/**
 * Because the class is final and each field is a constant variable, a changed value here reaches
 * other classes only when they are recompiled. The fields can also be used as case labels in a
 * switch, since the compiler sees them as constants.
 */
public final class DrawableIds {
    /**
     * Values rise in declaration order from here to the end, with exactly one exception,
     * abc_ic_ab_back_material. That makes it easy to check a new value against its neighbours by
     * eye.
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
    /**
     * The value jumps from 2131230747 to 2131230749 here. The skipped 2131230748 is not unused: it
     * belongs to abc_ic_ab_back_material, declared below the rest of the abc_ group.
     */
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
    public static final int abc_star_black_48dp = 2131230790;
    public static final int abc_star_half_black_48dp = 2131230791;
    public static final int abc_switch_thumb_material = 2131230792;
    public static final int abc_switch_track_mtrl_alpha = 2131230793;
    public static final int abc_tab_indicator_material = 2131230794;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
    public static final int abc_text_cursor_material = 2131230796;
    public static final int abc_text_select_handle_left_mtrl = 2131230797;
    public static final int abc_text_select_handle_middle_mtrl = 2131230798;
    public static final int abc_text_select_handle_right_mtrl = 2131230799;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230800;
    public static final int abc_textfield_default_mtrl_alpha = 2131230801;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;
    public static final int abc_textfield_search_material = 2131230804;
    public static final int abc_vector_test = 2131230805;
    /**
     * This is the only field out of ascending order. Its value, 2131230748, sits between
     * abc_edit_text_material (2131230747) and abc_ic_arrow_drop_right_black_24dp (2131230749), so
     * it collides with neither. Moving the line changes nothing at run time, but its value must
     * stay unique.
     */
    public static final int abc_ic_ab_back_material = 2131230748;
    /**
     * After the abc_ run ends at 2131230805, values stop being consecutive. This field is
     * 2131230806 and the next is 2131230807, but the one after that, avd_hide_password, is
     * 2131230809. A gap in the numbers therefore says nothing about whether an adjacent value is
     * free to reuse.
     */
    public static final int aeps = 2131230806;
    public static final int aepsreport = 2131230807;
    public static final int avd_hide_password = 2131230809;
    public static final int avd_show_password = 2131230810;
    /**
     * The four btn_checkbox_ fields take 2131230819 through 2131230822 in a row. The four
     * btn_radio_ fields that follow take 2131230826 through 2131230829.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230819;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230820;
    public static final int btn_checkbox_unchecked_mtrl = 2131230821;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230822;
    public static final int btn_radio_off_mtrl = 2131230826;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230827;
    public static final int btn_radio_on_mtrl = 2131230828;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230829;
    public static final int bus = 2131230830;
    public static final int buttonshape = 2131230831;
    public static final int buttonshape2 = 2131230832;
    public static final int calendar = 2131230833;
    public static final int chat = 2131230841;
    public static final int circle_background = 2131230845;
    public static final int common_full_open_on_phone = 2131230849;
    /**
     * The eighteen common_google_signin_btn_ fields run without a break from 2131230850 to
     * 2131230867. Dark and light icon and text variants alternate in one fixed order, so inserting
     * a field inside the run would mean renumbering every later one.
     */
    public static final int common_google_signin_btn_icon_dark = 2131230850;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230851;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230852;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230853;
    public static final int common_google_signin_btn_icon_disabled = 2131230854;
    public static final int common_google_signin_btn_icon_light = 2131230855;
    public static final int common_google_signin_btn_icon_light_focused = 2131230856;
    public static final int common_google_signin_btn_icon_light_normal = 2131230857;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230858;
    public static final int common_google_signin_btn_text_dark = 2131230859;
    public static final int common_google_signin_btn_text_dark_focused = 2131230860;
    public static final int common_google_signin_btn_text_dark_normal = 2131230861;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230862;
    public static final int common_google_signin_btn_text_disabled = 2131230863;
    public static final int common_google_signin_btn_text_light = 2131230864;
    public static final int common_google_signin_btn_text_light_focused = 2131230865;
    public static final int common_google_signin_btn_text_light_normal = 2131230866;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230867;
    public static final int complaint_registration = 2131230868;
    public static final int complaint_status = 2131230869;
    public static final int confirmation = 2131230870;
    public static final int ctc = 2131230875;
    /**
     * The six design_ fields and the three dialog_ fields form one unbroken run, 2131230882 to
     * 2131230890.
     */
    public static final int design_bottom_navigation_item_background = 2131230882;
    public static final int design_fab_background = 2131230883;
    public static final int design_ic_visibility = 2131230884;
    public static final int design_ic_visibility_off = 2131230885;
    public static final int design_password_eye = 2131230886;
    public static final int design_snackbar_background = 2131230887;
    public static final int dialog_btn_rounded = 2131230888;
    public static final int dialog_circle = 2131230889;
    public static final int dialog_round = 2131230890;
    /**
     * The nine drawer_ fields take consecutive values, 2131230893 for drawer_chat through
     * 2131230901 for drawer_wallet, in alphabetical order of their suffixes.
     */
    public static final int drawer_chat = 2131230893;
    public static final int drawer_contactus = 2131230894;
    public static final int drawer_homepage = 2131230895;
    public static final int drawer_ministatement = 2131230896;
    public static final int drawer_notification = 2131230897;
    public static final int drawer_signout = 2131230898;
    public static final int drawer_synchronize = 2131230899;
    public static final int drawer_trnstatus = 2131230900;
    public static final int drawer_wallet = 2131230901;
    public static final int dth = 2131230902;
    public static final int dth_activation = 2131230904;
    public static final int ecommerce = 2131230906;
    public static final int electricity_selected = 2131230909;
    public static final int enquiry = 2131230910;
    public static final int error = 2131230911;
    public static final int fastag = 2131230913;
    public static final int flight = 2131230916;
    public static final int gas_selected = 2131230919;
    public static final int googleg_disabled_color_18 = 2131230920;
    public static final int googleg_standard_color_18 = 2131230921;
    public static final int hotel = 2131230924;
    /**
     * From here the ic_ values are sparse, for example 2131230932, 2131230934 and 2131230937. Only
     * the ic_dialog_ trio (2131230941 to 2131230943) and the ic_mtrl_ plus ic_notice group
     * (2131230958 to 2131230962) are consecutive.
     */
    public static final int ic_circle_lar = 2131230932;
    public static final int ic_clock_black_24dp = 2131230934;
    public static final int ic_company = 2131230937;
    public static final int ic_credit_card_black_24dp = 2131230939;
    public static final int ic_credit_card_red_24dp = 2131230940;
    public static final int ic_dialog_error = 2131230941;
    public static final int ic_dialog_info = 2131230942;
    public static final int ic_dialog_warning = 2131230943;
    public static final int ic_gas = 2131230947;
    public static final int ic_insurance = 2131230949;
    public static final int ic_keyboard_black_24dp = 2131230950;
    public static final int ic_landline = 2131230951;
    public static final int ic_light_bulb = 2131230954;
    public static final int ic_loan = 2131230955;
    public static final int ic_mtrl_checked_circle = 2131230958;
    public static final int ic_mtrl_chip_checked_black = 2131230959;
    public static final int ic_mtrl_chip_checked_circle = 2131230960;
    public static final int ic_mtrl_chip_close_circle = 2131230961;
    public static final int ic_notice = 2131230962;
    public static final int ic_success = 2131230987;
    public static final int ic_toll = 2131230988;
    public static final int ic_water = 2131230993;
    public static final int ic_whatsapp = 2131230994;
    public static final int ic_wireless_internet = 2131230995;
    /**
     * The values 2131231008, 2131231009 and 2131231010 for icon, imagenotavailable and img are
     * followed by information at 2131231426, a jump of 416. It is the largest step between
     * neighbouring fields in this class.
     */
    public static final int icon = 2131231008;
    public static final int imagenotavailable = 2131231009;
    public static final int img = 2131231010;
    public static final int information = 2131231426;
    public static final int insurance = 2131231427;
    public static final int insurance_selected = 2131231428;
    public static final int internal_circle_background = 2131231429;
    public static final int internet_selected = 2131231431;
    public static final int irctc = 2131231432;
    public static final int landline_selected = 2131231433;
    public static final int liveservice = 2131231434;
    public static final int loan = 2131231435;
    public static final int lower_arrow = 2131231436;
    /**
     * The material_ fields continue straight on from lower_arrow (2131231436). They take
     * 2131231437 through 2131231446 and end at memberdebit (2131231447).
     */
    public static final int material_cursor_drawable = 2131231437;
    public static final int material_ic_calendar_black_24dp = 2131231438;
    public static final int material_ic_clear_black_24dp = 2131231439;
    public static final int material_ic_edit_black_24dp = 2131231440;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231441;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231442;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231443;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231444;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231445;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231446;
    public static final int memberdebit = 2131231447;
    public static final int mn = 2131231450;
    public static final int moneytransfer = 2131231451;
    public static final int movie_booking = 2131231453;
    /**
     * The nine mtrl_ fields run from 2131231454 to 2131231462 in a row, directly after
     * movie_booking at 2131231453.
     */
    public static final int mtrl_dialog_background = 2131231454;
    public static final int mtrl_dropdown_arrow = 2131231455;
    public static final int mtrl_ic_arrow_drop_down = 2131231456;
    public static final int mtrl_ic_arrow_drop_up = 2131231457;
    public static final int mtrl_ic_cancel = 2131231458;
    public static final int mtrl_ic_error = 2131231459;
    public static final int mtrl_popupmenu_background = 2131231460;
    public static final int mtrl_popupmenu_background_dark = 2131231461;
    public static final int mtrl_tabs_default_indicator = 2131231462;
    public static final int navigation_empty_icon = 2131231466;
    /**
     * The twelve notification fields, ending with notify_panel_notification_icon_bg, are
     * consecutive from 2131231468 to 2131231479.
     */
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
     * The following fields are spread widely. For example, offlineservices is 2131231502, postpaid
     * is 2131231520 and prepaid is 2131231537, so neighbours in the file can be far apart in
     * value.
     */
    public static final int offlineservices = 2131231502;
    public static final int onlinewallet = 2131231504;
    public static final int plus = 2131231509;
    public static final int postpaid = 2131231520;
    public static final int prepaid = 2131231537;
    public static final int qrcode = 2131231542;
    public static final int refund = 2131231549;
    public static final int registration = 2131231550;
    public static final int reports = 2131231553;
    public static final int right_arrow = 2131231555;
    public static final int rounded_editbox = 2131231557;
    public static final int send_money = 2131231589;
    public static final int setting = 2131231590;
    public static final int settlemnt_account = 2131231592;
    public static final int shape_btn_rounded = 2131231594;
    public static final int signout = 2131231596;
    public static final int success = 2131231600;
    public static final int test_custom_background = 2131231604;
    /**
     * The theme1_ group holds sixteen consecutive values, 2131231605 to 2131231620, in a fixed
     * order of suffixes. The theme2_ and theme3_ groups repeat that order exactly.
     */
    public static final int theme1_bus_rtlr = 2131231605;
    public static final int theme1_chat = 2131231606;
    public static final int theme1_complaint_entry_rtlr = 2131231607;
    public static final int theme1_complaint_status_rtlr = 2131231608;
    public static final int theme1_dth_rtlr = 2131231609;
    public static final int theme1_flight_rtlr = 2131231610;
    public static final int theme1_hotel_rtlr = 2131231611;
    public static final int theme1_moneytransfer_rtlr = 2131231612;
    public static final int theme1_offlineservices_rtlr = 2131231613;
    public static final int theme1_postpaid_rtlr = 2131231614;
    public static final int theme1_prepaid_rtlr = 2131231615;
    public static final int theme1_redeem = 2131231616;
    public static final int theme1_report_rtlr = 2131231617;
    public static final int theme1_setting_rtlr = 2131231618;
    public static final int theme1_topuprequest = 2131231619;
    public static final int theme1_trnstatus_rtlr = 2131231620;
    /**
     * Because theme2_ repeats theme1_'s suffix order in the next sixteen values, each theme2_
     * field equals its theme1_ counterpart plus 16. For example, theme1_bus_rtlr is 2131231605 and
     * theme2_bus_rtlr is 2131231605 + 16 = 2131231621. Reordering or adding a field inside one
     * group breaks this match between groups.
     */
    public static final int theme2_bus_rtlr = 2131231621;
    public static final int theme2_chat = 2131231622;
    public static final int theme2_complaint_entry_rtlr = 2131231623;
    public static final int theme2_complaint_status_rtlr = 2131231624;
    public static final int theme2_dth_rtlr = 2131231625;
    public static final int theme2_flight_rtlr = 2131231626;
    public static final int theme2_hotel_rtlr = 2131231627;
    public static final int theme2_moneytransfer_rtlr = 2131231628;
    public static final int theme2_offlineservices_rtlr = 2131231629;
    public static final int theme2_postpaid_rtlr = 2131231630;
    public static final int theme2_prepaid_rtlr = 2131231631;
    public static final int theme2_redeem = 2131231632;
    public static final int theme2_report_rtlr = 2131231633;
    public static final int theme2_setting_rtlr = 2131231634;
    public static final int theme2_topuprequest = 2131231635;
    public static final int theme2_trnstatus_rtlr = 2131231636;
    /**
     * The theme3_ group continues the pattern, so each of its fields equals the matching theme1_
     * field plus 32. For example, theme1_trnstatus_rtlr is 2131231620 and theme3_trnstatus_rtlr is
     * 2131231620 + 32 = 2131231652, the last value of the three groups.
     */
    public static final int theme3_bus_rtlr = 2131231637;
    public static final int theme3_chat = 2131231638;
    public static final int theme3_complaint_entry_rtlr = 2131231639;
    public static final int theme3_complaint_status_rtlr = 2131231640;
    public static final int theme3_dth_rtlr = 2131231641;
    public static final int theme3_flight_rtlr = 2131231642;
    public static final int theme3_hotel_rtlr = 2131231643;
    public static final int theme3_moneytransfer_rtlr = 2131231644;
    public static final int theme3_offlineservices_rtlr = 2131231645;
    public static final int theme3_postpaid_rtlr = 2131231646;
    public static final int theme3_prepaid_rtlr = 2131231647;
    public static final int theme3_redeem = 2131231648;
    public static final int theme3_report_rtlr = 2131231649;
    public static final int theme3_setting_rtlr = 2131231650;
    public static final int theme3_topuprequest = 2131231651;
    public static final int theme3_trnstatus_rtlr = 2131231652;
    /**
     * After the theme groups, the values resume at 2131231656. The two tooltip_frame_ fields and
     * topup occupy 2131231656 to 2131231658.
     */
    public static final int tooltip_frame_dark = 2131231656;
    public static final int tooltip_frame_light = 2131231657;
    public static final int topup = 2131231658;
    public static final int topuprequestlist = 2131231661;
    public static final int training = 2131231662;
    public static final int trnstatus = 2131231666;
    /**
     * The twelve ucrop_ fields are consecutive from 2131231668 to 2131231679, in alphabetical
     * order of their suffixes.
     */
    public static final int ucrop_ic_angle = 2131231668;
    public static final int ucrop_ic_crop = 2131231669;
    public static final int ucrop_ic_cross = 2131231670;
    public static final int ucrop_ic_done = 2131231671;
    public static final int ucrop_ic_next = 2131231672;
    public static final int ucrop_ic_reset = 2131231673;
    public static final int ucrop_ic_rotate = 2131231674;
    public static final int ucrop_ic_scale = 2131231675;
    public static final int ucrop_shadow_upside = 2131231676;
    public static final int ucrop_vector_ic_crop = 2131231677;
    public static final int ucrop_vector_loader = 2131231678;
    public static final int ucrop_vector_loader_animated = 2131231679;
    /**
     * This field is 2131231680, one past the last ucrop_ value, so it extends that unbroken run.
     */
    public static final int upload_kyc = 2131231680;
    public static final int voucher = 2131231685;
    public static final int voucher_summary = 2131231687;
    public static final int wallet = 2131231688;
    public static final int water_selected = 2131231690;
    public static final int water_unselected = 2131231691;
    public static final int welcome_intro_4 = 2131231692;
    /**
     * This is the largest value in the class. A new field given a larger value and added at the
     * end keeps the declaration order ascending, matching every line above except
     * abc_ic_ab_back_material.
     */
    public static final int white_background_border = 2131231693;
}
