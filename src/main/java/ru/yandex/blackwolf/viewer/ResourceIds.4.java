package ru.yandex.blackwolf.viewer;

/**
 * Nested groups of resource identifier constants for integers, view identifiers and drawables.
 */
public final class ResourceIds {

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
    }

}
