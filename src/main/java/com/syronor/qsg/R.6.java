package com.syronor.qsg;

public final class R {

    public static final class string {
        private string() { }

        public static final int msg_user_destroy_list_info = 2131886956;
        public static final int msg_user_destroy_next = 2131886957;
        public static final int msg_useragreement_and_privacy = 2131886958;
        public static final int msg_verfication_code_error = 2131886959;
        public static final int msg_view_first_remind_title = 2131886960;
        public static final int msg_view_second_remind_title = 2131886961;
        public static final int msg_vip_event_date_set_remind = 2131886962;
        public static final int msg_vip_event_date_set_upgrade_remind = 2131886963;
        public static final int msg_vip_forever_remind = 2131886964;
        public static final int msg_vip_more_statistics_title = 2131886965;
        public static final int msg_vip_quarter_remind = 2131886966;
        public static final int msg_vip_statistics_content = 2131886967;
        public static final int msg_vip_year_remind = 2131886968;
        public static final int msg_voice_alarm_clock = 2131886969;
        public static final int msg_voice_crystal = 2131886970;
        public static final int msg_voice_ladder = 2131886971;
        public static final int msg_voice_matrix = 2131886972;
        public static final int msg_voice_piano = 2131886973;
        public static final int msg_voice_victory = 2131886974;
        public static final int msg_voice_warning = 2131886975;
        public static final int msg_voice_wind_Chimes = 2131886976;
        public static final int msg_want_to_delete_this_tasks = 2131886977;
        public static final int msg_warm_praise = 2131886978;
        public static final int msg_watch_movie = 2131886979;
        public static final int msg_wechat_origin_price = 2131886980;
        public static final int msg_wechat_pay_fail = 2131886981;
        public static final int msg_week_fixed = 2131886982;
        public static final int msg_week_month_view_font = 2131886983;
        public static final int msg_week_random = 2131886984;
        public static final int msg_week_views = 2131886985;
        public static final int msg_week_widget_plus = 2131886986;
        public static final int msg_weekly = 2131886987;
        public static final int msg_weeks = 2131886988;
        public static final int msg_what_will_you_use_app_for = 2131886989;
        public static final int msg_when_send_a_recap_day = 2131886990;
        public static final int msg_widget_add_manully = 2131886991;
        public static final int msg_widget_setting_none = 2131886992;
        public static final int msg_wish_list = 2131886993;
        public static final int msg_within_three_day = 2131886994;
        public static final int msg_words_of_encouragement = 2131886995;
        public static final int msg_yearly = 2131886996;
        public static final int msg_years = 2131886997;
        public static final int msg_yoga = 2131886998;
        public static final int msg_you_check_in_time_is_up = 2131886999;
        public static final int msg_you_had_completed_first_task_awesome = 2131887000;
        public static final int msg_your_suggestions_and_encouragement_will_help_us = 2131887001;
        public static final int msg_your_time_refueling_lightly = 2131887002;

        public static final int must_agree = 2131887065;
        public static final int mute = 2131887066;
        public static final int name_empty = 2131887067;
        public static final int national_day = 2131887068;

        public static final int never = 2131887070;
        public static final int new_color = 2131887071;
        public static final int new_year = 2131887072;
        public static final int no_any_remind = 2131887073;
        public static final int no_any_repeat = 2131887074;
        public static final int no_classify = 2131887075;
        public static final int no_remind = 2131887076;
        public static final int no_repeat = 2131887077;
        public static final int no_subtask_title = 2131887078;
        public static final int no_tag = 2131887079;
        public static final int no_time = 2131887080;
        public static final int no_tip = 2131887081;
        public static final int no_title = 2131887082;
        public static final int nor_user = 2131887083;
        public static final int not_activated_vip = 2131887084;
        public static final int not_agree = 2131887085;

        public static final int not_support = 2131887087;
        public static final int notification_default = 2131887088;
        public static final int null_password = 2131887089;
        public static final int number = 2131887090;
        public static final int number_login = 2131887091;
        public static final int of = 2131887092;

        public static final int ok = 2131887094;

        public static final int on_time = 2131887096;
        public static final int one_event = 2131887097;
        public static final int only_one_day = 2131887098;
        public static final int only_show_right_tips = 2131887099;
        public static final int open = 2131887100;

        public static final int operate_fail = 2131887101;
        public static final int order = 2131887102;
        public static final int other = 2131887103;
        public static final int overdue = 2131887104;
        public static final int overdue2 = 2131887105;
        public static final int password_error = 2131887106;

        public static final int password_import = 2131887107;
        public static final int password_tip1 = 2131887108;
        public static final int password_tip2 = 2131887109;

        public static final int password_txt = 2131887111;
        public static final int password_txt2 = 2131887112;

        public static final int period_of_time = 2131887117;
        public static final int person_info = 2131887118;
        public static final int phone_login = 2131887119;
        public static final int phone_number = 2131887120;
        public static final int phone_number_login = 2131887121;
        public static final int picture = 2131887122;

        public static final int pie_no_data = 2131887127;
        public static final int plan_number = 2131887128;
        public static final int please_import = 2131887129;
        public static final int please_optimize = 2131887130;
        public static final int please_start_timing = 2131887131;
        public static final int point_in_time = 2131887132;

        public static final int post = 2131887133;
        public static final int privacy_policy = 2131887134;
        public static final int privacy_protection = 2131887135;
        public static final int privacy_protection_1 = 2131887136;
        public static final int privacy_protection_2 = 2131887137;
        public static final int privacy_protection_3 = 2131887138;
        public static final int problem_feedback = 2131887139;
        public static final int problem_help = 2131887140;

        public static final int push_notification_go_to_open = 2131887217;
        public static final int push_notification_not_open = 2131887218;
        public static final int push_notification_tip_content = 2131887219;
        public static final int put_off = 2131887220;

        public static final int qingming = 2131887221;
        public static final int qsg_guide = 2131887222;
        public static final int qsg_remind = 2131887223;
        public static final int qsg_specialty = 2131887224;
        public static final int question_mark = 2131887225;
        public static final int quick_login = 2131887226;

        public static final int read_and_agree = 2131887229;

        public static final int recommend_event = 2131887230;
        public static final int remind = 2131887231;
        public static final int remind_addtag = 2131887232;
        public static final int remind_bell = 2131887233;
        public static final int remind_fail = 2131887234;
        public static final int remind_guide = 2131887235;
        public static final int remind_guide_1 = 2131887236;
        public static final int remind_guide_2 = 2131887237;
        public static final int remind_guide_3 = 2131887238;
        public static final int remind_guide_4 = 2131887239;
        public static final int remind_icon = 2131887240;
        public static final int remind_late = 2131887241;
        public static final int remind_make_event = 2131887242;
        public static final int remind_time_setting = 2131887243;
        public static final int remind_voice = 2131887244;
        public static final int repeat = 2131887245;
        public static final int repeat_event_show = 2131887246;
        public static final int repeat_event_show_explain = 2131887247;
        public static final int repeat_icon = 2131887248;
        public static final int repeat_to_long = 2131887249;
        public static final int resting = 2131887250;
        public static final int right_len = 2131887251;
        public static final int right_slide = 2131887252;
        public static final int right_tomato = 2131887253;
        public static final int right_tomato_sum = 2131887254;

        public static final int sample_data = 2131887255;
        public static final int save = 2131887257;
        public static final int save_fail = 2131887258;
        public static final int save_success = 2131887259;
        public static final int schedule = 2131887260;
        public static final int schedule_event_show = 2131887261;
        public static final int schedule_event_show_explain = 2131887262;
        public static final int schedule_show_holiday = 2131887263;
        public static final int schedule_shows = 2131887264;

        public static final int second = 2131887269;
        public static final int selectAll = 2131887270;
        public static final int selectEvent = 2131887271;
        public static final int selected = 2131887272;
        public static final int set_date_remind_repeat = 2131887273;
        public static final int setting = 2131887274;
        public static final int setting_tab_shows = 2131887275;
        public static final int share = 2131887276;
        public static final int show = 2131887277;

        public static final int show_finished_event = 2131887278;
        public static final int show_on_calendar = 2131887279;
        public static final int show_on_list = 2131887280;

        public static final int skip = 2131887283;
        public static final int skip_legal_holiday = 2131887284;
        public static final int skip_rest = 2131887285;
        public static final int sort = 2131887286;
        public static final int sort_event = 2131887287;
        public static final int spring_festival = 2131887288;

        public static final int start = 2131887306;
        public static final int start_concentrate = 2131887307;
        public static final int start_date = 2131887308;
        public static final int start_rest = 2131887309;
        public static final int statistical = 2131887310;
        public static final int stop = 2131887312;
        public static final int strong_reminder = 2131887313;
        public static final int strong_reminder_explain = 2131887314;
        public static final int subtask = 2131887315;
        public static final int subtask_drag = 2131887316;
        public static final int subtask_left_scroll = 2131887317;
        public static final int subtask_right_scroll = 2131887318;

        public static final int sunday = 2131887320;
        public static final int superrrrrrrrr_vip = 2131887321;
        public static final int sure = 2131887322;
        public static final int sure_abandon = 2131887323;
        public static final int sure_delete_event = 2131887324;
        public static final int sure_delete_repeat_event = 2131887325;
        public static final int syn = 2131887327;
        public static final int syn_or_not = 2131887328;

        public static final int tag = 2131887330;
        public static final int tagSelectSum = 2131887331;
        public static final int tag_list = 2131887332;
        public static final int tag_setting = 2131887333;

        public static final int textColor = 2131887335;
        public static final int than_yesterday = 2131887336;
        public static final int the = 2131887337;
        public static final int the_concentrate = 2131887338;
        public static final int this_day = 2131887339;
        public static final int this_mouth = 2131887340;
        public static final int this_week = 2131887341;
        public static final int this_year = 2131887342;

        public static final int tiao = 2131887344;
        public static final int time = 2131887345;
        public static final int timing = 2131887346;
        public static final int timing_stop = 2131887347;
        public static final int toDo = 2131887348;
        public static final int to_add_tag = 2131887349;
        public static final int to_evaluate = 2131887350;
        public static final int to_rest = 2131887351;
        public static final int to_setting = 2131887352;
        public static final int today = 2131887353;
        public static final int today2 = 2131887354;
        public static final int todayEvent = 2131887355;
        public static final int today_concentrate = 2131887356;
        public static final int today_concentrate_time = 2131887357;
        public static final int today_finish = 2131887358;
        public static final int today_tomato = 2131887359;
        public static final int today_whole = 2131887360;
        public static final int today_work_statistical = 2131887361;
        public static final int tomato_clock = 2131887362;
        public static final int tomato_concentrate_length = 2131887363;
        public static final int tomato_over = 2131887364;
        public static final int tomato_over_2 = 2131887365;
        public static final int tomato_rest_length = 2131887366;
        public static final int tomato_setting = 2131887367;
        public static final int tomato_setting_suggestion = 2131887368;
        public static final int tomato_statistical = 2131887369;
        public static final int tomato_times = 2131887370;
        public static final int tomato_voice_choice = 2131887371;
        public static final int tomorrow = 2131887372;
        public static final int tomorrow2 = 2131887373;
        public static final int total_concentrate_time = 2131887374;
        public static final int total_finish = 2131887375;
        public static final int total_len = 2131887376;
        public static final int total_tomato = 2131887377;
        public static final int total_tomato_sum = 2131887378;

        public static final int understand = 2131887390;
        public static final int upgrade_vip = 2131887391;
        public static final int use_date = 2131887392;
        public static final int use_tomato = 2131887393;
        public static final int user_agreement = 2131887394;
        public static final int user_destroy_agreement = 2131887395;
        public static final int user_destroy_countersign = 2131887396;
        public static final int user_name = 2131887397;

        public static final int vip_cat_limit = 2131887398;
        public static final int vip_cat_limit_des = 2131887399;
        public static final int vip_cat_rely_limit_des = 2131887400;

        public static final int vip_device_max_2 = 2131887401;
        public static final int vip_device_max_5 = 2131887402;
        public static final int vip_device_maximum = 2131887403;
        public static final int vip_member = 2131887404;

        public static final int vip_membership_benefits = 2131887405;
        public static final int vip_ok = 2131887406;
        public static final int vip_period = 2131887407;
        public static final int vip_premium = 2131887408;
        public static final int vip_privilege_cls = 2131887409;
        public static final int vip_privilege_cls_des = 2131887410;
        public static final int vip_privilege_device = 2131887411;
        public static final int vip_privilege_device_des = 2131887412;
        public static final int vip_privilege_ht_icon = 2131887413;
        public static final int vip_privilege_ht_icon_des = 2131887414;
        public static final int vip_privilege_ht_more = 2131887415;
        public static final int vip_privilege_ht_more_des = 2131887416;
        public static final int vip_privilege_ht_more_remind = 2131887417;
        public static final int vip_privilege_ht_more_remind_des = 2131887418;
        public static final int vip_privilege_ht_postphone = 2131887419;
        public static final int vip_privilege_ht_postphone_des = 2131887420;
        public static final int vip_privilege_ht_replacement = 2131887421;
        public static final int vip_privilege_ht_replacement_des = 2131887422;
        public static final int vip_privilege_more_repeat_type = 2131887423;
        public static final int vip_privilege_more_repeat_type_des = 2131887424;
        public static final int vip_privilege_pending_quadrants = 2131887425;
        public static final int vip_privilege_pending_quadrants_des = 2131887426;

        public static final int vip_privilege_ring = 2131887427;
        public static final int vip_privilege_ring_des = 2131887428;
        public static final int vip_privilege_theme = 2131887429;
        public static final int vip_privilege_theme_des = 2131887430;

        public static final int vip_privilege_tomato_back_voice = 2131887431;
        public static final int vip_privilege_tomato_back_voice_des = 2131887432;

        public static final int vip_privilege_view = 2131887433;
        public static final int vip_privilege_view_appicon = 2131887434;
        public static final int vip_privilege_view_checkinstatistics = 2131887435;
        public static final int vip_privilege_view_checkinwidget = 2131887436;
        public static final int vip_privilege_view_des = 2131887437;
        public static final int vip_privilege_view_exclusive_matching_color = 2131887438;
        public static final int vip_privilege_view_timeline = 2131887439;
        public static final int vip_privilege_view_timeline_des = 2131887440;
        public static final int vip_privilege_view_tomatoclockbg = 2131887441;
        public static final int vip_privilege_view_vertical_tomato_skin = 2131887442;
        public static final int vip_privilege_view_vertical_tomato_skin_des = 2131887443;
        public static final int vip_privilege_views_appicon_des = 2131887444;
        public static final int vip_privilege_views_checkinstatistics_des = 2131887445;
        public static final int vip_privilege_views_checkinwidget_des = 2131887446;
        public static final int vip_privilege_views_day = 2131887447;

        public static final int vip_privilege_views_day_des = 2131887448;
        public static final int vip_privilege_views_exclusivecolormatching_des = 2131887449;
        public static final int vip_privilege_views_quick_checkinmidwidget_des = 2131887450;
        public static final int vip_privilege_views_tomatoclockbg_des = 2131887451;
        public static final int vip_privilege_views_week = 2131887452;
        public static final int vip_privilege_views_week_des = 2131887453;
        public static final int vip_privilege_widget_day = 2131887454;
        public static final int vip_privilege_widget_day_des = 2131887455;
        public static final int vip_privilege_widget_quadrants = 2131887456;
        public static final int vip_privilege_widget_quadrants_des = 2131887457;
        public static final int vip_privilege_widget_week = 2131887458;
        public static final int vip_privilege_widget_week_des = 2131887459;
        public static final int vip_subscribe = 2131887460;
        public static final int vip_subscribe_des = 2131887461;
        public static final int vip_subscription_period_title = 2131887462;
        public static final int vip_tag_limit = 2131887463;
        public static final int vip_tag_limit_des = 2131887464;
        public static final int vip_tag_rely_limit_des = 2131887465;
        public static final int vip_unlock_all = 2131887466;
        public static final int vip_upgrade = 2131887467;

        public static final int waitToDo = 2131887468;

        public static final int week = 2131887470;

        public static final int weixin_login = 2131887471;
        public static final int whole_day = 2131887472;
        public static final int whole_day_event = 2131887473;
        public static final int widget = 2131887474;
        public static final int widget_setting = 2131887475;
        public static final int widget_tomato_time = 2131887476;
        public static final int work_day = 2131887477;
        public static final int work_statistical = 2131887478;
        public static final int workers_day = 2131887479;
        public static final int write_title = 2131887480;

        public static final int xiaomi = 2131887481;

        public static final int year = 2131887488;
        public static final int yesterday = 2131887489;
        public static final int yesterday2 = 2131887490;

        public static final int zhongqiu = 2131887491;
    }

    public static final class style {
        private style() { }

        public static final int AppTheme = 2131951627;
        public static final int BottomSheetDialog = 2131951901;
        public static final int BottomSheetDialogAnimation = 2131951902;
        public static final int BottomSheetEdit = 2131951903;
        public static final int DialogBottomAnimation = 2131951907;
        public static final int FullScreenTheme = 2131951911;
        public static final int ResizeBottomSheetDialog = 2131951953;
        public static final int Theme_AppCompat_Light_NoActionBar_FullScreen = 2131952172;
        public static final int Theme_Qsg = 2131952254;
        public static final int Theme_Qsg_Fade = 2131952255;
        public static final int Theme_Qsg_TranslucentTheme = 2131952256;
        public static final int Theme_Qsg_TranslucentTheme2 = 2131952257;
        public static final int bottomSheetStyleWrapper = 2131952749;
    }

    public static final class styleable {
        private styleable() { }

        public static final int CircleProgressView_initProgress = 0;
        public static final int CircleProgressView_progressWidth = 1;
        public static final int ColorBars_bar_length = 0;
        public static final int ColorBars_bar_orientation_horizontal = 1;
        public static final int ColorBars_bar_pointer_halo_radius = 2;
        public static final int ColorBars_bar_pointer_radius = 3;
        public static final int ColorBars_bar_thickness = 4;
        public static final int ColorPicker_color_center_halo_radius = 0;
        public static final int ColorPicker_color_center_radius = 1;
        public static final int ColorPicker_color_pointer_halo_radius = 2;
        public static final int ColorPicker_color_pointer_radius = 3;
        public static final int ColorPicker_color_wheel_radius = 4;
        public static final int ColorPicker_color_wheel_thickness = 5;
        public static final int EventManageRecyclerView_isCalendarList = 0;
        public static final int LineChartView_small_circle_size = 0;
        public static final int LineChartView_text_size = 1;
        public static final int PieChartsView_progressPieWidth = 0;
        public static final int PieChartsView_textPiesize = 1;
        public static final int ProBarView_DefaultProgress = 0;
        public static final int ProBarView_FillBarColor = 1;
        public static final int ProBarView_MaxProgress = 2;
        public static final int ProBarView_ProBarColor = 3;
        public static final int ProBarView_Reverse = 4;
        public static final int ProBarView_StrokeColor = 5;
        public static final int ProBarView_StrokeWidth = 6;
        public static final int RMSwitch_stateSelect = 0;
        public static final int RMSwitch_stateSum = 1;
        public static final int RMSwitch_thumb = 2;
        public static final int RMSwitch_track = 3;
        public static final int RectProBarView_IsHorizontal = 0;
        public static final int RectProBarView_Radius = 1;
        public static final int color_picker_center_color = 0;
        public static final int color_picker_center_radius = 1;
        public static final int color_picker_circle_radius = 2;
        public static final int[] CircleProgressView = {2130969218, 2130969624};
        public static final int[] ColorBars = {2130968698, 2130968699, 2130968700, 2130968701, 2130968702};
        public static final int[] ColorPicker = {2130968917, 2130968918, 2130968919, 2130968920, 2130968921, 2130968922};
        public static final int[] EventManageRecyclerView = {2130969221};
        public static final int[] LineChartView = {2130969718, 2130969938};
        public static final int[] PieChartsView = {2130969623, 2130969936};
        public static final int[] ProBarView = {
            2130968576, 2130968577, 2130968579,
            2130968580, 2130968582, 2130968585,
            2130968586};
        public static final int[] RMSwitch = {2130969806, 2130969807, 2130969945, 2130969998};
        public static final int[] RectProBarView = {
            2130968578, 2130968581};
        public static final int[] color_picker = {2130968785, 2130968786, 2130968824};
    }

    public static final class xml {
        private xml() { }

        public static final int backup_rules = 2132082688;
        public static final int calender_big_week_app_widget = 2132082689;
        public static final int calender_day_app_widget = 2132082690;
        public static final int checkin_week_appwidget = 2132082691;
        public static final int data_extraction_rules = 2132082692;
        public static final int event_calendar_mouth_appwidget = 2132082693;
        public static final int event_calendar_week_appwidget = 2132082694;
        public static final int event_days_list_app_widget = 2132082695;
        public static final int event_finish_grid_app_widget = 2132082696;
        public static final int event_finish_list_app_widget = 2132082697;
        public static final int event_finish_list_app_widget2 = 2132082698;
        public static final int event_list_app_widget = 2132082699;
        public static final int event_quadrant_appwidget = 2132082700;
        public static final int network_security_config = 2132082702;
        public static final int quick_add_app_widget = 2132082704;
        public static final int quick_checkin_week_mid_appwidget = 2132082705;
        public static final int quick_checkin_week_mini_appwidget = 2132082706;
        public static final int quick_four_app_widget = 2132082707;
        public static final int tomato_focus_mini_appwidget = 2132082708;
    }

}
