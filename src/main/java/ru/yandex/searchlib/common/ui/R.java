package ru.yandex.searchlib.common.ui;

public final class R {
    public static final class bool {
        public static final int abc_action_bar_embed_tabs=0x7f050000;
        public static final int abc_allow_stacked_button_bar=0x7f050001;
        public static final int abc_config_actionMenuItemAllCaps=0x7f050002;


        public static final int searchlib_device_is_phone=0x7f050015;
        public static final int searchlib_lock_phone_in_portrait_orientation=0x7f050016;
    }
    public static final class id {
        public static final int action0=0x7f0b00a0;
        public static final int action_bar=0x7f0b00a1;
        public static final int action_bar_activity_content=0x7f0b00a2;
        public static final int action_bar_container=0x7f0b00a3;
        public static final int action_bar_root=0x7f0b00a4;
        public static final int action_bar_spinner=0x7f0b00a5;
        public static final int action_bar_subtitle=0x7f0b00a6;
        public static final int action_bar_title=0x7f0b00a7;
        public static final int action_container=0x7f0b00aa;
        public static final int action_context_bar=0x7f0b00ab;
        public static final int action_divider=0x7f0b00b4;
        public static final int action_image=0x7f0b00bb;
        public static final int action_menu_divider=0x7f0b00be;
        public static final int action_menu_presenter=0x7f0b00bf;
        public static final int action_mode_bar=0x7f0b00c0;
        public static final int action_mode_bar_stub=0x7f0b00c1;
        public static final int action_mode_close_button=0x7f0b00c2;
        public static final int action_text=0x7f0b00ce;
        public static final int actions=0x7f0b00d2;
        public static final int activity_chooser_view_content=0x7f0b00d6;
        public static final int add=0x7f0b00e2;
        public static final int alertTitle=0x7f0b0103;
        public static final int async=0x7f0b0113;
        public static final int auto=0x7f0b0121;
        public static final int blocking=0x7f0b0140;
        public static final int bottom=0x7f0b0142;



        public static final int buttonPanel=0x7f0b0172;
        public static final int cancel_action=0x7f0b019f;
        public static final int center=0x7f0b01a1;
        public static final int checkbox=0x7f0b01a9;
        public static final int chronometer=0x7f0b01ac;
        public static final int container=0x7f0b01ce;
        public static final int contentPanel=0x7f0b01d0;
        public static final int coordinator=0x7f0b01d4;

        public static final int custom=0x7f0b01df;
        public static final int customPanel=0x7f0b01e0;
        public static final int decor_content_parent=0x7f0b01e6;
        public static final int default_activity_button=0x7f0b01e7;

        public static final int design_bottom_sheet=0x7f0b01ee;


        public static final int design_menu_item_action_area=0x7f0b01ef;
        public static final int design_menu_item_action_area_stub=0x7f0b01f0;
        public static final int design_menu_item_text=0x7f0b01f1;
        public static final int design_navigation_view=0x7f0b01f2;
        public static final int edit_query=0x7f0b0222;
        public static final int end=0x7f0b022e;
        public static final int end_padder=0x7f0b022f;
        public static final int expand_activities_button=0x7f0b023a;
        public static final int expanded_menu=0x7f0b023f;
        public static final int fill=0x7f0b0260;
        public static final int fixed=0x7f0b026a;
        public static final int forever=0x7f0b026d;
        public static final int ghost_view=0x7f0b0273;
        public static final int home=0x7f0b02b0;
        public static final int icon=0x7f0b02b3;
        public static final int icon_frame=0x7f0b02b5;
        public static final int icon_group=0x7f0b02b6;
        public static final int image=0x7f0b02ba;
        public static final int info=0x7f0b02ca;
        public static final int italic=0x7f0b02d5;
        public static final int item_touch_helper_previous_elevation=0x7f0b02d9;
        public static final int largeLabel=0x7f0b02e0;
        public static final int left=0x7f0b02ea;



        public static final int line1=0x7f0b02ee;

        public static final int line3=0x7f0b02ef;
        public static final int list=0x7f0b02f2;
        public static final int listMode=0x7f0b02f4;
        public static final int list_item=0x7f0b02f6;
        public static final int logo=0x7f0b02fd;
        public static final int masked=0x7f0b0307;
        public static final int media_actions=0x7f0b030a;
        public static final int message=0x7f0b030d;
        public static final int mini=0x7f0b0312;
        public static final int multiply=0x7f0b0318;
        public static final int navigation_header_container=0x7f0b031b;
        public static final int none=0x7f0b0324;
        public static final int normal=0x7f0b0325;
        public static final int notification_background=0x7f0b033f;
        public static final int notification_main_column=0x7f0b0340;
        public static final int notification_main_column_container=0x7f0b0341;
        public static final int parallax=0x7f0b0352;
        public static final int parentPanel=0x7f0b0354;

        public static final int parent_matrix=0x7f0b0355;
        public static final int pin=0x7f0b036d;
        public static final int prefs_button=0x7f0b0376;
        public static final int progress_circular=0x7f0b0385;
        public static final int progress_horizontal=0x7f0b0387;
        public static final int radio=0x7f0b039b;
        public static final int right=0x7f0b03b1;
        public static final int right_icon=0x7f0b03b2;
        public static final int right_side=0x7f0b03b3;


        public static final int save_image_matrix=0x7f0b03b6;
        public static final int save_non_transition_alpha=0x7f0b03b8;
        public static final int save_scale_type=0x7f0b03b9;
        public static final int screen=0x7f0b03bd;
        public static final int scrollIndicatorDown=0x7f0b03c1;
        public static final int scrollIndicatorUp=0x7f0b03c2;
        public static final int scrollView=0x7f0b03c3;
        public static final int scrollable=0x7f0b03c7;
        public static final int search_badge=0x7f0b03d5;
        public static final int search_bar=0x7f0b03d6;
        public static final int search_button=0x7f0b03d9;
        public static final int search_close_btn=0x7f0b03db;
        public static final int search_edit_frame=0x7f0b03dd;
        public static final int search_go_btn=0x7f0b03e0;
        public static final int search_mag_icon=0x7f0b03e7;
        public static final int search_plate=0x7f0b03e8;
        public static final int search_src_text=0x7f0b03ea;
        public static final int search_voice_btn=0x7f0b03eb;
        public static final int searchlib_yandex_bar_informer_rates_first_container=0x7f0b03ed;
        public static final int searchlib_yandex_bar_informer_rates_second_container=0x7f0b03ee;
        public static final int searchlib_yandex_bar_informer_traffic_container=0x7f0b03ef;
        public static final int searchlib_yandex_bar_informer_weather_container=0x7f0b03f0;
        public static final int seekbar=0x7f0b03fb;
        public static final int seekbar_value=0x7f0b03fd;

        public static final int select_dialog_listview=0x7f0b03ff;
        public static final int shortcut=0x7f0b0428;


        public static final int smallLabel=0x7f0b043f;

        public static final int snackbar_action=0x7f0b0441;
        public static final int snackbar_text=0x7f0b0442;
        public static final int spacer=0x7f0b0449;
        public static final int spinner=0x7f0b044f;
        public static final int split_action_bar=0x7f0b0450;
        public static final int src_atop=0x7f0b0455;
        public static final int src_in=0x7f0b0456;
        public static final int src_over=0x7f0b0457;
        public static final int start=0x7f0b0460;
        public static final int status_bar_latest_event_content=0x7f0b0462;
        public static final int submenuarrow=0x7f0b0467;
        public static final int submit_area=0x7f0b0468;
        public static final int switchWidget=0x7f0b0484;

        public static final int tabMode=0x7f0b0488;
        public static final int text=0x7f0b0492;
        public static final int text2=0x7f0b0493;


        public static final int textSpacerNoButtons=0x7f0b0496;
        public static final int textSpacerNoTitle=0x7f0b0497;
        public static final int text_input_password_toggle=0x7f0b04ac;
        public static final int textinput_counter=0x7f0b04bd;
        public static final int textinput_error=0x7f0b04be;


        public static final int time=0x7f0b04c2;
        public static final int title=0x7f0b04c5;
        public static final int titleDividerNoCustom=0x7f0b04c8;
        public static final int title_template=0x7f0b04cb;
        public static final int toolbar=0x7f0b04cf;
        public static final int top=0x7f0b04d5;
        public static final int topPanel=0x7f0b04d6;
        public static final int touch_outside=0x7f0b04da;
        public static final int transition_current_scene=0x7f0b04dc;
        public static final int transition_layout_save=0x7f0b04dd;
        public static final int transition_position=0x7f0b04de;
        public static final int transition_scene_layoutid_cache=0x7f0b04df;
        public static final int transition_transform=0x7f0b04e0;
        public static final int uniform=0x7f0b04ed;
        public static final int up=0x7f0b04f7;
        public static final int view_offset_helper=0x7f0b0512;
        public static final int visible=0x7f0b0518;
        public static final int wrap_content=0x7f0b052c;


        public static final int yandex_bar_additional=0x7f0b052e;
        public static final int yandex_bar_rates_additional_divider=0x7f0b052f;
        public static final int yandex_bar_rates_divider=0x7f0b0530;
        public static final int yandex_bar_rates_first_currency=0x7f0b0531;
        public static final int yandex_bar_rates_first_trend=0x7f0b0532;
        public static final int yandex_bar_rates_first_value=0x7f0b0533;
        public static final int yandex_bar_rates_second_currency=0x7f0b0534;
        public static final int yandex_bar_rates_second_trend=0x7f0b0535;
        public static final int yandex_bar_rates_second_value=0x7f0b0536;
        public static final int yandex_bar_root_view=0x7f0b0537;
        public static final int yandex_bar_search_btn=0x7f0b0538;
        public static final int yandex_bar_traffic_description=0x7f0b0539;
        public static final int yandex_bar_traffic_right_divider=0x7f0b053a;
        public static final int yandex_bar_traffic_semaphore=0x7f0b053b;
        public static final int yandex_bar_traffic_value=0x7f0b053c;
        public static final int yandex_bar_trend_query=0x7f0b053d;
        public static final int yandex_bar_voice_btn=0x7f0b053e;
        public static final int yandex_bar_weather_description=0x7f0b053f;
        public static final int yandex_bar_weather_icon=0x7f0b0540;
        public static final int yandex_bar_weather_right_divider=0x7f0b0541;
        public static final int yandex_bar_weather_temperature=0x7f0b0542;
        public static final int yandex_text=0x7f0b0543;
    }
    public static final class xml {
        public static final int searchlib_backup_scheme=0x7f170009;
        public static final int searchlib_search_preferences=0x7f17000e;
    }
}
