package ru.yandex.blackwolf.viewer;

// Drawable and dimension resource id constants.
public final class ResourceIds {

    /**
     * Every field is a static final int set from a constant, so Java copies the value into each
     * calling class at compile time. If a value here changes, callers built earlier keep the old
     * number until they are recompiled.
     */
    public static final class Drawable2 {
        /**
         * This entry stands apart from the next run. 2131231461 - 2131231232 = 229, so the values
         * between them belong to no field in this class.
         */
        public static final int ic_chevron_right = 2131231232;

        /**
         * From here through item_download_progress each value is the previous one plus one. For
         * example, ic_plane_15dp is 2131231461 + 1 = 2131231462.
         */
        public static final int ic_photos_white_opacity_30 = 2131231461;
        public static final int ic_plane_15dp = 2131231462;
        public static final int ic_plane_15dp_white = 2131231463;
        public static final int ic_promocamera = 2131231464;
        public static final int ic_promocamera_close = 2131231465;
        public static final int ic_public_download = 2131231466;
        public static final int ic_recent_query = 2131231467;
        public static final int ic_restore_action = 2131231468;
        public static final int ic_scroll_cloud_goto_vista = 2131231469;
        public static final int ic_sdcard = 2131231470;
        public static final int ic_setting_24 = 2131231471;
        public static final int ic_share_15dp = 2131231472;
        public static final int ic_share_15dp_white = 2131231473;
        public static final int ic_share_album = 2131231474;
        public static final int ic_share_album_pressed = 2131231475;
        public static final int ic_share_fb = 2131231476;
        public static final int ic_share_fb_active = 2131231477;
        public static final int ic_share_fb_pressed = 2131231478;
        public static final int ic_share_link = 2131231479;
        public static final int ic_share_link_pressed = 2131231480;
        public static final int ic_share_ok = 2131231481;
        public static final int ic_share_ok_active = 2131231482;
        public static final int ic_share_ok_pressed = 2131231483;
        public static final int ic_share_tw = 2131231484;
        public static final int ic_share_tw_active = 2131231485;
        public static final int ic_share_tw_pressed = 2131231486;
        public static final int ic_share_vk = 2131231487;
        public static final int ic_share_vk_active = 2131231488;
        public static final int ic_share_vk_pressed = 2131231489;
        public static final int ic_smartphone_black_12dp = 2131231490;
        public static final int ic_spinner_big = 2131231491;
        public static final int ic_spinner_big_white = 2131231492;
        public static final int ic_spinner_folder_grid = 2131231493;
        public static final int ic_spinner_folder_wait_grid = 2131231494;
        public static final int ic_splashscreen = 2131231495;
        public static final int ic_star = 2131231496;
        public static final int ic_star_active = 2131231497;
        public static final int ic_star_not_active = 2131231498;
        public static final int ic_switch_badge_off = 2131231499;
        public static final int ic_tag = 2131231500;
        public static final int ic_ufo_black_8dp = 2131231501;
        public static final int ic_unlim = 2131231502;
        public static final int ic_unlim_promo_panel_close = 2131231503;
        public static final int ic_upload = 2131231504;
        public static final int ic_upload_black = 2131231505;
        public static final int ic_uploading = 2131231506;
        public static final int ic_vertical_ellipsis_4x16_grey = 2131231507;
        public static final int ic_video_marker = 2131231508;
        public static final int ic_video_marker_big = 2131231509;
        public static final int ic_video_marker_small = 2131231510;
        public static final int ic_wizard_tab_normal = 2131231511;
        public static final int ic_wizard_tab_selected = 2131231512;
        public static final int ic_x_black_24dp = 2131231513;
        public static final int ic_yandex_disk_label = 2131231514;
        public static final int icon = 2131231515;
        public static final int infinity_mask = 2131231516;
        public static final int item_download_progress = 2131231517;

        /**
         * item_square_checked is 2131231518, one more than item_download_progress at 2131231517,
         * so the run continues unbroken across the blank line.
         */
        public static final int item_square_checked = 2131231518;
        public static final int item_square_focused = 2131231519;
        public static final int item_square_normal = 2131231520;
        public static final int item_square_pressed = 2131231521;
        public static final int item_upload_progress = 2131231522;

        public static final int legacy_shadow_album_item = 2131231523;
        public static final int login_suggest_pic = 2131231524;
        public static final int moment_item_checked = 2131231525;
        public static final int moment_item_checked_n_focused = 2131231526;
        public static final int moment_item_checked_n_pressed = 2131231527;
        public static final int moment_item_focused = 2131231528;
        public static final int moment_item_foreground = 2131231529;
        public static final int moment_item_pressed = 2131231530;
        public static final int mtrl_snackbar_background = 2131231531;
        public static final int mtrl_tabs_default_indicator = 2131231532;
        public static final int navigation_empty_icon = 2131231533;
        public static final int nd_item_pressed = 2131231534;
        public static final int notes_btn_bold = 2131231535;
        public static final int notes_btn_checkbox = 2131231536;
        public static final int notes_btn_checkbox_checked = 2131231537;
        public static final int notes_btn_checkbox_normal = 2131231538;
        public static final int notes_btn_selector = 2131231539;
        public static final int notes_grid_checkbox = 2131231540;
        public static final int notes_grid_checkbox_checked = 2131231541;
        public static final int notes_grid_checkbox_normal = 2131231542;
        public static final int notes_ic_attach = 2131231543;
        public static final int notes_ic_back = 2131231544;
        public static final int notes_ic_back_grey = 2131231545;
        public static final int notes_ic_bold = 2131231546;
        public static final int notes_ic_bold_layer = 2131231547;
        public static final int notes_ic_check = 2131231548;
        public static final int notes_ic_checked = 2131231549;
        public static final int notes_ic_close = 2131231550;
        public static final int notes_ic_close_grey = 2131231551;
        public static final int notes_ic_empty = 2131231552;
        public static final int notes_ic_italic = 2131231553;
        public static final int notes_ic_italic_layer = 2131231554;
        public static final int notes_ic_list = 2131231555;
        public static final int notes_ic_list_layer = 2131231556;
        public static final int notes_ic_modified_small = 2131231557;
        public static final int notes_ic_new = 2131231558;
        public static final int notes_ic_paper = 2131231559;
        public static final int notes_ic_placeholder = 2131231560;
        public static final int notes_ic_recent_query_grey = 2131231561;
        public static final int notes_ic_share_black = 2131231562;
        public static final int notes_ic_state_pinned = 2131231563;
        public static final int notes_ic_state_pinned_small = 2131231564;
        public static final int notes_ic_state_unpinned = 2131231565;
        public static final int notes_ic_strike = 2131231566;
        public static final int notes_ic_strike_layer = 2131231567;
        public static final int notes_ic_underline = 2131231568;
        public static final int notes_ic_underline_layer = 2131231569;
        public static final int notes_list_divider = 2131231570;
        public static final int notification_action_background = 2131231571;
        public static final int notification_bg = 2131231572;
        public static final int notification_bg_low = 2131231573;
        public static final int notification_bg_low_normal = 2131231574;
        public static final int notification_bg_low_pressed = 2131231575;
        public static final int notification_bg_normal = 2131231576;
        public static final int notification_bg_normal_pressed = 2131231577;
        public static final int notification_icon_background = 2131231578;
        public static final int notification_template_icon_bg = 2131231579;
        public static final int notification_template_icon_low_bg = 2131231580;
        public static final int notification_tile_bg = 2131231581;
        public static final int notification_ufo = 2131231582;
        public static final int notification_ufo_error = 2131231583;
        public static final int notify_panel_notification_icon_bg = 2131231584;
        public static final int onboarding_badge = 2131231585;
        public static final int onboarding_gallery = 2131231586;
        public static final int onboarding_photounlim = 2131231587;
        public static final int onboarding_videounlim = 2131231588;

        /**
         * The sequence jumps here. 2131231675 - 2131231588 = 87, so the values after
         * onboarding_videounlim up to this one are not declared in this class.
         */
        public static final int photo_remind_baloons_bottom = 2131231675;
        public static final int photo_remind_baloons_tablet_top = 2131231676;
        public static final int photo_remind_baloons_top = 2131231677;

        public static final int photounlim_congrats_shadow = 2131231678;
        public static final int photounlim_promo_btn_bg = 2131231679;
        public static final int pict_plane = 2131231680;
        public static final int play = 2131231681;

        /**
         * One value is skipped. play is 2131231681 and pro_label is 2131231683, so 2131231682 has
         * no field here.
         */
        public static final int pro_label = 2131231683;
        public static final int progress = 2131231684;
        public static final int promo_ad_close = 2131231685;
        public static final int quota_progressbar_enough_space = 2131231686;
        public static final int quota_progressbar_finishing_space = 2131231687;
        public static final int quota_progressbar_space_overdraft = 2131231688;
        public static final int red = 2131231689;
        public static final int round_quota_progressbar_enough_space = 2131231690;
        public static final int round_quota_progressbar_finishing_space = 2131231691;
        public static final int round_quota_progressbar_space_overdraft = 2131231692;
        public static final int rounded_dialog = 2131231693;
        public static final int search_cursor = 2131231694;
        /**
         * Another jump. 2131231827 - 2131231694 = 133, so the values between search_cursor and
         * section_divider are not declared here.
         */
        public static final int section_divider = 2131231827;
        public static final int seek_bar_thumb_normal = 2131231828;
        public static final int seek_bar_thumb_pressed = 2131231829;
        public static final int selector_audio_player_button = 2131231830;
        public static final int selector_audio_player_seekbar = 2131231831;
        public static final int selector_file_item = 2131231832;
        public static final int selector_nd_albums = 2131231833;
        public static final int selector_nd_feed = 2131231834;
        public static final int selector_nd_files = 2131231835;
        public static final int selector_nd_item = 2131231836;
        public static final int selector_nd_notes = 2131231837;
        public static final int selector_nd_photos = 2131231838;
        public static final int selector_nd_plane = 2131231839;
        public static final int selector_nd_trash = 2131231840;
        public static final int selector_upload_item = 2131231841;
        public static final int selector_yellow_corner_button_background = 2131231842;
        public static final int setting_white = 2131231843;
        public static final int settings_button = 2131231844;

        public static final int shadow_album_item = 2131231845;
        public static final int shadow_gradient_album_item = 2131231846;
        public static final int shadow_gradient_viewer_bottom = 2131231847;
        public static final int shadow_gradient_viewer_top = 2131231848;
        public static final int shadow_video_item = 2131231849;

        public static final int share_album = 2131231850;
        public static final int share_fb = 2131231851;
        public static final int share_link = 2131231852;
        public static final int share_ok = 2131231853;
        public static final int share_tw = 2131231854;
        public static final int share_vk = 2131231855;

        public static final int small_round_disk = 2131231856;
        public static final int smart_rate_dialog_background = 2131231857;
        public static final int smart_rate_feedback_text_background = 2131231858;


        /**
         * The values after smart_rate_feedback_text_background are absent. 2131231880 - 2131231858
         * = 22.
         */
        public static final int title_panel_background_overlay = 2131231880;
        public static final int tooltip_frame_dark = 2131231881;
        public static final int tooltip_frame_light = 2131231882;
        public static final int top_rounded_dialog = 2131231883;
        public static final int trash_list_active = 2131231884;
        public static final int trash_list_normal = 2131231885;
        public static final int trash_mark = 2131231886;
        public static final int ufo_pin = 2131231887;
        public static final int unviewed_counter_background = 2131231888;
        public static final int upload_bar = 2131231889;
        public static final int upload_pause = 2131231890;
        public static final int upload_play = 2131231891;
        public static final int valentines_day_empty_background = 2131231892;

        /**
         * The video_player_scrubber_* and video_player_thumb entries take ten consecutive values,
         * 2131231893 through 2131231902.
         */
        public static final int video_player_scrubber_control = 2131231893;
        public static final int video_player_scrubber_control_disabled = 2131231894;
        public static final int video_player_scrubber_control_focused = 2131231895;
        public static final int video_player_scrubber_control_normal = 2131231896;
        public static final int video_player_scrubber_control_pressed = 2131231897;
        public static final int video_player_scrubber_primary = 2131231898;
        public static final int video_player_scrubber_progress = 2131231899;
        public static final int video_player_scrubber_secondary = 2131231900;
        public static final int video_player_scrubber_track = 2131231901;
        public static final int video_player_thumb = 2131231902;

        public static final int view_upload_progress = 2131231903;
        public static final int white_round_80_opacity = 2131231904;

        public static final int wizard_btn_bg = 2131231905;
        public static final int wizard_btn_bg_blue = 2131231906;
        public static final int wizard_btn_bg_blue_rounded = 2131231907;
        public static final int wizard_btn_bg_rounded = 2131231908;
        public static final int wizard_gradient = 2131231909;
        /**
         * yandex_disk_label_en and yandex_disk_label_ru are adjacent values, 2131231910 and
         * 2131231911. They are the highest in Drawable2.
         */
        public static final int yandex_disk_label_en = 2131231910;
        public static final int yandex_disk_label_ru = 2131231911;

    }

    /**
     * Dimen values lie in a lower block than Drawable2. The largest here, 2131165477, is below the
     * smallest drawable, 2131231232, so no dimen value equals a drawable value.
     */
    public final static class Dimen {
        /**
         * The run from ab_elevation through add_content_dialog_item_height steps by one, starting
         * at 2131165184. It spans 2131165269 - 2131165184 + 1 = 86 fields.
         */
        public static final int ab_elevation = 2131165184;
        public static final int ab_text_size = 2131165185;
        public static final int abc_action_bar_content_inset_material = 2131165186;
        public static final int abc_action_bar_content_inset_with_nav = 2131165187;
        public static final int abc_action_bar_default_height_material = 2131165188;
        public static final int abc_action_bar_default_padding_end_material = 2131165189;
        public static final int abc_action_bar_default_padding_start_material = 2131165190;
        public static final int abc_action_bar_elevation_material = 2131165191;
        public static final int abc_action_bar_icon_vertical_padding_material = 2131165192;
        public static final int abc_action_bar_overflow_padding_end_material = 2131165193;
        public static final int abc_action_bar_overflow_padding_start_material = 2131165194;
        public static final int abc_action_bar_stacked_max_height = 2131165195;
        public static final int abc_action_bar_stacked_tab_max_width = 2131165196;
        public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165197;
        public static final int abc_action_bar_subtitle_top_margin_material = 2131165198;
        public static final int abc_action_button_min_height_material = 2131165199;
        public static final int abc_action_button_min_width_material = 2131165200;
        public static final int abc_action_button_min_width_overflow_material = 2131165201;
        public static final int abc_alert_dialog_button_bar_height = 2131165202;
        public static final int abc_alert_dialog_button_dimen = 2131165203;
        public static final int abc_button_inset_horizontal_material = 2131165204;
        public static final int abc_button_inset_vertical_material = 2131165205;
        public static final int abc_button_padding_horizontal_material = 2131165206;
        public static final int abc_button_padding_vertical_material = 2131165207;
        public static final int abc_cascading_menus_min_smallest_width = 2131165208;
        public static final int abc_config_prefDialogWidth = 2131165209;
        public static final int abc_control_corner_material = 2131165210;
        public static final int abc_control_inset_material = 2131165211;
        public static final int abc_control_padding_material = 2131165212;
        public static final int abc_dialog_corner_radius_material = 2131165213;
        public static final int abc_dialog_fixed_height_major = 2131165214;
        public static final int abc_dialog_fixed_height_minor = 2131165215;
        public static final int abc_dialog_fixed_width_major = 2131165216;
        public static final int abc_dialog_fixed_width_minor = 2131165217;
        public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165218;
        public static final int abc_dialog_list_padding_top_no_title = 2131165219;
        public static final int abc_dialog_min_width_major = 2131165220;
        public static final int abc_dialog_min_width_minor = 2131165221;
        public static final int abc_dialog_padding_material = 2131165222;
        public static final int abc_dialog_padding_top_material = 2131165223;
        public static final int abc_dialog_title_divider_material = 2131165224;
        public static final int abc_disabled_alpha_material_dark = 2131165225;
        public static final int abc_disabled_alpha_material_light = 2131165226;
        public static final int abc_dropdownitem_icon_width = 2131165227;
        public static final int abc_dropdownitem_text_padding_left = 2131165228;
        public static final int abc_dropdownitem_text_padding_right = 2131165229;
        public static final int abc_edit_text_inset_bottom_material = 2131165230;
        public static final int abc_edit_text_inset_horizontal_material = 2131165231;
        public static final int abc_edit_text_inset_top_material = 2131165232;
        public static final int abc_floating_window_z = 2131165233;
        public static final int abc_list_item_height_large_material = 2131165234;
        public static final int abc_list_item_height_material = 2131165235;
        public static final int abc_list_item_height_small_material = 2131165236;
        public static final int abc_list_item_padding_horizontal_material = 2131165237;
        public static final int abc_panel_menu_list_width = 2131165238;
        public static final int abc_progress_bar_height_material = 2131165239;
        public static final int abc_search_view_preferred_height = 2131165240;
        public static final int abc_search_view_preferred_width = 2131165241;
        public static final int abc_seekbar_track_background_height_material = 2131165242;
        public static final int abc_seekbar_track_progress_height_material = 2131165243;
        public static final int abc_select_dialog_padding_start_material = 2131165244;
        public static final int abc_switch_padding = 2131165245;
        public static final int abc_text_size_body_1_material = 2131165246;
        public static final int abc_text_size_body_2_material = 2131165247;
        public static final int abc_text_size_button_material = 2131165248;
        public static final int abc_text_size_caption_material = 2131165249;
        public static final int abc_text_size_display_1_material = 2131165250;
        public static final int abc_text_size_display_2_material = 2131165251;
        public static final int abc_text_size_display_3_material = 2131165252;
        public static final int abc_text_size_display_4_material = 2131165253;
        public static final int abc_text_size_headline_material = 2131165254;
        public static final int abc_text_size_large_material = 2131165255;
        public static final int abc_text_size_medium_material = 2131165256;
        public static final int abc_text_size_menu_header_material = 2131165257;
        public static final int abc_text_size_menu_material = 2131165258;
        public static final int abc_text_size_small_material = 2131165259;
        public static final int abc_text_size_subhead_material = 2131165260;
        public static final int abc_text_size_subtitle_material_toolbar = 2131165261;
        public static final int abc_text_size_title_material = 2131165262;
        public static final int abc_text_size_title_material_toolbar = 2131165263;
        public static final int about_logo_divider = 2131165264;
        public static final int about_logo_margin = 2131165265;
        public static final int action_bar_elevation = 2131165266;
        public static final int action_bar_height = 2131165267;
        public static final int action_sheet_width = 2131165268;
        public static final int add_content_dialog_item_height = 2131165269;

        /**
         * The sequence jumps. 2131165296 - 2131165269 = 27, so the values after
         * add_content_dialog_item_height are not declared here.
         */
        public static final int album_item_divider_height = 2131165296;
        public static final int album_item_width = 2131165297;
        public static final int album_name_font_size = 2131165298;
        public static final int album_offcut_width = 2131165299;
        public static final int album_sharing_button_margin = 2131165300;
        public static final int album_spacing = 2131165301;

        public static final int albums_padding_horizontal = 2131165302;
        /**
         * A small gap. albums_padding_horizontal is 2131165302 and audio_button_size is
         * 2131165308, leaving five values unused in this class.
         */
        public static final int audio_button_size = 2131165308;
        public static final int audio_view_top_margin = 2131165309;
        public static final int backlight_close_button_margin_bottom = 2131165310;
        public static final int backlight_corner_radius = 2131165311;
        public static final int backlight_highlight_width = 2131165312;
        public static final int backlight_line_x_shift = 2131165313;
        public static final int backlight_line_y_shift = 2131165314;
        public static final int backlight_margin_left = 2131165315;
        public static final int backlight_prompt_text_size = 2131165316;
        public static final int backlight_prompt_width = 2131165317;
        public static final int backlight_prompt_y_shift = 2131165318;
        public static final int badge_disk_image_size = 2131165319;
        public static final int badge_image_border_radius = 2131165320;
        public static final int badge_preview_rigth_margin = 2131165321;
        public static final int badge_preview_size = 2131165322;
        public static final int badge_switch_off_shadow_height = 2131165323;

        /**
         * book_or_document_item_margin, 2131165324, directly follows
         * badge_switch_off_shadow_height, 2131165323, and the bottom_sheet entries continue from
         * 2131165325.
         */
        public static final int book_or_document_item_margin = 2131165324;


        public static final int bottom_sheet_dialog_option_padding_bottom = 2131165325;
        public static final int bottom_sheet_dialog_option_padding_top = 2131165326;
        public static final int bottom_sheet_dialog_phone_margin_horizontal = 2131165327;
        public static final int bottom_sheet_dialog_tablet_width = 2131165328;

        /**
         * bottom_sheet_dialog_tablet_width is 2131165328 and this is 2131165331, so two values are
         * skipped.
         */
        public static final int bucket_album_horizontal_space = 2131165331;
        public static final int bucket_album_vertical_space = 2131165332;

        public static final int button_panel_height = 2131165333;
        public static final int camp_unlim_panel_btn_text_size = 2131165334;
        public static final int camp_unlim_panel_msg_margin = 2131165335;
        public static final int camp_unlim_panel_msg_text_size = 2131165336;
        public static final int camp_unlim_panel_right_margin = 2131165337;
        public static final int camp_unlim_panel_title_text_size = 2131165338;

        public static final int cardview_compat_inset_shadow = 2131165339;
        public static final int cardview_default_elevation = 2131165340;
        public static final int cardview_default_radius = 2131165341;

        /**
         * The sequence jumps from cardview_default_radius, 2131165341, to 2131165436, a difference
         * of 95.
         */
        public static final int compat_button_inset_horizontal_material = 2131165436;
        public static final int compat_button_inset_vertical_material = 2131165437;
        public static final int compat_button_padding_horizontal_material = 2131165438;
        public static final int compat_button_padding_vertical_material = 2131165439;
        public static final int compat_control_corner_material = 2131165440;
        public static final int compat_notification_large_icon_max_height = 2131165441;
        public static final int compat_notification_large_icon_max_width = 2131165442;

        /**
         * compat_notification_large_icon_max_width is 2131165442 and this is 2131165446, so three
         * values are skipped before the design_* run.
         */
        public static final int design_appbar_elevation = 2131165446;
        public static final int design_bottom_navigation_active_item_max_width = 2131165447;
        public static final int design_bottom_navigation_active_item_min_width = 2131165448;
        public static final int design_bottom_navigation_active_text_size = 2131165449;
        public static final int design_bottom_navigation_elevation = 2131165450;
        public static final int design_bottom_navigation_height = 2131165451;
        public static final int design_bottom_navigation_icon_size = 2131165452;
        public static final int design_bottom_navigation_item_max_width = 2131165453;
        public static final int design_bottom_navigation_item_min_width = 2131165454;
        public static final int design_bottom_navigation_margin = 2131165455;
        public static final int design_bottom_navigation_shadow_height = 2131165456;
        public static final int design_bottom_navigation_text_size = 2131165457;
        public static final int design_bottom_sheet_modal_elevation = 2131165458;
        public static final int design_bottom_sheet_peek_height_min = 2131165459;
        public static final int design_fab_border_width = 2131165460;
        public static final int design_fab_elevation = 2131165461;
        public static final int design_fab_image_size = 2131165462;
        public static final int design_fab_size_mini = 2131165463;
        public static final int design_fab_size_normal = 2131165464;
        public static final int design_fab_translation_z_hovered_focused = 2131165465;
        public static final int design_fab_translation_z_pressed = 2131165466;
        public static final int design_navigation_elevation = 2131165467;
        public static final int design_navigation_icon_padding = 2131165468;
        public static final int design_navigation_icon_size = 2131165469;
        public static final int design_navigation_item_horizontal_padding = 2131165470;
        public static final int design_navigation_item_icon_padding = 2131165471;
        public static final int design_navigation_max_width = 2131165472;
        public static final int design_navigation_padding_bottom = 2131165473;
        public static final int design_navigation_separator_vertical_padding = 2131165474;
        public static final int design_snackbar_action_inline_max_width = 2131165475;
        public static final int design_snackbar_background_corner_radius = 2131165476;
        public static final int design_snackbar_elevation = 2131165477;

    }
}
