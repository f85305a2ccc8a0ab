package ru.yandex.blackwolf.viewer;

/**
 * Resource identifiers. The nested Drawable2 class lists drawable resource identifiers.
 */
public final class ResourceIds {
    /**
     * Every field here is a static final int with a constant initializer, so it is a compile-time
     * constant. Java copies the value into each class that reads it when that class is compiled.
     * If you change a value here, recompile every dependent class, or those classes will keep the
     * old number.
     */
    public static final class Drawable2 {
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
        public static final int ic_chevron_right;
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
    }
}
