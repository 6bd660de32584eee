package com.syronor.qsg.bean;

import com.syronor.qsg.MyApp;
import com.syronor.qsg.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A reminder setting of an event (table T_EventRemindTime). Event.setRemindEvent writes it into the
 * event's remindEvent JSON. time is a clock time "H:mm" or empty, and type holds the reminder codes
 * (0-4 for all-day events, 5-10 for timed ones) that DBOpenHelper.getRemindDate reads.
 */
public class EventRemindTime {
    private int ID;
    private String time = "";
    private List<Integer> type = new ArrayList<>();
    private int strongRemind = 0;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<Integer> getType() {
        return type;
    }

    public void setType(List<Integer> type) {
        this.type = type;
    }

    public int getStrongRemind() {
        return strongRemind;
    }

    public void setStrongRemind(int strongRemind) {
        this.strongRemind = strongRemind;
    }

    /**
     * Sets the time of the default reminder on the given day: 9:00. When the day is today and 9:00
     * has passed, it takes the next whole hour of today instead, so the reminder can still ring
     * (after 23:00 it stays 9:00). A null date gives 9:00.
     */
    public void setTimeByDate(Date date) {
        time = "9:00";
        if (date == null) {
            return;
        }
        Calendar now = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        if (day.get(Calendar.YEAR) == now.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
                && hour >= 9 && hour < 23) {
            time = (hour + 1) + ":00";
        }
    }

    /**
     * The label of the default reminder, the same text as msg_on_the_day + "（9:00）" elsewhere.
     */
    public String getTime2String() {
        return MyApp.myApplication.getString(R.string.msg_on_the_day) + "（" + time + "）";
    }
}
