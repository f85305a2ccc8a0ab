package ru.yandex.blackwolf.viewer;

/**
 * Holds the integer identifiers that the Android resource system uses to look up app resources;
 * only the nested Color2 class is declared here.
 */
public final class ResourceIds {

    /** Colour resource identifiers. */
    public static final class Color2 {
        /**
         * The entries run in alphabetical order, with indices counting up from 0x0000 inside type
         * 0x06. An entry added in the middle would shift the indices of every entry after it.
         */
        static public final int ab_background = 0x7F060000;
        static public final int ab_item_background_light_focused = 0x7F060001;
        static public final int ab_item_background_light_pressed = 0x7F060002;
        static public final int ab_popup_text_disabled = 0x7F060003;
        static public final int ab_popup_text_light = 0x7F060004;
        static public final int ab_popup_text_light_disabled = 0x7F060005;
        static public final int ab_popup_text_light_normal = 0x7F060006;
        static public final int ab_popup_text_normal = 0x7F060007;
        static public final int ab_text_tint = 0x7F060008;
        static public final int abc_background_cache_hint_selector_material_dark = 0x7F060009;
        static public final int abc_background_cache_hint_selector_material_light = 0x7F06000A;
        static public final int abc_btn_colored_borderless_text_material = 0x7F06000B;
        static public final int abc_btn_colored_text_material = 0x7F06000C;
        static public final int abc_color_highlight_material = 0x7F06000D;
        static public final int abc_hint_foreground_material_dark = 0x7F06000E;
        static public final int abc_hint_foreground_material_light = 0x7F06000F;
        static public final int abc_input_method_navigation_guard = 0x7F060010;
        static public final int abc_primary_text_disable_only_material_dark = 0x7F060011;
        static public final int abc_primary_text_disable_only_material_light = 0x7F060012;
        static public final int abc_primary_text_material_dark = 0x7F060013;
        static public final int abc_primary_text_material_light = 0x7F060014;
        static public final int abc_search_url_text = 0x7F060015;
        static public final int abc_search_url_text_normal = 0x7F060016;
        static public final int abc_search_url_text_pressed = 0x7F060017;
        static public final int abc_search_url_text_selected = 0x7F060018;
        static public final int abc_secondary_text_material_dark = 0x7F060019;
        static public final int abc_secondary_text_material_light = 0x7F06001A;
        static public final int abc_tint_btn_checkable = 0x7F06001B;
        static public final int abc_tint_default = 0x7F06001C;
        static public final int abc_tint_edittext = 0x7F06001D;
        static public final int abc_tint_seek_thumb = 0x7F06001E;
        static public final int abc_tint_spinner = 0x7F06001F;
        static public final int abc_tint_switch_track = 0x7F060020;
        static public final int about_background = 0x7F060021;
        static public final int accent_material_dark = 0x7F060022;
        static public final int accent_material_light = 0x7F060023;
        static public final int account_list_item = 0x7F060024;
        static public final int action_mode_background = 0x7F060025;
        static public final int action_mode_status_bar_color = 0x7F060026;
        static public final int action_mode_text_tint = 0x7F060027;
        static public final int action_sheet_background = 0x7F060028;
        static public final int action_sheet_outside_background = 0x7F060029;
        static public final int adobe_button_text_color = 0x7F06002A;
        /**
         * The index jumps from 0x002A to 0x0046 here. The same kind of gap appears further down,
         * so this class does not hold every index in the range, and a missing number must not be
         * treated as a free ID.
         */
        static public final int album_description = 0x7F060046;
        static public final int album_group = 0x7F060047;
        static public final int albums_suggestion_background = 0x7F060048;
        static public final int app_gray_background = 0x7F060049;
        static public final int app_white_background = 0x7F06004A;
        static public final int audio_player_background_seekbar_color = 0x7F06004B;
        static public final int audio_player_button_ripple = 0x7F06004C;
        static public final int audio_player_main_seekbar_color = 0x7F06004D;
        static public final int audio_player_secondary_seekbar_color = 0x7F06004E;
        static public final int autoupload_wizard_bg = 0x7F06004F;
        static public final int background_floating_material_dark = 0x7F060050;
        static public final int background_floating_material_light = 0x7F060051;
        static public final int background_material_dark = 0x7F060052;
        static public final int background_material_light = 0x7F060053;
        static public final int banner_apply_button = 0x7F060054;
        static public final int banner_background = 0x7F060055;
        static public final int black = 0x7F060056;
        static public final int black_40 = 0x7F060057;
        static public final int black_49 = 0x7F060058;
        static public final int black_5_alpha = 0x7F060059;
        static public final int black_60 = 0x7F06005A;
        static public final int black_transparent_ninety = 0x7F06005B;
        static public final int black_transparent_seventy = 0x7F06005C;
        /**
         * This field is blank final, so its value is set in the static block at the end of Color2,
         * not here. As a result, it is not a compile-time constant, unlike its neighbours. It
         * cannot be used as a switch case label or an annotation value, and code that reads it
         * sees the live field instead of an inlined copy. Reading it also triggers initialization
         * of Color2.
         */
        static public final int blue_accent;
        /**
         * The value here, 0x7F06005E, follows the one the static block gives blue_accent
         * (0x7F06005D). That keeps the alphabetical index sequence unbroken, so the two must stay
         * in step.
         */
        static public final int bluegray = 0x7F06005E;
        static public final int border_color = 0x7F06005F;
        static public final int bottom_navigation_item = 0x7F060060;
        static public final int bottom_navigation_item_selected = 0x7F060061;
        static public final int bottom_navigation_item_unselected = 0x7F060062;
        static public final int bottombar_background = 0x7F060063;
        static public final int bright_foreground_disabled_material_dark = 0x7F060064;
        static public final int bright_foreground_disabled_material_light = 0x7F060065;
        static public final int bright_foreground_inverse_material_dark = 0x7F060066;
        static public final int bright_foreground_inverse_material_light = 0x7F060067;
        static public final int bright_foreground_material_dark = 0x7F060068;
        static public final int bright_foreground_material_light = 0x7F060069;
        /**
         * The index skips from 0x0069 to 0x006E here, so entries 0x006A to 0x006D are not declared
         * in this class.
         */
        static public final int btn_yellow_plane_active = 0x7F06006E;
        static public final int button_material_dark = 0x7F06006F;
        static public final int button_material_light = 0x7F060070;
        static public final int button_panel_background = 0x7F060071;
        static public final int button_panel_button_text = 0x7F060072;
        static public final int button_up_background_color = 0x7F060073;
        static public final int button_up_background_color_pressed = 0x7F060074;
        static public final int camp_unlim_panel_msg_text_color = 0x7F060075;
        static public final int camp_unlim_panel_title_text_color = 0x7F060076;
        static public final int cardview_dark_background = 0x7F060077;
        static public final int cardview_light_background = 0x7F060078;
        static public final int cardview_shadow_end_color = 0x7F060079;
        static public final int cardview_shadow_start_color = 0x7F06007A;
        static public final int cleanup_message = 0x7F06007B;
        static public final int color_accent = 0x7F06007C;
        static public final int color_fab_background = 0x7F06007D;
        static public final int color_primary = 0x7F06007E;
        static public final int color_primary_dark = 0x7F06007F;
        /**
         * From here through common_btn_focused the indices are sparse: 0x0084, 0x0088, 0x008B,
         * 0x0091, then 0x00B6. Only some entries in this range are declared here.
         */
        static public final int com_adobe_image_color_blue_full_pressed = 0x7F060084;
        static public final int com_adobe_image_color_dark_full = 0x7F060088;
        static public final int com_adobe_image_color_dark_full_pressed = 0x7F06008B;
        static public final int com_adobe_image_color_panels_background = 0x7F060091;
        static public final int common_btn_focused = 0x7F0600B6;
        static public final int common_btn_normal = 0x7F0600B7;
        static public final int common_btn_pressed = 0x7F0600B8;
        static public final int dark = 0x7F0600C4;
        static public final int design_bottom_navigation_shadow_color = 0x7F0600C5;
        static public final int design_default_color_primary = 0x7F0600C6;
        static public final int design_default_color_primary_dark = 0x7F0600C7;
        static public final int design_error = 0x7F0600C8;
        static public final int design_fab_shadow_end_color = 0x7F0600C9;
        static public final int design_fab_shadow_mid_color = 0x7F0600CA;
        static public final int design_fab_shadow_start_color = 0x7F0600CB;
        static public final int design_fab_stroke_end_inner_color = 0x7F0600CC;
        static public final int design_fab_stroke_end_outer_color = 0x7F0600CD;
        static public final int design_fab_stroke_top_inner_color = 0x7F0600CE;
        static public final int design_fab_stroke_top_outer_color = 0x7F0600CF;
        static public final int design_snackbar_background_color = 0x7F0600D0;
        static public final int design_tint_password_toggle = 0x7F0600D1;
        static public final int dialog_button = 0x7F0600D2;
        static public final int dialog_color_primary = 0x7F0600D3;
        static public final int dialog_edit_text_selection = 0x7F0600D4;
        static public final int dialog_message_text = 0x7F0600D5;
        static public final int dim_foreground_disabled_material_dark = 0x7F0600D6;
        static public final int dim_foreground_disabled_material_light = 0x7F0600D7;
        static public final int dim_foreground_material_dark = 0x7F0600D8;
        static public final int dim_foreground_material_light = 0x7F0600D9;
        static public final int drawer_menu_checked = 0x7F0600DA;
        static public final int drawer_menu_unchecked = 0x7F0600DB;
        static public final int dropdown_list_item_focused = 0x7F0600DC;
        static public final int dropdown_list_item_focused_light = 0x7F0600DD;
        static public final int dropdown_list_item_pressed = 0x7F0600DE;
        static public final int dropdown_list_item_pressed_light = 0x7F0600DF;
        static public final int edge_effect = 0x7F0600E0;
        static public final int error_color_material_dark = 0x7F0600E1;
        static public final int error_color_material_light = 0x7F0600E2;
        static public final int fab_tint = 0x7F0600E3;
        static public final int feed_ad_banner_image_tint = 0x7F0600E4;
        static public final int feed_ad_chip_bg = 0x7F0600E5;
        static public final int feed_ad_divider = 0x7F0600E6;
        static public final int feed_background = 0x7F0600E7;
        static public final int feed_button_text = 0x7F0600E8;
        static public final int feed_cover_suggestion_subtitle_color = 0x7F0600E9;
        static public final int feed_date_text = 0x7F0600EA;
        static public final int feed_error_text = 0x7F0600EB;
        static public final int feed_header_username = 0x7F0600EC;
        static public final int feed_item_bg = 0x7F0600ED;
        static public final int feed_list_show_all_button_border = 0x7F0600EE;
        static public final int feed_photo_bg = 0x7F0600EF;
        static public final int feedback_attach_name = 0x7F0600F0;
        static public final int feedback_attach_size = 0x7F0600F1;
        static public final int feedback_attaches_separator = 0x7F0600F2;
        static public final int feedback_btn_red = 0x7F0600F3;
        static public final int feedback_btn_red_pressed = 0x7F0600F4;
        static public final int feedback_btn_red_text = 0x7F0600F5;
        static public final int feedback_btn_yellow = 0x7F0600F6;
        static public final int feedback_btn_yellow_pressed = 0x7F0600F7;
        static public final int feedback_btn_yellow_text = 0x7F0600F8;
        static public final int feedback_chip_bg_color = 0x7F0600F9;
        static public final int feedback_chip_text_color = 0x7F0600FA;
        static public final int feedback_edit_stroke_error_color = 0x7F0600FB;
        static public final int feedback_edit_stroke_ok_color = 0x7F0600FC;
        static public final int feedback_edit_text_hightlight = 0x7F0600FD;
        static public final int feedback_form_main_text_color = 0x7F0600FE;
        static public final int feedback_form_message_text_color = 0x7F0600FF;
        static public final int feedback_main_text_color = 0x7F060100;
        static public final int file_grid_upload_progress_background = 0x7F060101;
        static public final int file_grid_with_icon_and_text_background = 0x7F060102;
        static public final int file_list_divider = 0x7F060103;
        static public final int file_status_error = 0x7F060104;
        static public final int file_status_error_background = 0x7F060105;
        static public final int file_status_normal = 0x7F060106;
        static public final int filename = 0x7F060107;
        static public final int files_ad_banner_title = 0x7F060108;
        static public final int fingerprint_color_error = 0x7F060109;
        static public final int fingerprint_color_normal = 0x7F06010A;
        static public final int fingerprint_color_success = 0x7F06010B;
        static public final int foreground_material_dark = 0x7F06010C;
        static public final int foreground_material_light = 0x7F06010D;
        static public final int gallery_empty_view_action = 0x7F06010E;
        static public final int gallery_empty_view_title = 0x7F06010F;
        static public final int gallery_header_background = 0x7F060110;
        static public final int gallery_item_background = 0x7F060111;
        static public final int gallery_video_player_text = 0x7F060112;
        static public final int gallery_video_player_text_dark = 0x7F060113;
        static public final int gray_border = 0x7F060114;
        static public final int grey = 0x7F060115;
        static public final int grey_pressed = 0x7F060116;
        static public final int header = 0x7F060117;
        static public final int highlighted_text_material_dark = 0x7F060118;
        static public final int highlighted_text_material_light = 0x7F060119;
        static public final int ic_launcher_background = 0x7F06011A;
        static public final int indeterminate_progress_color = 0x7F06011B;
        static public final int instruction_menuitem_text = 0x7F06011C;
        static public final int item_autoupload_background = 0x7F06011D;
        static public final int item_focused = 0x7F06011E;
        static public final int item_focused_foreground = 0x7F06011F;
        static public final int item_pressed = 0x7F060120;
        static public final int item_pressed_foreground = 0x7F060121;
        static public final int item_progress_upload = 0x7F060122;
        static public final int launcher_background = 0x7F060123;
        static public final int light_accent = 0x7F060124;
        static public final int light_blue = 0x7F060125;
        static public final int light_gray = 0x7F060126;
        static public final int lost_pin_text_color = 0x7F060127;
        static public final int main_text_selector = 0x7F060128;
        static public final int material_blue_grey_800 = 0x7F060129;
        static public final int material_blue_grey_900 = 0x7F06012A;
        static public final int material_blue_grey_950 = 0x7F06012B;
        static public final int material_deep_teal_200 = 0x7F06012C;
        static public final int material_deep_teal_500 = 0x7F06012D;
        static public final int material_grey_100 = 0x7F06012E;
        static public final int material_grey_300 = 0x7F06012F;
        static public final int material_grey_50 = 0x7F060130;
        static public final int material_grey_600 = 0x7F060131;
        static public final int material_grey_800 = 0x7F060132;
        static public final int material_grey_850 = 0x7F060133;
        static public final int material_grey_900 = 0x7F060134;
        static public final int menu_item_view_color_red = 0x7F060135;
        static public final int moment_item_checked_stroke = 0x7F060136;
        static public final int mtrl_bottom_nav_colored_item_tint = 0x7F060137;
        static public final int mtrl_bottom_nav_item_tint = 0x7F060138;
        static public final int mtrl_btn_bg_color_disabled = 0x7F060139;
        static public final int mtrl_btn_bg_color_selector = 0x7F06013A;
        static public final int mtrl_btn_ripple_color = 0x7F06013B;
        static public final int mtrl_btn_stroke_color_selector = 0x7F06013C;
        static public final int mtrl_btn_text_btn_ripple_color = 0x7F06013D;
        static public final int mtrl_btn_text_color_disabled = 0x7F06013E;
        static public final int mtrl_btn_text_color_selector = 0x7F06013F;
        static public final int mtrl_btn_transparent_bg_color = 0x7F060140;
        static public final int mtrl_chip_background_color = 0x7F060141;
        static public final int mtrl_chip_close_icon_tint = 0x7F060142;
        static public final int mtrl_chip_ripple_color = 0x7F060143;
        static public final int mtrl_chip_text_color = 0x7F060144;
        static public final int mtrl_fab_ripple_color = 0x7F060145;
        static public final int mtrl_scrim_color = 0x7F060146;
        static public final int mtrl_tabs_colored_ripple_color = 0x7F060147;
        static public final int mtrl_tabs_icon_color_selector = 0x7F060148;
        static public final int mtrl_tabs_icon_color_selector_colored = 0x7F060149;
        static public final int mtrl_tabs_legacy_text_color_selector = 0x7F06014A;
        static public final int mtrl_tabs_ripple_color = 0x7F06014B;
        static public final int mtrl_text_btn_text_color_selector = 0x7F06014C;
        static public final int mtrl_textinput_default_box_stroke_color = 0x7F06014D;
        static public final int mtrl_textinput_disabled_color = 0x7F06014E;
        static public final int mtrl_textinput_filled_box_default_background_color = 0x7F06014F;
        static public final int mtrl_textinput_hovered_box_stroke_color = 0x7F060150;
        static public final int nd_divider = 0x7F060151;
        static public final int notes_attach_overlay_background = 0x7F060152;
        static public final int notes_black_transparent_ninety = 0x7F060153;
        static public final int notes_blue_accent = 0x7F060154;
        static public final int notes_button_panel_background = 0x7F060155;
        static public final int notes_light_blue = 0x7F060156;
        static public final int notes_note_base_color = 0x7F060157;
        static public final int notes_note_color_highlight = 0x7F060158;
        static public final int notes_note_color_hint = 0x7F060159;
        static public final int notes_note_fab_background = 0x7F06015A;
        static public final int notes_note_snippet_date = 0x7F06015B;
        static public final int notes_note_snippet_text = 0x7F06015C;
        static public final int notes_note_title = 0x7F06015D;
        static public final int notes_notes_empty_text = 0x7F06015E;
        static public final int notes_white = 0x7F06015F;
        static public final int notification_action_color_filter = 0x7F060160;
        static public final int notification_icon_bg = 0x7F060161;
        static public final int notification_icon_bg_color = 0x7F060162;
        static public final int notification_material_background_media_default_color = 0x7F060163;
        static public final int options_divider = 0x7F060164;
        static public final int overlay_background = 0x7F060165;
        /**
         * The index jumps from 0x0165 to 0x01AE. Any entries in between are not part of this
         * class.
         */
        static public final int photoslice_banner_background = 0x7F0601AE;
        static public final int pin_background = 0x7F0601AF;
        static public final int pin_text_color = 0x7F0601B0;
        /**
         * The index skips 0x01B1 between pin_text_color and this entry.
         */
        static public final int preview_gray_tint = 0x7F0601B2;
        static public final int primary_dark_material_dark = 0x7F0601B3;
        static public final int primary_dark_material_light = 0x7F0601B4;
        static public final int primary_material_dark = 0x7F0601B5;
        static public final int primary_material_light = 0x7F0601B6;
        static public final int primary_text_default_material_dark = 0x7F0601B7;
        static public final int primary_text_default_material_light = 0x7F0601B8;
        static public final int primary_text_disabled_material_dark = 0x7F0601B9;
        static public final int primary_text_disabled_material_light = 0x7F0601BA;
        static public final int profile_user_fullname = 0x7F0601BB;
        static public final int progress_color = 0x7F0601BC;
        static public final int promo_age_color = 0x7F0601BD;
        static public final int promo_banner_text = 0x7F0601BE;
        static public final int promo_call_to_action_color = 0x7F0601BF;
        static public final int promo_status_bar_color = 0x7F0601C0;
        static public final int promo_text_color = 0x7F0601C1;
        static public final int quota_low_space_text_color = 0x7F0601C2;
        static public final int recent_button_text = 0x7F0601C3;
        static public final int recent_more_cover = 0x7F0601C4;
        static public final int red = 0x7F0601C5;
        static public final int ripple_material_dark = 0x7F0601C6;
        static public final int ripple_material_light = 0x7F0601C7;
        static public final int scroll_cloud_background_color = 0x7F0601C8;
        static public final int scroll_cloud_text_color = 0x7F0601C9;
        static public final int search_buttons_tint = 0x7F0601CA;
        /**
         * The index jumps from 0x01CA to 0x022F here.
         */
        static public final int secondary_progress_color = 0x7F06022F;
        static public final int secondary_text_default_material_dark = 0x7F060230;
        static public final int secondary_text_default_material_light = 0x7F060231;
        static public final int secondary_text_disabled_material_dark = 0x7F060232;
        static public final int secondary_text_disabled_material_light = 0x7F060233;
        static public final int section_date = 0x7F060234;
        static public final int section_geo = 0x7F060235;
        static public final int section_header = 0x7F060236;
        static public final int section_header_text = 0x7F060237;
        static public final int settings_icon_border = 0x7F060238;
        static public final int settings_item_state_text = 0x7F060239;
        static public final int shadow = 0x7F06023A;
        static public final int share_button_pressed = 0x7F06023B;
        static public final int smart_rate_dialog_btn_positive = 0x7F06023C;
        static public final int smart_rate_dialog_btn_positive_pressed = 0x7F06023D;
        static public final int smart_rate_dialog_check_rate_alert = 0x7F06023E;
        static public final int smart_rate_feedback_text_background = 0x7F06023F;
        /**
         * The index skips from 0x023F to 0x0244.
         */
        static public final int stretch_activity_as_dialog_offset = 0x7F060244;
        static public final int stretch_activity_as_narrowed_offset = 0x7F060245;
        static public final int string_error = 0x7F060246;
        /**
         * The index jumps from 0x0246 to 0x026C. swipe_refresh_0 to swipe_refresh_3 then take four
         * consecutive indices, 0x026C to 0x026F.
         */
        static public final int swipe_refresh_0 = 0x7F06026C;
        static public final int swipe_refresh_1 = 0x7F06026D;
        static public final int swipe_refresh_2 = 0x7F06026E;
        static public final int swipe_refresh_3 = 0x7F06026F;
        static public final int switch_thumb = 0x7F060270;
        static public final int switch_thumb_blue = 0x7F060271;
        static public final int switch_thumb_disabled_material_dark = 0x7F060272;
        static public final int switch_thumb_disabled_material_light = 0x7F060273;
        static public final int switch_thumb_material_dark = 0x7F060274;
        static public final int switch_thumb_material_light = 0x7F060275;
        static public final int switch_thumb_normal_material_dark = 0x7F060276;
        static public final int switch_thumb_normal_material_light = 0x7F060277;
        static public final int switch_track = 0x7F060278;
        static public final int switch_track_blue = 0x7F060279;
        static public final int switcher_thumb_checked = 0x7F06027A;
        static public final int switcher_thumb_disabled = 0x7F06027B;
        static public final int switcher_thumb_unchecked = 0x7F06027C;
        static public final int switcher_track_blue_checked = 0x7F06027D;
        static public final int switcher_track_checked = 0x7F06027E;
        static public final int switcher_track_disabled = 0x7F06027F;
        static public final int switcher_track_unchecked = 0x7F060280;
        static public final int tab_indicator_color = 0x7F060281;
        static public final int tab_selected_color = 0x7F060282;
        static public final int tab_unselected_color = 0x7F060283;
        static public final int text_black = 0x7F060284;
        static public final int text_disabled = 0x7F060285;
        static public final int text_gray = 0x7F060286;
        static public final int text_link = 0x7F060287;
        static public final int text_search_line_hint = 0x7F060288;
        static public final int text_search_line_hint_light = 0x7F060289;
        static public final int text_white = 0x7F06028A;
        static public final int text_white_hint = 0x7F06028B;
        static public final int tooltip_background_dark = 0x7F06028C;
        static public final int tooltip_background_light = 0x7F06028D;
        static public final int translucent = 0x7F06028E;
        static public final int transparent = 0x7F06028F;
        static public final int unviewed_counter_background = 0x7F060290;
        static public final int upload_view_progress = 0x7F060291;
        static public final int upload_view_progress_background = 0x7F060292;
        static public final int username_first_letter = 0x7F060293;
        static public final int video_duration = 0x7F060294;
        static public final int video_item_cover = 0x7F060295;
        static public final int video_player_background_track = 0x7F060296;
        static public final int video_player_text = 0x7F060297;
        static public final int video_player_text_transparent = 0x7F060298;
        static public final int vista_background = 0x7F060299;
        static public final int white = 0x7F06029A;
        static public final int wizard_btn_blue_normal = 0x7F06029B;
        static public final int wizard_btn_blue_pressed = 0x7F06029C;
        static public final int wizard_btn_blue_text_color = 0x7F06029D;
        static public final int wizard_btn_normal = 0x7F06029E;
        static public final int wizard_btn_pressed = 0x7F06029F;
        static public final int wizard_btn_text_color = 0x7F0602A0;
        static public final int wizard_btn_white_normal = 0x7F0602A1;
        static public final int wizard_btn_white_pressed = 0x7F0602A2;
        static public final int wizard_gradient = 0x7F0602A3;
        static public final int wizard_progressbar_tint = 0x7F0602A4;
        static public final int wizard_switch_thumb_tint = 0x7F0602A5;
        static public final int wizard_switch_track = 0x7F0602A6;
        static public final int wizard_switch_track_tint_checked = 0x7F0602A7;
        static public final int wizard_switch_track_tint_unchecked = 0x7F0602A8;
        static public final int wizard_tab_normal = 0x7F0602A9;
        static public final int wizard_tab_selected = 0x7F0602AA;
        static public final int wizard_text_color = 0x7F0602AB;
        /**
         * The index jumps from 0x02AB to 0x02CC, so the last two entries are not adjacent to the
         * wizard group.
         */
        static public final int yellow_active = 0x7F0602CC;
        static public final int yellow_pressed = 0x7F0602CD;

        static {
            // This runs once, when Color2 is first initialized, and is the only assignment to
            // blue_accent. Java requires a blank static final field to be assigned exactly once in
            // a static initializer. Removing this line is a compile error, and adding a second
            // assignment is also a compile error. The value 0x7F06005D sits between
            // black_transparent_seventy (0x7F06005C) and bluegray (0x7F06005E), matching the
            // field's alphabetical place.
            blue_accent = 0x7F06005D;
        }
    }

}
