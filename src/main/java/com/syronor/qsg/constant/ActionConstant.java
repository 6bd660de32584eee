/*
 * Holds public static final String identifiers, grouped by the feature named in the comment above
 * each group. The class has no state or behaviour, and each value in it is distinct, so code that
 * matches on the text can tell every one apart.
 */
package com.syronor.qsg.constant;

/**
 * @Description: 常量 代表一些特殊Action
 */
public class ActionConstant {


    /**
     * 日历上下翻页
     */
    public static final String APPWIDGET_CALENDAR_MOUTH_START = "appwidget.calendar.mouth.start";
    /**
     * The MOUTH names go with values spelled "mouth". A value is identified only by its exact
     * text, so a constant name can be renamed freely, but changing the string changes what it
     * matches everywhere it is sent or expected.
     */
    public static final String APPWIDGET_CALENDAR_MOUTH_UPDATE = "appwidget.calendar.mouth.update";
    public static final String APPWIDGET_CALENDAR_WEEK_START = "appwidget.calendar.week.start";

    /**
     * 日历设置
     */
    public static final String APPWIDGET_CALENDAR_MOUTH_SETTING = "appwidget.calendar.mouth.setting";
    public static final String APPWIDGET_CALENDAR_WEEK_SETTING = "appwidget.calendar.week.setting";

    //日视图
    public static final String APPWIDGET_CALENDER_DAY_START = "appwidget.calender.day.start";
    /**
     * The value spells "calender" while the name says CALENDAR. APPWIDGET_CALENDER_DAY_START and
     * APPWIDGET_CALENDAR_BIG_WEEK use the same spelling, and only the text counts when values are
     * compared.
     */
    public static final String APPWIDGET_CALENDAR_DAY = "appwidget.calender.day";
    public static final String APPWIDGET_CALENDAR_DAY_IMAGE = "appwidget.calendar.day.image.setting";//点击天变换图片

    /**
     * Declared final static rather than static final; the modifier order has no effect in Java.
     */
    public final static String APPWIDGET_CALENDAR_WEEK_UPDATE = "appwidget.calendar.week.update";
    public static final String APPWIDGET_CALENDAR_BIG_WEEK = "appwidget.calender.big.week";


    /**
     * 新的日历小部件
     */
    public final static String APPWIDGET_CALENDAR_WEEK_2_SETTING = "appwidget.calendar.week.2.setting";

    /**
     * 四格事项列表
     */
    public static final String APPWIDGET_FINISH_GRID_UPDATE = "appwidget.finish.grid.update";
    public static final String APPWIDGET_FINISH_GRID_START = "appwidget.finish.grid.start";
    public static final String APPWIDGET_FINISH_GRID_SETTING = "appwidget.finish.grid.setting";

    //完成事项列表
    public static final String APPWIDGET_FINISH_LIST_START = "appwidget.finish.list.start2";
    /**
     * These three values end in "2", unlike their names, so they never equal text without that
     * suffix, such as "appwidget.finish.list.start".
     */
    public static final String APPWIDGET_FINISH_LIST_SETTING = "appwidget.finish.list.setting2";
    public static final String APPWIDGET_FINISH_LIST_UPDATE = "appwidget.finish.list.update2";

    //快速添加日程
    public static final String APPWIDGET_QUICK_ADD = "appwidget.quick.add";
    public static final String APPWIDGET_QUICK_ADD_SETTING = "appwidget.quick.add.setting";
    public static final String APPWIDGET_QUICK_FOUR = "appwidget.quick.four";

    //快速签到小尺寸组件
    public static final String APPWIDGET_QUICK_CHECKIN_MINI = "appwidget.quickcheckin.mini";

    //签到周视图
    public static final String APPWIDGET_CHECKIN_WEEK = "appwidget.checkin.week";

    //番茄钟专注
    public static final String APPWIDGET_TOMATO_FOCUS_MINI = "appwidget.tomatofocus.mini";

    //快速签到中尺寸组件
    public static final String APPWIDGET_QUICK_CHECKIN_MID = "appwidget.quickcheckin.mid";

    //列表
    public static final String APPWIDGET_LIST_START = "appwidget.list.start";
    public static final String APPWIDGET_LIST_SETTING = "appwidget.list.setting";
    public static final String APPWIDGET_LIST_UPDATE = "appwidget.list.update";

    //四象限
    public static final String APPWIDGET_QUADRANT_START = "appwidget.quadrant.start";
    public static final String APPWIDGET_QUADRANT_SETTING = "appwidget.quadrant.setting";
    public static final String APPWIDGET_QUADRANT_UPDATE = "appwidget.quadrant.update";


    //两天日程列表
    public static final String APPWIDGET_TWO_DAYS_START = "appwidget.two.days.start";
    public static final String APPWIDGET_TWO_DAYS_SETTING = "appwidget.two.days.setting";
    public static final String APPWIDGET_TWO_DAYS_UPDATE = "appwidget.two.days.update";

    /**
     * The only value here without the "appwidget." prefix; it is qualified by the application
     * package name instead.
     */
    public static final String EVENT_LOCAL_REMIND = "com.syronor.qsg.LOCAL_REMIND";

}
