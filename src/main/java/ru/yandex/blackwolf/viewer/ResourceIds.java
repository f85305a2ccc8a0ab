package ru.yandex.blackwolf.viewer;

/**
 * Holds integer resource ids grouped by resource type. The class is final with only static
 * members, so it is used for its constants and is not meant to be subclassed.
 */
public final class ResourceIds {
  /** String resource ids. */
  public static final class StringIds {
    /**
     * Many names come as pairs that differ only by a suffix, such as _beta and _prod here. Each
     * member of a pair has its own id, so the caller chooses which one to read.
     */
    public static final int ab_title_root_folder_beta = 2131951617;
    public static final int ab_title_root_folder_prod = 2131951618;
    public static final int abc_action_bar_home_description = 2131951619;
    public static final int abc_action_bar_up_description = 2131951620;
    public static final int abc_action_menu_overflow_description = 2131951621;
    public static final int abc_action_mode_done = 2131951622;
    public static final int abc_activity_chooser_view_see_all = 2131951623;
    public static final int abc_activitychooserview_choose_application = 2131951624;
    public static final int abc_capital_off = 2131951625;
    public static final int abc_capital_on = 2131951626;
    public static final int abc_menu_alt_shortcut_label = 2131951627;
    public static final int abc_menu_ctrl_shortcut_label = 2131951628;
    public static final int abc_menu_delete_shortcut_label = 2131951629;
    public static final int abc_menu_enter_shortcut_label = 2131951630;
    public static final int abc_menu_function_shortcut_label = 2131951631;
    public static final int abc_menu_meta_shortcut_label = 2131951632;
    public static final int abc_menu_shift_shortcut_label = 2131951633;
    public static final int abc_menu_space_shortcut_label = 2131951634;
    public static final int abc_menu_sym_shortcut_label = 2131951635;
    public static final int abc_prepend_shortcut_label = 2131951636;
    public static final int abc_search_hint = 2131951637;
    public static final int abc_searchview_description_clear = 2131951638;
    public static final int abc_searchview_description_query = 2131951639;
    public static final int abc_searchview_description_search = 2131951640;
    public static final int abc_searchview_description_submit = 2131951641;
    public static final int abc_searchview_description_voice = 2131951642;
    public static final int abc_shareactionprovider_share_with = 2131951643;
    public static final int abc_shareactionprovider_share_with_application = 2131951644;
    public static final int abc_toolbar_collapse_description = 2131951645;
    /**
     * The numbers are not contiguous: this id skips one value after the entry above it, and other
     * gaps follow. Never work out an id by adding an offset to a neighbour, for example 2131951645
     * + 1, which matches no field here. Always refer to the named constant.
     */
    public static final int about_build_number = 2131951647;
    public static final int about_license_agreement = 2131951648;
    public static final int about_other_apps = 2131951650;
    public static final int about_privacy_policy = 2131951653;
    public static final int about_version = 2131951655;
    public static final int action_view = 2131951656;
    public static final int actionbar_add_to_disk = 2131951657;
    public static final int actionbar_make_folder = 2131951658;
    public static final int actionbar_search_in_disk = 2131951659;
    public static final int actionbar_switch_to_edit = 2131951660;
    public static final int actionbar_switch_view_to_list = 2131951661;
    public static final int actionbar_switch_view_to_tile = 2131951662;
    public static final int activity_about = 2131951663;
    public static final int activity_settings = 2131951664;
    public static final int add_more_space = 2131951665;
    public static final int add_pin_title = 2131951666;
    public static final int add_pin_title_repeat = 2131951667;
    /**
     * This gap is larger: the entry above ends at 2131951667 and this one starts at 2131951693.
     * Code that walks a numeric range between two of these constants would reach values that
     * belong to no field.
     */
    public static final int album_cover_title = 2131951693;
    public static final int album_group_buckets_phone = 2131951695;
    public static final int album_group_buckets_tablet = 2131951696;
    public static final int album_group_geo = 2131951697;
    public static final int album_group_personal = 2131951698;
    public static final int album_header_beautiful = 2131951699;
    public static final int album_header_unbeautiful = 2131951700;
    public static final int album_name_beautiful = 2131951701;
    public static final int album_name_camera = 2131951702;
    public static final int album_name_junk = 2131951703;
    public static final int album_name_screenshots = 2131951705;
    public static final int album_name_unbeautiful = 2131951706;
    public static final int album_name_videos = 2131951707;
    public static final int album_personal_promises = 2131951708;
    public static final int album_ready = 2131951709;
    public static final int album_share_dialog_title = 2131951710;
    public static final int album_title_label = 2131951711;
    public static final int albums_empty_view_title = 2131951712;
    public static final int albums_onboarding_action_no_next_onboarding = 2131951713;
    public static final int albums_onboarding_description = 2131951714;
    public static final int albums_onboarding_title = 2131951715;
    public static final int alert_deferred_message = 2131951716;
    public static final int alert_deferred_title = 2131951717;
    public static final int alert_married_with_another_message = 2131951719;
    public static final int alert_married_with_another_title = 2131951720;
    public static final int alert_restored_message = 2131951721;
    public static final int alert_restored_title = 2131951722;
    public static final int alert_store_error_message = 2131951723;
    public static final int alert_store_error_title = 2131951724;
    public static final int alert_unauthorized_message = 2131951725;
    public static final int alert_unauthorized_title = 2131951726;
    public static final int all_albums_title = 2131951727;
    public static final int and = 2131951728;
    public static final int and_more_with_count = 2131951729;
    public static final int app_launcher_icon_label_beta = 2131951732;
    public static final int app_launcher_icon_label_prod = 2131951733;
    public static final int app_name_beta = 2131951736;
    public static final int app_name_prod = 2131951737;
    public static final int appbar_scrolling_view_behavior = 2131951738;
    public static final int audio_goto_track = 2131951739;
    public static final int audio_playback_close = 2131951740;
    public static final int audio_playback_failed = 2131951741;
    public static final int auto_login_msg = 2131951742;
    public static final int autoupload_all_photos = 2131951743;
    public static final int autoupload_daily_report_msg = 2131951744;
    public static final int autoupload_dir_settings_description = 2131951745;
    public static final int autoupload_dirs_empty_text = 2131951746;
    public static final int autoupload_dirs_header = 2131951747;
    public static final int autoupload_disabled = 2131951748;
    public static final int autoupload_header_disabled = 2131951749;
    public static final int autoupload_header_disabled_secondary = 2131951750;
    public static final int autoupload_header_disabled_video = 2131951751;
    public static final int autoupload_header_network_waiting = 2131951752;
    public static final int autoupload_header_progress = 2131951753;
    public static final int autoupload_header_progress_secondary = 2131951754;
    public static final int autoupload_header_wifi_waiting = 2131951755;
    public static final int autoupload_header_wifi_waiting_secondary = 2131951756;
    public static final int autoupload_new_photos = 2131951757;
    public static final int autoupload_photos = 2131951758;
    public static final int autoupload_promo_title = 2131951759;
    public static final int autoupload_report_title = 2131951760;
    public static final int autoupload_weekly_report_msg = 2131951761;
    public static final int autoupload_wizard_btn_text = 2131951762;
    public static final int autouploading_promo2_descr = 2131951763;
    public static final int autouploading_wizard_descr = 2131951764;
    public static final int aviary_progress_dialog_applying_action = 2131951765;
    public static final int aviary_progress_dialog_loading_image = 2131951766;
    public static final int aviary_progress_dialog_saving_image = 2131951767;
    public static final int aviary_progress_dialog_title = 2131951768;
    public static final int aviary_toast_image_edit_cancelled = 2131951769;
    public static final int aviary_toast_image_has_not_changed = 2131951770;
    public static final int aviary_toast_image_was_changed_successfully = 2131951771;
    public static final int aviary_toast_image_was_changed_successfully_and_uploading = 2131951772;
    public static final int aviary_toast_internal_error = 2131951773;
    public static final int aviary_toast_saving_image_file_error = 2131951774;
    public static final int backlight_close_button_text = 2131951775;
    public static final int backlight_prompt_text = 2131951776;
    public static final int badge_error_dialog_cancel = 2131951777;
    public static final int badge_error_dialog_msg = 2131951778;
    public static final int badge_error_dialog_rationale_msg = 2131951779;
    public static final int badge_error_dialog_rationale_settings = 2131951780;
    public static final int badge_error_dialog_rationale_title = 2131951781;
    public static final int badge_error_dialog_repeat = 2131951782;
    public static final int badge_error_dialog_title = 2131951783;
    public static final int badge_panel_btn_text = 2131951784;
    public static final int badge_panel_msg = 2131951785;
    public static final int badge_panel_title = 2131951786;
    public static final int badge_promo_btn_accept = 2131951787;
    public static final int badge_promo_btn_cancel = 2131951788;
    public static final int badge_promo_btn_enable = 2131951789;
    public static final int badge_promo_no_permission_msg = 2131951790;
    public static final int badge_promo_title = 2131951791;
    public static final int badge_promo_with_permission_msg = 2131951792;
    public static final int bottom_sheet_behavior = 2131951793;
    public static final int button_yes = 2131951794;
    public static final int buy_disk_pro = 2131951795;
    public static final int buy_pro_for_video_unlim_dialog_btn_negative = 2131951796;
    public static final int buy_pro_for_video_unlim_dialog_btn_positive = 2131951797;
    public static final int buy_pro_for_video_unlim_dialog_message = 2131951798;
    public static final int buy_space = 2131951799;
    public static final int campaign_unlim_congrats_message = 2131951800;
    public static final int campaign_unlim_congrats_title = 2131951802;
    public static final int campaign_unlim_panel_activate_btn_text = 2131951803;
    public static final int campaign_unlim_panel_enable_btn_text = 2131951804;
    public static final int campaign_unlim_panel_msg = 2131951805;
    public static final int campaign_unlim_panel_title = 2131951806;
    public static final int campaign_unlim_push_btn_text = 2131951807;
    public static final int campaign_unlim_push_only_activate_btn_text = 2131951808;
    public static final int campaign_unlim_push_only_activate_text = 2131951809;
    public static final int campaign_unlim_push_text = 2131951810;
    public static final int campaign_unlim_push_title = 2131951811;
    public static final int campaign_unlim_share_subject = 2131951812;
    /**
     * Unlike its neighbours this id is 0. No other field in this class shares that value.
     */
    public static final int cancel = 0;
    public static final int character_counter_content_description = 2131951816;
    public static final int character_counter_pattern = 2131951817;
    public static final int check_internet_connection = 2131951818;
    public static final int cleanup = 2131951819;
    public static final int cleanup_dialog_cancel_btn = 2131951820;
    public static final int cleanup_dialog_clean_btn = 2131951821;
    public static final int cleanup_dialog_clear_msg = 2131951822;
    public static final int cleanup_dialog_close_btn = 2131951823;
    public static final int cleanup_dialog_default_title = 2131951824;
    public static final int cleanup_dialog_no_old_files_msg = 2131951825;
    public static final int cleanup_dialog_nothing_to_clean_msg = 2131951826;
    public static final int cleanup_dialog_title = 2131951827;
    public static final int cleanup_dialog_wait_for_autoupload_msg = 2131951828;
    public static final int cleanup_dialog_waiting_msg = 2131951829;
    public static final int cleanup_enable_autoupload_enable = 2131951830;
    public static final int cleanup_enable_autoupload_message = 2131951831;
    public static final int cleanup_enable_autoupload_not_now = 2131951832;
    public static final int cleanup_exclude_recent_cb = 2131951833;
    public static final int cleanup_grant_permisson = 2131951834;
    public static final int cleanup_grant_permisson_message = 2131951835;
    public static final int cleanup_grant_permisson_not_now = 2131951836;
    public static final int cleanup_notification_error_title = 2131951837;
    public static final int cleanup_notification_generic_error_msg = 2131951838;
    public static final int cleanup_notification_in_progress = 2131951839;
    public static final int cleanup_notification_network_error_msg = 2131951840;
    public static final int cleanup_notification_promo = 2131951841;
    public static final int cleanup_notification_promo_msg = 2131951842;
    public static final int cleanup_notification_result_msg = 2131951843;
    public static final int cleanup_notification_result_title = 2131951844;
    public static final int cleanup_notification_title = 2131951845;
    public static final int cleanup_progress_cancel = 2131951846;
    public static final int close = 2131951847;
    /**
     * The jump from close (2131951847) to this id (2131951894) skips 46 values. Keep the
     * alphabetical order of names separate from any assumption that the numbers follow each other.
     */
    public static final int connection_error_toast = 2131951894;
    public static final int copy_here = 2131951896;
    public static final int copying_files = 2131951897;
    public static final int copyright = 2131951898;
    public static final int copyright_long = 2131951899;
    public static final int corrupted_pin_dialog_message = 2131951900;
    public static final int corrupted_pin_dialog_reset = 2131951901;
    public static final int create = 2131951902;
    public static final int create_album = 2131951903;
    public static final int create_media_items_album_dialog_continue = 2131951904;
    public static final int create_media_items_album_dialog_message = 2131951905;
    public static final int deep_link_account_mismatch_error_dlg_msg = 2131951907;
    public static final int deep_link_change_account = 2131951908;
    public static final int default_partition_dialog_title = 2131951909;
    public static final int delete_confirmation_action_local_phone = 2131951913;
    public static final int delete_confirmation_action_local_tablet = 2131951914;
    public static final int delete_confirmation_action_phone = 2131951915;
    public static final int delete_confirmation_action_tablet = 2131951916;
    public static final int delete_confirmation_from_cloud_action = 2131951917;
    public static final int delete_confirmation_from_cloud_only_action = 2131951918;
    public static final int delete_confirmation_title = 2131951919;
    public static final int delete_confirmation_title_many = 2131951920;
    public static final int delete_had_read_only_files = 2131951921;
    public static final int delete_snackbar_action_text = 2131951922;
    public static final int delete_snackbar_many_dirs = 2131951923;
    public static final int delete_snackbar_many_files = 2131951924;
    public static final int delete_snackbar_many_shared_dirs = 2131951925;
    public static final int delete_snackbar_single_dir = 2131951926;
    public static final int delete_snackbar_single_file = 2131951927;
    public static final int delete_snackbar_single_shared_dir = 2131951928;
    public static final int dialog_acces_to_sd_card_message = 2131951931;
    public static final int dialog_acces_to_sd_card_title = 2131951932;
    public static final int dialog_instruction_sd_card_1 = 2131951933;
    public static final int dialog_instruction_sd_card_2 = 2131951934;
    public static final int dialog_instruction_sd_card_3 = 2131951935;
    public static final int dialog_instruction_sd_card_4 = 2131951936;
    public static final int dialog_instruction_sd_card_5 = 2131951937;
    public static final int dialog_instruction_sd_card_message = 2131951938;
    public static final int dialog_instruction_sd_card_title = 2131951939;
    public static final int dialog_not_enough_space_for_dir = 2131951940;
    public static final int dialog_not_enough_space_for_dir_negative = 2131951941;
    public static final int dialog_not_enough_space_for_dir_positive = 2131951942;
    public static final int dialog_start = 2131951943;
    public static final int dialog_upload_now_message = 2131951944;
    public static final int dialog_upload_now_negative = 2131951945;
    public static final int dialog_upload_now_positive = 2131951946;
    public static final int dialog_upload_now_title = 2131951947;
    /**
     * This field takes the single value between dialog_upload_now_title and dimensions_mpix, in
     * line with the order of names.
     */
    public static final int dimension_format = 2131951948;
    /**
     * Numbering continues one step on from the entry above.
     */
    public static final int dimensions_mpix = 2131951949;
    public static final int directory_select_button = 2131951950;
    public static final int disable_ads = 2131951951;
    public static final int discount_for_a_year = 2131951952;
    public static final int disk_ac_menu_apps = 2131951953;
    public static final int disk_ac_menu_camera = 2131951954;
    public static final int disk_ac_menu_create_note = 2131951955;
    public static final int disk_ac_menu_files = 2131951956;
    public static final int disk_ac_menu_gallery = 2131951957;
    public static final int disk_ac_menu_mkdir = 2131951958;
    public static final int disk_ac_replace_dialog_msg = 2131951959;
    public static final int disk_ac_replace_dialog_negative_btn = 2131951960;
    public static final int disk_ac_replace_dialog_neutral_btn = 2131951961;
    public static final int disk_ac_replace_dialog_positive_btn = 2131951962;
    public static final int disk_ac_replace_dialog_title = 2131951963;
    public static final int disk_action_copy = 2131951964;
    public static final int disk_action_move = 2131951965;
    public static final int disk_autoupload_disk_full = 2131951966;
    public static final int disk_autoupload_file_not_found = 2131951967;
    public static final int disk_autoupload_permission_denial = 2131951968;
    public static final int disk_autoupload_waiting_for_connection = 2131951969;
    public static final int disk_autoupload_waiting_for_wifi_connection = 2131951970;
    public static final int disk_bad_share_request = 2131951971;
    public static final int disk_choose_cache_partition_copy_progress_external_sd = 2131951973;
    public static final int disk_choose_cache_partition_copy_progress_internal = 2131951974;
    public static final int disk_choose_cache_partition_copy_progress_message = 2131951975;
    public static final int disk_choose_cache_partition_drop_progress_external_sd = 2131951976;
    public static final int disk_choose_cache_partition_drop_progress_internal = 2131951977;
    public static final int disk_choose_cache_partition_drop_progress_message = 2131951978;
    public static final int disk_choose_cache_partition_error_message = 2131951979;
    public static final int disk_choose_offline_sync_dialog_title = 2131951980;
    public static final int disk_choose_photoslice_sync_dialog_title = 2131951981;
    public static final int disk_choose_photoslice_sync_section_title = 2131951982;
    public static final int disk_choose_previews_sync_section_title = 2131951983;
    public static final int disk_choose_upload_report_dialog_title = 2131951984;
    public static final int disk_choose_upload_type_dialog_title = 2131951985;
    public static final int disk_conflict_file_apply_to_remaining = 2131951986;
    public static final int disk_conflict_file_message = 2131951987;
    public static final int disk_conflict_file_negative = 2131951988;
    public static final int disk_conflict_file_neutral = 2131951989;
    public static final int disk_conflict_file_positive = 2131951990;
    public static final int disk_conflict_file_title = 2131951991;
    public static final int disk_copy_link = 2131951992;
    public static final int disk_create_folder_prompt_for_copying = 2131951993;
    public static final int disk_create_folder_prompt_for_moving = 2131951994;
    public static final int disk_create_folder_title = 2131951995;
    public static final int disk_creating_folder_error = 2131951996;
    public static final int disk_creating_folder_msg = 2131951997;
    public static final int disk_delete_camera_uploads_warning = 2131951998;
    public static final int disk_delete_from_trash = 2131951999;
    public static final int disk_delete_processing_msg = 2131952000;
    public static final int disk_delete_selected_cancel = 2131952001;
    public static final int disk_delete_selected_message = 2131952002;
    public static final int disk_delete_selected_ok = 2131952003;
    public static final int disk_delete_selected_title = 2131952004;
    public static final int disk_dialog_stop_upload_message = 2131952005;
    public static final int disk_downloading_error_msg = 2131952006;
    public static final int disk_file_loading = 2131952007;
    public static final int disk_file_loading_dialog_cancel = 2131952008;
    public static final int disk_files_multiply_queued_to_upload = 2131952009;
    public static final int disk_files_queued_to_upload = 2131952010;
    public static final int disk_fm_footer_menu_cancel = 2131952011;
    public static final int disk_fm_footer_menu_upload = 2131952012;
    public static final int disk_fm_save_here_button = 2131952013;
    public static final int disk_fm_unable_to_create_dir = 2131952014;
    public static final int disk_fm_unable_to_open_dir = 2131952015;
    public static final int disk_fm_upload_button = 2131952016;
    public static final int disk_folder_already_exist_msg = 2131952017;
    public static final int disk_folder_error_during_loading = 2131952018;
    public static final int disk_folder_has_no_files = 2131952019;
    public static final int disk_folder_loading = 2131952020;
    public static final int disk_folder_not_found_error = 2131952021;
    public static final int disk_footer_menu_delete = 2131952022;
    public static final int disk_footer_menu_save = 2131952023;
    public static final int disk_footer_menu_share = 2131952024;
    public static final int disk_footer_menu_share_content = 2131952025;
    public static final int disk_footer_menu_share_content_multiple = 2131952026;
    public static final int disk_footer_menu_share_link = 2131952027;
    public static final int disk_footer_menu_share_link_multiple = 2131952028;
    public static final int disk_footer_menu_unshare = 2131952029;
    public static final int disk_home_content_desc = 2131952030;
    public static final int disk_mark_offline = 2131952031;
    public static final int disk_menu_delete = 2131952032;
    public static final int disk_menu_edit = 2131952033;
    public static final int disk_menu_open = 2131952034;
    public static final int disk_menu_save = 2131952035;
    public static final int disk_menu_search_hint = 2131952036;
    public static final int disk_menu_share = 2131952037;
    public static final int disk_menu_stop_upload = 2131952038;
    public static final int disk_menu_stop_upload_dialog_cancel = 2131952039;
    public static final int disk_menu_stop_upload_dialog_msg = 2131952040;
    public static final int disk_menu_stop_upload_dialog_ok = 2131952041;
    public static final int disk_menu_trash_search_hint = 2131952042;
    public static final int disk_move_camera_uploads_warning = 2131952043;
    public static final int disk_network_io_error_propfind = 2131952044;
    public static final int disk_new_photo_generic_name = 2131952045;
    public static final int disk_new_text_file = 2131952046;
    public static final int disk_new_text_file_bad_name = 2131952047;
    public static final int disk_new_text_file_created = 2131952048;
    public static final int disk_objects_cannot_be_queued = 2131952049;
    public static final int disk_readonly_folder = 2131952050;
    public static final int disk_rename_camera_uploads_warning = 2131952051;
    public static final int disk_rename_error_msg = 2131952052;
    public static final int disk_rename_folder = 2131952053;
    public static final int disk_rename_folder_cancel_button = 2131952054;
    public static final int disk_rename_folder_ok_button = 2131952055;
    public static final int disk_rename_folder_processing_msg = 2131952056;
    public static final int disk_rename_folder_title = 2131952057;
    public static final int disk_restore = 2131952058;
    public static final int disk_saving_creating_download_queue = 2131952059;
    public static final int disk_saving_done_msg = 2131952060;
    public static final int disk_saving_error_msg = 2131952061;
    public static final int disk_saving_in_progress = 2131952062;
    public static final int disk_saving_total_progress_caption = 2131952063;
    public static final int disk_section_name_folders = 2131952064;
    public static final int disk_select_folder_different_from_src = 2131952065;
    public static final int disk_selected_folder_read_only = 2131952066;
    public static final int disk_server_alert_file_too_big = 2131952067;
    public static final int disk_server_alert_file_too_big_short = 2131952068;
    public static final int disk_server_alert_file_too_big_with_max_size = 2131952069;
    public static final int disk_server_alert_files_limit_exceeded = 2131952070;
    /**
     * Ids grow with the order of names in this list up to this last entry, apart from the zero
     * field cancel. A field added between existing names needs its own unused number; reusing a
     * neighbour's value would make two names resolve to the same resource.
     */
    public static final int disk_server_alert_message = 2131952071;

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

    /**
     * Each constant here shares the high half 0x7f0c and differs only in the low 16 bits. The low
     * values are not contiguous: 0x7f0c0001 is followed by 0x7f0c0008. Code must not walk a
     * numeric range to enumerate these, and each value must stay unique within the group.
     */
    public static final class IntegerIds {
        public static final int abc_config_activityDefaultDur            = 0x7f0c0000;
        public static final int abc_config_activityShortDur              = 0x7f0c0001;
        public static final int app_bar_elevation_anim_duration          = 0x7f0c0008;
        public static final int bottom_sheet_slide_duration              = 0x7f0c0009;
        public static final int cancel_button_image_alpha                = 0x7f0c000b;
        public static final int config_tooltipAnimTime                   = 0x7f0c0022;
        public static final int design_snackbar_text_max_lines           = 0x7f0c0023;
        public static final int design_tab_indicator_anim_duration_ms    = 0x7f0c0024;
        public static final int hide_password_duration                   = 0x7f0c002c;
        public static final int me_min_screen_width_bucket               = 0x7f0c002d;
        public static final int mtrl_btn_anim_delay_ms                   = 0x7f0c002e;
        public static final int mtrl_btn_anim_duration_ms                = 0x7f0c002f;
        public static final int mtrl_chip_anim_duration                  = 0x7f0c0030;
        public static final int mtrl_tab_indicator_anim_duration_ms      = 0x7f0c0031;
        public static final int show_password_duration                   = 0x7f0c004a;
        public static final int status_bar_notification_info_maxnum      = 0x7f0c004c;
        /**
         * This field is a blank final, so it has no initialiser here. The static block below must
         * assign it exactly once, or the class will not compile. Because of that it is not a
         * constant expression and cannot appear as a switch case label or an annotation value.
         */
        public static final int viewer_middle_space_weight;
        /**
         * This is a compile-time constant, so javac copies the value into every class that reads
         * it. If the value changes, callers compiled earlier keep the old number until they are
         * rebuilt. The static-block field above is read at run time instead.
         */
        public static final int viewer_middle_space_weight_single        = 0x7f0c004f;

        // Assigned at class initialisation, so not a compile-time constant.
        static {
            // This value is resolved when the class initialises, so callers always see the current
            // value without being recompiled.
            viewer_middle_space_weight = 0x7f0c004e;
        }
    }

    /**
     * Every view id here shares the high half 0x7f0b. Low values have gaps, for example 0x7f0b007e
     * jumps to 0x7f0b00a0 at action0. Ids must stay unique within this group.
     */
    public static final class ViewIds {
        public static final int accessibility_action_clickable_span        = 0x7f0b007e;
        /**
         * The numbered custom-action ids follow the text order of their names, not numeric order.
         * For example, _1 is 0x7f0b0080, _10 is 0x7f0b0081 and _2 is 0x7f0b008b. An id cannot be
         * computed as action_0 plus an index; look each one up by name.
         */
        public static final int accessibility_custom_action_0              = 0x7f0b007f;
        public static final int accessibility_custom_action_1              = 0x7f0b0080;
        public static final int accessibility_custom_action_10             = 0x7f0b0081;
        public static final int accessibility_custom_action_11             = 0x7f0b0082;
        public static final int accessibility_custom_action_12             = 0x7f0b0083;
        public static final int accessibility_custom_action_13             = 0x7f0b0084;
        public static final int accessibility_custom_action_14             = 0x7f0b0085;
        public static final int accessibility_custom_action_15             = 0x7f0b0086;
        public static final int accessibility_custom_action_16             = 0x7f0b0087;
        public static final int accessibility_custom_action_17             = 0x7f0b0088;
        public static final int accessibility_custom_action_18             = 0x7f0b0089;
        public static final int accessibility_custom_action_19             = 0x7f0b008a;
        public static final int accessibility_custom_action_2              = 0x7f0b008b;
        public static final int accessibility_custom_action_20             = 0x7f0b008c;
        public static final int accessibility_custom_action_21             = 0x7f0b008d;
        public static final int accessibility_custom_action_22             = 0x7f0b008e;
        public static final int accessibility_custom_action_23             = 0x7f0b008f;
        public static final int accessibility_custom_action_24             = 0x7f0b0090;
        public static final int accessibility_custom_action_25             = 0x7f0b0091;
        public static final int accessibility_custom_action_26             = 0x7f0b0092;
        public static final int accessibility_custom_action_27             = 0x7f0b0093;
        public static final int accessibility_custom_action_28             = 0x7f0b0094;
        public static final int accessibility_custom_action_29             = 0x7f0b0095;
        public static final int accessibility_custom_action_3              = 0x7f0b0096;
        public static final int accessibility_custom_action_30             = 0x7f0b0097;
        public static final int accessibility_custom_action_31             = 0x7f0b0098;
        public static final int accessibility_custom_action_4              = 0x7f0b0099;
        public static final int accessibility_custom_action_5              = 0x7f0b009a;
        public static final int accessibility_custom_action_6              = 0x7f0b009b;
        public static final int accessibility_custom_action_7              = 0x7f0b009c;
        public static final int accessibility_custom_action_8              = 0x7f0b009d;
        public static final int accessibility_custom_action_9              = 0x7f0b009e;
        public static final int action0                                    = 0x7f0b00a0;
        public static final int action_bar                                 = 0x7f0b00a1;
        public static final int action_bar_activity_content                = 0x7f0b00a2;
        public static final int action_bar_container                       = 0x7f0b00a3;
        public static final int action_bar_root                            = 0x7f0b00a4;
        public static final int action_bar_spinner                         = 0x7f0b00a5;
        public static final int action_bar_subtitle                        = 0x7f0b00a6;
        public static final int action_bar_title                           = 0x7f0b00a7;
        public static final int action_container                           = 0x7f0b00aa;
        public static final int action_context_bar                         = 0x7f0b00ab;
        /**
         * This is a blank final assigned in the static block at the end of this class. Like every
         * field declared without an initialiser here, it is not a constant expression. It cannot
         * be used as a switch case label, and it is read at run time rather than inlined.
         */
        public static final int action_delete;
        public static final int action_delete_right_margin;
        public static final int action_divider                             = 0x7f0b00b4;
        public static final int action_image                               = 0x7f0b00bb;
        public static final int action_information;
        public static final int action_information_right_margin;
        public static final int action_menu_divider                        = 0x7f0b00be;
        public static final int action_menu_presenter                      = 0x7f0b00bf;
        public static final int action_mode_bar                            = 0x7f0b00c0;
        public static final int action_mode_bar_stub                       = 0x7f0b00c1;
        public static final int action_mode_close_button                   = 0x7f0b00c2;
        public static final int action_set_as;
        public static final int action_share;
        public static final int action_text                                = 0x7f0b00ce;
        public static final int actions                                    = 0x7f0b00d2;
        /**
         * This is a blank final, and its value comes from the static block. Compare it with
         * if/else rather than switch, because case labels need constant expressions.
         */
        public static final int actionsDefault;
        public static final int actionsVideoPause;
        public static final int activity_chooser_view_content              = 0x7f0b00d6;
        public static final int activity_container                         = 0x7f0b00d7;
        public static final int add                                        = 0x7f0b00e2;
        public static final int alertTitle                                 = 0x7f0b0103;
        public static final int align                                      = 0x7f0b0104;
        public static final int analytics_context                          = 0x7f0b0109;
        public static final int async                                      = 0x7f0b0113;
        public static final int auto                                       = 0x7f0b0121;
        public static final int back_button                                = 0x7f0b012b;
        public static final int backstage;
        public static final int big_image;
        public static final int blocking                                   = 0x7f0b0140;
        public static final int body                                       = 0x7f0b0141;
        public static final int bottom                                     = 0x7f0b0142;
        public static final int bottomBar;
        public static final int bottomShadow;
        public static final int buttonPanel                                = 0x7f0b0172;
        public static final int cancel_action                              = 0x7f0b019f;
        public static final int cancel_button                              = 0x7f0b01a0;
        public static final int center                                     = 0x7f0b01a1;
        public static final int centerCrop                                 = 0x7f0b01a2;
        public static final int centerInside                               = 0x7f0b01a3;
        public static final int checkbox                                   = 0x7f0b01a9;
        public static final int checked                                    = 0x7f0b01aa;
        public static final int chronometer                                = 0x7f0b01ac;
        public static final int clear_button                               = 0x7f0b01b1;
        public static final int container                                  = 0x7f0b01ce;
        /**
         * The name matches a common framework id name, but this field holds only the value
         * assigned in the static block below, 0x7f0b01cf.
         */
        public static final int content;
        public static final int contentPanel                               = 0x7f0b01d0;
        public static final int content_frame                              = 0x7f0b01d2;
        public static final int coordinator                                = 0x7f0b01d4;
        public static final int createDate                                 = 0x7f0b01da;
        public static final int createDateTitle                            = 0x7f0b01db;
        public static final int currentTime;
        public static final int custom                                     = 0x7f0b01df;
        public static final int customPanel                                = 0x7f0b01e0;
        public static final int custom_dialog_message                      = 0x7f0b01e1;
        public static final int custom_dialog_title                        = 0x7f0b01e2;
        public static final int decor_content_parent                       = 0x7f0b01e6;
        public static final int default_activity_button                    = 0x7f0b01e7;
        public static final int design_bottom_sheet                        = 0x7f0b01ee;
        public static final int design_menu_item_action_area               = 0x7f0b01ef;
        public static final int design_menu_item_action_area_stub          = 0x7f0b01f0;
        public static final int design_menu_item_text                      = 0x7f0b01f1;
        public static final int design_navigation_view                     = 0x7f0b01f2;
        public static final int dialogContent                              = 0x7f0b01f5;
        public static final int dialog_button                              = 0x7f0b01f7;
        public static final int dimension                                  = 0x7f0b01f9;
        public static final int dimensionTitle                             = 0x7f0b01fa;
        public static final int dismiss                                    = 0x7f0b0205;
        public static final int duration                                   = 0x7f0b0214;
        public static final int durationTitle                              = 0x7f0b0215;
        public static final int edit_query                                 = 0x7f0b0222;
        public static final int end                                        = 0x7f0b022e;
        public static final int end_padder                                 = 0x7f0b022f;
        public static final int expand_activities_button                   = 0x7f0b023a;
        public static final int expanded_menu                              = 0x7f0b023f;
        public static final int fab_add                                    = 0x7f0b0244;
        public static final int file_name                                  = 0x7f0b025a;
        public static final int file_status                                = 0x7f0b025e;
        public static final int fill                                       = 0x7f0b0260;
        public static final int filled                                     = 0x7f0b0263;
        public static final int fitCenter                                  = 0x7f0b0266;
        public static final int fitEnd                                     = 0x7f0b0267;
        public static final int fitStart                                   = 0x7f0b0268;
        public static final int fitXY                                      = 0x7f0b0269;
        public static final int fixed                                      = 0x7f0b026a;
        public static final int forever                                    = 0x7f0b026d;
        public static final int ghost_view                                 = 0x7f0b0273;
        public static final int group_divider                              = 0x7f0b0296;
        public static final int home                                       = 0x7f0b02b0;
        /**
         * This is a blank final that the static block below sets to 0x7f0b02b3.
         */
        public static final int icon;
        public static final int icon_group                                 = 0x7f0b02b6;
        public static final int image                                      = 0x7f0b02ba;
        public static final int info                                       = 0x7f0b02ca;
        public static final int italic                                     = 0x7f0b02d5;
        public static final int item_touch_helper_previous_elevation       = 0x7f0b02d9;
        public static final int labeled                                    = 0x7f0b02de;
        public static final int largeLabel                                 = 0x7f0b02e0;
        public static final int left                                       = 0x7f0b02ea;
        public static final int line1                                      = 0x7f0b02ee;
        public static final int line3                                      = 0x7f0b02ef;
        public static final int listMode                                   = 0x7f0b02f4;
        public static final int list_item                                  = 0x7f0b02f6;
        public static final int masked                                     = 0x7f0b0307;
        public static final int media_actions                              = 0x7f0b030a;
        public static final int message                                    = 0x7f0b030d;
        public static final int mini                                       = 0x7f0b0312;
        public static final int more_option;
        public static final int mtrl_child_content_container               = 0x7f0b0316;
        public static final int mtrl_internal_children_alpha_tag           = 0x7f0b0317;
        public static final int multiply                                   = 0x7f0b0318;
        public static final int name                                       = 0x7f0b0319;
        public static final int navigation_header_container                = 0x7f0b031b;
        public static final int none                                       = 0x7f0b0324;
        public static final int normal                                     = 0x7f0b0325;
        public static final int notification_background                    = 0x7f0b033f;
        public static final int notification_main_column                   = 0x7f0b0340;
        public static final int notification_main_column_container         = 0x7f0b0341;
        public static final int off                                        = 0x7f0b0342;
        public static final int ok_button                                  = 0x7f0b0345;
        public static final int on                                         = 0x7f0b0346;
        public static final int outline                                    = 0x7f0b034c;
        public static final int overflow_button                            = 0x7f0b034d;
        public static final int pager;
        public static final int parallax                                   = 0x7f0b0352;
        public static final int parentPanel                                = 0x7f0b0354;
        public static final int parent_matrix                              = 0x7f0b0355;
        public static final int path                                       = 0x7f0b0367;
        public static final int pathTitle                                  = 0x7f0b0368;
        public static final int photos;
        public static final int pin                                        = 0x7f0b036d;
        public static final int progress;
        public static final int progress_circular                          = 0x7f0b0385;
        public static final int progress_horizontal                        = 0x7f0b0387;
        public static final int progress_number                            = 0x7f0b0388;
        public static final int progress_percent                           = 0x7f0b0389;
        public static final int promo_controller_container                 = 0x7f0b038b;
        public static final int prompt_line                                = 0x7f0b038d;
        public static final int radio                                      = 0x7f0b039b;
        public static final int resolutionChipsCloud                       = 0x7f0b03aa;
        public static final int resolutionTitle                            = 0x7f0b03ab;
        public static final int right                                      = 0x7f0b03b1;
        public static final int right_icon                                 = 0x7f0b03b2;
        public static final int right_side                                 = 0x7f0b03b3;
        public static final int save_image_matrix                          = 0x7f0b03b6;
        public static final int save_non_transition_alpha                  = 0x7f0b03b8;
        public static final int save_scale_type                            = 0x7f0b03b9;
        public static final int screen                                     = 0x7f0b03bd;
        public static final int scrollIndicatorDown                        = 0x7f0b03c1;
        public static final int scrollIndicatorUp                          = 0x7f0b03c2;
        public static final int scrollView                                 = 0x7f0b03c3;
        public static final int scrollable                                 = 0x7f0b03c7;
        public static final int search_badge                               = 0x7f0b03d5;
        public static final int search_bar                                 = 0x7f0b03d6;
        public static final int search_button                              = 0x7f0b03d9;
        public static final int search_close_btn                           = 0x7f0b03db;
        public static final int search_edit_frame                          = 0x7f0b03dd;
        public static final int search_edit_text                           = 0x7f0b03de;
        public static final int search_go_btn                              = 0x7f0b03e0;
        public static final int search_in_disk                             = 0x7f0b03e1;
        public static final int search_mag_icon                            = 0x7f0b03e7;
        public static final int search_plate                               = 0x7f0b03e8;
        public static final int search_src_text                            = 0x7f0b03ea;
        public static final int search_voice_btn                           = 0x7f0b03eb;
        public static final int select_dialog_listview                     = 0x7f0b03ff;
        public static final int selected                                   = 0x7f0b0402;
        public static final int shortcut                                   = 0x7f0b0428;
        public static final int single_line                                = 0x7f0b0433;
        public static final int size                                       = 0x7f0b0434;
        public static final int sizeTitle                                  = 0x7f0b0435;
        public static final int sliding_dialog_background                  = 0x7f0b0439;
        public static final int sliding_dialog_container                   = 0x7f0b043a;
        public static final int sliding_dialog_content_view                = 0x7f0b043b;
        public static final int sliding_dialog_list                        = 0x7f0b043c;
        public static final int sliding_dialog_title                       = 0x7f0b043d;
        public static final int smallLabel                                 = 0x7f0b043f;
        public static final int snackbar_action                            = 0x7f0b0441;
        public static final int snackbar_text                              = 0x7f0b0442;
        public static final int spacer                                     = 0x7f0b0449;
        public static final int split_action_bar                           = 0x7f0b0450;
        public static final int src_atop                                   = 0x7f0b0455;
        public static final int src_in                                     = 0x7f0b0456;
        public static final int src_over                                   = 0x7f0b0457;
        public static final int start                                      = 0x7f0b0460;
        public static final int status_bar_latest_event_content            = 0x7f0b0462;
        public static final int stretch                                    = 0x7f0b0464;
        public static final int submenuarrow                               = 0x7f0b0467;
        public static final int submit_area                                = 0x7f0b0468;
        public static final int switch_to_edit                             = 0x7f0b0485;
        public static final int tabMode                                    = 0x7f0b0488;
        public static final int tag_accessibility_actions                  = 0x7f0b048a;
        public static final int tag_accessibility_clickable_spans          = 0x7f0b048b;
        public static final int tag_accessibility_heading                  = 0x7f0b048c;
        public static final int tag_accessibility_pane_title               = 0x7f0b048d;
        public static final int tag_screen_reader_focusable                = 0x7f0b048e;
        public static final int tag_transition_group                       = 0x7f0b048f;
        public static final int tag_unhandled_key_event_manager            = 0x7f0b0490;
        public static final int tag_unhandled_key_listeners                = 0x7f0b0491;
        /**
         * This is a blank final that the static block below sets to 0x7f0b0492, which is one below
         * text2 at 0x7f0b0493.
         */
        public static final int text;
        public static final int text2                                      = 0x7f0b0493;
        public static final int textSpacerNoButtons                        = 0x7f0b0496;
        public static final int textSpacerNoTitle                          = 0x7f0b0497;
        public static final int text_input_password_toggle                 = 0x7f0b04ac;
        public static final int textinput_counter                          = 0x7f0b04bd;
        public static final int textinput_error                            = 0x7f0b04be;
        public static final int textinput_helper_text                      = 0x7f0b04bf;
        public static final int thumbnail_view;
        public static final int time                                       = 0x7f0b04c2;
        public static final int title                                      = 0x7f0b04c5;
        public static final int titleDividerNoCustom                       = 0x7f0b04c8;
        public static final int title_template                             = 0x7f0b04cb;
        public static final int toolbar                                    = 0x7f0b04cf;
        public static final int top                                        = 0x7f0b04d5;
        public static final int topPanel                                   = 0x7f0b04d6;
        public static final int topShadow;
        public static final int totalTime;
        public static final int touch_outside                              = 0x7f0b04da;
        public static final int transition_current_scene                   = 0x7f0b04dc;
        public static final int transition_layout_save                     = 0x7f0b04dd;
        public static final int transition_position                        = 0x7f0b04de;
        public static final int transition_scene_layoutid_cache            = 0x7f0b04df;
        public static final int transition_transform                       = 0x7f0b04e0;
        public static final int unchecked                                  = 0x7f0b04e8;
        public static final int uniform                                    = 0x7f0b04ed;
        public static final int unlabeled                                  = 0x7f0b04ef;
        public static final int up                                         = 0x7f0b04f7;
        /**
         * The four video* ids are blank finals with consecutive values 0x7f0b0504 through
         * 0x7f0b0507, all set in the static block. No code here relies on that adjacency.
         */
        public static final int videoMarker;
        public static final int videoPlayerControlsContainer;
        public static final int videoPreview;
        public static final int videoProgress;
        public static final int view_offset_helper                         = 0x7f0b0512;
        public static final int viewer;
        public static final int visible                                    = 0x7f0b0518;
        public static final int wrap_content                               = 0x7f0b052c;

        // Assigned at class initialisation, so not compile-time constants.
        static {
            // Each blank final above must be assigned exactly once in this block. Adding a field
            // without an initialiser, or removing an assignment here, is a compile error. A second
            // assignment to the same field is also a compile error.
            action_delete = 0x7f0b00ad;
            action_delete_right_margin = 0x7f0b00b1;
            action_information = 0x7f0b00bc;
            action_information_right_margin = 0x7f0b00bd;
            action_set_as = 0x7f0b00ca;
            action_share = 0x7f0b00cb;
            actionsDefault = 0x7f0b00d3;
            actionsVideoPause = 0x7f0b00d4;
            backstage = 0x7f0b012e;
            big_image = 0x7f0b013f;
            bottomBar = 0x7f0b0143;
            bottomShadow = 0x7f0b0144;
            // content keeps a value one above content's neighbour in the initialised list,
            // contentPanel at 0x7f0b01d0. Both must remain distinct.
            content = 0x7f0b01cf;
            currentTime = 0x7f0b01de;
            icon = 0x7f0b02b3;
            more_option = 0x7f0b0313;
            pager = 0x7f0b0350;
            photos = 0x7f0b036c;
            progress = 0x7f0b0380;
            text = 0x7f0b0492;
            thumbnail_view = 0x7f0b04c1;
            topShadow = 0x7f0b04d7;
            totalTime = 0x7f0b04d9;
            videoMarker = 0x7f0b0504;
            videoPlayerControlsContainer = 0x7f0b0505;
            videoPreview = 0x7f0b0506;
            videoProgress = 0x7f0b0507;
            // This is the last assignment. Class initialisation finishes only after every blank
            // final in this class has been set.
            viewer = 0x7f0b0516;
        }
    }

    /**
     * Every drawable id here shares the high half 0x7f08. All fields are compile-time constants,
     * so callers inline them and must be rebuilt when a value changes. Low values skip some
     * entries, for example 0x7f080037 to 0x7f080039 and 0x7f080062 to 0x7f08006f.
     */
    public static final class Drawable2 {
        public static final int ab_background_overlay                       = 0x7f080008;
        public static final int ab_item_background_light                    = 0x7f080009;
        public static final int ab_popup_background                         = 0x7f08000a;
        public static final int ab_popup_background_dark                    = 0x7f08000b;
        public static final int abc_ab_share_pack_mtrl_alpha                = 0x7f08000c;
        public static final int abc_action_bar_item_background_material     = 0x7f08000d;
        public static final int abc_btn_borderless_material                 = 0x7f08000e;
        public static final int abc_btn_check_material                      = 0x7f08000f;
        public static final int abc_btn_check_material_anim                 = 0x7f080010;
        /**
         * The _000 and _015 suffixes are part of the names only. The ids are consecutive,
         * 0x7f080011 and 0x7f080012, and carry no frame count.
         */
        public static final int abc_btn_check_to_on_mtrl_000                = 0x7f080011;
        public static final int abc_btn_check_to_on_mtrl_015                = 0x7f080012;
        public static final int abc_btn_colored_material                    = 0x7f080013;
        public static final int abc_btn_default_mtrl_shape                  = 0x7f080014;
        public static final int abc_btn_radio_material                      = 0x7f080015;
        public static final int abc_btn_radio_material_anim                 = 0x7f080016;
        public static final int abc_btn_radio_to_on_mtrl_000                = 0x7f080017;
        public static final int abc_btn_radio_to_on_mtrl_015                = 0x7f080018;
        public static final int abc_btn_switch_to_on_mtrl_00001             = 0x7f080019;
        public static final int abc_btn_switch_to_on_mtrl_00012             = 0x7f08001a;
        public static final int abc_cab_background_internal_bg              = 0x7f08001b;
        public static final int abc_cab_background_top_material             = 0x7f08001c;
        public static final int abc_cab_background_top_mtrl_alpha           = 0x7f08001d;
        public static final int abc_control_background_material             = 0x7f08001e;
        public static final int abc_dialog_material_background              = 0x7f08001f;
        public static final int abc_edit_text_material                      = 0x7f080020;
        public static final int abc_ic_ab_back_material                     = 0x7f080021;
        public static final int abc_ic_arrow_drop_right_black_24dp          = 0x7f080022;
        public static final int abc_ic_clear_material                       = 0x7f080023;
        public static final int abc_ic_commit_search_api_mtrl_alpha         = 0x7f080024;
        public static final int abc_ic_go_search_api_material               = 0x7f080025;
        public static final int abc_ic_menu_copy_mtrl_am_alpha              = 0x7f080026;
        public static final int abc_ic_menu_cut_mtrl_alpha                  = 0x7f080027;
        public static final int abc_ic_menu_overflow_material               = 0x7f080028;
        public static final int abc_ic_menu_paste_mtrl_am_alpha             = 0x7f080029;
        public static final int abc_ic_menu_selectall_mtrl_alpha            = 0x7f08002a;
        public static final int abc_ic_menu_share_mtrl_alpha                = 0x7f08002b;
        public static final int abc_ic_search_api_material                  = 0x7f08002c;
        public static final int abc_ic_star_black_16dp                      = 0x7f08002d;
        public static final int abc_ic_star_black_36dp                      = 0x7f08002e;
        public static final int abc_ic_star_black_48dp                      = 0x7f08002f;
        public static final int abc_ic_star_half_black_16dp                 = 0x7f080030;
        public static final int abc_ic_star_half_black_36dp                 = 0x7f080031;
        public static final int abc_ic_star_half_black_48dp                 = 0x7f080032;
        public static final int abc_ic_voice_search_api_material            = 0x7f080033;
        public static final int abc_item_background_holo_dark               = 0x7f080034;
        public static final int abc_item_background_holo_light              = 0x7f080035;
        public static final int abc_list_divider_material                   = 0x7f080036;
        public static final int abc_list_divider_mtrl_alpha                 = 0x7f080037;
        /**
         * 0x7f080038 is absent between abc_list_divider_mtrl_alpha and this entry. Code must not
         * assume the next id is the previous one plus one.
         */
        public static final int abc_list_focused_holo                       = 0x7f080039;
        public static final int abc_list_longpressed_holo                   = 0x7f08003a;
        public static final int abc_list_pressed_holo_dark                  = 0x7f08003b;
        public static final int abc_list_pressed_holo_light                 = 0x7f08003c;
        /**
         * The declaration is split over two lines only because of the name's length. The value is
         * still a single compile-time constant.
         */
        public static final int abc_list_selector_background_transition_holo_dark
                = 0x7f08003d;
        public static final int abc_list_selector_background_transition_holo_light
                = 0x7f08003e;
        public static final int abc_list_selector_disabled_holo_dark        = 0x7f08003f;
        public static final int abc_list_selector_disabled_holo_light       = 0x7f080040;
        public static final int abc_list_selector_holo_dark                 = 0x7f080041;
        public static final int abc_list_selector_holo_light                = 0x7f080042;
        public static final int abc_menu_hardkey_panel_mtrl_mult            = 0x7f080043;
        public static final int abc_popup_background_mtrl_mult              = 0x7f080044;
        public static final int abc_ratingbar_indicator_material            = 0x7f080045;
        public static final int abc_ratingbar_material                      = 0x7f080046;
        public static final int abc_ratingbar_small_material                = 0x7f080047;
        public static final int abc_scrubber_control_off_mtrl_alpha         = 0x7f080048;
        public static final int abc_scrubber_control_to_pressed_mtrl_000    = 0x7f080049;
        public static final int abc_scrubber_control_to_pressed_mtrl_005    = 0x7f08004a;
        public static final int abc_scrubber_primary_mtrl_alpha             = 0x7f08004b;
        public static final int abc_scrubber_track_mtrl_alpha               = 0x7f08004c;
        public static final int abc_seekbar_thumb_material                  = 0x7f08004d;
        public static final int abc_seekbar_tick_mark_material              = 0x7f08004e;
        public static final int abc_seekbar_track_material                  = 0x7f08004f;
        public static final int abc_spinner_mtrl_am_alpha                   = 0x7f080050;
        public static final int abc_spinner_textfield_background_material   = 0x7f080051;
        public static final int abc_switch_thumb_material                   = 0x7f080052;
        public static final int abc_switch_track_mtrl_alpha                 = 0x7f080053;
        public static final int abc_tab_indicator_material                  = 0x7f080054;
        public static final int abc_tab_indicator_mtrl_alpha                = 0x7f080055;
        public static final int abc_text_cursor_material                    = 0x7f080056;
        public static final int abc_text_select_handle_left_mtrl_dark       = 0x7f080057;
        public static final int abc_text_select_handle_left_mtrl_light      = 0x7f080058;
        public static final int abc_text_select_handle_middle_mtrl_dark     = 0x7f080059;
        public static final int abc_text_select_handle_middle_mtrl_light    = 0x7f08005a;
        public static final int abc_text_select_handle_right_mtrl_dark      = 0x7f08005b;
        public static final int abc_text_select_handle_right_mtrl_light     = 0x7f08005c;
        public static final int abc_textfield_activated_mtrl_alpha          = 0x7f08005d;
        public static final int abc_textfield_default_mtrl_alpha            = 0x7f08005e;
        public static final int abc_textfield_search_activated_mtrl_alpha   = 0x7f08005f;
        public static final int abc_textfield_search_default_mtrl_alpha     = 0x7f080060;
        public static final int abc_textfield_search_material               = 0x7f080061;
        public static final int abc_vector_test                             = 0x7f080062;
        /**
         * The ids jump here from 0x7f080062 to 0x7f08006f. Values in between do not belong to any
         * field in this class.
         */
        public static final int adobe_csdk_search_icon_hint                 = 0x7f08006f;
        public static final int album_divider                               = 0x7f080075;
        public static final int album_stamp_beautiful                       = 0x7f080076;
        public static final int album_stamp_unbeautiful                     = 0x7f080077;
        public static final int answer_icon                                 = 0x7f080078;
        public static final int arr_character                               = 0x7f080079;
        public static final int arr_down                                    = 0x7f08007a;
        public static final int arr_right                                   = 0x7f08007b;
        public static final int arr_up                                      = 0x7f08007c;
        public static final int arrow                                       = 0x7f08007d;
        public static final int audio_player_play_button                    = 0x7f08007e;
        public static final int audio_player_seekbar                        = 0x7f08007f;
        public static final int audio_player_thumb_normal                   = 0x7f080080;
        public static final int audio_player_thumb_pressed                  = 0x7f080081;
        public static final int avd_hide_password                           = 0x7f080082;
        public static final int avd_show_password                           = 0x7f080083;
        public static final int badge_background                            = 0x7f080084;
        public static final int badge_border                                = 0x7f080085;
        public static final int banner_autoupload                           = 0x7f080086;
        public static final int banner_autoupload_legacy                    = 0x7f080087;
        public static final int banner_background                           = 0x7f080088;
        public static final int banner_badge                                = 0x7f080089;
        public static final int banner_badge_legacy                         = 0x7f08008a;

        /**
         * The entries are sorted by name, and the values rise in the same order. Keep both orders
         * when you add an entry so a name and its neighbours can be found and checked by eye.
         */
        public static final int banner_gallery = 0x7f08008b;
        /**
         * Each legacy entry sits right after its base name and takes the next value. For example,
         * banner_gallery is 0x7f08008b and banner_gallery_legacy is 0x7f08008c.
         */
        public static final int banner_gallery_legacy = 0x7f08008c;
        public static final int banner_notes = 0x7f08008d;
        public static final int banner_notes_legacy = 0x7f08008e;
        public static final int banner_unlimited = 0x7f08008f;
        public static final int banner_unlimited_legacy = 0x7f080090;
        /**
         * The values skip 0x7f080091 between banner_unlimited_legacy and this entry. Gaps are
         * allowed, so no code may assume the values are consecutive.
         */
        public static final int bg_block_suggestion = 0x7f080092;
        public static final int bg_scroll_cloud = 0x7f080093;
        public static final int bg_toast_auto_login = 0x7f080094;
        /**
         * The btn_cab_done entries come in a focused, normal and pressed set, plus a light set.
         * All seven values run consecutively from 0x7f080095 to 0x7f08009b.
         */
        public static final int btn_cab_done_focused = 0x7f080095;
        public static final int btn_cab_done_light = 0x7f080096;
        public static final int btn_cab_done_light_focused = 0x7f080097;
        public static final int btn_cab_done_light_normal = 0x7f080098;
        public static final int btn_cab_done_light_pressed = 0x7f080099;
        public static final int btn_cab_done_normal = 0x7f08009a;
        public static final int btn_cab_done_pressed = 0x7f08009b;
        public static final int btn_checkbox = 0x7f08009c;
        public static final int btn_checkbox_checked = 0x7f08009d;
        public static final int btn_checkbox_checked_mtrl = 0x7f08009e;
        /**
         * The names of the two animation entries describe a change from one state to the other.
         * Their values sit between the static checked and unchecked entries, in name order.
         */
        public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08009f;
        public static final int btn_checkbox_normal = 0x7f0800a0;
        public static final int btn_checkbox_unchecked_mtrl = 0x7f0800a1;
        public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800a2;
        public static final int btn_dialog_positive = 0x7f0800a3;
        public static final int btn_light_accent_rounded = 0x7f0800a4;
        public static final int btn_light_blue_rounded = 0x7f0800a5;
        public static final int btn_load_pause = 0x7f0800a6;
        public static final int btn_load_start = 0x7f0800a7;
        public static final int btn_play_grid = 0x7f0800a8;
        public static final int btn_play_list = 0x7f0800a9;
        public static final int btn_player_pause_normal = 0x7f0800aa;
        public static final int btn_player_pause_pressed = 0x7f0800ab;
        /**
         * The selector entry sorts between the normal and pressed entries it is named after, so
         * its value falls in the middle of that run.
         */
        public static final int btn_player_pause_selector = 0x7f0800ac;
        public static final int btn_player_play_normal = 0x7f0800ad;
        public static final int btn_player_play_pressed = 0x7f0800ae;
        public static final int btn_player_play_selector = 0x7f0800af;
        public static final int btn_radio_off_mtrl = 0x7f0800b0;
        public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800b1;
        public static final int btn_radio_on_mtrl = 0x7f0800b2;
        public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800b3;
        public static final int btn_share_background = 0x7f0800b4;
        public static final int btn_up_active = 0x7f0800b5;
        public static final int btn_up_selector = 0x7f0800b6;
        public static final int buckets_link = 0x7f0800b7;
        public static final int buckets_link_background = 0x7f0800b8;
        public static final int bullet_folder = 0x7f0800b9;
        public static final int bullet_img = 0x7f0800ba;
        public static final int bullet_link = 0x7f0800bb;
        public static final int bullet_photo_remind = 0x7f0800bc;
        public static final int bullet_photo_selection = 0x7f0800bd;
        public static final int button_panel_background = 0x7f0800be;
        public static final int camp_32gb_congrats_bg = 0x7f0800bf;
        public static final int circle_bg = 0x7f0800c0;
        public static final int circle_close_button_grey = 0x7f0800c1;
        public static final int circle_progress = 0x7f0800c2;
        /**
         * The values jump from 0x7f0800c2 to 0x7f0800de here, and again to 0x7f08013d two lines
         * later. Sorting by name does not mean the values are contiguous.
         */
        public static final int com_adobe_image_editor_feedback_bug = 0x7f0800de;
        public static final int com_adobe_image_editor_feedback_dislike = 0x7f0800df;
        public static final int com_adobe_image_editor_feedback_main = 0x7f0800e0;
        public static final int com_adobe_image_promo_image_packs = 0x7f08013d;
        /**
         * The values jump again, from 0x7f08013d to 0x7f080186. Look up an entry by name, not by
         * how far it sits from its neighbour.
         */
        public static final int common_btn_selector = 0x7f080186;
        /**
         * The en and ru entries are separate resources. Choosing between them is left to the code
         * that reads these fields.
         */
        public static final int common_splash_label_en = 0x7f08019a;
        public static final int common_splash_label_ru = 0x7f08019b;
        public static final int common_splash_ref = 0x7f08019c;
        public static final int common_splash_with_background = 0x7f08019d;
        public static final int control_panel_item_background = 0x7f08019e;
        public static final int copylink = 0x7f08019f;
        public static final int default_cover_track = 0x7f0801a0;
        public static final int design_bottom_navigation_item_background = 0x7f0801a1;
        public static final int design_fab_background = 0x7f0801a2;
        public static final int design_ic_visibility = 0x7f0801a3;
        public static final int design_ic_visibility_off = 0x7f0801a4;
        public static final int design_password_eye = 0x7f0801a5;
        public static final int design_snackbar_background = 0x7f0801a6;
        public static final int divider_buttons_horizontal = 0x7f0801a7;
        public static final int divider_buttons_vertical = 0x7f0801a8;
        public static final int drop_down_list_selector = 0x7f0801a9;
        public static final int drop_down_list_selector_light = 0x7f0801aa;
        public static final int edit_text = 0x7f0801ab;
        public static final int edit_text_background = 0x7f0801ac;
        public static final int edit_text_focus = 0x7f0801ad;
        public static final int edit_text_search = 0x7f0801ae;
        public static final int empty_drawable = 0x7f0801af;
        /**
         * The three empty_feed_promo entries are numbered 1 to 3 and hold consecutive values,
         * 0x7f0801b0 to 0x7f0801b2.
         */
        public static final int empty_feed_promo_1 = 0x7f0801b0;
        public static final int empty_feed_promo_2 = 0x7f0801b1;
        public static final int empty_feed_promo_3 = 0x7f0801b2;
        public static final int empty_media_preview = 0x7f0801b3;
        /**
         * The values skip 0x7f0801b4 and 0x7f0801b5 after empty_media_preview.
         */
        public static final int feed_ad_chip = 0x7f0801b6;
        public static final int feed_ad_close_button = 0x7f0801b7;
        public static final int feed_cover_bg = 0x7f0801b8;
        public static final int feed_cover_button_bg = 0x7f0801b9;
        public static final int feed_cover_suggestion_bg = 0x7f0801ba;
        public static final int feed_list_more_button_bg_grey = 0x7f0801bb;
        public static final int feed_shadow_bg = 0x7f0801bc;
        public static final int feedback_btn_red_bg = 0x7f0801bd;
        public static final int feedback_btn_yellow_bg = 0x7f0801be;
        public static final int feedback_rounded_corner = 0x7f0801bf;
        public static final int file_list_view_selector = 0x7f0801c0;
        public static final int file_square_view_selector = 0x7f0801c1;
        public static final int files_ad_download_button = 0x7f0801c2;
        public static final int folder_progress_spinner = 0x7f0801c3;
        public static final int gallery_scrollbar = 0x7f0801c4;
        public static final int gallery_splash = 0x7f0801c5;
        public static final int gallery_splash_logo = 0x7f0801c6;
        public static final int gallery_video_player_progress = 0x7f0801c7;
        public static final int gallery_video_player_scrubber_bg = 0x7f0801c8;
        public static final int gallery_video_player_scrubber_primary = 0x7f0801c9;
        public static final int gallery_video_player_scrubber_secondary = 0x7f0801ca;
        /**
         * The values skip 0x7f0801cb and 0x7f0801cc after gallery_video_player_scrubber_secondary.
         */
        public static final int gray_round = 0x7f0801cd;
        public static final int grey_separator = 0x7f0801ce;
        public static final int home_as_up_indicator_transparent = 0x7f0801cf;
        public static final int i_invite_background = 0x7f0801d0;
        public static final int i_resolution_background_dark = 0x7f0801d1;
        public static final int i_resolution_background_white = 0x7f0801d2;
        public static final int ic_action_new_note = 0x7f0801d3;
        public static final int ic_action_sheet_apps = 0x7f0801d4;
        public static final int ic_action_sheet_camera = 0x7f0801d5;
        public static final int ic_action_sheet_folder = 0x7f0801d6;
        public static final int ic_action_sheet_iphone = 0x7f0801d7;
        public static final int ic_action_sheet_pict = 0x7f0801d8;
        public static final int ic_album_camera = 0x7f0801d9;
        public static final int ic_album_header_beauty = 0x7f0801da;
        public static final int ic_album_no_autoupload = 0x7f0801db;
        public static final int ic_album_screenshots = 0x7f0801dc;
        public static final int ic_album_telegram = 0x7f0801dd;
        public static final int ic_album_viber = 0x7f0801de;
        public static final int ic_album_video = 0x7f0801df;
        public static final int ic_album_whatsapp = 0x7f0801e0;
        public static final int ic_arrow = 0x7f0801e1;
        /**
         * The values skip 0x7f0801e2 and 0x7f0801e3 after ic_arrow.
         */
        public static final int ic_audio_player_backward = 0x7f0801e4;
        public static final int ic_audio_player_backward_white = 0x7f0801e5;
        public static final int ic_audio_player_context = 0x7f0801e6;
        public static final int ic_audio_player_forward = 0x7f0801e7;
        public static final int ic_audio_player_forward_white = 0x7f0801e8;
        public static final int ic_audio_player_pause = 0x7f0801e9;
        public static final int ic_audio_player_pause_white = 0x7f0801ea;
        public static final int ic_audio_player_play = 0x7f0801eb;
        public static final int ic_audio_player_play_white = 0x7f0801ec;
        public static final int ic_autoupload_status_header_network = 0x7f0801ed;
        public static final int ic_autoupload_status_header_process = 0x7f0801ee;
        public static final int ic_autoupload_status_header_wifi = 0x7f0801ef;
        public static final int ic_back_black = 0x7f0801f0;
        public static final int ic_back_white = 0x7f0801f1;
        public static final int ic_backspace = 0x7f0801f2;
        public static final int ic_bell_24 = 0x7f0801f3;
        public static final int ic_bell_with_dot_24 = 0x7f0801f4;
        public static final int ic_camera = 0x7f0801f5;
        public static final int ic_camera_black = 0x7f0801f6;
        public static final int ic_check = 0x7f0801f7;
        /**
         * The value 0x7f0801f8, between ic_check and this entry, is not used by any name here.
         */
        public static final int ic_check_checked_n_focused = 0x7f0801f9;
        public static final int ic_check_checked_n_pressed = 0x7f0801fa;
        public static final int ic_checker = 0x7f0801fb;
        public static final int ic_checker_checked = 0x7f0801fc;
        public static final int ic_checker_tick = 0x7f0801fd;
        public static final int ic_checker_unchecked = 0x7f0801fe;
        public static final int ic_checkmark_black_12dp = 0x7f0801ff;
        public static final int ic_close = 0x7f080201;
        public static final int ic_close_bluegray = 0x7f080202;
        public static final int ic_close_white = 0x7f080203;
        public static final int ic_close_white_pressed = 0x7f080204;
        public static final int ic_cloud = 0x7f080205;
        public static final int ic_combined_shape = 0x7f080206;
        public static final int ic_congrats_check = 0x7f080207;
        public static final int ic_default_userpic = 0x7f080208;
        public static final int ic_delete = 0x7f080209;
        public static final int ic_delete_24 = 0x7f08020a;
        public static final int ic_delete_from_cloud = 0x7f08020b;
        public static final int ic_delete_from_device = 0x7f08020c;
        public static final int ic_dialog_folder = 0x7f08020d;
        public static final int ic_disable_wow_grid = 0x7f08020e;
        public static final int ic_disable_wow_grid_normal = 0x7f08020f;
        public static final int ic_disk_logo_en = 0x7f080210;
        public static final int ic_disk_logo_ru = 0x7f080211;
        public static final int ic_enable_wow_grid = 0x7f080212;
        public static final int ic_enable_wow_grid_normal = 0x7f080213;
        public static final int ic_erase_24 = 0x7f080214;
        public static final int ic_exit = 0x7f080215;
        public static final int ic_expand_less_black = 0x7f080216;
        public static final int ic_expand_more_black = 0x7f080217;
        public static final int ic_feed_ad_call_to_action_arrow = 0x7f080218;
        public static final int ic_feed_ad_close_white = 0x7f080219;
        public static final int ic_feed_cover_block_placeholder = 0x7f08021a;
        public static final int ic_feed_cover_hide = 0x7f08021b;
        public static final int ic_feedback_attach_remove = 0x7f08021c;
        public static final int ic_feedback_chip_clip = 0x7f08021d;
        public static final int ic_feedback_clip = 0x7f08021e;
        public static final int ic_feedback_dropdown_arrow = 0x7f08021f;
        public static final int ic_files_ad_close_grey = 0x7f080220;
        public static final int ic_files_ad_download = 0x7f080221;
        public static final int ic_files_black = 0x7f080222;
        /**
         * The ic_filetype_icon entries form one unbroken run from 0x7f080223 to 0x7f080249, in
         * name order. Inserting a name inside the run means renumbering everything after it.
         */
        public static final int ic_filetype_icon_ai = 0x7f080223;
        public static final int ic_filetype_icon_archive = 0x7f080224;
        /**
         * The archive entries with a format suffix follow the plain archive entry, with values one
         * to three higher.
         */
        public static final int ic_filetype_icon_archive_7z = 0x7f080225;
        public static final int ic_filetype_icon_archive_rar = 0x7f080226;
        public static final int ic_filetype_icon_archive_zip = 0x7f080227;
        public static final int ic_filetype_icon_book = 0x7f080228;
        public static final int ic_filetype_icon_css = 0x7f080229;
        public static final int ic_filetype_icon_development = 0x7f08022a;
        public static final int ic_filetype_icon_djvu = 0x7f08022b;
        public static final int ic_filetype_icon_dll = 0x7f08022c;
        public static final int ic_filetype_icon_eml = 0x7f08022d;
        public static final int ic_filetype_icon_epub = 0x7f08022e;
        public static final int ic_filetype_icon_excel = 0x7f08022f;
        public static final int ic_filetype_icon_exe = 0x7f080230;
        public static final int ic_filetype_icon_executable = 0x7f080231;
        public static final int ic_filetype_icon_fb2 = 0x7f080232;
        public static final int ic_filetype_icon_fonts = 0x7f080233;
        public static final int ic_filetype_icon_html = 0x7f080234;
        public static final int ic_filetype_icon_img = 0x7f080235;
        public static final int ic_filetype_icon_ini = 0x7f080236;
        public static final int ic_filetype_icon_js = 0x7f080237;
        public static final int ic_filetype_icon_music = 0x7f080238;
        public static final int ic_filetype_icon_odp = 0x7f080239;
        public static final int ic_filetype_icon_ods = 0x7f08023a;
        public static final int ic_filetype_icon_odt = 0x7f08023b;
        public static final int ic_filetype_icon_pdf = 0x7f08023c;
        public static final int ic_filetype_icon_ppt = 0x7f08023d;
        public static final int ic_filetype_icon_psd = 0x7f08023e;
        public static final int ic_filetype_icon_rtf = 0x7f08023f;
        public static final int ic_filetype_icon_sketch = 0x7f080240;
        public static final int ic_filetype_icon_table = 0x7f080241;
        public static final int ic_filetype_icon_text = 0x7f080242;
        public static final int ic_filetype_icon_txt = 0x7f080243;
        public static final int ic_filetype_icon_unknown = 0x7f080244;
        public static final int ic_filetype_icon_vcf = 0x7f080245;
        public static final int ic_filetype_icon_video = 0x7f080246;
        public static final int ic_filetype_icon_virus = 0x7f080247;
        public static final int ic_filetype_icon_word = 0x7f080248;
        public static final int ic_filetype_icon_xml = 0x7f080249;
        public static final int ic_fingerprint_icon = 0x7f08024a;
        public static final int ic_folder = 0x7f08024b;
        /**
         * The names ic_folder_g, ic_folder_mm and ic_folder_ok are kept exactly as declared.
         */
        public static final int ic_folder_camera = 0x7f08024c;
        public static final int ic_folder_camera_grid = 0x7f08024d;
        public static final int ic_folder_fb = 0x7f08024e;
        public static final int ic_folder_g = 0x7f08024f;
        public static final int ic_folder_grid = 0x7f080250;
        public static final int ic_folder_instagram = 0x7f080251;
        public static final int ic_folder_mail = 0x7f080252;
        public static final int ic_folder_mm = 0x7f080253;
        public static final int ic_folder_odnoklassniki = 0x7f080254;
        public static final int ic_folder_ok = 0x7f080255;
        public static final int ic_folder_screenshot = 0x7f080256;
        public static final int ic_folder_screenshot_grid = 0x7f080257;
        public static final int ic_folder_share = 0x7f080258;
        public static final int ic_folder_share_grid = 0x7f080259;
        public static final int ic_folder_social = 0x7f08025a;
        public static final int ic_folder_vk = 0x7f08025b;
        public static final int ic_font = 0x7f08025c;
        public static final int ic_from_apps = 0x7f08025d;
        public static final int ic_gallery_empty_view = 0x7f08025e;
        public static final int ic_help_24 = 0x7f08025f;
        public static final int ic_instruction_menuitem = 0x7f080260;
        public static final int ic_list = 0x7f080261;
        public static final int ic_lte = 0x7f080262;
        public static final int ic_menu_arrow = 0x7f080263;
        /**
         * Many menu icons come as a base entry followed by disabled and normal variants on
         * consecutive values. For example, ic_menu_choose is 0x7f08026b, its disabled variant is
         * 0x7f08026c and its normal variant is 0x7f08026d.
         */
        public static final int ic_menu_autoupload_disable = 0x7f080264;
        public static final int ic_menu_autoupload_enable = 0x7f080265;
        public static final int ic_menu_back = 0x7f080266;
        public static final int ic_menu_back_arrow_white = 0x7f080267;
        public static final int ic_menu_back_white = 0x7f080268;
        public static final int ic_menu_check = 0x7f080269;
        public static final int ic_menu_check_disabled = 0x7f08026a;
        public static final int ic_menu_choose = 0x7f08026b;
        public static final int ic_menu_choose_disabled = 0x7f08026c;
        public static final int ic_menu_choose_normal = 0x7f08026d;
        public static final int ic_menu_close = 0x7f08026e;
        public static final int ic_menu_copy = 0x7f08026f;
        public static final int ic_menu_copy_link = 0x7f080270;
        public static final int ic_menu_download = 0x7f080271;
        public static final int ic_menu_download_disabled = 0x7f080272;
        public static final int ic_menu_download_normal = 0x7f080273;
        public static final int ic_menu_edit = 0x7f080274;
        public static final int ic_menu_edit_disabled = 0x7f080275;
        public static final int ic_menu_edit_normal = 0x7f080276;
        /**
         * The white menu variants repeat the same pattern as the base ones: base, disabled, then
         * normal.
         */
        public static final int ic_menu_edit_white = 0x7f080277;
        public static final int ic_menu_edit_white_disabled = 0x7f080278;
        public static final int ic_menu_edit_white_normal = 0x7f080279;
        public static final int ic_menu_exclude_from_album = 0x7f08027a;
        public static final int ic_menu_feed_cover_select = 0x7f08027b;
        public static final int ic_menu_gallery_move = 0x7f08027c;
        public static final int ic_menu_grid_medium = 0x7f08027d;
        public static final int ic_menu_grid_vista = 0x7f08027e;
        public static final int ic_menu_home = 0x7f08027f;
        public static final int ic_menu_information = 0x7f080280;
        public static final int ic_menu_mark_offline = 0x7f080281;
        public static final int ic_menu_more = 0x7f080282;
        public static final int ic_menu_more_bluegray = 0x7f080283;
        public static final int ic_menu_more_disabled = 0x7f080284;
        public static final int ic_menu_more_normal = 0x7f080285;
        public static final int ic_menu_more_vert = 0x7f080286;
        public static final int ic_menu_more_white = 0x7f080287;
        public static final int ic_menu_more_white_disabled = 0x7f080288;
        public static final int ic_menu_more_white_normal = 0x7f080289;
        public static final int ic_menu_move = 0x7f08028a;
        public static final int ic_menu_move_disabled = 0x7f08028b;
        public static final int ic_menu_move_normal = 0x7f08028c;
        public static final int ic_menu_newfolder = 0x7f08028d;
        public static final int ic_menu_open_search = 0x7f08028e;
        public static final int ic_menu_open_with = 0x7f08028f;
        public static final int ic_menu_openin = 0x7f080290;
        public static final int ic_menu_openin_disabled = 0x7f080291;
        public static final int ic_menu_openin_white = 0x7f080292;
        public static final int ic_menu_openin_white_disabled = 0x7f080293;
        public static final int ic_menu_other = 0x7f080294;
        public static final int ic_menu_other_white = 0x7f080295;
        public static final int ic_menu_photos = 0x7f080296;
        public static final int ic_menu_plane = 0x7f080297;
        public static final int ic_menu_plane_disabled = 0x7f080298;
        /**
         * The plane_off entries sort after plane_disabled because names are compared character by
         * character.
         */
        public static final int ic_menu_plane_off = 0x7f080299;
        public static final int ic_menu_plane_off_disabled = 0x7f08029a;
        public static final int ic_menu_plus = 0x7f08029b;
        public static final int ic_menu_plus_42dp = 0x7f08029c;
        public static final int ic_menu_recover = 0x7f08029d;
        public static final int ic_menu_recover_disabled = 0x7f08029e;
        public static final int ic_menu_rename = 0x7f08029f;
        public static final int ic_menu_rename_disabled = 0x7f0802a0;
        public static final int ic_menu_rename_normal = 0x7f0802a1;
        public static final int ic_menu_save = 0x7f0802a2;
        public static final int ic_menu_save_disabled = 0x7f0802a3;
        public static final int ic_menu_save_normal = 0x7f0802a4;
        public static final int ic_menu_save_white = 0x7f0802a5;
        public static final int ic_menu_save_white_disabled = 0x7f0802a6;
        public static final int ic_menu_save_white_normal = 0x7f0802a7;
        public static final int ic_menu_sections_hide = 0x7f0802a8;
        public static final int ic_menu_sections_show = 0x7f0802a9;
        public static final int ic_menu_select = 0x7f0802aa;
        public static final int ic_menu_set_as = 0x7f0802ab;
        public static final int ic_menu_setting_disabled = 0x7f0802ac;
        public static final int ic_menu_setting_normal = 0x7f0802ad;
        public static final int ic_menu_setting_white_disabled = 0x7f0802ae;
        public static final int ic_menu_setting_white_normal = 0x7f0802af;
        public static final int ic_menu_share = 0x7f0802b0;
        public static final int ic_menu_share_bluegray = 0x7f0802b1;
        public static final int ic_menu_share_disabled = 0x7f0802b2;
        public static final int ic_menu_share_normal = 0x7f0802b3;
        public static final int ic_menu_share_white = 0x7f0802b4;
        public static final int ic_menu_share_white_disabled = 0x7f0802b5;
        public static final int ic_menu_share_white_normal = 0x7f0802b6;
        public static final int ic_menu_switch_grid = 0x7f0802b7;
        public static final int ic_menu_switch_grid_disabled = 0x7f0802b8;
        public static final int ic_menu_switch_list = 0x7f0802b9;
        public static final int ic_menu_switch_list_disabled = 0x7f0802ba;
        public static final int ic_menu_trash = 0x7f0802bb;
        public static final int ic_menu_trash_disabled = 0x7f0802bc;
        public static final int ic_menu_trash_normal = 0x7f0802bd;
        public static final int ic_menu_trash_white = 0x7f0802be;
        public static final int ic_menu_trash_white_disabled = 0x7f0802bf;
        public static final int ic_menu_trash_white_normal = 0x7f0802c0;
        public static final int ic_menu_unmark_offline = 0x7f0802c1;
        public static final int ic_menu_upload = 0x7f0802c2;
        public static final int ic_menu_view = 0x7f0802c3;
        public static final int ic_menu_vista_by_month = 0x7f0802c4;
        public static final int ic_menu_vista_by_month_white = 0x7f0802c5;
        public static final int ic_menu_vista_medium = 0x7f0802c6;
        public static final int ic_menu_zoom = 0x7f0802c7;
        /**
         * The ic_mtrl_chip entries hold consecutive values from 0x7f0802c8 to 0x7f0802ca.
         */
        public static final int ic_mtrl_chip_checked_black = 0x7f0802c8;
        public static final int ic_mtrl_chip_checked_circle = 0x7f0802c9;
        public static final int ic_mtrl_chip_close_circle = 0x7f0802ca;
        /**
         * The ndrawer entries with an active variant keep that variant directly after the base
         * name, one value higher.
         */
        public static final int ic_ndrawer_albums = 0x7f0802cb;
        public static final int ic_ndrawer_albums_active = 0x7f0802cc;
        public static final int ic_ndrawer_code = 0x7f0802cd;
        public static final int ic_ndrawer_erase = 0x7f0802ce;
        public static final int ic_ndrawer_feed = 0x7f0802cf;
        public static final int ic_ndrawer_feed_active = 0x7f0802d0;
        public static final int ic_ndrawer_feedback = 0x7f0802d1;
        public static final int ic_ndrawer_files = 0x7f0802d2;
        public static final int ic_ndrawer_notes = 0x7f0802d3;
        public static final int ic_ndrawer_notes_active = 0x7f0802d4;
        public static final int ic_ndrawer_photos = 0x7f0802d5;
        public static final int ic_ndrawer_recent = 0x7f0802d6;
        public static final int ic_ndrawer_recent_active = 0x7f0802d7;
        public static final int ic_ndrawer_settings = 0x7f0802d8;
        public static final int ic_ndrawer_settings_white = 0x7f0802d9;
        public static final int ic_new_note = 0x7f0802da;
        public static final int ic_no_autoupload = 0x7f0802db;
        public static final int ic_non_autoupload_indicator = 0x7f0802dc;
        public static final int ic_not_in_cloud = 0x7f0802dd;
        public static final int ic_not_in_cloud_large = 0x7f0802de;
        public static final int ic_not_in_cloud_normal = 0x7f0802df;
        public static final int ic_onboarding_close = 0x7f0802e0;
        public static final int ic_open_action = 0x7f0802e1;
        public static final int ic_phone = 0x7f0802e2;
        public static final int ic_phone_black = 0x7f0802e3;
        /**
         * ic_photos_black, at 0x7f0802e4, is the highest value in this class. A new entry that
         * sorts last by name takes the next value.
         */
        public static final int ic_photos_black = 0x7f0802e4;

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
