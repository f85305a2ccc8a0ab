package ru.yandex.searchlib.common;

public final class R {

    public static final class layout {
        public static final int searchlib_yandex_bar = 2131624425;
        public static final int searchlib_yandex_bar_settings = 2131624439;
        public static final int searchlib_yandex_bar_additional_line = 2131624426;
        public static final int searchlib_yandex_bar_additional_line_settings = 2131624427;
        public static final int searchlib_yandex_bar_content = 2131624428;
        public static final int searchlib_yandex_bar_content_settings = 2131624429;
        public static final int searchlib_yandex_bar_informers_content = 2131624433;
        public static final int searchlib_yandex_bar_informers_left_align_content = 2131624434;
        public static final int searchlib_yandex_bar_informer_traffic = 2131624431;
        public static final int searchlib_yandex_bar_informer_weather = 2131624432;
        public static final int searchlib_yandex_bar_informer_rates = 2131624430;
        public static final int searchlib_yandex_bar_logo = 2131624435;
        public static final int searchlib_yandex_bar_search_line = 2131624438;
        public static final int searchlib_yandex_text = 2131624441;

        public static final int notification_action = 2131624265;
        public static final int notification_action_tombstone = 2131624266;
        public static final int notification_template_custom_big = 2131624273;
        public static final int notification_template_icon_group = 2131624274;
        public static final int notification_template_part_chronometer = 2131624278;
        public static final int notification_template_part_time = 2131624279;
    }

    public static final class drawable {
        public static final int searchlib_yandex_bar_arrow = 2131231825;
        public static final int searchlib_yandex_bar_input = 2131231826;
        public static final int searchlib_informer_weather_invalid = 2131231719;
        public static final int searchlib_weather_logo = 2131231754;

        public static final int searchlib_bar_y_letter = 2131231704;
        public static final int searchlib_bar_y_letter_en = 2131231705;
        public static final int searchlib_bar_y_letter_ru = 2131231706;
        public static final int searchlib_bar_mic = 2131231699;
        public static final int searchlib_bar_mic_alice = 2131231700;
        public static final int searchlib_bar_prefs_dots = 2131231701;
        public static final int searchlib_bar_rates_trend_up = 2131231703;
        public static final int searchlib_bar_rates_trend_down = 2131231702;
        public static final int searchlib_bar_informer_traffic_green = 2131231695;
        public static final int searchlib_bar_informer_traffic_grey = 2131231696;
        public static final int searchlib_bar_informer_traffic_red = 2131231697;
        public static final int searchlib_bar_informer_traffic_yellow = 2131231698;

        public static final int searchlib_ic_currency_byr = 2131231712;
        public static final int searchlib_ic_currency_eur = 2131231713;
        public static final int searchlib_ic_currency_gbp = 2131231714;
        public static final int searchlib_ic_currency_kzt = 2131231715;
        public static final int searchlib_ic_currency_rur = 2131231716;
        public static final int searchlib_ic_currency_uah = 2131231717;
        public static final int searchlib_ic_currency_usd = 2131231718;

        public static final int searchlib_splashscreen_weather_sunny_icon = 2131231746;
        public static final int searchlib_splashscreen_bar_preview_weather_icon = 2131231735;

        public static final int searchlib_notification_icon = 2131231721;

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
        public static final int notify_panel_notification_icon_bg = 2131231584;
    }

    public static final class color {
        public static final int searchlib_bar_background = 2131100107;
        public static final int searchlib_bar_text = 2131100109;
        public static final int searchlib_bar_search_btn_text = 2131100108;
        public static final int searchlib_bar_trend_query_text = 2131100110;

        public static final int notification_action_color_filter = 2131100000;
        public static final int notification_icon_bg_color = 2131100002;
        public static final int ripple_material_light = 2131100103;
        public static final int secondary_text_default_material_light = 2131100209;
    }

    public static final class id {
        public static final int yandex_bar_root_view = 2131428663;
        public static final int logo = 2131428093;
        public static final int yandex_bar_search_btn = 2131428664;
        public static final int yandex_bar_trend_query = 2131428669;
        public static final int yandex_bar_voice_btn = 2131428670;
        public static final int prefs_button = 2131428214;
        public static final int yandex_bar_rates_first_currency = 2131428657;
        public static final int yandex_bar_rates_first_trend = 2131428658;

        public static final int yandex_bar_rates_first_value = 2131428659;
        public static final int yandex_bar_rates_second_currency = 2131428660;
        public static final int yandex_bar_rates_second_trend = 2131428661;
        public static final int yandex_bar_rates_second_value = 2131428662;
        public static final int yandex_bar_traffic_value = 2131428668;
        public static final int yandex_bar_traffic_semaphore = 2131428667;
        public static final int yandex_bar_weather_temperature = 2131428674;
        public static final int yandex_bar_weather_icon = 2131428672;
        public static final int yandex_text = 2131428675;

        public static final int searchlib_yandex_bar_informer_traffic_container = 2131428335;
        public static final int yandex_bar_traffic_description = 2131428665;
        public static final int searchlib_yandex_bar_informer_weather_container = 2131428336;
        public static final int yandex_bar_weather_description = 2131428671;
        public static final int searchlib_yandex_bar_informer_rates_first_container = 2131428333;
        public static final int searchlib_yandex_bar_informer_rates_second_container = 2131428334;

        public static final int yandex_bar_additional = 2131428654;
        public static final int yandex_bar_rates_divider = 2131428656;
        public static final int yandex_bar_rates_additional_divider = 2131428655;
        public static final int yandex_bar_traffic_right_divider = 2131428666;
        public static final int yandex_bar_weather_right_divider = 2131428673;
        public static final int action_container = 2131427498;
        public static final int action_divider = 2131427508;
        public static final int action_image = 2131427515;
        public static final int action_text = 2131427534;
        public static final int actions = 2131427538;
        public static final int async = 2131427603;
        public static final int blocking = 2131427648;
        public static final int chronometer = 2131427756;
        public static final int forever = 2131427949;
        public static final int icon = 2131428019;
        public static final int icon_group = 2131428022;
        public static final int info = 2131428042;
        public static final int italic = 2131428053;
        public static final int line3 = 2131428079;
        public static final int line1 = 2131428078;
        public static final int normal = 2131428133;
        public static final int right_icon = 2131428274;
        public static final int right_side = 2131428275;
        public static final int notification_background = 2131428159;
        public static final int notification_main_column_container = 2131428161;
        public static final int notification_main_column = 2131428160;
        public static final int time = 2131428546;
        public static final int text = 2131428498;
        public static final int text2 = 2131428499;
        public static final int title = 2131428549;
    }

    public static final class integer {
        public static final int searchlib_job_scheduler_preferred_version = 2131492923;
        public static final int searchlib_splashscreen_bar_preview_traffic_value = 2131492928;
        public static final int searchlib_splashscreen_bar_preview_weather_temperature = 2131492929;
        public static final int status_bar_notification_info_maxnum = 2131492940;
    }

    public static final class string {
        public static final int searchlib_record_audio_rationale_with_settings = 2131953089;

        public static final int launcher_name = 2131952500;
        public static final int status_bar_notification_info_overflow = 2131953387;

        public static final int searchlib_launch_activity_task_affinity = 2131953075;
        public static final int searchlib_about_app_title = 2131953058;
        public static final int searchlib_about_version_summary = 2131953059;
        public static final int searchlib_about_version_title = 2131953060;
        public static final int searchlib_adv_suggest_url = 2131953061;
        public static final int searchlib_btn_go_settings = 2131953062;
        public static final int searchlib_btn_update = 2131953063;
        public static final int searchlib_build_date = 2131953064;
        public static final int searchlib_build_date_format = 2131953065;
        public static final int searchlib_build_number = 2131953066;
        public static final int searchlib_examples_url = 2131953067;
        public static final int searchlib_homepage_url = 2131953068;
        public static final int searchlib_informer_rates_eur_default_url = 2131953069;
        public static final int searchlib_informer_rates_usd_default_url = 2131953070;
        public static final int searchlib_informer_traffic_default_url = 2131953071;
        public static final int searchlib_informer_weather_default_url = 2131953072;
        public static final int searchlib_keep_ru_locale_supported = 2131953074;
        public static final int searchlib_main_screen_hint_update = 2131953076;
        public static final int searchlib_news_url = 2131953077;
        public static final int searchlib_search_url = 2131953097;
        public static final int searchlib_search_url_lbs = 2131953098;
        public static final int searchlib_server_url = 2131953099;
        public static final int searchlib_version_name = 2131953146;
        public static final int searchlib_version_number = 2131953147;

        public static final int searchlib_notification_channel_name = 2131953081;
        public static final int searchlib_notification_channel_description = 2131953080;
        public static final int searchlib_permission_rationale_button_ok = 2131953082;

        public static final int source_ApplicationsSearchProvider = 2131953374;
        public static final int source_ContactsSearchProvider = 2131953375;
        public static final int source_SmsSearchProvider = 2131953376;
        public static final int source_SuggestionsSearchProvider = 2131953377;

        public static final int searchlib_query_hint_example = 2131953086;
        public static final int android_market_not_found = 2131951730;
        public static final int searchlib_promo_searchapp_text_head = 2131953085;
        public static final int searchlib_promo_searchapp_text_description = 2131953084;
        public static final int searchlib_promo_download_button = 2131953083;
        public static final int install_dialog_description = 2131952492;
        public static final int install_dialog_checkbox = 2131952491;
        public static final int install_dialog_web = 2131952494;
        public static final int install_dialog_install = 2131952493;
        public static final int voice_search_dialog_cancel_button = 2131953477;
        public static final int voice_search_dialog_hint = 2131953478;
        public static final int voice_search_dialog_network = 2131953479;
        public static final int voice_search_dialog_title = 2131953480;
        public static final int voice_search_dialog_unrecognized = 2131953481;
        public static final int voice_search_dialog_wait = 2131953482;
        public static final int voice_search_dialog_wait_before = 2131953483;
        public static final int searchlib_rates_currency_mask = 2131953087;
        public static final int searchlib_search_button_text = 2131953091;
        public static final int searchlib_speech_navigation_select_app = 2131953112;
        public static final int searchlib_splashscreen_bar_preview_rates_first_format = 2131953118;
        public static final int searchlib_splashscreen_bar_preview_rates_first_value = 2131953120;
        public static final int searchlib_splashscreen_bar_preview_rates_first_trend = 2131953119;
        public static final int searchlib_splashscreen_bar_preview_rates_first_currency = 2131953117;
        public static final int searchlib_splashscreen_bar_preview_rates_second_format = 2131953122;
        public static final int searchlib_splashscreen_bar_preview_rates_second_value = 2131953124;
        public static final int searchlib_splashscreen_bar_preview_rates_second_trend = 2131953123;
        public static final int searchlib_splashscreen_bar_preview_rates_second_currency = 2131953121;

        public static final int searchlib_splashscreen_bar_preview_traffic_color = 2131953125;
        public static final int searchlib_splashscreen_bar_preview_traffic_description = 2131953126;

        public static final int searchlib_splashscreen_bar_preview_weather_description = 2131953127;

        public static final int searchlib_weather_temperature_mask = 2131953154;
        public static final int searchlib_weather_temperature_zero = 2131953155;
        public static final int searchlib_widget_preview_region_title = 2131953203;
        public static final int searchlib_widget_install_result_unavailable = 2131953167;
        public static final int searchlib_widget_install_result_failed = 2131953165;
        public static final int searchlib_widget_install_result_already_installed = 2131953164;
        public static final int searchlib_widget_install_result_successful = 2131953166;
        public static final int searchlib_settings_general_group_title = 2131953104;
        public static final int searchlib_settings_label = 2131953105;
        public static final int searchlib_settings_notification = 2131953106;
        public static final int searchlib_settings_btn_save = 2131953100;
        public static final int searchlib_settings_save_search_history_title = 2131953108;
        public static final int searchlib_settings_secure_lockscreen_notification_title = 2131953109;
        public static final int service_main = 2131953225;
        public static final int service_all = 2131953222;
        public static final int service_video = 2131953233;
        public static final int service_pictures = 2131953230;
        public static final int service_news = 2131953229;
        public static final int service_maps = 2131953227;
        public static final int service_market = 2131953228;
        public static final int service_weather = 2131953234;
        public static final int searchlib_settings_category_search = 2131953102;
        public static final int searchlib_settings_category_notification_bar = 2131953101;
        public static final int searchlib_settings_rates = 2131953107;
        public static final int searchlib_settings_weather = 2131953111;
        public static final int searchlib_settings_traffic = 2131953110;
        public static final int searchlib_settings_enable_trends = 2131953103;
        public static final int service_translate = 2131953231;
        public static final int service_transport = 2131953232;
        public static final int service_mail = 2131953224;
        public static final int service_dicts = 2131953223;
        public static final int searchlib_weather_formatter_celsius_sign = 2131953149;
        public static final int searchlib_weather_formatter_degree_sign = 2131953150;
        public static final int searchlib_weather_formatter_negative_format = 2131953151;
        public static final int searchlib_weather_formatter_positive_format = 2131953152;
        public static final int searchlib_weather_formatter_zero_format = 2131953153;
        public static final int searchlib_suggest_menu_delete_from_history = 2131953143;
    }
}
