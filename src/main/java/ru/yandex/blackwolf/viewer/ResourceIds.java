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
     * Unlike its neighbours this id is 0. Two fields in this class, this one and dimension_format,
     * share that value. Because of that, a switch cannot use both as case labels, and an equality
     * check cannot tell them apart.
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
     * This field is 0 as well, the same value as cancel. Lookups keyed by id, such as a map from
     * id to text, will treat the two as one key, so later entries overwrite earlier ones.
     */
    public static final int dimension_format = 0;
    /**
     * Numbering picks up again in the usual range after the zero entry above. Zero is not one step
     * in the sequence around it, so its position in the list says nothing about its value.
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
     * Ids grow with the order of names in this list up to this last entry, apart from the two zero
     * fields. A field added between existing names needs its own unused number; reusing a
     * neighbour's value would make two names resolve to the same resource.
     */
    public static final int disk_server_alert_message = 2131952071;
  }
}
