/*
 * Fills the caller's EventTomatoClassify with per-category tomato seconds, colours and a total for
 * a day, week, month or year around the given date, then sends EVENTTOMATOBYCLASSIFY to the
 * handler. getTarget runs first. It builds the date-string keys for the database query and, as a
 * side effect, writes startDate and endDate into the shared object, which the query then reads.
 * While EVENTSUMENOUGH is unset and the database has 10 or fewer events, resource arrays supply
 * the figures instead.
 */
package com.syronor.qsg.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.syronor.qsg.R;
import com.syronor.qsg.bean.EventTomatoClassify;
import com.syronor.qsg.constant.MessageConstant;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.MultyLanguageUtil;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 分类番茄数据
 */
public class StatisticalTomatoByClassifyAsyncTask extends AsyncTask<Integer, Integer, Integer> {

    private Context context;
    private Date date;
    private Handler handler;
    /**
     * Shared with the caller; its two maps must be non-null before the resource branch runs,
     * because that branch clears and refills them in place.
     */
    private EventTomatoClassify eventTomatoClassify;
    private SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
    /**
     * Formats the query keys: the full yyyy-MM-dd for days, or its first 7 or 4 characters for
     * month (yyyy-MM) and year (yyyy).
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    private int state;

    public StatisticalTomatoByClassifyAsyncTask(Context context, Date date, int state, Handler handler, EventTomatoClassify eventTomatoClassify) {
        this.context = context;
        this.date = date;
        this.handler = handler;
        this.state = state;
        this.eventTomatoClassify = eventTomatoClassify;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        String[] target;
        EventTomatoClassify mEventTomatoClassify;

        target = getTarget(date, state);
        if (!SharedUtil.getInstance(context).getBoolean("EVENTSUMENOUGH", false)) {
            if (DBOpenHelper.getInstance(context).getEventCount() <= 10) {
                //模拟数据
                String[] names = context.getResources().getStringArray(R.array.pie_name_simulation);
                String[] colors = context.getResources().getStringArray(R.array.pie_color_simulation);
                String[] times = context.getResources().getStringArray(R.array.pie_time_simulation);
                // Here the existing maps are cleared and reused, whereas the database branches
                // swap in the maps from the query result.
                eventTomatoClassify.classifyTomato.clear();
                eventTomatoClassify.classifyColor.clear();
                int totalSeconds = 0;
                for (int i = 0; i < names.length; i++) {
                    eventTomatoClassify.classifyTomato.put(names[i], Integer.parseInt(times[i]));
                    eventTomatoClassify.classifyColor.put(names[i], colors[i]);
                    // totalSeconds is the sum of all pie_time_simulation entries, each of which
                    // must parse as an integer.
                    totalSeconds += Integer.parseInt(times[i]);
                }
                eventTomatoClassify.totalSecond = totalSeconds;
            } else {
                // Only classifyTomato, classifyColor and totalSecond are taken from the query
                // result; the range stays as getTarget set it.
                mEventTomatoClassify = DBOpenHelper.getInstance(context).getEventTomatoSecondByClassify(target, state, eventTomatoClassify.startDate.getTime(), eventTomatoClassify.endDate.getTime());
                eventTomatoClassify.classifyTomato = mEventTomatoClassify.classifyTomato;
                eventTomatoClassify.classifyColor = mEventTomatoClassify.classifyColor;
                eventTomatoClassify.totalSecond = mEventTomatoClassify.totalSecond;
                SharedUtil.getInstance(context).put("EVENTSUMENOUGH", true);
            }
        } else {
            SharedUtil.getInstance(context).put("EVENTSUMENOUGH", true);
            mEventTomatoClassify = DBOpenHelper.getInstance(context).getEventTomatoSecondByClassify(target, state, eventTomatoClassify.startDate.getTime(), eventTomatoClassify.endDate.getTime());
            eventTomatoClassify.classifyTomato = mEventTomatoClassify.classifyTomato;
            eventTomatoClassify.classifyColor = mEventTomatoClassify.classifyColor;
            eventTomatoClassify.totalSecond = mEventTomatoClassify.totalSecond;
        }
        handler.sendEmptyMessage(MessageConstant.EVENTTOMATOBYCLASSIFY);
        return null;
    }

    /**
     * 获取起始时间
     */
    private String[] getTarget(Date date, int state) {
        String[] target = null;
        Calendar calendar = Calendar.getInstance();
        String dateString = format.format(date);
        switch (state) {
            case 0://日
                // endDate is 86399999 ms after the day start, one millisecond short of the next
                // day's start.
                target = new String[1];
                target[0] = dayFormat.format(date);
                eventTomatoClassify.startDate = truncDate(date);
                eventTomatoClassify.endDate = new Date(eventTomatoClassify.startDate.getTime() + 86400000L - 1);
                break;
            case 1://周
                calendar.setTime(date);
                int days = MultyLanguageUtil.getDayOfWeekIndex(calendar.get(Calendar.DAY_OF_WEEK), SharedUtil.getInstance(context).getBoolean("SUNDAYFIRST"));
                // date is moved back to the week's first day and left untruncated; the loop after
                // the switch reads this moved value to build seven consecutive day keys.
                date = new Date(date.getTime() - days * 24 * 60 * 60 * 1000);
                target = new String[7];
                eventTomatoClassify.startDate = truncDate(date);
                eventTomatoClassify.endDate = new Date(eventTomatoClassify.startDate.getTime() + 604800000L - 1);
                break;
            case 2://月
                calendar.set(Integer.parseInt(dateString.substring(0, 4)), Integer.parseInt(dateString.substring(4, 6)) - 1, 1, 0, 0, 0);
                date = calendar.getTime();
                target = new String[1];
                target[0] = dayFormat.format(date).substring(0, 7);
                eventTomatoClassify.startDate = truncDate(date);
                // The 1000L makes the product long, since 31 days is 2678400000 ms, above the int
                // maximum; endDate is one millisecond before start plus the month's days.
                eventTomatoClassify.endDate = new Date(eventTomatoClassify.startDate.getTime() + judgeDaySum(Integer.parseInt(dateString.substring(0, 4)), Integer.parseInt(dateString.substring(4, 6))) * 24 * 60 * 60 * 1000L - 1);
                break;
            case 3://年
                calendar.set(Integer.parseInt(dateString.substring(0, 4)), 0, 1, 0, 0, 0);
                target = new String[1];
                target[0] = dayFormat.format(calendar.getTime()).substring(0, 4);
                eventTomatoClassify.startDate = truncDate(calendar.getTime());
                calendar.set(Integer.parseInt(dateString.substring(0, 4)) + 1, 0, 1, 0, 0, 0);
                // endDate is one millisecond before the next year's truncated January 1.
                eventTomatoClassify.endDate = new Date(truncDate(calendar.getTime()).getTime() - 1);
                break;
            // Other states leave target null and the range unchanged.
            default:
                break;
        }
        if (state == 1) {
            if (target != null)
                for (int i = 0; i < target.length; i++) {
                    target[i] = dayFormat.format(new Date(date.getTime() + i * 24L * 60L * 60L * 1000L));
                }
        }
        return target;
    }

    private Date truncDate(Date date) {
        // Unlike the finish tasks, day starts come from TimeUtil rather than local millisecond
        // arithmetic.
        return TimeUtil.INSTANCE.getStartDate(date);
    }

    //判断月份的天数
    private int judgeDaySum(int year, int month) {
        int daySum;
        boolean isRunNian = false;
        if (year % 100 == 0) {
            if (year % 400 == 0) {
                isRunNian = true;
            }
        } else if (year % 4 == 0) {
            isRunNian = true;
        }
        int[] monthDays = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        if (!isRunNian) {
            monthDays[1] = 28;
        }
        daySum = monthDays[month - 1];
        return daySum;
    }
}
