/*
 * Holds a date range with 24 int counters, one per index 0 to 23.
 */
package com.syronor.qsg.bean;

import java.util.Date;

public class EventTomato24H {
    public Date startDate;
    public Date endDate;
    public int[] numbers24 = new int[24];
}
