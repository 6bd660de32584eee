package com.syronor.qsg.bean;

/**
 * 桌面小部件主题
 * type: 样式
 */
public class AppWidgetStyle {
    /**
     * type starts null; the other fields default to an empty background, black text (#000000) and
     * bgAlpha 100.
     */
    public String type;
    public String background  = ""; //背景图片
    public String textColor  = "#000000"; //字体颜色
    public int bgAlpha = 100; //透明度
}
