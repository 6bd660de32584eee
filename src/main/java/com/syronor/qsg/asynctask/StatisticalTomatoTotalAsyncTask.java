/*
 * Gathers today's, yesterday's and all-time tomato statistics in the background and posts them to
 * the handler as a Bundle under EVENTTOMATOINITTOTAL. Each statistic is an int array read by
 * position: seconds, times, then conTimes. Fixed arrays replace the database figures while
 * EVENTSUMENOUGH is unset and the event count is 10 or fewer.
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
 * 统计番茄数据
 */
public class StatisticalTomatoTotalAsyncTask extends AsyncTask<Integer, Integer, Integer> {

    private Context context;
    private Date date;
    private Handler handler;

    public StatisticalTomatoTotalAsyncTask(Context context, Date date, Handler handler) {
        this.context = context;
        this.date = date;
        this.handler = handler;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        int[] today;
        int[] yesterday;
        int[] total;
        if (!SharedUtil.getInstance().getBoolean("EVENTSUMENOUGH", false)) {
            if (DBOpenHelper.getInstance().getEventCount() <= 10) {
                //模拟数据
                today = new int[]{3500, 7, 10};
                yesterday = new int[]{2500, 5, 10};
                total = new int[]{6000, 12, 20};
            } else {
                SharedUtil.getInstance().put("EVENTSUMENOUGH", true);
                today = DBOpenHelper.getInstance().getOneDayCountTomato(date);
                // Yesterday is the given time minus 86400000 ms, with no truncation to a day
                // start.
                yesterday = DBOpenHelper.getInstance().getOneDayCountTomato(new Date(date.getTime() - 86400000L));
                total = DBOpenHelper.getInstance().getOneDayCountTomato(null);
            }
        } else {
            today = DBOpenHelper.getInstance().getOneDayCountTomato(date);
            yesterday = DBOpenHelper.getInstance().getOneDayCountTomato(new Date(date.getTime() - 86400000L));
            total = DBOpenHelper.getInstance().getOneDayCountTomato(null);
        }
        Message message = Message.obtain();
        message.what = MessageConstant.EVENTTOMATOINITTOTAL;
        Bundle data = new Bundle();
        // today and yesterday need at least three entries and total needs at least two; total's
        // third entry is not sent.
        data.putInt("todaySeconds", today[0]);
        data.putInt("todayTimes", today[1]);
        data.putInt("todayConTimes", today[2]);
        data.putInt("yesterdaySeconds", yesterday[0]);
        data.putInt("yesterdayTimes", yesterday[1]);
        data.putInt("yesterdayConTimes", yesterday[2]);
        data.putInt("totalSeconds", total[0]);
        data.putInt("totalTimes", total[1]);
        message.setData(data);
        handler.sendMessage(message);
        return null;
    }
}
