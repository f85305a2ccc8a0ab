package ru.yandex.blackwolf.viewer;

/**
 * Holds compile-time constants that must equal the identifiers in the packaged resource table.
 * Java inlines static final int values into every class that reads them, so changing a value here
 * without recompiling those callers leaves them holding the old number.
 */
public final class ResourceIds {

    /**
     * Dimension resource identifiers.
     */
    public static final class Dimen {
        /**
         * The numbers run upward but not without breaks. Here 0x7f070140 is followed by
         * 0x7f070142, and 0x7f0701fc by 0x7f070239. Code must never derive one identifier from
         * another by adding an offset; each one has to be looked up by its own name.
         */
        public static final int design_snackbar_extra_spacing_horizontal = 0x7f070126;
        public static final int design_snackbar_max_width = 0x7f070127;
        public static final int design_snackbar_min_width = 0x7f070128;
        public static final int design_snackbar_padding_horizontal = 0x7f070129;
        public static final int design_snackbar_padding_vertical = 0x7f07012a;
        public static final int design_snackbar_padding_vertical_2lines = 0x7f07012b;
        public static final int design_snackbar_text_size = 0x7f07012c;
        public static final int design_tab_max_width = 0x7f07012d;
        public static final int design_tab_scrollable_min_width = 0x7f07012e;
        public static final int design_tab_text_size = 0x7f07012f;
        public static final int design_tab_text_size_2line = 0x7f070130;
        public static final int design_textinput_caption_translate_y = 0x7f070131;
        public static final int determinate_progress_thickness = 0x7f070132;
        public static final int dialog_message_no_title_padding_top = 0x7f070133;
        public static final int dialogs_shadow_size = 0x7f070134;
        public static final int directory_icon_bottom_padding = 0x7f070135;
        public static final int directory_progress_padding = 0x7f070136;
        public static final int disabled_alpha_material_dark = 0x7f070137;
        public static final int disabled_alpha_material_light = 0x7f070138;
        public static final int disk_folder_progress = 0x7f070139;
        public static final int disk_list_item_height = 0x7f07013a;
        public static final int document_preview_border_width = 0x7f07013b;
        public static final int empty_feed_horizontal_padding = 0x7f07013c;
        public static final int empty_feed_image_right_margin = 0x7f07013d;
        public static final int empty_feed_image_top_padding = 0x7f07013e;
        public static final int empty_feed_top_padding = 0x7f07013f;
        public static final int empty_view_text_max_width = 0x7f070140;
        /**
         * This value is not the previous entry plus one. Any loop or range check that assumes
         * contiguous identifiers across this boundary would land on an entry that is not declared
         * here.
         */
        public static final int fab_add_elevation = 0x7f070142;
        public static final int fab_add_margin = 0x7f070143;
        public static final int fab_add_press_translation_z = 0x7f070144;
        public static final int fab_hidden_translation_y = 0x7f070145;
        public static final int fab_hide_threshold = 0x7f070146;
        /**
         * This entry jumps from 0x...146 to 0x...150, which is another break in the sequence.
         */
        public static final int fast_scroll_margin = 0x7f070150;
        public static final int fast_scroll_margin_bottom = 0x7f070151;
        public static final int fast_scroll_margin_top = 0x7f070152;
        public static final int fast_scroll_maximum_step = 0x7f070153;
        public static final int fast_scroll_movement_slope = 0x7f070154;
        public static final int fastscroll_default_thickness = 0x7f070155;
        public static final int fastscroll_margin = 0x7f070156;
        public static final int fastscroll_minimum_range = 0x7f070157;
        public static final int feed_baloon_img_top_offset = 0x7f070158;
        public static final int feed_button_padding = 0x7f070159;
        public static final int feed_content_header_height = 0x7f07015a;
        public static final int feed_cover_block_content_item_space = 0x7f07015b;
        public static final int feed_cover_block_content_max_width = 0x7f07015c;
        public static final int feed_cover_block_default_height = 0x7f07015d;
        public static final int feed_cover_block_footer_height = 0x7f07015e;
        public static final int feed_cover_block_header_padding_bottom = 0x7f07015f;
        public static final int feed_cover_block_header_padding_horizontal = 0x7f070160;
        public static final int feed_cover_block_header_padding_top = 0x7f070161;
        public static final int feed_cover_block_header_title_margin_bottom = 0x7f070162;
        public static final int feed_cover_block_header_title_text_size = 0x7f070163;
        public static final int feed_cover_block_minimal_padding = 0x7f070164;
        public static final int feed_cover_block_secondary_title_margin_bottom = 0x7f070165;
        public static final int feed_cover_block_suggestion_height = 0x7f070166;
        public static final int feed_cover_block_suggestion_margin_bottom = 0x7f070167;
        public static final int feed_cover_block_suggestion_subtitle_margin_vertical = 0x7f070168;
        public static final int feed_cover_block_suggestion_title_margin_horizontal = 0x7f070169;
        public static final int feed_cover_block_suggestion_title_margin_vertical = 0x7f07016a;
        public static final int feed_cover_block_suggestion_width = 0x7f07016b;
        public static final int feed_cover_block_suggestions_title_horizontal_margin = 0x7f07016c;
        public static final int feed_cover_block_title_margin_bottom = 0x7f07016d;
        public static final int feed_cover_block_title_margin_horizontal = 0x7f07016e;
        public static final int feed_cover_block_title_size = 0x7f07016f;
        public static final int feed_header_margin = 0x7f070170;
        public static final int feed_header_margin_half_negative = 0x7f070171;
        public static final int feed_header_margin_one_and_half_negative = 0x7f070172;
        public static final int feed_list_content_file_spacing_horizontal = 0x7f070173;
        public static final int feed_list_content_file_spacing_vertical = 0x7f070174;
        public static final int feed_list_content_image_spacing = 0x7f070175;
        public static final int feed_loading_error_height = 0x7f070176;
        public static final int feed_padding = 0x7f070177;
        public static final int feed_shadow_width = 0x7f070178;
        public static final int feed_suggestion_extra_edge_spacing = 0x7f070179;
        public static final int feed_suggestion_spacing = 0x7f07017a;
        public static final int feed_user_icon_side = 0x7f07017b;
        public static final int feedback_dialogs_vertical_offset = 0x7f07017c;
        public static final int feedback_info_main_horizontal_padding = 0x7f07017d;
        public static final int feedback_main_text_size = 0x7f07017e;
        public static final int file_list_icon_margin_left = 0x7f07017f;
        public static final int file_name_marker_panel_padding_left = 0x7f070180;
        public static final int file_name_markers_padding_right = 0x7f070181;
        public static final int file_name_panel_padding = 0x7f070182;
        public static final int file_name_panel_padding_left = 0x7f070183;
        public static final int file_square_content_bottom_margin = 0x7f070184;
        public static final int file_square_content_margin = 0x7f070185;
        public static final int file_square_icon_margin = 0x7f070186;
        public static final int file_square_panel_height = 0x7f070187;
        public static final int file_square_view_padding_left = 0x7f070188;
        /**
         * This entry jumps from 0x...188 to 0x...18d, so the entries between them are not
         * reachable through this class.
         */
        public static final int folder_progress_top_margin = 0x7f07018d;
        public static final int gallery_spacing = 0x7f07018e;
        public static final int gallery_spacing_negative = 0x7f07018f;
        public static final int grid_directory_margin_left = 0x7f070190;
        public static final int grid_directory_margin_right = 0x7f070191;
        public static final int grid_trash_margin_left = 0x7f070192;
        public static final int grid_trash_margin_right = 0x7f070193;
        public static final int highlight_alpha_material_colored = 0x7f070194;
        public static final int highlight_alpha_material_dark = 0x7f070195;
        public static final int highlight_alpha_material_light = 0x7f070196;
        public static final int hint_alpha_material_dark = 0x7f070197;
        public static final int hint_alpha_material_light = 0x7f070198;
        public static final int hint_pressed_alpha_material_dark = 0x7f070199;
        public static final int hint_pressed_alpha_material_light = 0x7f07019a;
        public static final int information_album_height = 0x7f07019b;
        public static final int information_album_spacing = 0x7f07019c;
        public static final int information_album_width = 0x7f07019d;
        public static final int information_dialog_padding_horizontal = 0x7f07019e;
        public static final int invite_padding = 0x7f07019f;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0701a0;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0701a1;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f0701a2;
        public static final int list_directory_padding_left = 0x7f0701a3;
        public static final int list_header_height = 0x7f0701a4;
        public static final int list_item_height = 0x7f0701a5;
        public static final int markers_panel_padding = 0x7f0701a6;
        /**
         * Only the identifier is defined here, not the measurement itself. The actual size is
         * resolved at runtime from the resource table, for example through
         * Resources.getDimensionPixelSize. The layout keyword of the same name does not apply to
         * this constant.
         */
        public static final int match_parent = 0x7f0701a7;
        public static final int moment_header_padding_left = 0x7f0701a8;
        public static final int moment_header_padding_right = 0x7f0701a9;
        public static final int moments_placeholder_height = 0x7f0701aa;
        public static final int mtrl_bottomappbar_fabOffsetEndMode = 0x7f0701ab;
        public static final int mtrl_bottomappbar_fab_cradle_margin = 0x7f0701ac;
        public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f0701ad;
        public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7f0701ae;
        public static final int mtrl_bottomappbar_height = 0x7f0701af;
        public static final int mtrl_btn_corner_radius = 0x7f0701b0;
        public static final int mtrl_btn_dialog_btn_min_width = 0x7f0701b1;
        public static final int mtrl_btn_disabled_elevation = 0x7f0701b2;
        public static final int mtrl_btn_disabled_z = 0x7f0701b3;
        public static final int mtrl_btn_elevation = 0x7f0701b4;
        public static final int mtrl_btn_focused_z = 0x7f0701b5;
        public static final int mtrl_btn_hovered_z = 0x7f0701b6;
        public static final int mtrl_btn_icon_btn_padding_left = 0x7f0701b7;
        public static final int mtrl_btn_icon_padding = 0x7f0701b8;
        public static final int mtrl_btn_inset = 0x7f0701b9;
        public static final int mtrl_btn_letter_spacing = 0x7f0701ba;
        public static final int mtrl_btn_padding_bottom = 0x7f0701bb;
        public static final int mtrl_btn_padding_left = 0x7f0701bc;
        public static final int mtrl_btn_padding_right = 0x7f0701bd;
        public static final int mtrl_btn_padding_top = 0x7f0701be;
        public static final int mtrl_btn_pressed_z = 0x7f0701bf;
        public static final int mtrl_btn_stroke_size = 0x7f0701c0;
        public static final int mtrl_btn_text_btn_icon_padding = 0x7f0701c1;
        public static final int mtrl_btn_text_btn_padding_left = 0x7f0701c2;
        public static final int mtrl_btn_text_btn_padding_right = 0x7f0701c3;
        public static final int mtrl_btn_text_size = 0x7f0701c4;
        public static final int mtrl_btn_z = 0x7f0701c5;
        public static final int mtrl_card_elevation = 0x7f0701c6;
        public static final int mtrl_card_spacing = 0x7f0701c7;
        public static final int mtrl_chip_pressed_translation_z = 0x7f0701c8;
        public static final int mtrl_chip_text_size = 0x7f0701c9;
        public static final int mtrl_fab_elevation = 0x7f0701ca;
        public static final int mtrl_fab_translation_z_hovered_focused = 0x7f0701cb;
        public static final int mtrl_fab_translation_z_pressed = 0x7f0701cc;
        public static final int mtrl_navigation_elevation = 0x7f0701cd;
        public static final int mtrl_navigation_item_horizontal_padding = 0x7f0701ce;
        public static final int mtrl_navigation_item_icon_padding = 0x7f0701cf;
        public static final int mtrl_snackbar_background_corner_radius = 0x7f0701d0;
        public static final int mtrl_snackbar_margin = 0x7f0701d1;
        public static final int mtrl_textinput_box_bottom_offset = 0x7f0701d2;
        public static final int mtrl_textinput_box_corner_radius_medium = 0x7f0701d3;
        public static final int mtrl_textinput_box_corner_radius_small = 0x7f0701d4;
        public static final int mtrl_textinput_box_label_cutout_padding = 0x7f0701d5;
        public static final int mtrl_textinput_box_padding_end = 0x7f0701d6;
        public static final int mtrl_textinput_box_stroke_width_default = 0x7f0701d7;
        public static final int mtrl_textinput_box_stroke_width_focused = 0x7f0701d8;
        public static final int mtrl_textinput_outline_box_expanded_padding = 0x7f0701d9;
        public static final int mtrl_toolbar_default_height = 0x7f0701da;
        public static final int nav_tabs_height = 0x7f0701db;
        public static final int navigation_menu_padding_left = 0x7f0701dc;
        public static final int no_sections_padding_top = 0x7f0701dd;
        public static final int notes_fab_margin = 0x7f0701de;
        public static final int notes_fab_size = 0x7f0701df;
        public static final int notes_notes_empty_view_margin_top = 0x7f0701e0;
        public static final int notes_notes_fab_description_margin_bottom = 0x7f0701e1;
        public static final int notes_notes_fab_description_margin_right = 0x7f0701e2;
        public static final int notes_notes_selector_padding = 0x7f0701e3;
        public static final int notes_notes_selector_size = 0x7f0701e4;
        public static final int notes_search_empty_list_margin_top = 0x7f0701e5;
        public static final int notification_action_icon_size = 0x7f0701e6;
        public static final int notification_action_text_size = 0x7f0701e7;
        public static final int notification_big_circle_margin = 0x7f0701e8;
        public static final int notification_content_margin_start = 0x7f0701e9;
        public static final int notification_large_icon_height = 0x7f0701ea;
        public static final int notification_large_icon_width = 0x7f0701eb;
        public static final int notification_main_column_padding_top = 0x7f0701ec;
        public static final int notification_media_narrow_margin = 0x7f0701ed;
        public static final int notification_right_icon_size = 0x7f0701ee;
        public static final int notification_right_side_padding_top = 0x7f0701ef;
        public static final int notification_small_icon_background_padding = 0x7f0701f0;
        public static final int notification_small_icon_size_as_large = 0x7f0701f1;
        public static final int notification_subtext_size = 0x7f0701f2;
        public static final int notification_top_pad = 0x7f0701f3;
        public static final int notification_top_pad_large_text = 0x7f0701f4;
        public static final int onboarding_btn_width = 0x7f0701f5;
        public static final int onboarding_description_margin_top = 0x7f0701f6;
        public static final int onboarding_picture_margin_top = 0x7f0701f7;
        /**
         * This is a resource identifier, not the number 1. To get the pixel size it names, it must
         * be resolved through Resources rather than used directly in arithmetic.
         */
        public static final int one_dip = 0x7f0701f8;
        public static final int open_vista_min_width = 0x7f0701f9;
        public static final int options_dialog_elevation = 0x7f0701fa;
        public static final int options_dialog_padding_bottom = 0x7f0701fb;
        public static final int options_dialog_popup_mode_padding = 0x7f0701fc;
        /**
         * The entry index jumps from 0x01fc to 0x0239 here. Identifiers on either side of this
         * point are not adjacent and must not be paired by arithmetic.
         */
        public static final int permission_instruction_paddings = 0x7f070239;
        public static final int photo_banner_height = 0x7f07023a;
        public static final int photounlim_congrats_shadow_height = 0x7f07023b;
        public static final int photounlim_congrats_share_button_bottom_margin = 0x7f07023c;
        public static final int photounlim_congrats_share_button_width = 0x7f07023d;
        public static final int photounlim_congrats_share_message_bottom_margin = 0x7f07023e;
        public static final int photounlim_congrats_share_title_bottom_margin = 0x7f07023f;
        public static final int photounlim_progressbar_bottom_margin = 0x7f070240;
        public static final int pin_keyboard_height = 0x7f070241;
        public static final int pin_keyboard_padding = 0x7f070242;
        public static final int pin_keyboard_width = 0x7f070243;
        /**
         * These two names are used exactly as they stand, in mixed case. Renaming them here alone
         * would break every caller that refers to them.
         */
        public static final int popupPadHor = 0x7f070244;
        public static final int popupPadVer = 0x7f070245;
        /**
         * This entry jumps from 0x...245 to 0x...24b.
         */
        public static final int profile_logout_button_margin_right = 0x7f07024b;
        public static final int profile_quota_progress_width = 0x7f07024c;
        public static final int profile_side_margin = 0x7f07024d;
        public static final int profile_top_elements_margin = 0x7f07024e;
        public static final int profile_user_icon_side = 0x7f07024f;
        public static final int profile_width = 0x7f070250;
        public static final int progress_diameter = 0x7f070251;
        public static final int progress_medium_size = 0x7f070252;
        public static final int promo_ad_body_max_width = 0x7f070253;
        public static final int promo_ad_close_offset = 0x7f070254;
        public static final int promo_ad_close_size = 0x7f070255;
        public static final int promo_ad_icon_size = 0x7f070256;
        public static final int promo_ad_offset_medium = 0x7f070257;
        public static final int promo_ad_offset_small = 0x7f070258;
        public static final int promo_ad_text_size_large = 0x7f070259;
        public static final int promo_ad_text_size_medium = 0x7f07025a;
        public static final int promo_panel_height = 0x7f07025b;
        public static final int promo_wizard_description_text_size = 0x7f07025c;
        public static final int promo_wizard_frame_offset = 0x7f07025d;
        public static final int promo_wizard_switcher_text_size = 0x7f07025e;
        public static final int promo_wizard_title_text_size = 0x7f07025f;
        public static final int public_page_progress_size = 0x7f070260;
        public static final int recent_date_padding_left = 0x7f070261;
        public static final int recent_header_arrow_margin_right = 0x7f070262;
        public static final int recent_header_time_margin_left = 0x7f070263;
        public static final int recent_progress_diameter = 0x7f070264;
        public static final int rounded_dialog_radius = 0x7f070265;
        /**
         * The index jumps from 0x0265 to 0x0330, the largest break in this group.
         */
        public static final int section_checkbox_margin_left = 0x7f070330;
        public static final int section_checkbox_margin_right = 0x7f070331;
        public static final int section_checkbox_margin_top = 0x7f070332;
        public static final int section_geo_margin_top = 0x7f070333;
        public static final int section_header_height = 0x7f070334;
        public static final int section_header_item_margin_left = 0x7f070335;
        public static final int section_header_margin_left = 0x7f070336;
        public static final int section_header_min_height = 0x7f070337;
        public static final int section_header_padding_bottom = 0x7f070338;
        public static final int section_header_padding_horizontal = 0x7f070339;
        public static final int section_header_padding_top = 0x7f07033a;
        public static final int section_year_margin_bottom = 0x7f07033b;
        public static final int settings_button_corner_radius = 0x7f07033c;
        public static final int settings_item_half_height = 0x7f07033d;
        public static final int settings_item_height = 0x7f07033e;
        public static final int settings_user_icon_side = 0x7f07033f;
        public static final int small_progress_diameter = 0x7f070340;
        public static final int smart_rate_dialog_btn_negative_width = 0x7f070341;
        public static final int smart_rate_dialog_padding_bottom = 0x7f070342;
        public static final int smart_rate_dialog_padding_end = 0x7f070343;
        public static final int smart_rate_dialog_padding_start = 0x7f070344;
        public static final int smart_rate_dialog_padding_top = 0x7f070345;
        public static final int smart_rate_dialog_width = 0x7f070346;
        public static final int smart_rate_feedback_dialog_btn_negative_width = 0x7f070347;
        public static final int smart_rate_feedback_dialog_padding_bottom = 0x7f070348;
        public static final int smart_rate_feedback_dialog_padding_end = 0x7f070349;
        public static final int smart_rate_feedback_dialog_padding_start = 0x7f07034a;
        public static final int smart_rate_feedback_dialog_padding_top = 0x7f07034b;
        public static final int smart_rate_feedback_dialog_width = 0x7f07034c;
        /**
         * This entry jumps from 0x...34c to 0x...354.
         */
        public static final int stretch_activity_height = 0x7f070354;
        public static final int stretch_activity_width = 0x7f070355;
        public static final int subtitle_corner_radius = 0x7f070356;
        public static final int subtitle_outline_width = 0x7f070357;
        public static final int subtitle_shadow_offset = 0x7f070358;
        public static final int subtitle_shadow_radius = 0x7f070359;
        /**
         * This entry jumps from 0x...359 to 0x...3b1.
         */
        public static final int thumb_size = 0x7f0703b1;
        public static final int tile_size = 0x7f0703b2;
        public static final int toast_auto_login_offset = 0x7f0703b3;
        public static final int tooltip_corner_radius = 0x7f0703b4;
        public static final int tooltip_horizontal_padding = 0x7f0703b5;
        public static final int tooltip_margin = 0x7f0703b6;
        public static final int tooltip_precise_anchor_extra_offset = 0x7f0703b7;
        public static final int tooltip_precise_anchor_threshold = 0x7f0703b8;
        public static final int tooltip_vertical_padding = 0x7f0703b9;
        public static final int tooltip_y_offset_non_touch = 0x7f0703ba;
        public static final int tooltip_y_offset_touch = 0x7f0703bb;
        /**
         * This entry jumps from 0x...3bb to 0x...3c0.
         */
        public static final int upload_preview_height = 0x7f0703c0;
        public static final int upload_preview_right_margin = 0x7f0703c1;
        public static final int userpic_border_width = 0x7f0703c2;
        public static final int video_player_height = 0x7f0703c3;
        public static final int video_player_panel_bottom_padding = 0x7f0703c4;
        public static final int viewer_page_margin = 0x7f0703c5;
        public static final int viewer_shadow_height = 0x7f0703c6;
        public static final int vista_preview_size = 0x7f0703c7;
        public static final int vista_spacing = 0x7f0703c8;
        public static final int wide_screen_content_width = 0x7f0703c9;
        public static final int wizard_btn_height = 0x7f0703ca;
        public static final int wizard_btn_margin_bottom = 0x7f0703cb;
        public static final int wizard_btn_width = 0x7f0703cc;
        public static final int wizard_land_close_offset = 0x7f0703cd;
        public static final int wizard_land_description_offset = 0x7f0703ce;
        public static final int wizard_land_indicator_offset = 0x7f0703cf;
        /**
         * This is the highest identifier declared in this group. No entry index can go past 0xffff
         * within type 0x07, because the low 16 bits are the only space the entry index has.
         */
        public static final int wizard_land_title_offset = 0x7f0703d0;
    }
}
