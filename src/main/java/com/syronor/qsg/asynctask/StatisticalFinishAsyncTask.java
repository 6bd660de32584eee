/*
 * Fills a caller-owned list with finish and total counts per time bucket for a statistics view,
 * then notifies a Handler. getDate turns the reference date and a state code into boundary dates,
 * and each neighbouring pair marks one bucket: 0 is one day, 1 the last seven days, 2 the
 * displayed week, 3 the month and 4 the year by months. Until the event count has been seen above
 * ten, random sample values are produced instead of database figures. The message carries
 * EVENTFINISHTOTAL and echoes params[0] in arg1, and the handler is used without a null check.
 */
package com.syronor.qsg.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.syronor.qsg.bean.EventFinishBean;
import com.syronor.qsg.constant.MessageConstant;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.MultyLanguageUtil;
import com.syronor.qsg.util.SharedUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StatisticalFinishAsyncTask extends AsyncTask<Integer,Integer,Integer> {
    private List<EventFinishBean> eventFinishBeans;
    private Date date;
    /**
     * Used only to read the year and month digits of a date in the default zone.
     */
    private SimpleDateFormat format=new SimpleDateFormat("yyyyMMdd");
    private int state;
    private Context context;
    private Handler handler;


    public StatisticalFinishAsyncTask(Context context, List<EventFinishBean> eventFinishBeans, Date date, int state,Handler handler) {
        this.eventFinishBeans=eventFinishBeans;
        this.state=state;
        this.date=date;
        this.context=context;
        this.handler=handler;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        Date []dates=getDate(date,state);
        // The list is cleared first, so after this call it holds only this run's results.
        eventFinishBeans.clear();
        // Once the count has been seen above ten, EVENTSUMENOUGH is stored as true, and later runs
        // skip the count query and read from the database directly.
        if (!SharedUtil.getInstance(context).getBoolean("EVENTSUMENOUGH",false)){
            int sum=DBOpenHelper.getInstance(context).getEventCount();
            if (sum<=10){
                List<EventFinishBean > eventFinishBeanList= new ArrayList<>();
                // One bean per bucket, dated by its start boundary, so n boundaries give n - 1
                // beans. total is 0 to 9, and finish is 0 up to total - 1, or 0 when total is 0.
                for (int i=0;i<dates.length-1;i++){
                    EventFinishBean eventFinishBean=new EventFinishBean(dates[i],0,0);
                    eventFinishBean.total=(int) (Math.random()*10);
                    eventFinishBean.finish=(int)(eventFinishBean.total*Math.random());
                    eventFinishBeanList.add(eventFinishBean);
                }
                eventFinishBeans.addAll(eventFinishBeanList);
            }else{
                SharedUtil.getInstance(context).put("EVENTSUMENOUGH",true);
                eventFinishBeans.addAll(DBOpenHelper.getInstance(context).getFinishTotalPeriod(dates));
            }
        }else {
            eventFinishBeans.addAll(DBOpenHelper.getInstance(context).getFinishTotalPeriod(dates));
        }
        Message message=Message.obtain();
        message.what=MessageConstant.EVENTFINISHTOTAL;
        message.arg1=params[0];
        handler.sendMessage(message);

        return null;
    }
    /**
     * Returns the bucket boundaries; a state outside 0 to 4 leaves dates null.
     */
    private Date[] getDate(Date date,int state){
        Date startDate=null;
        Date[] dates=null;
        Calendar calendar=Calendar.getInstance();
        String dateString=format.format(date);
        switch (state){
            case 0:
                dates=new Date[2];
                // One bucket: truncDate of date and the boundary one day later.
                startDate=truncDate(date);
                dates[0]=startDate;
                break;
            case 1:
                dates=new Date[8];
                // Seven buckets ending with date's day, so the start is six days earlier.
                startDate=truncDate(new Date(date.getTime()-6L*24*60*60*1000));
                dates[0]=startDate;
                break;
            case 2:
                Calendar dateCalendar=Calendar.getInstance();
                dateCalendar.setTime(date);
                int weekdayIndex = MultyLanguageUtil.getDayOfWeekIndex(dateCalendar.get(Calendar.DAY_OF_WEEK),SharedUtil.getInstance(context).getBoolean("SUNDAYFIRST"));
                // Going back weekdayIndex days reaches the first day of the displayed week; the
                // eight entries bound seven days.
                startDate=truncDate(new Date(date.getTime()-weekdayIndex*24*60*60*1000));
                dates=new Date[8];
                dates[0]=startDate;
                break;
            case 3:
                // One boundary per day plus the start of the next month. Example: a 30-day month
                // gives 31 entries.
                int daynum=judgeDaySum(Integer.parseInt(dateString.substring(0,4)),Integer.parseInt(dateString.substring(4,6)));
                dates=new Date[daynum+1];
                calendar.set(Integer.parseInt(dateString.substring(0,4)), Integer.parseInt(dateString.substring(4, 6))-1, 1, 0, 0, 0);
                startDate=truncDate(calendar.getTime());
                dates[0]=startDate;
                break;
            case 4:
                dates=new Date[13];
                // The year view uses the first of each month from January, then the next January
                // as the closing boundary, because months differ in length.
                for (int i=0;i<12;i++){
                    calendar.set(Integer.parseInt(dateString.substring(0,4)),i,1,0,0,0);
                    dates[i]=truncDate(calendar.getTime());
                }
                calendar.set(Integer.parseInt(dateString.substring(0,4))+1,0,1,0,0,0);
                dates[12]=truncDate(calendar.getTime());

                break;
        }
        // Every state except 4 fills the remaining boundaries by adding whole 24-hour days to
        // startDate.
        if (state!=4&&dates!=null) {
            for (int i = 1; i < dates.length; i++) {
                dates[i] = new Date(startDate.getTime()+i * 24L * 60 * 60 * 1000);
            }
        }
        return dates;
    }

    //判断该月有多少天
    private int judgeDaySum(int year, int mouth){
        // Same leap rule as in the month grid; month is 1-based.
        int[] daysum={31,29,31,30,31,30,31,31,30,31,30,31};
        boolean isLeapYear = false; 			// 是否为闰年
        if (year % 100 == 0)
        {
            if ((year % 400) == 0) {
                isLeapYear = true; 		// 能被400整除的为闰年
            }
            else {
                isLeapYear = false;
            }
        } else
        {
            if ((year % 4) == 0) {
                isLeapYear = true; 		// 能被4整除的为闰年
            }
            else {
                isLeapYear = false;
            }
        }
        if (!isLeapYear){ daysum[1]=28;}
        return daysum[mouth-1];
    }


    private Date truncDate(Date date) {
        // Floors to a whole UTC day, then moves to 16:00 UTC of that day if the time is at or
        // after 16:00 UTC, or else to 16:00 UTC of the day before. This gives the latest 16:00 UTC
        // at or before the input. Example: 03:00 UTC gives 16:00 UTC of the previous day.
        return new Date(date.getTime() / 86400000 * 86400000 + (date.getTime() % 86400000 >= 16 * 3600000 ? 16 * 3600000 : -8 * 3600000));
    }
}
