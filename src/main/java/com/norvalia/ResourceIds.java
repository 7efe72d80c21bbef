/*
 * Holds a flat table of public static final int constants that the rest of the program passes to
 * Android resource lookups. ServiceListFragment, for example, hands error_occured to
 * getResources().getString to build its error message text. The class has no methods and no
 * instance state, so it serves only as a namespace. Each field is a compile-time constant that the
 * Java compiler copies into every class that reads it, so a changed value reaches a caller only
 * once that caller is recompiled. Each value must also match the resource table packaged with the
 * app, or the lookup throws Resources.NotFoundException or returns some other entry's text.
 */
package com.norvalia;

/**
 * Declared final so it cannot be subclassed; callers reach every field statically as
 * ResourceIds.name and never need an instance.
 */
public final class ResourceIds {
    /**
     * Callers use each field name exactly as spelled here, mixed case included, so renaming one
     * means changing every reference in the same build; only the integer reaches the framework,
     * never the name.
     */
    public static final int NoRecent = 2131820546;
    /**
     * Every field is a bare int, so the compiler cannot tell which kind of resource an entry
     * names; passing one to a Resources method for a different resource type compiles and then
     * fails at run time.
     */
    public static final int abc_action_bar_home_description = 2131820560;
    public static final int abc_action_bar_up_description = 2131820561;
    public static final int abc_action_menu_overflow_description = 2131820562;
    public static final int abc_action_mode_done = 2131820563;
    public static final int abc_activity_chooser_view_see_all = 2131820564;
    public static final int abc_activitychooserview_choose_application = 2131820565;
    public static final int abc_capital_off = 2131820566;
    public static final int abc_capital_on = 2131820567;
    public static final int abc_menu_alt_shortcut_label = 2131820568;
    public static final int abc_menu_ctrl_shortcut_label = 2131820569;
    public static final int abc_menu_delete_shortcut_label = 2131820570;
    public static final int abc_menu_enter_shortcut_label = 2131820571;
    public static final int abc_menu_function_shortcut_label = 2131820572;
    public static final int abc_menu_meta_shortcut_label = 2131820573;
    public static final int abc_menu_shift_shortcut_label = 2131820574;
    public static final int abc_menu_space_shortcut_label = 2131820575;
    public static final int abc_menu_sym_shortcut_label = 2131820576;
    public static final int abc_prepend_shortcut_label = 2131820577;
    public static final int abc_search_hint = 2131820578;
    public static final int abc_searchview_description_clear = 2131820579;
    public static final int abc_searchview_description_query = 2131820580;
    public static final int abc_searchview_description_search = 2131820581;
    public static final int abc_searchview_description_submit = 2131820582;
    public static final int abc_searchview_description_voice = 2131820583;
    public static final int abc_shareactionprovider_share_with = 2131820584;
    public static final int abc_shareactionprovider_share_with_application = 2131820585;
    public static final int abc_toolbar_collapse_description = 2131820586;
    /**
     * Because each value is a literal, the fields are constant expressions in the Java sense and
     * can appear as case labels in a switch over an int resource id.
     */
    public static final int aeps = 2131820603;
    public static final int aeps_settlement = 2131820605;
    public static final int amount = 2131820614;
    public static final int app_name = 2131820615;
    public static final int appbar_scrolling_view_behavior = 2131820616;
    public static final int bal = 2131820618;
    public static final int balance = 2131820619;
    public static final int book_ticket = 2131820628;
    public static final int bottom_sheet_behavior = 2131820631;
    public static final int bottomsheet_action_expand_halfway = 2131820632;
    public static final int btn_logout = 2131820637;
    public static final int btn_pay = 2131820638;
    public static final int btn_submit = 2131820643;
    public static final int btn_verify = 2131820644;
    public static final int bus_private = 2131820646;
    public static final int bus_st = 2131820648;
    public static final int c_drawer = 2131820654;
    public static final int cancel = 2131820655;
    public static final int character_counter_content_description = 2131820663;
    public static final int character_counter_overflowed_content_description = 2131820664;
    public static final int character_counter_pattern = 2131820665;
    public static final int checkinternet = 2131820666;
    public static final int chip_text = 2131820667;
    public static final int clear_text_end_icon_content_description = 2131820674;
    public static final int com_crashlytics_android_build_id = 2131820677;
    public static final int comingsoon = 2131820678;
    public static final int common_google_play_services_enable_button = 2131820680;
    public static final int common_google_play_services_enable_text = 2131820681;
    public static final int common_google_play_services_enable_title = 2131820682;
    public static final int common_google_play_services_install_button = 2131820683;
    public static final int common_google_play_services_install_text = 2131820684;
    public static final int common_google_play_services_install_title = 2131820685;
    public static final int common_google_play_services_notification_channel_name = 2131820686;
    public static final int common_google_play_services_notification_ticker = 2131820687;
    public static final int common_google_play_services_unknown_issue = 2131820688;
    public static final int common_google_play_services_unsupported_text = 2131820689;
    public static final int common_google_play_services_update_button = 2131820690;
    public static final int common_google_play_services_update_text = 2131820691;
    public static final int common_google_play_services_update_title = 2131820692;
    public static final int common_google_play_services_updating_text = 2131820693;
    public static final int common_google_play_services_wear_update_text = 2131820694;
    public static final int common_open_on_phone = 2131820695;
    public static final int common_signin_button_text = 2131820696;
    public static final int common_signin_button_text_long = 2131820697;
    public static final int connection_error = 2131820698;
    public static final int contactus = 2131820699;
    public static final int ctc_tequest = 2131820708;
    public static final int current_balance = 2131820709;
    /**
     * Names such as these with inner capitals are kept exactly as written; any code that refers to
     * them must spell them the same way.
     */
    public static final int deviceLocationUtil_default_rationale_request_messageBody = 2131820721;
    public static final int deviceLocationUtil_default_rationale_request_title = 2131820722;
    public static final int deviceLocationUtil_geocoder_address_not_found = 2131820723;
    public static final int deviceLocationUtil_geocoder_invalid_element = 2131820724;
    public static final int deviceLocationUtil_geocoder_invalid_latLong = 2131820725;
    public static final int deviceLocationUtil_geocoder_not_available = 2131820726;
    public static final int deviceLocationUtil_location_provided_by_lastLocation = 2131820727;
    public static final int deviceLocationUtil_location_provided_by_locationUpdates = 2131820728;
    public static final int deviceLocationUtil_location_settings_not_satisfied = 2131820729;
    public static final int deviceLocationUtil_location_settings_satisfied = 2131820730;
    public static final int deviceLocationUtil_location_updates_removed = 2131820731;
    public static final int deviceLocationUtil_location_updates_resumed = 2131820732;
    public static final int deviceLocationUtil_request_returned_null = 2131820733;
    public static final int deviceLocationUtil_requests_currently_active = 2131820734;
    public static final int dialog_no_button = 2131820736;
    public static final int dialog_ok_button = 2131820737;
    public static final int dialog_yes_button = 2131820738;
    public static final int disc = 2131820739;
    public static final int dth_activation = 2131820748;
    public static final int dthserviceid = 2131820749;
    public static final int ecommerce = 2131820750;
    public static final int enquiry = 2131820758;
    public static final int error_icon_content_description = 2131820764;
    /**
     * ServiceListFragment resolves this entry with getString for its generic failure message, both
     * on its own and after the "686 - " prefix in the image download path.
     */
    public static final int error_occured = 2131820765;
    public static final int exposed_dropdown_menu_content_description = 2131820766;
    public static final int fab_transformation_scrim_behavior = 2131820767;
    public static final int fab_transformation_sheet_behavior = 2131820768;
    public static final int flightbooking = 2131820773;
    public static final int footer = 2131820774;
    public static final int hide_bottom_view_on_scroll_behavior = 2131820788;
    public static final int home_page = 2131820793;
    public static final int hotelbooking = 2131820794;
    public static final int icon_content_description = 2131820796;
    public static final int inconvinience = 2131820801;
    public static final int irctc_booking = 2131820804;
    public static final int item_view_role_description = 2131820807;
    public static final int kyc_upload = 2131820809;
    public static final int lbl_complaint = 2131820816;
    public static final int lbl_dth = 2131820820;
    public static final int lbl_fasttag = 2131820823;
    public static final int lbl_fromdate = 2131820827;
    public static final int lbl_insurance = 2131820829;
    public static final int lbl_loan = 2131820832;
    public static final int lbl_mobile = 2131820839;
    public static final int lbl_name = 2131820841;
    public static final int lbl_onlinetopup = 2131820844;
    public static final int lbl_operator = 2131820846;
    public static final int lbl_postpaid = 2131820849;
    public static final int lbl_prepaid = 2131820851;
    public static final int lbl_todate = 2131820860;
    public static final int lbl_whatsapp = 2131820866;
    public static final int liveservice = 2131820875;
    public static final int location_permission_dialog_message = 2131820876;
    public static final int location_permission_dialog_title = 2131820877;
    public static final int location_services_off = 2131820878;
    public static final int material_clock_display_divider = 2131820880;
    public static final int material_clock_toggle_content_description = 2131820881;
    public static final int material_hour_selection = 2131820882;
    public static final int material_hour_suffix = 2131820883;
    public static final int material_minute_selection = 2131820884;
    public static final int material_minute_suffix = 2131820885;
    public static final int material_slider_range_end = 2131820886;
    public static final int material_slider_range_start = 2131820887;
    public static final int material_timepicker_am = 2131820888;
    public static final int material_timepicker_clock_mode_description = 2131820889;
    public static final int material_timepicker_hour = 2131820890;
    public static final int material_timepicker_minute = 2131820891;
    public static final int material_timepicker_pm = 2131820892;
    public static final int material_timepicker_select_time = 2131820893;
    public static final int material_timepicker_text_input_mode_description = 2131820894;
    public static final int ministatement = 2131820898;
    public static final int mobilelength = 2131820901;
    public static final int movie_booking = 2131820903;
    public static final int mtransfer = 2131820907;
    public static final int mtrl_badge_numberless_content_description = 2131820910;
    public static final int mtrl_chip_close_icon_content_description = 2131820911;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131820912;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131820913;
    public static final int mtrl_picker_a11y_next_month = 2131820914;
    public static final int mtrl_picker_a11y_prev_month = 2131820915;
    public static final int mtrl_picker_announce_current_selection = 2131820916;
    public static final int mtrl_picker_cancel = 2131820917;
    public static final int mtrl_picker_confirm = 2131820918;
    public static final int mtrl_picker_date_header_selected = 2131820919;
    public static final int mtrl_picker_date_header_title = 2131820920;
    public static final int mtrl_picker_date_header_unselected = 2131820921;
    public static final int mtrl_picker_day_of_week_column_header = 2131820922;
    public static final int mtrl_picker_invalid_format = 2131820923;
    public static final int mtrl_picker_invalid_format_example = 2131820924;
    public static final int mtrl_picker_invalid_format_use = 2131820925;
    public static final int mtrl_picker_invalid_range = 2131820926;
    public static final int mtrl_picker_navigate_to_year_description = 2131820927;
    public static final int mtrl_picker_out_of_range = 2131820928;
    public static final int mtrl_picker_range_header_only_end_selected = 2131820929;
    public static final int mtrl_picker_range_header_only_start_selected = 2131820930;
    public static final int mtrl_picker_range_header_selected = 2131820931;
    public static final int mtrl_picker_range_header_title = 2131820932;
    public static final int mtrl_picker_range_header_unselected = 2131820933;
    public static final int mtrl_picker_save = 2131820934;
    public static final int mtrl_picker_text_input_date_hint = 2131820935;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131820936;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131820937;
    public static final int mtrl_picker_text_input_day_abbr = 2131820938;
    public static final int mtrl_picker_text_input_month_abbr = 2131820939;
    public static final int mtrl_picker_text_input_year_abbr = 2131820940;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131820941;
    public static final int mtrl_picker_toggle_to_day_selection = 2131820942;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131820943;
    public static final int mtrl_picker_toggle_to_year_selection = 2131820944;
    public static final int mydetails = 2131820947;
    public static final int mytraining = 2131820948;
    public static final int networkAuth = 2131820950;
    public static final int networkError = 2131820951;
    public static final int nothing = 2131820960;
    public static final int notification_txt = 2131820961;
    /**
     * Two fields with the same value would make the resource lookup unable to tell them apart, so
     * each new constant needs its own distinct value from the packaged table.
     */
    public static final int numberformaterror = 2131821035;
    public static final int o_drawer = 2131821036;
    public static final int offlineservices = 2131821037;
    public static final int ok = 2131821038;
    public static final int onlinetopup = 2131821040;
    public static final int onlinewallet = 2131821041;
    public static final int open_location_settings = 2131821042;
    public static final int os = 2131821043;
    public static final int password_toggle_content_description = 2131821052;
    public static final int path_password_eye = 2131821053;
    public static final int path_password_eye_mask_strike_through = 2131821054;
    public static final int path_password_eye_mask_visible = 2131821055;
    public static final int path_password_strike_through = 2131821056;
    public static final int pick_image_intent_text = 2131821065;
    public static final int pin_pwd = 2131821066;
    public static final int pinentercorrect = 2131821068;
    public static final int plsdigitsmspin = 2131821069;
    public static final int plsenteramnt = 2131821073;
    public static final int plsentercity = 2131821076;
    public static final int plsentercrectamnt = 2131821079;
    public static final int plsenterdate = 2131821083;
    public static final int plsenterdigitmobno = 2131821085;
    public static final int plsenteremailformat = 2131821090;
    public static final int plsenteridno = 2131821094;
    public static final int plsentermobileno = 2131821096;
    public static final int plsentermobno = 2131821097;
    public static final int plsentername = 2131821098;
    public static final int plsentersmspin = 2131821109;
    public static final int plsselectbank = 2131821114;
    public static final int plsselectpaymethod = 2131821117;
    public static final int plsselid = 2131821121;
    public static final int postpaidserviceid = 2131821125;
    public static final int prepaidserviceid = 2131821126;
    public static final int prrof_value = 2131821129;
    public static final int rdservicestatus = 2131821163;
    public static final int rdservicestatusother = 2131821164;
    public static final int redeem = 2131821165;
    public static final int refresh = 2131821168;
    public static final int scanpayreport = 2131821182;
    public static final int scanpayupi = 2131821183;
    public static final int search_menu_title = 2131821184;
    public static final int sender_mobno = 2131821193;
    public static final int sender_name = 2131821194;
    public static final int serverError = 2131821195;
    public static final int setting = 2131821196;
    public static final int smspin = 2131821202;
    public static final int status = 2131821206;
    public static final int status_bar_notification_info_overflow = 2131821207;
    public static final int syncuser = 2131821212;
    public static final int timeout = 2131821223;
    public static final int topuplist = 2131821230;
    public static final int topuprcv = 2131821231;
    public static final int topuprequest = 2131821232;
    public static final int topuprequestlist = 2131821233;
    public static final int trnstatus = 2131821237;
    public static final int tryAgain = 2131821238;
    public static final int txt_Registration = 2131821239;
    public static final int txt_complaint = 2131821246;
    public static final int txt_complaint_status = 2131821247;
    public static final int txt_mdebit = 2131821255;
    public static final int txt_reports = 2131821263;
    public static final int txt_topup = 2131821264;
    public static final int txt_voucher = 2131821266;
    public static final int txt_vouchersummary = 2131821267;
    public static final int type_your_message = 2131821269;
    public static final int ucrop_error_input_data_is_absent = 2131821271;
    public static final int ucrop_label_edit_photo = 2131821272;
    public static final int ucrop_label_original = 2131821273;
    public static final int ucrop_menu_crop = 2131821274;
    public static final int ucrop_mutate_exception_hint = 2131821275;
    public static final int upi_details = 2131821279;
    public static final int upi_id = 2131821280;
    /**
     * Adding a constant also needs a matching resource in the packaged table; an int added here
     * alone compiles but fails when it is looked up.
     */
    public static final int waitMsg = 2131821294;
}
