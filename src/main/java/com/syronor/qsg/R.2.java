package com.syronor.qsg;

public final class R {
  public static final class drawable {
    public static final int img_tomato_focus_mini_skin_first_indicator = 0x7f080262;
    public static final int img_tomato_focus_mini_skin_fourth_bottom_img = 0x7f080263;
    public static final int img_tomato_focus_mini_skin_fourth_frame1 = 0x7f080264;
    public static final int img_tomato_focus_mini_skin_fourth_frame2 = 0x7f080265;
    public static final int img_tomato_focus_mini_skin_fourth_frame3 = 0x7f080266;
    public static final int img_tomato_focus_mini_skin_fourth_frame4 = 0x7f080267;
    public static final int img_tomato_focus_mini_skin_fourth_frame5 = 0x7f080268;
    public static final int img_tomato_focus_mini_skin_fourth_frame6 = 0x7f080269;
    public static final int img_tomato_focus_mini_skin_fourth_frame7 = 0x7f08026a;
    public static final int img_tomato_focus_mini_skin_fourth_frame8 = 0x7f08026b;
    public static final int img_tomato_focus_mini_skin_fourth_indicator = 0x7f08026c;
    public static final int img_tomato_focus_mini_skin_second_bottom_img = 0x7f08026d;
    public static final int img_tomato_focus_mini_skin_second_indicator = 0x7f08026e;
    public static final int img_tomato_focus_mini_skin_sixth_bottom_img = 0x7f08026f;
    public static final int img_tomato_focus_mini_skin_sixth_indicator = 0x7f080270;
    public static final int img_tomato_focus_mini_skin_third_bottom_img = 0x7f080271;
    public static final int img_tomato_focus_mini_skin_third_indicator = 0x7f080272;
    public static final int img_tomato_landscape_classic_skin_tomato = 0x7f080273;
    public static final int img_tomato_landscape_skin_classic_mask_tomato = 0x7f080274;
    public static final int img_tomato_landscape_theme_eight = 0x7f080275;
    public static final int img_tomato_landscape_theme_fifth = 0x7f080276;
    public static final int img_tomato_landscape_theme_fifth_bg = 0x7f080277;
    public static final int img_tomato_landscape_theme_first = 0x7f080278;
    public static final int img_tomato_landscape_theme_fourth = 0x7f080279;
    public static final int img_tomato_landscape_theme_item_bg_fifth = 0x7f08027a;
    public static final int img_tomato_landscape_theme_second = 0x7f08027b;
    public static final int img_tomato_landscape_theme_seven = 0x7f08027c;
    public static final int img_tomato_landscape_theme_sixth = 0x7f08027d;
    public static final int img_tomato_landscape_theme_third = 0x7f08027e;
    public static final int img_tomato_landscape_tomato_colon = 0x7f08027f;
    public static final int img_tomato_preview_classic_mimicry = 0x7f080280;
    public static final int img_tomato_preview_default = 0x7f080281;
    public static final int img_tomato_preview_fun_time = 0x7f080282;
    public static final int img_tomato_preview_vibrant_tomatoes = 0x7f080283;
    public static final int img_tomato_skin_classic_mimicry_bg1 = 0x7f080284;
    public static final int img_tomato_skin_classic_mimicry_bg2 = 0x7f080285;
    public static final int img_tomato_skin_classic_mimicry_bg3 = 0x7f080286;
    public static final int img_tomato_skin_classic_mimicry_bg4 = 0x7f080287;
    public static final int img_tomato_skin_fifth_bg = 0x7f080288;
    public static final int img_tomato_skin_sixth_bg = 0x7f080289;
    public static final int img_tomato_skin_vibrant_tomatoes = 0x7f08028a;
    public static final int img_tomato_skin_vibrant_tomotoes_mask = 0x7f08028b;
    public static final int img_tomato_vertical_skin_cartoon_status_mature1 = 0x7f08028c;
    public static final int img_tomato_vertical_skin_cartoon_status_mature2 = 0x7f08028d;
    public static final int img_tomato_vertical_skin_cartoon_status_pause1 = 0x7f08028e;
    public static final int img_tomato_vertical_skin_cartoon_status_pause2 = 0x7f08028f;
    public static final int img_tomato_vertical_skin_cartoon_status_rest1 = 0x7f080290;
    public static final int img_tomato_vertical_skin_cartoon_status_rest2 = 0x7f080291;
    public static final int img_tomato_vertical_skin_cartoon_status_start1 = 0x7f080292;
    public static final int img_tomato_vertical_skin_cartoon_status_start2 = 0x7f080293;
    public static final int img_tomato_vertical_skin_classic_btn = 0x7f080294;
    public static final int img_tomato_vertical_skin_classic_tab_bg = 0x7f080295;
    public static final int img_tomato_vertical_skin_default_mature_icon = 0x7f080296;
    public static final int img_tomato_vertical_skin_guide = 0x7f080297;
    public static final int img_tomato_vertical_skin_quasi_object_tab_selectbg = 0x7f080298;
    public static final int img_vip_day_view_preview = 0x7f080299;
    public static final int img_vip_previlege_bg = 0x7f08029a;
    public static final int img_vip_week_view_preview = 0x7f08029b;
    public static final int import_1_ic = 0x7f08029c;
    public static final int import_1_ic_20 = 0x7f08029d;
    public static final int import_2_ic = 0x7f08029e;
    public static final int import_2_ic_20 = 0x7f08029f;
    public static final int import_3_ic = 0x7f0802a0;
    public static final int import_3_ic_20 = 0x7f0802a1;
    public static final int import_4_ic = 0x7f0802a2;
    public static final int import_4_ic_20 = 0x7f0802a3;
    public static final int import_nor_ic = 0x7f0802a4;
    public static final int import_sel_ic = 0x7f0802a5;
    public static final int item_tomato_record_global_class_no = 0x7f0802a6;
    public static final int item_tomato_record_global_class_sel = 0x7f0802a7;
    public static final int iv_app_icon_binfennuan = 0x7f0802a8;
    public static final int iv_app_icon_binfennuan_round = 0x7f0802a9;
    public static final int iv_app_icon_dingxiang = 0x7f0802aa;
    public static final int iv_app_icon_dingxiang_round = 0x7f0802ab;
    public static final int iv_app_icon_kuyahei = 0x7f0802ac;
    public static final int iv_app_icon_kuyahei_round = 0x7f0802ad;
    public static final int iv_app_icon_meigui = 0x7f0802ae;
    public static final int iv_app_icon_meigui_round = 0x7f0802af;
    public static final int iv_app_icon_xiaoqingxin = 0x7f0802b0;
    public static final int iv_app_icon_xiaoqingxin_round = 0x7f0802b1;
    public static final int iv_app_icon_xinxilan = 0x7f0802b2;
    public static final int iv_app_icon_xinxilan_round = 0x7f0802b3;
    public static final int iv_app_icon_yuanyelv = 0x7f0802b4;
    public static final int iv_app_icon_yuanyelv_round = 0x7f0802b5;
    public static final int iv_appwidget_setting_dialog_habit_selected = 0x7f0802b6;
    public static final int iv_appwidget_setting_dialog_habit_unselect = 0x7f0802b7;
    public static final int iv_appwidget_setting_dialog_multy_selected = 0x7f0802b8;
    public static final int iv_appwidget_setting_dialog_multy_unselect = 0x7f0802b9;
    public static final int iv_appwidgetsetting_go_icon = 0x7f0802ba;
    public static final int iv_checkinweek_preview = 0x7f0802bb;
    public static final int iv_custom_color_theme = 0x7f0802bc;
    public static final int iv_dialog_activity_for_buy_vip_close = 0x7f0802bd;
    public static final int iv_dialog_privacyuseragreement_close = 0x7f0802be;
    public static final int iv_remark_dialog_clear_all = 0x7f0802bf;
    public static final int iv_schedule_vip_newcomers_close = 0x7f0802c0;
    public static final int iv_tomato_cancel_apply_skin = 0x7f0802c1;
    public static final int iv_tomato_landscape_theme_light = 0x7f0802c2;
    public static final int iv_tomato_statistics_entrance = 0x7f0802c3;
    public static final int iv_tomato_vertical_skin_cartoon_exit_relax = 0x7f0802c4;
    public static final int iv_tomato_vertical_skin_cartoon_pause = 0x7f0802c5;
    public static final int iv_tomato_vertical_skin_cartoon_play = 0x7f0802c6;
    public static final int iv_tomato_vertical_skin_cartoon_record = 0x7f0802c7;
    public static final int iv_tomato_vertical_skin_cartoon_start_relax = 0x7f0802c8;
    public static final int iv_tomato_vertical_skin_cartoon_stop = 0x7f0802c9;
    public static final int iv_tomato_vertical_skin_cartoon_voice_abondon = 0x7f0802ca;
    public static final int iv_tomato_vertical_skin_cartoon_voice_play = 0x7f0802cb;
    public static final int iv_tomato_vertical_skin_quasiobject_voice_abandon = 0x7f0802cc;
    public static final int iv_tomato_vertical_skin_quasiobject_voice_play = 0x7f0802cd;
    public static final int launch_bg = 0x7f0802ce;
    public static final int launch_bg_pad = 0x7f0802cf;
    public static final int local_calendar_finish = 0x7f0802d0;
    public static final int local_calendar_unfinish = 0x7f0802d1;
    public static final int lock = 0x7f0802d2;
    public static final int luanch_title = 0x7f0802d3;
    public static final int mark_bl = 0x7f0802df;
    public static final int mark_br = 0x7f0802e0;
    public static final int mark_tl = 0x7f0802e1;
    public static final int mark_tr = 0x7f0802e2;
    public static final int menu = 0x7f0802ed;
    public static final int more_function_check_in_icon = 0x7f0802ee;
    public static final int more_function_common_icon = 0x7f0802ef;
    public static final int more_function_statistical_icon = 0x7f0802f0;
    public static final int more_function_tomato_icon = 0x7f0802f1;
    public static final int more_ic = 0x7f0802f2;
    public static final int more_nor_ic = 0x7f0802f3;
    public static final int moresetting_ic = 0x7f0802f4;
    public static final int moving_ic = 0x7f0802f5;
    public static final int mute_ic = 0x7f08031b;
    public static final int notification_setting_bg = 0x7f080325;
    public static final int oppo_remind_group1 = 0x7f08032a;
    public static final int oppo_remind_group2 = 0x7f08032b;
    public static final int oppo_remind_group3 = 0x7f08032c;
    public static final int oppo_remind_group4 = 0x7f08032d;
    public static final int other_component_ic = 0x7f08032e;
    public static final int phone_ic = 0x7f08032f;
    public static final int phonenumber_ic = 0x7f080330;
    public static final int power_ic = 0x7f080335;
    public static final int privilege_info_page_cls = 0x7f080336;
    public static final int privilege_info_page_desktop = 0x7f080337;
    public static final int privilege_info_page_device = 0x7f080338;
    public static final int privilege_info_page_ht_icon = 0x7f080339;
    public static final int privilege_info_page_ht_more = 0x7f08033a;
    public static final int privilege_info_page_ht_more_remind = 0x7f08033b;
    public static final int privilege_info_page_ht_postpone = 0x7f08033c;
    public static final int privilege_info_page_ht_replacement = 0x7f08033d;
    public static final int privilege_info_page_ht_report = 0x7f08033e;
    public static final int privilege_info_page_ht_report_widget = 0x7f08033f;
    public static final int privilege_info_page_more_event_repeat_type = 0x7f080340;
    public static final int privilege_info_page_pending_quadrants = 0x7f080341;
    public static final int privilege_info_page_quadrants = 0x7f080342;
    public static final int privilege_info_page_ring = 0x7f080343;
    public static final int privilege_info_page_statistics = 0x7f080344;
    public static final int privilege_info_page_theme = 0x7f080345;
    public static final int privilege_info_page_timeline = 0x7f080346;
    public static final int privilege_info_page_tomato_back_voice = 0x7f080347;
    public static final int privilege_info_page_tomato_theme = 0x7f080348;
    public static final int privilege_info_page_view = 0x7f080349;
    public static final int privilege_info_page_views_appicon = 0x7f08034a;
    public static final int privilege_info_page_views_checkinstatistics = 0x7f08034b;
    public static final int privilege_info_page_views_checkinwidget = 0x7f08034c;
    public static final int privilege_info_page_views_day = 0x7f08034d;
    public static final int privilege_info_page_views_exclusivematchcolor = 0x7f08034e;
    public static final int privilege_info_page_views_quickcheckinmid = 0x7f08034f;
    public static final int privilege_info_page_views_tomatoclockbg = 0x7f080350;
    public static final int privilege_info_page_views_vertical_tomato_skin = 0x7f080351;
    public static final int privilege_info_page_views_week = 0x7f080352;
    public static final int privilege_info_page_widget_day = 0x7f080353;
    public static final int privilege_info_page_widget_week = 0x7f080354;
    public static final int ps_image_placeholder = 0x7f080381;
    public static final int push_notification_go_to_open = 0x7f080393;
    public static final int qsg_logo = 0x7f080394;
    public static final int qsg_logo_ic = 0x7f080395;
    public static final int qsg_logo_round = 0x7f080396;
    public static final int quadrant_add_ic = 0x7f080397;
    public static final int quadrantappwidget_ic = 0x7f080398;
    public static final int question_mark_ic = 0x7f080399;
    public static final int rank_1 = 0x7f08039a;
    public static final int rank_2 = 0x7f08039b;
    public static final int rank_3 = 0x7f08039c;
    public static final int rank_default = 0x7f08039d;
    public static final int remind_component_ic = 0x7f08039e;
    public static final int remind_guide_2_png = 0x7f08039f;
    public static final int remind_guide_3_png = 0x7f0803a0;
    public static final int remind_guide_4_png = 0x7f0803a1;
    public static final int remind_guide_png = 0x7f0803a2;
    public static final int remind_nor_ic = 0x7f0803a3;
    public static final int remind_sel_ic = 0x7f0803a4;
    public static final int repeat_ic = 0x7f0803a5;
    public static final int repeat_nor_ic = 0x7f0803a6;
    public static final int repeat_sel_ic = 0x7f0803a7;
    public static final int rest_bg = 0x7f0803a8;
    public static final int rest_circle = 0x7f0803a9;
    public static final int rollback_ic = 0x7f0803aa;
    public static final int schedule_empty_1 = 0x7f0803ab;
    public static final int schedule_empty_2 = 0x7f0803ac;
    public static final int schedule_nor_ic = 0x7f0803ad;
    public static final int schedule_sel_ic = 0x7f0803ae;
    public static final int schedule_sel_ic1 = 0x7f0803af;
    public static final int schedule_tip_bg_1 = 0x7f0803b0;
    public static final int schedule_tip_bg_2 = 0x7f0803b1;
    public static final int schedule_tip_bg_3 = 0x7f0803b2;
    public static final int schedule_tip_bg_4 = 0x7f0803b3;
    public static final int schedule_tip_ic_1 = 0x7f0803b4;
    public static final int schedule_tip_ic_2 = 0x7f0803b5;
    public static final int schedule_tip_ic_3 = 0x7f0803b6;
    public static final int schedule_tip_ic_4 = 0x7f0803b7;
    public static final int scroll_ic = 0x7f0803b8;
    public static final int sel_phone_ic = 0x7f0803b9;
    public static final int select_icon_nor = 0x7f0803ba;
    public static final int setting_bg = 0x7f0803bb;
    public static final int setting_nor_ic = 0x7f0803bc;
    public static final int setting_schedule_tip = 0x7f0803bd;
    public static final int setting_sel_ic = 0x7f0803be;
    public static final int setting_sel_ic1 = 0x7f0803bf;
    public static final int setting_vip_bg = 0x7f0803c0;
    public static final int share_ic = 0x7f0803c1;
    public static final int share_ic_2 = 0x7f0803c2;
    public static final int share_image = 0x7f0803c3;
    public static final int sort_ic = 0x7f0803c4;
    public static final int sortevent_ic = 0x7f0803c5;
    public static final int statistical_ic = 0x7f0803c6;
    public static final int statistical_sel_ic = 0x7f0803c7;
    public static final int statistical_sel_ic1 = 0x7f0803c8;
    public static final int statistical_share_bg = 0x7f0803c9;
    public static final int statistical_share_ic = 0x7f0803ca;
    public static final int stroke_5_white = 0x7f0803cb;
    public static final int subtask_ic = 0x7f0803cc;
    public static final int tag_head_l_ic = 0x7f0803cd;
    public static final int tag_ic = 0x7f0803ce;
    public static final int tag_nor_ic = 0x7f0803cf;
    public static final int tag_sel_ic = 0x7f0803d0;
    public static final int thumb_8_116_28 = 0x7f0803d2;
    public static final int thumb_close = 0x7f0803d3;
    public static final int thumb_open = 0x7f0803d4;
    public static final int thumb_set_event_date = 0x7f0803d5;
    public static final int thumb_statistical = 0x7f0803d6;
    public static final int thumb_switch = 0x7f0803d7;
    public static final int timing_circle_bg = 0x7f0803d8;
    public static final int timing_circle_stop_bg = 0x7f0803d9;
    public static final int timing_rest_ic = 0x7f0803da;
    public static final int timing_stop_ic = 0x7f0803db;
    public static final int timing_tomato_image = 0x7f0803dc;
    public static final int toast_2 = 0x7f0803dd;
    public static final int toast_png = 0x7f0803de;
    public static final int today_ic = 0x7f0803df;
    public static final int tomato_2_ic = 0x7f0803e0;
    public static final int tomato_close_ic = 0x7f0803e1;
    public static final int tomato_landscape_second_theme_second_bg = 0x7f0803e2;
    public static final int tomato_landscape_second_theme_third_bg = 0x7f0803e3;
    public static final int tomato_list_empty_icon = 0x7f0803e4;
    public static final int tomato_nor_ic = 0x7f0803e5;
    public static final int tomato_sel_ic = 0x7f0803e6;
    public static final int tomato_setting_ic = 0x7f0803e7;
    public static final int tomato_voice_play_ic = 0x7f0803e8;
    public static final int tomorrow2_ic = 0x7f0803e9;
    public static final int tomorrow_ic = 0x7f0803ea;
    public static final int top_cor_12_white = 0x7f0803ed;
    public static final int track_10_230_32 = 0x7f0803ee;
    public static final int track_close = 0x7f0803ef;
    public static final int track_open = 0x7f0803f0;
    public static final int track_set_event_date = 0x7f0803f1;
    public static final int track_statistical = 0x7f0803f2;
    public static final int track_switch = 0x7f0803f3;
    public static final int up_ic = 0x7f080409;
    public static final int update_title = 0x7f08040a;
    public static final int verification_code_ic = 0x7f08040c;
    public static final int vip_icon = 0x7f08040d;
    public static final int vip_icon_nor = 0x7f08040e;
    public static final int vip_price_mark = 0x7f08040f;
    public static final int vip_privilege_cls = 0x7f080410;
    public static final int vip_privilege_device = 0x7f080411;
    public static final int vip_privilege_dynamic = 0x7f080412;
    public static final int vip_privilege_ht_icon = 0x7f080413;
    public static final int vip_privilege_ht_more = 0x7f080414;
    public static final int vip_privilege_ht_more_remind = 0x7f080415;
    public static final int vip_privilege_ht_postphone = 0x7f080416;
    public static final int vip_privilege_ht_replacement = 0x7f080417;
    public static final int vip_privilege_ht_report = 0x7f080418;
    public static final int vip_privilege_ht_report_widget = 0x7f080419;
    public static final int vip_privilege_ic_0 = 0x7f08041a;
    public static final int vip_privilege_ic_1 = 0x7f08041b;
    public static final int vip_privilege_ic_2 = 0x7f08041c;
    public static final int vip_privilege_more_repeat_type = 0x7f08041d;
    public static final int vip_privilege_pending_quadrants = 0x7f08041e;
    public static final int vip_privilege_ring = 0x7f08041f;
    public static final int vip_privilege_theme = 0x7f080420;
    public static final int vip_privilege_tomato_back_voice = 0x7f080421;
    public static final int vip_privilege_tomato_theme = 0x7f080422;
    public static final int vip_privilege_view = 0x7f080423;
    public static final int vip_privilege_views_appicon = 0x7f080424;
    public static final int vip_privilege_views_checkinstatistics = 0x7f080425;
    public static final int vip_privilege_views_checkinwidget = 0x7f080426;
    public static final int vip_privilege_views_day = 0x7f080427;
    public static final int vip_privilege_views_exclusivematchcolor = 0x7f080428;
    public static final int vip_privilege_views_statistics = 0x7f080429;
    public static final int vip_privilege_views_timeline = 0x7f08042a;
    public static final int vip_privilege_views_tomatoclockbg = 0x7f08042b;
    public static final int vip_privilege_views_verticaltomatoskin = 0x7f08042c;
    public static final int vip_privilege_views_week = 0x7f08042d;
    public static final int vip_privilege_widget_day = 0x7f08042e;
    public static final int vip_privilege_widget_quadrants = 0x7f08042f;
    public static final int vip_privilege_widget_week = 0x7f080430;
    public static final int vivo_remind_group1 = 0x7f080431;
    public static final int vivo_remind_group2 = 0x7f080432;
    public static final int vivo_remind_group3 = 0x7f080433;
    public static final int want_do_1 = 0x7f080434;
    public static final int want_do_2 = 0x7f080435;
    public static final int want_do_3 = 0x7f080436;
    public static final int want_do_4 = 0x7f080437;
    public static final int want_do_5 = 0x7f080438;
    public static final int want_do_6 = 0x7f080439;
    public static final int want_do_7 = 0x7f08043a;
    public static final int want_do_8 = 0x7f08043b;
    public static final int warning = 0x7f08043c;
    public static final int weixin_ic = 0x7f08043d;
    public static final int whole_day_ic = 0x7f08043e;
    public static final int work_statistics_ic = 0x7f08043f;
    public static final int xiaomi_remind_group1 = 0x7f080440;
    public static final int xiaomi_remind_group2 = 0x7f080441;
    public static final int xiaomi_remind_group3 = 0x7f080442;

    private drawable() {}
  }

  public static final class id {
    public static final int RemarksOrObservations = 0x7f090011;

    public static final int Switch = 0x7f090018;

    public static final int abandonBtn = 0x7f09001d;

    public static final int aboutUs_ic = 0x7f09001e;

    public static final int aboutUs_image = 0x7f09001f;

    public static final int aboutUs_layout = 0x7f090020;

    public static final int aboutUs_tx = 0x7f090021;

    public static final int about_ebbinghaus = 0x7f090022;

    public static final int activityAboutUs_bg = 0x7f09005a;

    public static final int activityAppWidget2_add1 = 0x7f09005b;

    public static final int activityAppWidget2_add11 = 0x7f09005c;

    public static final int activityAppWidget2_add12 = 0x7f09005d;

    public static final int activityAppWidget2_add13 = 0x7f09005e;

    public static final int activityAppWidget2_add14 = 0x7f09005f;

    public static final int activityAppWidget2_add15 = 0x7f090060;

    public static final int activityAppWidget2_add16 = 0x7f090061;

    public static final int activityAppWidget2_add17 = 0x7f090062;

    public static final int activityAppWidget2_add2 = 0x7f090063;

    public static final int activityAppWidget2_add3 = 0x7f090064;

    public static final int activityAppWidget2_add4 = 0x7f090065;

    public static final int activityAppWidget2_add5 = 0x7f090066;

    public static final int activityAppWidget2_add6 = 0x7f090067;

    public static final int activityAppWidget2_add7 = 0x7f090068;

    public static final int activityAppWidget2_add8 = 0x7f090069;

    public static final int activityAppWidget2_icBack = 0x7f09006a;

    public static final int activityAppWidget2_iv1 = 0x7f09006b;

    public static final int activityAppWidget2_iv11 = 0x7f09006c;

    public static final int activityAppWidget2_iv12 = 0x7f09006d;

    public static final int activityAppWidget2_iv13 = 0x7f09006e;

    public static final int activityAppWidget2_iv14 = 0x7f09006f;

    public static final int activityAppWidget2_iv15 = 0x7f090070;
  }
}
