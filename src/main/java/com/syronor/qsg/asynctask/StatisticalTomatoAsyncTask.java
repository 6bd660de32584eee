/*
 * Builds one EventTomatoBean per day of the chosen period (or one per month for the year view),
 * fills each bean's concentrateTime, and then sends the handler an empty EVENTTOMATOSECOND
 * message. doInBackground clears the shared list first because getTarget appends to it. getTarget
 * also returns the matching date strings, which the database query receives together with the
 * state. The values are random while the EVENTSUMENOUGH flag is unset and there are at most 10
 * events; otherwise DBOpenHelper fills the beans in place.
 */
package com.syronor.qsg.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.syronor.qsg.R;
import com.syronor.qsg.bean.EventTomatoBean;
import com.syronor.qsg.constant.MessageConstant;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.SharedUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * state 0:当天 1:近七天
 * state 2:本周 3:本月 4:本年
 */
public class StatisticalTomatoAsyncTask extends AsyncTask<Integer, Integer, Integer> {
    private Context context;
    /**
     * Shared with the caller and rebuilt on each run; the handler's receiver reads it after the
     * message.
     */
    private List<EventTomatoBean> eventTomatoBeans;
    private Handler handler;
    private SimpleDateFormat format = new SimpleDateFormat("yyyyMMddE");
    /**
     * Gives day keys in yyyy-MM-dd form; the year view keeps only the first seven characters,
     * yyyy-MM.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Date date;
    private int state;

    public StatisticalTomatoAsyncTask(Context context, List<EventTomatoBean> eventTomatoBeans, Date date, int state, Handler handler) {
        this.context = context;
        this.eventTomatoBeans = eventTomatoBeans;
        this.date = date;
        this.state = state;
        this.handler = handler;
    }

    @Override
    protected Integer doInBackground(Integer... integers) {
        // This must come before getTarget, which appends beans; without it a second run would
        // double the list.
        eventTomatoBeans.clear();
        // The local array shadows the date field and holds one string per bean, in the same order
        // as the beans.
        String[] date = getTarget(this.date, this.state);
        //判断用户是否产生足够的数据
        //足够：从数据库查询
        //不足：随机产生数据
        if (!SharedUtil.getInstance(context).getBoolean("EVENTSUMENOUGH",false)){
            // This branch fills concentrateTime with values in 0..1199 and, like the database
            // branches, sends 37.
            if (DBOpenHelper.getInstance(context).getEventCount() <= 10){
                // Walks the beans getTarget just added, so a period of n days gets n random
                // values.
                for (EventTomatoBean eventTomatoBean : eventTomatoBeans) {
                    eventTomatoBean.concentrateTime = (int) (Math.random() * 1200);
                }
                handler.sendEmptyMessage(MessageConstant.EVENTTOMATOSECOND);
            }else{
                SharedUtil.getInstance(context).put("EVENTSUMENOUGH", true);
                // Receives the strings, the state and the list, so the beans are filled in place
                // rather than returned.
                DBOpenHelper.getInstance(context).getEventTomatoSecond(date, this.state, eventTomatoBeans);
                handler.sendEmptyMessage(MessageConstant.EVENTTOMATOSECOND);
            }
        }else {
            DBOpenHelper.getInstance(context).getEventTomatoSecond(date, this.state, eventTomatoBeans);
            handler.sendEmptyMessage(MessageConstant.EVENTTOMATOSECOND);
        }
        return null;
    }

    /**
     * 生成各条件下要查询的日期，并为每个日期添加一个统计项
     */
    private String[] getTarget(Date d, int index){
        Calendar calendar = Calendar.getInstance();
        String dateText = format.format(d);
        String[] s = null;
        Date date = null;
        switch (index){
            case 0:
                s = new String[1];
                // State 0 produces a single entry for d's own UTC+8 midnight.
                date = truncDate(d);
                break;
            case 1:
                s = new String[7];
                // State 1 produces seven entries starting six days before d, so the last entry is
                // d's day; six days is 518,400,000 ms, which fits in int.
                date = truncDate(new Date(d.getTime() - 6 * 24 * 60 * 60 * 1000));
                break;
            case 2:
                //获取本周的时间
                //Arrays 中查找下标
                int weekdayIndex = SharedUtil.getInstance(context).getBoolean("SUNDAYFIRST") ? Arrays.asList(context.getResources().getStringArray(R.array.week)).indexOf(dateText.substring(9,10)) : Arrays.asList(context.getResources().getStringArray(R.array.week_2)).indexOf(dateText.substring(9,10));
                // weekdayIndex is the position of dateText's index-9 character in week or week_2
                // (picked by SUNDAYFIRST), and d steps back that many days.
                date = truncDate(new Date(d.getTime() - (weekdayIndex) * 24 * 60 * 60 * 1000));
                s = new String[7];
                break;
            case 3:
                // State 3 gets one slot per day of the month, using judgeDaySum with the 1-based
                // month.
                s = new String[judgeDaySum(Integer.parseInt(dateText.substring(0,4)),Integer.parseInt(dateText.substring(4,6)))];
                //获取月初的时间
                calendar.set(Integer.parseInt(dateText.substring(0,4)),Integer.parseInt(dateText.substring(4,6))-1, 1, 0, 0, 0);
                date = truncDate(calendar.getTime());
                break;
            case 4:
                // State 4 fills its twelve monthly entries here, and its bean dates are not
                // truncated to UTC+8.
                s = new String[12];
                for (int i = 0 ; i < 12 ; i ++){
                    calendar.set(Integer.parseInt(dateText.substring(0,4)), i, 1, 0, 0, 0);
                    // Keeps yyyy-MM of the first day of month i, where i is the 0-based Calendar
                    // month.
                    s[i] = dayFormat.format(calendar.getTime()).substring(0,7);
                    EventTomatoBean eventTomatoBean = new EventTomatoBean();
                    eventTomatoBean.date = calendar.getTime();
                    eventTomatoBeans.add(eventTomatoBean);
                }
        }
        // State 4 is already filled, and any state outside 0-4 leaves s null, so both skip the
        // daily loop.
        if (index != 4 && s != null){
            for (int i = 0 ; i < s.length ; i ++){
                // Entry i is i days after the start; the long literals matter because i = 30 gives
                // 2,592,000,000 ms, which is beyond int range.
                s[i] = dayFormat.format(new Date(date.getTime() + i * 24L * 60L * 60L * 1000L));
                EventTomatoBean eventTomatoBean = new EventTomatoBean();
                eventTomatoBean.date = new Date(date.getTime() + i * 24L * 60L * 60L * 1000L);
                eventTomatoBeans.add(eventTomatoBean);
            }
        }
        return s;
    }

    /**
     * 判断该月份有多少天
     * @param year
     * @param month
     * @return
     */
    private int judgeDaySum(int year, int month){
        // February, at index 1, is 28 unless the year is divisible by 4 and not by 100, or
        // divisible by 400.
        int[] daySum = {31,29,31,30,31,30,31,31,30,31,30,31};
        boolean isLeapYear = false;
        if (year % 100 != 0 && year % 4 == 0){
            isLeapYear = true;
        }else  if (year % 100 == 0 && year % 400 == 0){
            isLeapYear = true;
        }
        if (!isLeapYear) daySum[1] = 28;
        return daySum[month - 1];
    }

    // 截取到东八区当天的零点
    private Date truncDate(Date date){
        // Returns the UTC+8 midnight at or before the input; for example, 100,000,000 ms plus
        // 28,800,000 is 128,800,000, which floors to 86,400,000, and subtracting 28,800,000 gives
        // 57,600,000.
        date = new Date(date.getTime() + 8 * 3600 * 1000);
        long one = 24 * 3600 * 1000;
        date = new Date((date.getTime() / one) * one - 8 * 3600 * 1000);
        return date;
    }

}
