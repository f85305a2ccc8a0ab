package ru.yandex.blackwolf.viewer;

// Resource id constants; StringIds holds the ids of string resources.
public final class ResourceIds {

    /**
     * Each value is a compile-time constant, so code that reads it gets the number copied in when
     * compiled. After changing a value, recompile every class that uses it, or that class keeps
     * the old number. The names run in alphabetical order and the values rise with them. Values
     * are not contiguous: for example, 2131952107 is followed by 2131952111. No value may be
     * reused for a second name.
     */
    public static final class StringIds {
        public static final int disk_server_alert_shared_folder_files_limit_exceeded = 2131952072;
        public static final int disk_share_links_copied = 2131952073;
        public static final int disk_sharing_failed = 2131952074;
        public static final int disk_sharing_folder_forbidden = 2131952075;
        public static final int disk_sharing_in_progress = 2131952076;
        public static final int disk_space_alert_cancel = 2131952077;
        public static final int disk_space_alert_files_message = 2131952078;
        public static final int disk_space_alert_message = 2131952079;
        public static final int disk_space_alert_ok = 2131952080;
        public static final int disk_space_alert_progress_message = 2131952081;
        public static final int disk_space_alert_title = 2131952082;
        public static final int disk_space_finished = 2131952083;
        public static final int disk_space_limit_overdraft = 2131952084;
        public static final int disk_space_link = 2131952085;
        public static final int disk_space_low_space = 2131952086;
        public static final int disk_timeline_7days_before = 2131952087;
        public static final int disk_timeline_current_month = 2131952088;
        public static final int disk_timeline_last_month = 2131952089;
        public static final int disk_timeline_today = 2131952090;
        public static final int disk_timeline_without_date = 2131952091;
        public static final int disk_timeline_yesterday = 2131952092;
        public static final int disk_unknown_file_format = 2131952093;
        public static final int disk_unmark_offline = 2131952094;
        public static final int disk_unsharing_failed = 2131952095;
        public static final int disk_unsharing_in_progress = 2131952096;
        public static final int disk_upload_paused_status = 2131952097;
        public static final int disk_upload_progress_status = 2131952098;
        public static final int disk_user_has_bad_carma = 2131952099;
        public static final int disk_user_has_bad_carma_try_again = 2131952100;
        public static final int disk_user_has_bad_carma_whitening = 2131952101;
        public static final int download_network_error_dlg_message = 2131952102;
        public static final int download_network_error_dlg_only_cached = 2131952103;
        public static final int download_network_error_dlg_repeat = 2131952104;
        public static final int download_network_error_no_cached_files = 2131952105;
        public static final int duplicates_delete_warning = 2131952106;
        public static final int economy_for_a_year = 2131952107;
        /**
         * The three values after 2131952107 are skipped, so this entry starts at 2131952111. The
         * ids left out of the gaps belong to no name in this class.
         */
        public static final int enter_pin_error_toast = 2131952111;
        public static final int enter_pin_forgot_title = 2131952112;
        public static final int enter_pin_title = 2131952113;
        public static final int error_connection_not_availiable = 2131952114;
        public static final int error_forbidden = 2131952115;
        public static final int error_locked = 2131952116;
        public static final int error_msg_no_camera = 2131952117;
        public static final int error_msg_no_gallery = 2131952118;
        public static final int error_no_activity = 2131952119;
        public static final int error_operation_failed = 2131952120;
        public static final int error_report_dlg_msg = 2131952121;
        /**
         * 2131952122 is skipped, so an id computed by adding one to error_report_dlg_msg does not
         * reach this entry.
         */
        public static final int error_report_email_subject = 2131952123;
        public static final int error_report_no_email_apps = 2131952124;
        public static final int error_report_select_file = 2131952125;
        public static final int error_report_send = 2131952126;
        public static final int error_ssl_error = 2131952127;
        public static final int error_when_copying = 2131952128;
        public static final int error_when_moving = 2131952129;
        public static final int error_wrong_when_copying_item = 2131952130;
        public static final int error_wrong_when_moving_item = 2131952131;
        public static final int excluding_from_album = 2131952132;
        public static final int fab_transformation_scrim_behavior = 2131952134;
        public static final int fab_transformation_sheet_behavior = 2131952135;
        /**
         * The values jump from 2131952135 to 2131952367. Never find an id by its offset from a
         * neighbour; always refer to it by name.
         */
        public static final int feed_ad_header = 2131952367;
        public static final int feed_ad_learn_more = 2131952368;
        public static final int feed_cover_block_button = 2131952369;
        public static final int feed_cover_block_delete_confirmation_message = 2131952370;
        public static final int feed_cover_block_delete_confirmation_title = 2131952371;
        public static final int feed_cover_block_suggestion_title = 2131952372;
        public static final int feed_delete_block_snackbar_btn_text = 2131952373;
        public static final int feed_delete_block_snackbar_text = 2131952374;
        public static final int feed_empty_promo_description = 2131952375;
        public static final int feed_empty_promo_title = 2131952376;
        public static final int feed_folder_block_title = 2131952377;
        public static final int feed_list_loading_promo_description = 2131952378;
        public static final int feed_list_loading_promo_title = 2131952379;
        public static final int feed_list_view_all = 2131952380;
        public static final int feed_load_block_error = 2131952381;
        public static final int feed_photo_all_photos_button = 2131952382;
        public static final int feed_photo_selection_button = 2131952383;
        public static final int feed_show_comments_dialog_cancel = 2131952384;
        public static final int feed_show_comments_dialog_msg = 2131952385;
        public static final int feed_show_comments_dialog_ok = 2131952386;
        public static final int feed_show_comments_dialog_title = 2131952387;
        public static final int feed_show_more = 2131952388;
        public static final int feedback_action_bar_send = 2131952389;
        public static final int feedback_error_app_performance = 2131952390;
        public static final int feedback_error_autoupload = 2131952391;
        public static final int feedback_error_cleanup = 2131952392;
        public static final int feedback_error_disk_space = 2131952393;
        public static final int feedback_error_load_files = 2131952394;
        public static final int feedback_error_offline = 2131952395;
        public static final int feedback_error_photoslice = 2131952396;
        public static final int feedback_error_traffic = 2131952397;
        public static final int feedback_error_unexpected_crash = 2131952398;
        public static final int feedback_error_unknown = 2131952399;
        public static final int feedback_improvement = 2131952400;
        public static final int feedback_improvement_considered_button = 2131952401;
        public static final int feedback_improvement_considered_message = 2131952402;
        public static final int feedback_improvement_considered_title = 2131952403;
        public static final int feedback_improvement_dir_info = 2131952404;
        public static final int feedback_improvement_dir_sync = 2131952405;
        public static final int feedback_improvement_disk_on_card = 2131952406;
        public static final int feedback_invalid_email = 2131952407;
        public static final int feedback_low_rate = 2131952408;
        public static final int feedback_message = 2131952409;
        public static final int feedback_message_hint = 2131952410;
        public static final int feedback_message_too_short = 2131952411;
        public static final int feedback_need_help = 2131952412;
        public static final int feedback_select_from_disk = 2131952414;
        public static final int feedback_select_from_storage = 2131952415;
        public static final int feedback_select_image = 2131952416;
        public static final int feedback_select_local_file = 2131952417;
        public static final int feedback_select_yadisk_file = 2131952418;
        public static final int feedback_send_error_button = 2131952419;
        public static final int feedback_send_error_message = 2131952420;
        public static final int feedback_send_error_title = 2131952421;
        public static final int feedback_send_in_progress_message = 2131952422;
        public static final int feedback_send_in_progress_title = 2131952423;
        public static final int feedback_send_success_button = 2131952424;
        public static final int feedback_send_success_message = 2131952425;
        public static final int feedback_send_success_title = 2131952426;
        public static final int feedback_server_file_link = 2131952427;
        public static final int feedback_subject_not_specified = 2131952428;
        public static final int feedback_subject_placeholder = 2131952429;
        public static final int feedback_submit_error = 2131952430;
        public static final int feedback_suggest_improvement = 2131952431;
        public static final int feedback_title = 2131952432;
        public static final int feedback_user_email = 2131952433;
        public static final int feedback_user_email_placeholder = 2131952434;
        public static final int file_or_folder_name_too_long = 2131952435;
        public static final int file_or_folder_name_too_long_for_grid = 2131952436;
        public static final int file_status_not_enough_space = 2131952437;
        public static final int fingerprint_permanently_invalid = 2131952438;
        public static final int fingerprint_restore_dialog_cancel = 2131952439;
        public static final int fingerprint_restore_dialog_message = 2131952440;
        public static final int fingerprint_restore_dialog_restore = 2131952441;
        public static final int fingerprint_restore_dialog_title = 2131952442;
        public static final int fm_actionbar_deselect_all = 2131952444;
        public static final int fm_actionbar_home = 2131952445;
        public static final int fm_actionbar_new_folder = 2131952446;
        public static final int fm_actionbar_search = 2131952447;
        public static final int fm_actionbar_select_all = 2131952448;
        public static final int fm_upload_on_disk = 2131952449;
        public static final int from_locality = 2131952450;
        public static final int gallery_app_name = 2131952451;
        public static final int gallery_app_name_beta = 2131952452;
        public static final int gallery_app_name_prod = 2131952453;
        public static final int gallery_banner_text = 2131952454;
        public static final int gallery_choosing_interrupted_toast = 2131952455;
        public static final int gallery_close = 2131952456;
        public static final int gallery_empty_view_title = 2131952457;
        public static final int gallery_onboarding_action = 2131952458;
        public static final int gallery_onboarding_action_no_next_onboarding = 2131952459;
        public static final int gallery_onboarding_description_phone = 2131952461;
        public static final int gallery_onboarding_description_tablet = 2131952462;
        public static final int gallery_onboarding_title_phone = 2131952464;
        public static final int gallery_onboarding_title_tablet = 2131952465;
        public static final int gallery_promo_btn = 2131952466;
        public static final int gallery_promo_notification_action_text = 2131952467;
        public static final int gallery_promo_notification_text = 2131952468;
        public static final int gallery_promo_notification_title = 2131952469;
        public static final int gallery_promo_title = 2131952470;
        /**
         * These six fields have no initializer, so their values are not constants in this class.
         * Callers read them at run time and do not compile a number in. They cannot be used as
         * case labels in a switch statement.
         */
        public static final int gallery_snackbar_action;
        public static final int gallery_snackbar_text;
        public static final int gallery_storage_permission_rationale;
        public static final int gallery_storage_permission_rationale_positive;
        public static final int gallery_storage_permission_rationale_title;
        public static final int gallery_video_streaming_unknown_error;
        /**
         * The size suffixes gb_suffix, kb_suffix and mb_suffix are separate entries spread through
         * the list, and each has its own id.
         */
        public static final int gb_suffix = 2131952477;
        public static final int generic_network_error = 2131952479;
        public static final int goto_feedback = 2131952485;
        public static final int goto_gift = 2131952486;
        public static final int hide_bottom_view_on_scroll_behavior = 2131952487;
        public static final int huawei_add_to_protected_dialog_btn_negative = 2131952488;
        public static final int huawei_add_to_protected_dialog_btn_positive = 2131952489;
        public static final int huawei_add_to_protected_dialog_message = 2131952490;
        public static final int invalid_file_or_folder_name = 2131952495;
        public static final int invalid_file_or_folder_name_for_grid = 2131952496;
        public static final int items_extract_error = 2131952497;
        public static final int items_extract_found_duplicates = 2131952498;
        public static final int kb_suffix = 2131952499;
        public static final int list_options_title = 2131952502;
        public static final int login_suggest_button = 2131952503;
        public static final int login_suggest_message = 2131952504;
        public static final int login_suggest_title = 2131952505;
        public static final int make_photo = 2131952507;
        public static final int mb_suffix = 2131952508;
        public static final int menu_delete = 2131952510;
        public static final int menu_disable_album_autoupload = 2131952511;
        public static final int menu_enable_album_autoupload = 2131952512;
        public static final int menu_exclude_from_album = 2131952513;
        public static final int menu_feed_item_delete = 2131952514;
        public static final int menu_goto_dir = 2131952515;
        public static final int menu_goto_file = 2131952516;
        public static final int menu_hide_sections = 2131952517;
        public static final int menu_information = 2131952518;
        public static final int menu_item_toggle_feed_cover_block_grid = 2131952520;
        public static final int menu_open_gallery_by_day = 2131952522;
        public static final int menu_open_gallery_by_month = 2131952523;
        public static final int menu_open_vista = 2131952524;
        public static final int menu_open_with = 2131952525;
        public static final int menu_save_to_phone = 2131952528;
        public static final int menu_save_to_tablet = 2131952529;
        public static final int menu_select = 2131952530;
        public static final int menu_set_as = 2131952531;
        public static final int menu_share = 2131952532;
        public static final int menu_show_sections = 2131952533;
        public static final int menu_upload = 2131952534;
        public static final int menu_vista_by_month = 2131952535;
        public static final int menu_vista_medium = 2131952536;
        public static final int move_here = 2131952537;
        public static final int moving_files = 2131952538;
        public static final int mtrl_chip_close_icon_content_description = 2131952539;
        public static final int navigation_menu_item_about = 2131952540;
        public static final int navigation_menu_item_albums = 2131952541;
        public static final int navigation_menu_item_cleanup = 2131952542;
        public static final int navigation_menu_item_cleanup_in_progress = 2131952543;
        public static final int navigation_menu_item_disk = 2131952544;
        public static final int navigation_menu_item_feed = 2131952545;
        public static final int navigation_menu_item_feedback = 2131952546;
        public static final int navigation_menu_item_files = 2131952547;
        public static final int navigation_menu_item_gallery = 2131952548;
        public static final int navigation_menu_item_notes = 2131952549;
        public static final int navigation_menu_item_offline = 2131952550;
        public static final int navigation_menu_item_settings = 2131952551;
        public static final int navigation_menu_item_trash = 2131952552;
        public static final int new_album = 2131952553;
        public static final int no_autoupload_notification_phone = 2131952555;
        public static final int no_autoupload_notification_tablet = 2131952556;
        public static final int no_camera_permission_warn = 2131952557;
        public static final int no_storage_permission_for_autoupload = 2131952558;
        public static final int no_storage_permission_for_autoupload_btn = 2131952559;
        public static final int no_storage_permission_for_autoupload_rationale = 2131952560;
        public static final int no_storage_permission_for_autoupload_rationale_btn = 2131952561;
        public static final int no_storage_permission_rationale_btn = 2131952562;
        public static final int no_storage_permission_rationale_dlg_title = 2131952563;
        public static final int no_storage_permission_rationale_msg = 2131952564;
        public static final int no_storage_permission_warn = 2131952565;
        public static final int no_storage_permission_warn_btn = 2131952566;
        public static final int notes_icon_panel_enable_btn_text = 2131952586;
        public static final int notes_icon_panel_msg = 2131952587;
        public static final int notes_icon_panel_title = 2131952588;
        public static final int notes_unsupported_format = 2131952602;
        public static final int notification_action_autoupload_dir_settings = 2131952604;
        public static final int notification_action_disable_dir_autoupload = 2131952605;
        public static final int notification_action_enable_dir_autoupload = 2131952606;
        public static final int notification_message_new_dir = 2131952607;
        public static final int notification_message_several_new_dirs = 2131952608;
        public static final int notification_not_enough_space_for_dir_msg = 2131952609;
        public static final int notification_not_enough_space_for_dir_title = 2131952610;
        public static final int notification_not_enough_space_for_dirs_msg = 2131952611;
        public static final int notification_sync_offline_dirs_finished_single = 2131952612;
        public static final int notification_sync_offline_dirs_started_single = 2131952613;
        public static final int notification_sync_offline_files_finished_single = 2131952614;
        public static final int notification_sync_offline_files_started_single = 2131952615;
        public static final int notification_sync_offline_title = 2131952616;
        public static final int offline_empty_list_message = 2131952617;
        public static final int offline_empty_list_title = 2131952618;
        public static final int offline_file_move_warning = 2131952619;
        public static final int offline_file_rename_warning = 2131952620;
        public static final int offline_list_title = 2131952621;
        public static final int offline_loss_warning_cancel_button = 2131952622;
        public static final int offline_loss_warning_ok_button = 2131952623;
        public static final int offline_sync_adapter_label = 2131952624;
        public static final int offline_sync_no_network_toast = 2131952625;
        public static final int offline_sync_no_wifi_toast = 2131952626;
        public static final int offline_sync_off = 2131952627;
        public static final int offline_sync_off_toast = 2131952628;
        public static final int offline_sync_on_any_network = 2131952629;
        public static final int offline_sync_on_wifi_only = 2131952630;
        public static final int ok = 2131952631;
        public static final int open_as_audio = 2131952632;
        public static final int open_as_image = 2131952633;
        public static final int open_as_text = 2131952634;
        public static final int open_as_title = 2131952635;
        public static final int open_as_video = 2131952636;
        public static final int open_gift_link_message = 2131952637;
        public static final int open_gift_link_title = 2131952638;
        public static final int open_tree_instruction_message = 2131952639;
        public static final int open_tree_instruction_title = 2131952640;
        public static final int password_toggle_content_description = 2131952941;
        public static final int path_password_eye = 2131952942;
        public static final int path_password_eye_mask_strike_through = 2131952943;
        public static final int path_password_eye_mask_visible = 2131952944;
        public static final int path_password_strike_through = 2131952945;
        public static final int payment_page_link = 2131952946;
        public static final int photo_autoupload_any_network = 2131952947;
        public static final int photo_autoupload_never = 2131952948;
        public static final int photo_autoupload_wifi = 2131952949;
        public static final int photo_icon_panel_enable_btn_text = 2131952950;
        public static final int photo_icon_panel_msg = 2131952951;
        public static final int photo_icon_panel_title = 2131952952;
        public static final int photo_sync_adapter_label = 2131952953;
        /**
         * Like the gallery fields above, these two have no initializer. Their values come from
         * outside this listing and are not compile-time constants.
         */
        public static final int photo_viewer_disk_title;
        public static final int photo_viewer_unlim_title;
        /**
         * Numbering resumes at 2131952956 after the two fields without values. This leaves room
         * for 2131952954 and 2131952955 between photo_sync_adapter_label and this entry.
         */
        public static final int photos_album_creating = 2131952956;
        public static final int photos_album_creating_and_sharing_done = 2131952957;
        public static final int photos_album_creating_done = 2131952958;
        public static final int photos_album_creating_failed_msg = 2131952959;
        public static final int photos_album_creating_failed_title = 2131952960;
        public static final int photos_album_creating_failed_toast = 2131952961;
        public static final int photos_album_edit_swipe = 2131952962;
        public static final int photos_album_editing = 2131952963;
        public static final int photos_album_editing_done = 2131952964;
        public static final int photos_album_editing_failed_msg = 2131952965;
        public static final int photos_album_editing_failed_title = 2131952966;
        public static final int photos_album_editing_failed_toast = 2131952967;
        public static final int photos_album_failed_repeat = 2131952968;
        public static final int photos_no_space_for_cache_msg = 2131952969;
        public static final int photos_no_space_for_cache_title = 2131952970;
        public static final int photos_title = 2131952971;
        public static final int photoslice_banner_text = 2131952972;
        public static final int photoslice_sync_warning_dialog_cancel = 2131952973;
        public static final int photoslice_sync_warning_dialog_go_to_settings = 2131952974;
        public static final int photoslice_sync_warning_dialog_message = 2131952975;
        public static final int photoslice_traffic_notification_continue = 2131952976;
        public static final int photoslice_traffic_notification_msg = 2131952977;
        public static final int photoslice_traffic_notification_settings = 2131952978;
        public static final int photoslice_traffic_notification_title = 2131952979;
        public static final int photounlim_loss_dialog_cancel = 2131952980;
        public static final int photounlim_loss_dialog_message_copy = 2131952981;
        public static final int photounlim_loss_dialog_message_move = 2131952982;
        public static final int photounlim_switch_message = 2131952983;
        public static final int photounlim_switch_message_photo = 2131952984;
        public static final int photounlim_switch_message_video = 2131952985;
        public static final int photounlim_switch_off = 2131952986;
        public static final int photounlim_switch_title = 2131952987;
        public static final int photounlim_switch_title_video = 2131952988;
        public static final int photounlim_wizard_description = 2131952989;
        public static final int photounlim_wizard_title = 2131952990;
        public static final int pin_remove_alert_dialog_message = 2131952991;
        public static final int pin_remove_alert_dialog_ok_button = 2131952992;
        public static final int pin_remove_alert_dialog_title = 2131952993;
        public static final int pin_remove_alert_dialog_toast = 2131952994;
        public static final int play = 2131952996;
        public static final int pref_gallery_icon_enabled = 2131952997;
        public static final int pref_gallery_shortcut_already_enabled = 2131952998;
        public static final int pref_photounlim_title = 2131952999;
        public static final int pref_pin_code_summary = 2131953000;
        public static final int pref_pin_code_title = 2131953001;
        public static final int pref_pin_fingerprint_title = 2131953002;
        public static final int preparing_files = 2131953004;
        public static final int preparing_media_items = 2131953005;
        public static final int preparing_upload = 2131953006;
        public static final int previews_traffic_notification_title = 2131953007;
        public static final int price_for_a_month = 2131953008;
        public static final int price_for_a_year = 2131953009;
        public static final int pro_user_label = 2131953011;
        public static final int profile_quota_no_data = 2131953012;
        public static final int promo_cancel_button = 2131953014;
        public static final int promo_ready_button = 2131953015;
        public static final int promo_skip_button = 2131953016;
        public static final int promo_turn_on = 2131953017;
        public static final int public_download_dialog_by_file_btn = 2131953019;
        public static final int public_download_dialog_cancel_btn = 2131953020;
        public static final int public_download_dialog_msg = 2131953021;
        public static final int public_download_dialog_title = 2131953022;
        public static final int public_download_dialog_zip_btn = 2131953023;
        public static final int public_menu_download = 2131953024;
        public static final int public_menu_file_info = 2131953025;
        public static final int public_menu_folder_info = 2131953026;
        public static final int public_menu_open_in = 2131953027;
        public static final int public_menu_save_to_disk = 2131953028;
        public static final int public_menu_share = 2131953029;
        public static final int public_page_comments_title = 2131953030;
        public static final int public_page_file_info_title = 2131953031;
        public static final int public_page_folder_info_title = 2131953032;
        public static final int public_page_share_subject = 2131953033;
        public static final int public_page_share_title = 2131953034;
        public static final int purchase_advantage_1 = 2131953035;
        public static final int purchase_advantage_2 = 2131953036;
        public static final int purchase_advantage_3 = 2131953037;
        public static final int read_only_file_edit_confirmation_dialog_message = 2131953038;
        public static final int recent_button_collapse = 2131953039;
        public static final int recent_dead_event_msg = 2131953040;
        public static final int recent_empty = 2131953041;
        public static final int recent_fetch_error = 2131953042;
        public static final int recent_go_to_button = 2131953043;
        public static final int recent_load_more_error = 2131953044;
        public static final int recent_load_next_fraction_failed = 2131953045;
        public static final int recent_load_next_fraction_viewer_failed = 2131953046;
        public static final int recent_new_events = 2131953047;
        public static final int recent_show_more = 2131953048;
    }

}
