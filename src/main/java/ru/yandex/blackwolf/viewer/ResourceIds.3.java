package ru.yandex.blackwolf.viewer;

// Nested holders of resource identifiers for strings, menus and layouts.
public final class ResourceIds {
    /**
     * Each value is an Android resource id in the usual 0xPPTTEEEE form: package byte, type byte,
     * then entry index. For example, yesterday = 2131953501 = 0x7F13075D, which is package 0x7F,
     * type 0x13, entry 0x075D. Every id in this holder shares the 0x7F13 prefix. A new string id
     * must use that same prefix, or the lookup would hit another resource type.
     */
    public static final class StringIds {
        /**
         * These are compile-time constants, so javac copies the literal into every class that
         * reads them. If a value here changes, each user must be recompiled, or it keeps the old
         * number.
         */
        public static final int yesterday = 2131953501;

        /**
         * The week-day ids run in alphabetical order of name, Friday to Wednesday, as
         * 2131953486..2131953492. They do not follow calendar order, so code that maps a day
         * number to a name cannot add an offset to week_day_friday.
         */
        public static final int week_day_friday = 2131953486;

        public static final int week_day_monday = 2131953487;

        public static final int week_day_saturday = 2131953488;

        public static final int week_day_sunday = 2131953489;

        public static final int week_day_thursday = 2131953490;

        public static final int week_day_tuesday = 2131953491;

        public static final int week_day_wednesday = 2131953492;

        /**
         * Fields are not sorted by value or by name. The numbers, not the declaration order, must
         * match the resource table built from the same resources. A wrong number resolves to some
         * other string, or throws Resources.NotFoundException at lookup.
         */
        public static final int cancel = 2131951815;

        public static final int search_current_folder = 2131953050;

        public static final int today = 2131953406;

        public static final int restore_purchase = 2131953049;

        public static final int search_files_not_found = 2131953051;

        public static final int search_found_nothing = 2131953052;

        public static final int search_menu_title = 2131953053;

        public static final int search_more_failed = 2131953054;

        public static final int search_refresh_failed = 2131953055;

        public static final int search_request_failed = 2131953056;

        public static final int search_sample_query_hint = 2131953057;

        public static final int selected_wrong_tree = 2131953216;

        public static final int selective_autoupload_banner_button = 2131953217;

        public static final int selective_autoupload_banner_description_phone = 2131953219;

        public static final int selective_autoupload_banner_description_tablet = 2131953220;

        public static final int selective_autoupload_banner_title = 2131953221;

        public static final int service_manifest_name = 2131953226;

        public static final int setting_bitmap_cache_disabled = 2131953235;

        public static final int setting_bitmap_cache_format = 2131953236;

        public static final int setting_bitmap_cache_size = 2131953237;

        public static final int setting_bitmap_cache_size_2 = 2131953238;

        public static final int setting_notes_icon_at_launcher_btn = 2131953239;

        public static final int setting_photo_icon_at_camera_msg = 2131953240;

        public static final int setting_photo_icon_at_camera_title = 2131953241;

        public static final int setting_photo_icon_at_launcher_btn = 2131953242;

        public static final int setting_photo_icon_at_launcher_msg = 2131953243;

        public static final int setting_photo_icon_at_launcher_title = 2131953244;

        public static final int settings_additional_section_header = 2131953245;

        public static final int settings_any_network = 2131953246;

        public static final int settings_app_data_clear_offline = 2131953247;

        public static final int settings_app_data_section_header = 2131953248;

        public static final int settings_app_settings_section_header = 2131953249;

        public static final int settings_autoupload = 2131953250;

        public static final int settings_autoupload_photo = 2131953251;

        public static final int settings_autoupload_video = 2131953252;

        public static final int settings_cache = 2131953253;

        /**
         * Names ending in _format suggest placeholder text. The arguments a caller passes must
         * match the placeholders in the string resource, which is not visible from this id.
         */
        public static final int settings_cache_size_and_available_format = 2131953254;

        public static final int settings_cache_size_format = 2131953255;

        public static final int settings_change_button_text = 2131953256;

        public static final int settings_change_pin_error_toast = 2131953257;

        public static final int settings_change_pin_saved_toast = 2131953258;

        public static final int settings_common = 2131953259;

        public static final int settings_default_partition = 2131953260;

        public static final int settings_disabled = 2131953261;

        public static final int settings_disk_cache_partition_external_sd = 2131953262;

        public static final int settings_disk_cache_partition_internal = 2131953263;

        public static final int settings_disk_change_cache_comfirm_delete = 2131953264;

        public static final int settings_disk_change_cache_dest_dir_exists_alert_message = 2131953265;

        public static final int settings_disk_change_cache_partition = 2131953266;

        public static final int settings_disk_change_cache_partition_cancel = 2131953267;

        public static final int settings_disk_change_cache_partition_copy = 2131953268;

        public static final int settings_disk_change_cache_partition_low_space_message = 2131953269;

        public static final int settings_disk_change_cache_partition_message = 2131953270;

        public static final int settings_disk_change_cache_partition_ok = 2131953271;

        public static final int settings_disk_change_cache_partition_title = 2131953272;

        public static final int settings_disk_clear_offline_choose_files = 2131953273;

        public static final int settings_disk_clear_offline_drop_all = 2131953274;

        public static final int settings_disk_clear_offline_message = 2131953275;

        public static final int settings_disk_clear_offline_title = 2131953276;

        public static final int settings_disk_drop_cache_cancel = 2131953277;

        public static final int settings_disk_drop_cache_clear_imports = 2131953278;

        public static final int settings_disk_drop_cache_done = 2131953279;

        public static final int settings_disk_drop_cache_error = 2131953280;

        public static final int settings_disk_drop_cache_message = 2131953281;

        public static final int settings_disk_drop_cache_ok = 2131953282;

        public static final int settings_disk_drop_cache_title = 2131953283;

        public static final int settings_disk_drop_offline_done = 2131953284;

        public static final int settings_disk_drop_offline_error = 2131953285;

        public static final int settings_disk_logout_cancel = 2131953286;

        public static final int settings_disk_logout_message = 2131953287;

        public static final int settings_disk_logout_ok = 2131953288;

        public static final int settings_disk_logout_title = 2131953289;

        public static final int settings_disk_quota_available = 2131953290;

        public static final int settings_disk_quota_filled = 2131953291;

        public static final int settings_disk_quota_format = 2131953292;

        public static final int settings_disk_quota_no_data = 2131953293;

        public static final int settings_enabled = 2131953294;

        public static final int settings_feedback = 2131953295;

        public static final int settings_general_section_header = 2131953296;

        /**
         * The _phone and _tablet variants are separate ids, 2131953298 and 2131953299. Picking one
         * is the caller's choice; resource qualifiers do not pick between them.
         */
        public static final int settings_item_autoupload_dir_settings_phone = 2131953298;

        public static final int settings_item_autoupload_dir_settings_tablet = 2131953299;

        public static final int settings_logout = 2131953300;

        public static final int settings_menu_disk_cache_partition_external_sd = 2131953301;

        public static final int settings_menu_disk_cache_partition_internal = 2131953302;

        public static final int settings_never = 2131953303;

        public static final int settings_notifications_audio_player = 2131953304;

        public static final int settings_notifications_default = 2131953305;

        public static final int settings_notifications_new_autoupload_dirs = 2131953306;

        public static final int settings_notifications_searchlib = 2131953307;

        public static final int settings_notifications_short_messages = 2131953308;

        public static final int settings_notifications_short_messages_autoupload = 2131953309;

        public static final int settings_notifications_short_messages_cleanup = 2131953310;

        public static final int settings_notifications_short_messages_comments = 2131953311;

        public static final int settings_notifications_short_messages_marks = 2131953312;

        public static final int settings_notifications_short_messages_photo_reminder = 2131953313;

        public static final int settings_notifications_short_messages_photo_selection = 2131953314;

        public static final int settings_notifications_short_messages_unknown = 2131953315;

        public static final int settings_notifications_short_messages_upload = 2131953316;

        public static final int settings_only_photo = 2131953317;

        public static final int settings_only_video = 2131953318;

        public static final int settings_partition_select_folder = 2131953319;

        public static final int settings_photo = 2131953320;

        public static final int settings_selected_partition_description = 2131953321;

        public static final int settings_shared_folders_title = 2131953322;

        public static final int settings_unlim = 2131953323;

        public static final int settings_unlim_photo = 2131953324;

        public static final int settings_unlim_video = 2131953325;

        public static final int settings_unlimited_upload_description = 2131953326;

        public static final int settings_use_mobile_network = 2131953327;

        public static final int settings_video = 2131953328;

        public static final int settings_wifi = 2131953329;

        public static final int share_dialog_title = 2131953330;

        public static final int share_via = 2131953331;

        public static final int shared_folder_accept = 2131953332;

        public static final int shared_folder_accept_fail_not_enough_space_message = 2131953333;

        public static final int shared_folder_accept_fail_not_enough_space_title = 2131953334;

        public static final int shared_folder_accept_fail_toast = 2131953335;

        public static final int shared_folder_accept_open_folder_message = 2131953336;

        public static final int shared_folder_accept_open_folder_yes = 2131953337;

        public static final int shared_folder_invite_description = 2131953338;

        public static final int shared_folder_invite_description_readonly = 2131953339;

        public static final int shared_folder_no_invites_primary = 2131953340;

        public static final int shared_folder_no_invites_secondary = 2131953341;

        public static final int shared_folder_notification_title = 2131953342;

        public static final int shared_folder_refresh_failed = 2131953343;

        public static final int shared_folder_reject = 2131953344;

        public static final int shared_folder_reject_fail_toast = 2131953345;

        public static final int shared_folder_title = 2131953346;

        public static final int sharing_caption_files_and_directories = 2131953347;

        public static final int sharing_caption_many_directories = 2131953348;

        public static final int sharing_caption_many_files = 2131953349;

        public static final int sharing_caption_one_directory = 2131953350;

        public static final int sharing_caption_one_file = 2131953351;

        public static final int sharing_subject_files_and_directories = 2131953352;

        public static final int sharing_subject_many_directories = 2131953353;

        public static final int sharing_subject_many_files = 2131953354;

        public static final int sharing_subject_one_directory = 2131953355;

        public static final int sharing_subject_one_file = 2131953356;

        public static final int show_all_bucket_albums = 2131953357;

        public static final int smart_rate_btn_later = 2131953358;

        public static final int smart_rate_btn_rate = 2131953359;

        public static final int smart_rate_connection_error = 2131953360;

        public static final int smart_rate_dialog_check_rate_alert = 2131953361;

        public static final int smart_rate_dialog_message = 2131953362;

        public static final int smart_rate_dialog_title = 2131953363;

        public static final int smart_rate_feedback_close = 2131953364;

        public static final int smart_rate_feedback_send = 2131953365;

        public static final int smart_rate_feedback_title = 2131953366;

        public static final int social_folder_delete_warning = 2131953368;

        public static final int social_folder_move_warning = 2131953369;

        public static final int social_folder_rename_warning = 2131953370;

        public static final int sort_name = 2131953371;

        public static final int sort_time = 2131953372;

        public static final int sort_title = 2131953373;

        public static final int spec_folder_loss_warning_cancel_button = 2131953378;

        public static final int spec_folder_loss_warning_delete_button = 2131953379;

        public static final int spec_folder_loss_warning_move_button = 2131953380;

        public static final int spec_folder_loss_warning_rename_button = 2131953381;

        public static final int spec_folders_delete_warning = 2131953382;

        public static final int spec_folders_move_warning = 2131953383;

        /**
         * Not every number in a range is listed here. For example, 2131953384..2131953386 fall
         * between spec_folders_move_warning and this id. A missing number can still be a valid
         * resource, but this class exposes no name for it.
         */
        public static final int status_bar_notification_info_overflow = 2131953387;

        public static final int subscription_settings = 2131953388;

        public static final int subscriptions_control_description = 2131953389;

        public static final int synchronization_warning_disabled = 2131953398;

        public static final int synchronization_warning_enable_over_wifi = 2131953399;

        public static final int synchronization_warning_go_to_settings = 2131953400;

        public static final int synchronization_warning_only_wifi = 2131953401;

        public static final int tb_suffix = 2131953402;

        public static final int this_part_is_not_downloaded = 2131953403;

        public static final int toast_cannot_write_ext_sd = 2131953404;

        public static final int toast_not_in_cloud = 2131953405;

        public static final int trash_clear_button = 2131953407;

        public static final int trash_clear_completed = 2131953408;

        public static final int trash_clear_dlg_msg = 2131953409;

        public static final int trash_clear_dlg_ok = 2131953410;

        public static final int trash_clear_dlg_title = 2131953411;

        public static final int trash_clearing = 2131953412;

        public static final int trash_delete_dir_completed = 2131953413;

        public static final int trash_delete_file_completed = 2131953414;

        public static final int trash_error_during_loading = 2131953415;

        public static final int trash_failed_both_msg = 2131953416;

        public static final int trash_failed_both_notification = 2131953417;

        public static final int trash_failed_cancel = 2131953418;

        public static final int trash_failed_delete_msg = 2131953419;

        public static final int trash_failed_delete_notification = 2131953420;

        public static final int trash_failed_repeat = 2131953421;

        public static final int trash_failed_restore_msg = 2131953422;

        public static final int trash_failed_restore_notification = 2131953423;

        public static final int trash_is_empty = 2131953424;

        public static final int trash_loading = 2131953425;

        public static final int trash_network_io_error_toast = 2131953426;

        public static final int trash_restore_dir_completed = 2131953427;

        public static final int trash_restore_file_completed = 2131953428;

        public static final int trash_title = 2131953429;

        public static final int trash_title_and_size = 2131953430;

        public static final int upload_error_conflict_with_dir = 2131953431;

        public static final int upload_error_conflict_with_dir_toast = 2131953432;

        public static final int upload_files = 2131953433;

        public static final int upload_notification_in_progress = 2131953434;

        public static final int upload_notification_in_progress_autoupload_images = 2131953435;

        public static final int upload_notification_in_progress_autoupload_other = 2131953436;

        public static final int upload_notification_in_progress_autoupload_videos = 2131953437;

        public static final int upload_notification_in_progress_content = 2131953438;

        public static final int upload_photo = 2131953439;

        public static final int valentines_day_empty_text = 2131953443;

        public static final int valentines_day_empty_title = 2131953444;

        public static final int valentines_day_push_text = 2131953445;

        public static final int valentines_day_push_title = 2131953446;

        /**
         * The quality ids step by 2, from 2131953447 up to 2131953455. The odd numbers between
         * them are other entries with no field here, so code must not step from one quality id to
         * the next by adding 1.
         */
        public static final int video_1080 = 2131953447;

        public static final int video_240 = 2131953449;

        public static final int video_360 = 2131953451;

        public static final int video_480 = 2131953453;

        public static final int video_720 = 2131953455;

        public static final int video_adaptive = 2131953457;

        public static final int video_streaming_all_transcoders_busy = 2131953458;

        public static final int video_streaming_limit_reached = 2131953459;

        public static final int video_streaming_session_expired = 2131953460;

        public static final int video_streaming_unknown_error = 2131953461;

        public static final int video_streaming_unsupported_format = 2131953462;

        public static final int videounlim_promo_btn = 2131953463;

        public static final int videounlim_promo_message = 2131953464;

        public static final int videounlim_promo_title = 2131953465;

        public static final int viewer_all_photos_button = 2131953466;

        public static final int viewer_info_dialog_caption_albums_image = 2131953467;

        public static final int viewer_info_dialog_caption_albums_video = 2131953468;

        public static final int viewer_info_dialog_caption_date = 2131953469;

        public static final int viewer_info_dialog_caption_dimension = 2131953470;

        public static final int viewer_info_dialog_caption_duration = 2131953471;

        public static final int viewer_info_dialog_caption_path = 2131953472;

        public static final int viewer_info_dialog_caption_resolution = 2131953473;

        public static final int viewer_info_dialog_caption_size = 2131953474;

        public static final int viewer_page_indicator_format = 2131953475;

        public static final int viewer_preview_error = 2131953476;

        public static final int volume_info_request_canceled = 2131953484;

        public static final int wait_for_connection = 2131953485;

        public static final int xiaomi_activity_control_dialog_btn_negative = 2131953493;

        public static final int xiaomi_activity_control_dialog_btn_positive = 2131953494;

        public static final int xiaomi_activity_control_dialog_message = 2131953495;

        public static final int xiaomi_activity_control_dialog_title = 2131953496;

        public static final int xiaomi_autostart_dialog_btn_negative = 2131953497;

        public static final int xiaomi_autostart_dialog_btn_positive = 2131953498;

        public static final int xiaomi_autostart_dialog_message = 2131953499;

        public static final int xiaomi_autostart_dialog_title = 2131953500;

        /**
         * These two ids, 2131952954 and 2131952955, sit far below the settings block. Any id is
         * valid as long as it has the 0x7F13 prefix; nearness in the file says nothing about
         * nearness in value.
         */
        public static final int photo_viewer_disk_title = 2131952954;

        public static final int photo_viewer_unlim_title = 2131952955;

        public static final int dimension_format = 2131951948;

        public static final int gallery_snackbar_action = 2131952471;

        public static final int gallery_snackbar_text = 2131952472;

        public static final int gallery_storage_permission_rationale = 2131952473;

        public static final int gallery_storage_permission_rationale_positive = 2131952474;

        public static final int gallery_storage_permission_rationale_title = 2131952475;

        public static final int gallery_video_streaming_unknown_error = 2131952476;
    }

    /**
     * Menu ids carry type byte 0x0F. For example, menu_viewer_actions = 2131689495 = 0x7F0F0017.
     * They may only be passed to menu inflation; using them as a layout or string id resolves the
     * wrong resource type.
     */
    public static final class MenuRes {
        public static final int menu_viewer_actions = 2131689495;

        /**
         * The value 2131689487 is lower than the entry above it. Order in this class has no
         * meaning.
         */
        public static final int menu_foreign_information_info = 2131689487;
    }

    /**
     * Layout ids carry type byte 0x0E. For example, i_gif_page = 2131624195 = 0x7F0E0103, and
     * a_viewer = 2131623955 = 0x7F0E0013. Pass them only to layout inflation or setContentView.
     */
    public static final class LayoutRes {
        /**
         * The page layouts i_gif_page, i_image_page, i_video_page and i_progress_page are separate
         * ids with no ordering among them. Code that chooses a page layout by kind has to name
         * each one; it cannot compute one from another.
         */
        public static final int i_gif_page = 2131624195;

        public static final int i_image_page = 2131624209;

        public static final int v_options_viewer = 2131624492;

        public static final int part_menu_item = 2131624290;

        public static final int f_viewer = 2131624150;

        public static final int a_viewer = 2131623955;

        public static final int i_video_page = 2131624237;

        public static final int i_progress_page = 2131624218;

        public static final int ui_glide_thumbnail = 2131624472;

        public static final int v_viewer_error = 2131624502;

        /**
         * Ids prefixed abc_, design_, mtrl_, notification_, select_dialog_ and support_ share the
         * same 0x7F0E prefix as the app's own layouts. They are in the same single table, so
         * changing any of these numbers breaks lookup just as it would for a viewer layout.
         */
        public static final int abc_action_bar_title_item = 2131623958;

        public static final int abc_action_bar_up_container = 2131623959;

        public static final int abc_action_menu_item_layout = 2131623960;

        public static final int abc_action_menu_layout = 2131623961;

        public static final int abc_action_mode_bar = 2131623962;

        public static final int abc_action_mode_close_item_material = 2131623963;

        public static final int abc_activity_chooser_view = 2131623964;

        public static final int abc_activity_chooser_view_list_item = 2131623965;

        public static final int abc_alert_dialog_button_bar_material = 2131623966;

        public static final int abc_alert_dialog_material = 2131623967;

        public static final int abc_alert_dialog_title_material = 2131623968;

        public static final int abc_cascading_menu_item_layout = 2131623969;

        public static final int abc_dialog_title_material = 2131623970;

        public static final int abc_expanded_menu_layout = 2131623971;

        public static final int abc_list_menu_item_checkbox = 2131623972;

        public static final int abc_list_menu_item_icon = 2131623973;

        public static final int abc_list_menu_item_layout = 2131623974;

        public static final int abc_list_menu_item_radio = 2131623975;

        public static final int abc_popup_menu_header_item_layout = 2131623976;

        public static final int abc_popup_menu_item_layout = 2131623977;

        public static final int abc_screen_content_include = 2131623978;

        public static final int abc_screen_simple = 2131623979;

        public static final int abc_screen_simple_overlay_action_mode = 2131623980;

        public static final int abc_screen_toolbar = 2131623981;

        public static final int abc_search_dropdown_item_icons_2line = 2131623982;

        public static final int abc_search_view = 2131623983;

        public static final int abc_select_dialog_material = 2131623984;

        public static final int abc_tooltip = 2131623985;

        /**
         * A gap exists between abc_tooltip at 2131623985 and custom_dialog at 2131624083. Only
         * named fields may be used; the numbers in between are not known here to exist.
         */
        public static final int custom_dialog = 2131624083;

        public static final int d_bottom_sheet = 2131624084;

        public static final int d_popup = 2131624085;

        public static final int design_bottom_navigation_item = 2131624086;

        public static final int design_bottom_sheet_dialog = 2131624087;

        public static final int design_layout_snackbar = 2131624088;

        public static final int design_layout_snackbar_include = 2131624089;

        public static final int design_layout_tab_icon = 2131624090;

        public static final int design_layout_tab_text = 2131624091;

        public static final int design_menu_item_action_area = 2131624092;

        public static final int design_navigation_item = 2131624093;

        public static final int design_navigation_item_header = 2131624094;

        public static final int design_navigation_item_separator = 2131624095;

        public static final int design_navigation_item_subheader = 2131624096;

        public static final int design_navigation_menu = 2131624097;

        public static final int design_navigation_menu_item = 2131624098;

        public static final int design_text_input_password_icon = 2131624099;

        public static final int dialog_message = 2131624102;

        public static final int dialog_mode_activity = 2131624103;

        public static final int dialog_title = 2131624104;

        public static final int f_dialog_progress_horizontal = 2131624118;

        public static final int f_dialog_progress_spinner = 2131624119;

        public static final int gallery_video_player_panel = 2131624152;

        /**
         * i_legacy_image_page and i_image_page are distinct ids, 2131624211 and 2131624209.
         * Swapping them inflates the other layout without any error at inflation time, and breaks
         * only when the expected views are looked up.
         */
        public static final int i_legacy_image_page = 2131624211;

        public static final int i_resolution = 2131624220;

        public static final int mtrl_layout_snackbar = 2131624248;

        public static final int mtrl_layout_snackbar_include = 2131624249;

        public static final int name_and_status = 2131624250;

        public static final int narrowed_mode_activity = 2131624251;

        public static final int notification_action = 2131624265;

        public static final int notification_action_tombstone = 2131624266;

        public static final int notification_media_action = 2131624267;

        public static final int notification_media_cancel_action = 2131624268;

        public static final int notification_template_big_media = 2131624269;

        public static final int notification_template_big_media_custom = 2131624270;

        public static final int notification_template_big_media_narrow = 2131624271;

        public static final int notification_template_big_media_narrow_custom = 2131624272;

        public static final int notification_template_custom_big = 2131624273;

        public static final int notification_template_icon_group = 2131624274;

        public static final int notification_template_lines_media = 2131624275;

        public static final int notification_template_media = 2131624276;

        public static final int notification_template_media_custom = 2131624277;

        public static final int notification_template_part_chronometer = 2131624278;

        public static final int notification_template_part_time = 2131624279;

        public static final int part_viewer_actions = 2131624291;

        public static final int part_viewer_info = 2131624292;

        public static final int search = 2131624368;

        public static final int select_dialog_item_material = 2131624442;

        public static final int select_dialog_multichoice_material = 2131624443;

        public static final int select_dialog_singlechoice_material = 2131624444;

        public static final int single_line_input = 2131624447;

        public static final int sliding_dialog = 2131624448;

        public static final int sliding_dialog_list = 2131624449;

        public static final int sliding_dialog_list_item = 2131624450;

        public static final int support_simple_spinner_dropdown_item = 2131624470;

        public static final int v_action_mode_close_button = 2131624473;

        public static final int v_button_panel = 2131624476;

        /**
         * The last field does not mark the end of the layout range. Higher values, such as
         * v_options_viewer at 2131624492 and v_viewer_error at 2131624502, are declared earlier.
         */
        public static final int v_fab = 2131624481;
    }
}
