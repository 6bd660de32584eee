/*
 * Computes a start and end time for the chosen period around the given date, writes them and a
 * 24-slot numbers24 array onto the shared EventTomato24H, and then sends the handler an empty
 * EVENTTOMATO24H message. getTarget must run before any database query, because that query reads
 * the startDate and endDate it sets. The slots are random while the EVENTSUMENOUGH flag is unset
 * and there are at most 10 events; otherwise DBOpenHelper fills them for that range. The message
 * carries no data, so its receiver reads the results from the same EventTomato24H object.
 */
package com.syronor.qsg.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.syronor.qsg.R;
import com.syronor.qsg.bean.EventTomato24H;
import com.syronor.qsg.constant.MessageConstant;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.SharedUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 *state 0:近七天
 *state 1:本周 2:本月 3:本年
 */
public class StatisticalTomato24HAsyncTask extends AsyncTask<Integer,Integer,Integer> {
    private Context context;
    private EventTomato24H eventTomato24H;
    private Handler handler;
    /**
     * Gives eight date digits followed by the weekday text, in the device's default zone and
     * locale: characters 0-3 are the year, 4-5 the month, and index 9 falls inside the weekday
     * part.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyyMMddE");
    private Date date;
    private int state;

    public StatisticalTomato24HAsyncTask(Context context, int state, Date date, EventTomato24H eventTomato24H, Handler handler) {
        this.context = context;
        this.eventTomato24H = eventTomato24H;
        this.handler = handler;
        this.date = date;
        this.state = state;
    }

    @Override
    protected Integer doInBackground(Integer... integers) {
        // This must come first, because both database branches below query with the startDate and
        // endDate it sets.
        getTarget(this.date,this.state);
        //判断用户是否产生足够的数据
        //足够：从数据库查询
        //不足：随机产生数据
        if (!SharedUtil.getInstance(context).getBoolean("EVENTSUMENOUGH",false)){
            if (DBOpenHelper.getInstance(context).getEventCount() <= 10){
                int[] nums = new int[24];
                for (int i = 0;i < 24; i++){
                    // Each of the 24 slots gets a value from 0 to 1199, since Math.random() is
                    // below 1 and the cast truncates; for example 0.9999 * 1200 = 1199.88 becomes
                    // 1199.
                    nums[i] = (int)(Math.random() * 1200);
                }
                eventTomato24H.numbers24 = nums;
            }else{
                // With more than 10 events the flag is recorded before querying, so the random
                // branch is not taken again while the flag remains set.
                SharedUtil.getInstance(context).put("EVENTSUMENOUGH", true);
                int[] nums = DBOpenHelper.getInstance(context).getEventTomato24H(eventTomato24H.startDate, eventTomato24H.endDate);
                eventTomato24H.numbers24 = nums;
            }
        }else {
            int[] nums = DBOpenHelper.getInstance(context).getEventTomato24H(eventTomato24H.startDate,eventTomato24H.endDate);
            eventTomato24H.numbers24 = nums;
        }
        // The message is sent only after numbers24 is assigned, so it just signals the receiver to
        // read eventTomato24H.
        handler.sendEmptyMessage(MessageConstant.EVENTTOMATO24H);
        return null;
    }


    /**
     * 根据 index 计算统计的起止时间
     */
    private void getTarget(Date d, int index){
        // Only cases 2 and 3 use the calendar; calendar.set keeps the current milliseconds, which
        // truncDate then drops.
        Calendar calendar = Calendar.getInstance();
        String dateText = format.format(d);
        switch (index){
            case 0:
                //获取 d 之前六天到 d 当天结束的时间
                eventTomato24H.startDate =  new Date(truncDate(d).getTime() - 6 * 24 * 60 * 60 * 1000L);
                // Case 0 gives seven whole days ending with d's day; for example, if d's midnight
                // is 86,400,000 ms, start is -432,000,000 and end is 172,799,999.
                eventTomato24H.endDate = new Date(truncDate(d).getTime() + 1 * 24 * 60 * 60 * 1000 - 1);
                break;
            case 1:
                //获取本周的时间
                //Arrays 中查找下标
                int weekdayIndex = SharedUtil.getInstance(context).getBoolean("SUNDAYFIRST") ? Arrays.asList(context.getResources().getStringArray(R.array.week)).indexOf(dateText.substring(9,10)) : Arrays.asList(context.getResources().getStringArray(R.array.week_2)).indexOf(dateText.substring(9,10));
                // weekdayIndex is the weekday character's position in week or week_2 (picked by
                // SUNDAYFIRST); stepping d back that many days and truncating gives the week's
                // first midnight.
                eventTomato24H.startDate = truncDate(new Date(d.getTime() - weekdayIndex * 24 * 60 * 60 * 1000));
                eventTomato24H.endDate = new Date(eventTomato24H.startDate.getTime() + 7 * 24 * 60 * 60 * 1000 - 1);
                break;
            case 2:
                //获取月初到月末 的时间
                calendar.set(Integer.parseInt(dateText.substring(0,4)),Integer.parseInt(dateText.substring(4,6))-1, 1, 0, 0, 0);
                // Case 2 subtracts 1 from the month because Calendar months start at 0; truncDate
                // then aligns the first of the month to midnight UTC+8.
                eventTomato24H.startDate = truncDate(calendar.getTime());
                // The long multiplier is needed because a 31-day month adds 2,678,400,000 ms,
                // which is beyond int range; 1 ms is then subtracted.
                eventTomato24H.endDate = new Date(eventTomato24H.startDate.getTime() + judgeDaySum(Integer.parseInt(dateText.substring(0,4)),Integer.parseInt(dateText.substring(4,6))) * 24 * 60 * 60 * 1000L - 1);
                break;
            case 3:
                //获取年初到年末 的时间
                calendar.set(Integer.parseInt(dateText.substring(0,4)), 0, 1, 0, 0, 0);
                eventTomato24H.startDate = truncDate(calendar.getTime());
                calendar.set(Integer.parseInt(dateText.substring(0,4))+1, 0, 1, 0, 0, 0);
                // End is the next year's first midnight minus 1 ms, so leap years need no special
                // handling.
                eventTomato24H.endDate = new Date(truncDate(calendar.getTime()).getTime() - 1);
                break;
        }
    }


    /**
     * 截取到东八区当天的零点
     * @param date
     * @return
     */
    private Date truncDate(Date date){
        // Shifts to UTC+8, floors to whole days and shifts back; for example, 50,000,000 ms
        // becomes 78,800,000, floors to 0, and returns -28,800,000.
        date = new Date(date.getTime() + 8 * 3600 * 1000);
        long one = 24 * 3600 * 1000;
        date = new Date((date.getTime() / one) * one - 8 * 3600 * 1000);
        return date;
    }


    /**
     * 判断该月份有多少天
     * @param year
     * @param month
     * @return
     */
    private int judgeDaySum(int year, int month){
        int[] daySum = {31,29,31,30,31,30,31,31,30,31,30,31};
        boolean isLeapYear = false;
        // A year is a leap year if it is divisible by 4 but not by 100, or divisible by 400; for
        // example 2000 is a leap year and 1900 is not.
        if (year % 100 != 0 && year % 4 == 0){
            isLeapYear = true;
        }else  if (year % 100 == 0 && year % 400 == 0){
            isLeapYear = true;
        }
        if (!isLeapYear) daySum[1] = 28;
        // month is 1-based, so only 1-12 are valid indexes.
        return daySum[month - 1];
    }
}
