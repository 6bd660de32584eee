/*
 * Holds tomato totals for a date range, with an integer total per key in classifyTomato, a color
 * string per key in classifyColor, and an overall second count.
 */
package com.syronor.qsg.bean;

import java.util.Date;
import java.util.HashMap;

/**
 * 活动番茄钟分类数据
 */
public class EventTomatoClassify {
    public Date startDate;
    public Date endDate;
    public int totalSecond;
    public HashMap<String, Integer> classifyTomato = new HashMap<>();
    public HashMap<String, String> classifyColor = new HashMap<>();

    public EventTomatoClassify() {
    }

    /**
     * Stores the given maps by reference, replacing the empty default maps.
     */
    public EventTomatoClassify(Date startDate,
                               Date endDate,
                               HashMap<String, Integer> classifyTomato,
                               HashMap<String, String> classifyColor,
                               int totalSecond) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.classifyColor = classifyColor;
        this.classifyTomato = classifyTomato;
        this.totalSecond = totalSecond;
    }

}
