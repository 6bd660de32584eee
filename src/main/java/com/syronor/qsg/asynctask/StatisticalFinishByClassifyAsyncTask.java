/*
 * Computes a day, week, month or year range around a given date in the background, fills the
 * caller's EventFinishClassify with per-category finish counts and colours for that range, then
 * sends EVENTFINISHTOTALBYCOLOR to the handler. getDate builds the range, using truncDate for day
 * boundaries and judgeDaySum for month lengths. While the EVENTSUMENOUGH preference is unset and
 * the database holds 10 or fewer events, resource arrays supply the figures. The first run that
 * finds more events sets the flag, and later runs query the database while it stays true.
 */
package com.syronor.qsg.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.syronor.qsg.R;
import com.syronor.qsg.bean.EventFinishClassify;
import com.syronor.qsg.constant.MessageConstant;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.MultyLanguageUtil;
import com.syronor.qsg.util.SharedUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class StatisticalFinishByClassifyAsyncTask extends AsyncTask<Integer, Integer, Integer> {

    private Context context;
    private Date date;
    /**
     * 0 is day, 1 week, 2 month and 3 year; any other value leaves both range entries null.
     */
    private int state;
    private Handler handler;
    private EventFinishClassify eventFinishClassify;
    /**
     * Its yyyyMMdd output is sliced to get the year (characters 0-4) and the month (4-6) for the
     * month and year ranges.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

    public StatisticalFinishByClassifyAsyncTask(Context context, EventFinishClassify eventFinishClassify, Date date, int state, Handler handler) {
        this.context = context;
        this.eventFinishClassify = eventFinishClassify;
        this.date = date;
        this.state = state;
        this.handler = handler;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        Date[] time;
        EventFinishClassify mEventFinishClassify;

        time = getDate(date, state);
        // Once the flag is true the event count is no longer checked, even if it drops back to 10
        // or below.
        if (!SharedUtil.getInstance(context).getBoolean("EVENTSUMENOUGH", false)) {
            if (DBOpenHelper.getInstance(context).getEventCount() <= 10) {
                HashMap<String, Integer> classifyFinish = new HashMap<>();
                HashMap<String, String> classifyColor = new HashMap<>();
                //模拟数据
                String[] names = context.getResources().getStringArray(R.array.pie_name_simulation);
                String[] colorStrings = context.getResources().getStringArray(R.array.pie_color_simulation);
                String[] timeStrings = context.getResources().getStringArray(R.array.pie_finish_simulation);
                // The three arrays are read in parallel, so each needs at least names.length
                // entries, and every pie_finish_simulation entry must parse as an integer.
                for (int i = 0; i < names.length; i++) {
                    classifyFinish.put(names[i], Integer.valueOf(timeStrings[i]));
                    classifyColor.put(names[i], colorStrings[i]);
                }
                mEventFinishClassify = new EventFinishClassify(time[0], time[1], classifyFinish, classifyColor);
            } else {
                SharedUtil.getInstance(context).put("EVENTSUMENOUGH", true);
                mEventFinishClassify = DBOpenHelper.getInstance(context).getEventFinishByClassify(time[0], time[1]);
            }
        } else {
            mEventFinishClassify = DBOpenHelper.getInstance(context).getEventFinishByClassify(time[0], time[1]);
        }
        // Fields are copied into the caller-owned object instead of replacing it, and message EVENTFINISHTOTALBYCOLOR
        // goes out only afterwards, so the receiver reads a filled object.
        eventFinishClassify.startDate = mEventFinishClassify.startDate;
        eventFinishClassify.endDate = mEventFinishClassify.endDate;
        eventFinishClassify.classifyFinish = mEventFinishClassify.classifyFinish;
        eventFinishClassify.classifyColor = mEventFinishClassify.classifyColor;
        handler.sendEmptyMessage(MessageConstant.EVENTFINISHTOTALBYCOLOR);
        return null;
    }

    /**
     * 获取起始时间
     */
    private Date[] getDate(Date date, int state) {
        Date[] dates = new Date[2];
        Date dateStart;
        Date dateEnd;
        Calendar calendar = Calendar.getInstance();
        String dateString = format.format(date);
        switch (state) {
            case 0://日
                dateStart = truncDate(date);
                dateEnd = new Date(dateStart.getTime() + 86400000L);
                dates[0] = dateStart;
                dates[1] = dateEnd;
                break;
            case 1://周
                calendar.setTime(date);
                // The getDayOfWeekIndex offset, which depends on the SUNDAYFIRST preference, is
                // subtracted in whole days to reach the week's first day; the range ends 604800000
                // ms (seven days) after its truncated start.
                int days = MultyLanguageUtil.getDayOfWeekIndex(calendar.get(Calendar.DAY_OF_WEEK), SharedUtil.getInstance(context).getBoolean("SUNDAYFIRST"));
                dateStart = new Date(date.getTime() - days * 24 * 60 * 60 * 1000);
                dateStart = truncDate(dateStart);
                dateEnd = new Date(dateStart.getTime() + 604800000L);
                dates[0] = dateStart;
                dates[1] = dateEnd;
                break;
            case 2://月
                // Calendar months are zero-based, so month digits "03" become 2; seconds are set
                // to zero and truncDate then snaps the result to a day boundary.
                calendar.set(Integer.parseInt(dateString.substring(0, 4)), Integer.parseInt(dateString.substring(4, 6)) - 1, 1, 0, 0, 0);
                dateStart = calendar.getTime();
                dateStart = truncDate(dateStart);
                // The end takes the month's last day from judgeDaySum, moves one day forward to
                // the first of the next month, then truncates.
                calendar.set(Integer.parseInt(dateString.substring(0, 4)), Integer.parseInt(dateString.substring(4, 6)) - 1, judgeDaySum(Integer.parseInt(dateString.substring(0, 4)), Integer.parseInt(dateString.substring(4, 6))), 0, 0, 0);
                dateEnd = calendar.getTime();
                dateEnd = truncDate(new Date(dateEnd.getTime() + 86400000L));
                dates[0] = dateStart;
                dates[1] = dateEnd;
                break;
            case 3://年
                calendar.set(Integer.parseInt(dateString.substring(0, 4)), 0, 1, 0, 0, 0);
                dateStart = calendar.getTime();
                dateStart = truncDate(dateStart);
                calendar.set(Integer.parseInt(dateString.substring(0, 4)) + 1, 0, 1, 0, 0, 0);
                dateEnd = calendar.getTime();
                dateEnd = truncDate(dateEnd);
                dates[0] = dateStart;
                dates[1] = dateEnd;
                break;
            default:
                break;
        }

        return dates;
    }

    /**
     * Snaps a time to a day boundary by millisecond arithmetic, with no time zone involved. With D
     * = 86400000, a remainder of at least 57600000 gives days*D + 57600000, otherwise days*D -
     * 28800000, which is the latest such boundary not after a non-negative input; e.g. 100000000
     * gives days 1, remainder 13600000, result 57600000.
     */
    private Date truncDate(Date date) {
        long mms = date.getTime();
        long days = mms / 86400000L;
        long mod = (mms % 86400000L) >= 57600000L ? 57600000 : -28800000;
        mms = days * 86400000L + mod;
        return new Date(mms);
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
