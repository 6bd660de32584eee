package com.syronor.qsg.constant;

/**
 * 消息 常量
 */
public class MessageConstant {

    //输入框获得焦点改变
    public static final byte EDITTETEXTFOCUSCHANGE = 53;
    //分类编辑完成
    public static final byte CLASSIFICATIONEDITFINISH = 55;
    //标签编辑完成
    public static final byte TAGEDITFINISH = 54;
    //拖拽排序
    public static final byte DRAGSORTING = 56;
    //标签列表删除标签
    public static final byte TAGDELETE = 57;
    //标签列表有选中of标签
    public static final byte TAGSELECT = 65;
    //标签列表筛选
    public static final byte TAGSCREENING = 66;
    //整理事项
    public static final byte ARRANGEEVENT = 67;
    //事项列表批量选择
    public static final int EVENTSELECT = 68;
    //分类删除
    public static final byte CLASSIFICATIONDELETE = 64;
    //分类移动
    public static final byte CLASSIFICATIONMOVETO = 69;
    //批量日程日期调整
    public static final byte BATCHDATECHANGE = 70;
    //批量日程事项完成
    public static final byte BATCHFINISH = 71;
    //批量删除
    public static final byte BATCHDELETE = 72;

    //子任务加载完成
    public static final byte SUBTASKLOADFINISH = 48;
    //删除子任务
    public static final byte SUBTASKDELETE = 49;
    //完成子任务
    public static final byte SUBTASKFINISH = 50;
    //子任务拖拽
    public static final byte SUBTASKDRAGSORTING = 51;
    //事件冲突
    public static final int IS_EVENT_CONFLICT = 73;
    //分类冲突
    public static final int IS_CAT_CONFLICT = 80;
    //签到冲突
    public static final int IS_CHECK_IN_CONFLICT = 82;
    //标签冲突
    public static final int IS_TAG_CONFLICT = 81;
    //日历往上下滑动产生传递日期更新
    public static final int DATE_CHANGE = 83;
    //更新事件
    public static final int UPDATE_EVENT = 84;
    //删除事件
    public static final int DELETE_EVENT = 85;
    //标签颜色选择拾取
    public static final int Class_TagColorPickAdapter = 86;

    /**
     * 提示列表更新
     */
    public static final byte TIPUPDATE = 52;
    /**
     * 推后一天
     */
    public static final byte PUTOFF = 7;
    /**
     * 添加日程
     */
    public static final byte ADDEVENT = 16;
    /**
     * 番茄时间，完成事件
     */
    public static final byte TOMATOEND = 32;
    /**
     * 事件完成初始化arc（信息页总汇）
     */
    public static final byte EVENTFINISHTOTAL = 33;
    /**
     * 事件完成initArc（信息页标签分类）
     */
    public static final byte EVENTFINISHTOTALBYCOLOR = 34;
    /**
     * 事件完成initArc（信息页总汇-进度）
     */
    public static final byte EVENTFINISHINITTOTAL = 35;
    /**
     * 事件番茄initArc（信息页总汇-进度）
     */
    public static final byte EVENTTOMATOINITTOTAL = 36;
    /**
     * 事件番茄initArc（信息页总汇-秒）
     */
    public static final byte EVENTTOMATOSECOND = 37;
    /**
     * 事件番茄by分类
     */
    public static final byte EVENTTOMATOBYCLASSIFY = 38;
    /**
     * 事件番茄24h
     */
    public static final byte EVENTTOMATO24H = 39;

    /**
     * 日程列表刷新
     */
    public static final byte SCHEDULELISTREFRESH = 40;
    /**
     * 子任务编辑完成
     */
    public static final byte SUBTASKEDITFINISH = 41;

}
