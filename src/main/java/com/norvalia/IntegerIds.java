/*
 * Binds names to fixed int constants in the same way as DrawableIds, with literal values that
 * ascend from 2131361792 to 2131361825. This range lies above all of DrawableIds and below all of
 * MenuIds.
 */
package com.norvalia;

public final class IntegerIds {
    public static final int abc_config_activityDefaultDur = 2131361792;
    public static final int abc_config_activityShortDur = 2131361793;
    /**
     * The value is a ten-digit constant, not a small count. Names ending in _length or _duration
     * hold such a key here, not the length or time itself.
     */
    public static final int acno_length = 2131361794;
    public static final int amount_length = 2131361795;
    public static final int app_bar_elevation_anim_duration = 2131361796;
    public static final int bottom_sheet_slide_duration = 2131361797;
    public static final int btn_text_shadowradius = 2131361798;
    public static final int cancel_button_image_alpha = 2131361799;
    public static final int config_tooltipAnimTime = 2131361800;
    public static final int design_snackbar_text_max_lines = 2131361802;
    public static final int design_tab_indicator_anim_duration_ms = 2131361803;
    public static final int google_play_services_version = 2131361805;
    public static final int hide_password_duration = 2131361806;
    public static final int mobile_length = 2131361808;
    public static final int mtrl_badge_max_character_count = 2131361809;
    public static final int mtrl_btn_anim_delay_ms = 2131361810;
    public static final int mtrl_btn_anim_duration_ms = 2131361811;
    public static final int mtrl_calendar_header_orientation = 2131361812;
    public static final int mtrl_calendar_selection_text_lines = 2131361813;
    public static final int mtrl_calendar_year_selector_span = 2131361814;
    public static final int mtrl_card_anim_delay_ms = 2131361815;
    public static final int mtrl_card_anim_duration_ms = 2131361816;
    public static final int mtrl_chip_anim_duration = 2131361817;
    public static final int mtrl_tab_indicator_anim_duration_ms = 2131361818;
    /**
     * Values here skip from 2131361818 to 2131361822, while each one stays unique.
     */
    public static final int show_password_duration = 2131361822;
    public static final int smspin_length = 2131361823;
    public static final int status_bar_notification_info_maxnum = 2131361824;
    public static final int ucrop_progress_loading_anim_time = 2131361825;
}
