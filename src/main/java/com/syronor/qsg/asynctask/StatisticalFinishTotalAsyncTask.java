/*
 * Collects event-finish totals in the background and posts them in a Bundle to the handler: the
 * all-time finished count, finishes on the given day and on the day before, and the size of the
 * list getEventWholeDay returns for that date. Fixed numbers are posted instead while
 * EVENTSUMENOUGH is unset and the database holds 10 or fewer events. The first run that sees more
 * events sets that flag.
 */
package com.syronor.qsg.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.syronor.qsg.constant.MessageConstant;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.SharedUtil;

import java.util.Date;

/**
 * 完成统计数据
 */
public class StatisticalFinishTotalAsyncTask extends AsyncTask<Integer, Integer, Integer> {

    private Context context;
    private Date date;
    private Handler handler;

    public StatisticalFinishTotalAsyncTask(Context context, Date date, Handler handler) {
        this.context = context;
        this.date = date;
        this.handler = handler;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        int total;
        int day;
        int yesterday;
        int dayTotal;
        Bundle data = new Bundle();
        // This count only chooses the branch; on both database branches total is overwritten with
        // getCountFinish.
        total = DBOpenHelper.getInstance(context).getEventCount();
        if (!SharedUtil.getInstance(context).getBoolean("EVENTSUMENOUGH", false)) {
            if (total <= 10) {
                //模拟数据
                data.putInt("total", 55);
                data.putInt("day", 22);
                data.putInt("yesterday", 11);
                data.putInt("dayTotal", 33);
            } else {
                SharedUtil.getInstance(context).put("EVENTSUMENOUGH", true);
                total = DBOpenHelper.getInstance(context).getCountFinish();
                day = DBOpenHelper.getInstance(context).getOneDayCountFinish(truncDate(date));
                // Yesterday is one day (86400000 ms) before today's truncated start, so both calls
                // receive day boundaries.
                yesterday = DBOpenHelper.getInstance(context).getOneDayCountFinish(new Date(truncDate(date).getTime() - 86400000L));
                // Unlike the two counts above, this call gets the untruncated date.
                dayTotal = DBOpenHelper.getInstance(context).getEventWholeDay(date, true, false).size();
                data.putInt("total", total);
                data.putInt("day", day);
                data.putInt("yesterday", yesterday);
                data.putInt("dayTotal", dayTotal);
            }
        } else {
            total = DBOpenHelper.getInstance(context).getCountFinish();
            day = DBOpenHelper.getInstance(context).getOneDayCountFinish(truncDate(date));
            yesterday = DBOpenHelper.getInstance(context).getOneDayCountFinish(new Date(truncDate(date).getTime() - 86400000L));
            dayTotal = DBOpenHelper.getInstance(context).getEventWholeDay(date, true, false).size();
            data.putInt("total", total);
            data.putInt("day", day);
            data.putInt("yesterday", yesterday);
            data.putInt("dayTotal", dayTotal);
        }
        // The receiver reads total, day, yesterday and dayTotal from the message with what = EVENTFINISHINITTOTAL.
        Message message = Message.obtain();
        message.what = MessageConstant.EVENTFINISHINITTOTAL;
        message.setData(data);
        handler.sendMessage(message);

        return null;
    }

    /**
     * Same day-boundary arithmetic as in StatisticalFinishByClassifyAsyncTask: the result is
     * days*86400000 + 57600000 or days*86400000 - 28800000, whichever is the latest not after a
     * non-negative input.
     */
    private Date truncDate(Date date) {
        long mms = date.getTime();
        long days = mms / 86400000L;
        long mod = (mms % 86400000L) >= 57600000L ? 57600000 : -28800000;
        mms = days * 86400000L + mod;
        return new Date(mms);
    }
}
