/*
 * Builds one week page per index from sIndex to eIndex on a background thread, writes seven day
 * items and seven matching event lists into caller-owned lists, and notifies a Handler. Page i is
 * the week shifted by i - 12 whole weeks from params[0], so page 12 holds the week of params[0].
 * For each page it finds the week's first day from the Sunday-first preference. It collects
 * database events for the week, plus system-calendar events when batch edit is off, and adds each
 * event to every day it covers. After the range is written, it marks the week data ready in Store
 * and sends a final message.
 */
package com.syronor.qsg.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.syronor.qsg.adapter.viewpager.CalendarWeekPager2Adapter;
import com.syronor.qsg.bean.CalendarDateItem;
import com.syronor.qsg.bean.CalendarEventItem;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.MultyLanguageUtil;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.SimpleCalendarUtil;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.util.calender.CalendarUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CalendarWeekAsyncTask extends AsyncTask<Date,Integer,Boolean> {
    private Context context;
    private Handler handler;
    private List<Date> allWeekDate;
    private CalendarWeekPager2Adapter adapter;
    private List<List<CalendarDateItem>> allWeekDateItems;
    private List<List<CalendarEventItem>> allWeekEventItems;
    private int sIndex,eIndex,flag;
    /**
     * Milliseconds in one hour; daysBetween multiplies it by 24 to get one day.
     */
    private final long HOURLENGTH=1000*60*60;
    public CalendarWeekAsyncTask(List<List<CalendarDateItem>> allWeekDateItems, List<List<CalendarEventItem>> allWeekEventItems, List<Date> allWeekDate, Context context, CalendarWeekPager2Adapter adapter, int sIndex, int eIndex, int flag, Handler handler) {
        this.allWeekDateItems=allWeekDateItems;
        this.allWeekEventItems=allWeekEventItems;
        this.allWeekDate=allWeekDate;
        this.context=context;
        this.adapter=adapter;
        this.sIndex=sIndex;
        this.eIndex=eIndex;
        this.handler=handler;
        this.flag=flag;
    }


    @Override
    protected Boolean doInBackground(Date... params) {

        Calendar calendar=Calendar.getInstance();
        DBOpenHelper db = DBOpenHelper.getInstance(context);
        for (int i=sIndex; i<=eIndex; i++) {

            // The 24L keeps the product in long arithmetic, and getWeek then moves the result to
            // its week's first day. Example: i = 10 moves two weeks back.
            allWeekDate.set(i, new Date(params[0].getTime() + 24L * 60 * 60 * 1000 * 7 * (i-12)));
            List<CalendarDateItem> weekList = getWeek(allWeekDate.get(i));
            List<CalendarEventItem> dayEvents = new ArrayList<>();
            CalendarDateItem startCD=weekList.get(0);
            calendar.set(startCD.getYear(),startCD.getMouth()-1,startCD.getDay(),0,0,0);
            // Calendar.set leaves the current milliseconds in place, so they are cut off to make
            // weekStart the first day at 00:00:00.000.
            Date weekStart =new Date(calendar.getTime().getTime()/1000*1000);
            CalendarDateItem endCD=weekList.get(6);
            calendar.set(endCD.getYear(),endCD.getMouth()-1,endCD.getDay(),23,59,59);
            // One second after 23:59:59 of the last day makes weekEnd the next day's midnight.
            Date weekEnd =new Date(calendar.getTime().getTime()/1000*1000+1000);
            List<Event> allEvent = db.getEventPeriod(weekStart, weekEnd);
            List<Event> sysCalendar = CalendarUtil.INSTANCE.getSysCalendar(context);
            if (sysCalendar!=null&&!Store.INSTANCE.isBatchEdit()) {
                allEvent.addAll(sysCalendar);
            }
            // All seven day cells exist before events are spread, so day offsets 0 to 6 index them
            // directly and stay parallel to weekList.
            for (int j=0;j<7;j++) {
                CalendarDateItem cd=weekList.get(j);
                calendar.set(cd.getYear(),cd.getMouth()-1,cd.getDay(),0,0,0);
                dayEvents.add(new CalendarEventItem(new Date(calendar.getTime().getTime() / 1000 * 1000)));
            }
            // Events are spread in the order gathered, with system-calendar events after database
            // ones; this task does not sort them.
            for (Event ev:allEvent) {
                Date s= ev.getStartDate();
                Date e = ev.getEndDate();
                // Events that start before the week clamp to day 0. Events that end at or after
                // weekEnd clamp to day 6, since daysBetween(weekStart, weekEnd) - 1 is 6.
                int si=s.getTime()>weekStart.getTime()?daysBetween(weekStart,s):0;
                int ei;
                if (e.getTime()>=weekEnd.getTime()){
                    ei=daysBetween(weekStart,weekEnd)-1;
                }else{
                    ei=daysBetween(weekStart,e);
                }
                // Example: an event from the third to the fifth day of the week has si 2 and ei 4,
                // so it goes into three day cells.
                for(int j=si; j<=ei; j++){
                    dayEvents.get(j).getEvents().add(ev);
                }
            }
            for (CalendarEventItem ceitem:dayEvents) {
                // Each day is topped up to at least four events with empty placeholders.
                while ((ceitem.getEvents().size()<4)){
                    ceitem.getEvents().add(new Event());
                }
            }

            allWeekEventItems.set(i,dayEvents);
            allWeekDateItems.set(i,weekList);
            if (handler!=null){
                Message message=Message.obtain();
                // arg1 1 reports one finished week page, with its index in arg2.
                message.what=19;
                message.arg1=1;
                message.arg2=i;
                handler.sendMessage(message);
            }
        }
        // The ready flag is set once the whole range is written, before the final message with
        // arg1 4.
        Store.INSTANCE.setCalendarWeekReady(true);
        if (handler!=null){
            Message message=Message.obtain();
            message.what=19;
            message.arg1=4;
            handler.sendMessage(message);
        }
        return null;
    }

    //获取时间间隔天数
    private int daysBetween(Date first,Date second) {
        // Day distance with day boundaries at midnight in the device zone.
        long firstS=(first.getTime()+TimeZone.getDefault().getOffset(first.getTime()))/(HOURLENGTH*24);
        long secondS=(second.getTime()+TimeZone.getDefault().getOffset(second.getTime()))/(HOURLENGTH*24);
        return (int) (secondS-firstS);
    }



    //加载本周的时间
    private List<CalendarDateItem> getWeek(Date od){

        // Year, month and day of od are read in the default zone, and the Calendar keeps the
        // current time of day, so sdate and the days after it carry that time.
        SimpleDateFormat format=new SimpleDateFormat("yyyyMMdd");
        String dstr=format.format(od);
        int xyear= Integer.parseInt(dstr.substring(0,4));
        int xmouth=Integer.parseInt(dstr.substring(4,6));
        int xday=Integer.parseInt(dstr.substring(6,8));
        List<CalendarDateItem> weekList=new ArrayList<>();

        Calendar calendar= Calendar.getInstance();
        calendar.set(xyear,xmouth-1,xday);
        // wd is od's position in the displayed week, with the start day set by the Sunday-first
        // preference. Example: wd 2 puts sdate two days earlier.
        int wd = MultyLanguageUtil.getDayOfWeekIndex(calendar.get(Calendar.DAY_OF_WEEK),SharedUtil.getInstance(context).getBoolean("SUNDAYFIRST"));

        Date sdate= new Date((calendar.getTime().getTime())-wd*24*60*60*1000);
        for (int i=0;i<7;i++){
            // i is at most 6, so i * 86400000 stays within int range.
            Date nd=new Date(sdate.getTime()+i*24*60*60*1000);
            CalendarDateItem ci= new CalendarDateItem();
            SimpleCalendarUtil.Element el = null;
            try {
                el = SimpleCalendarUtil.getCalendarDetail(nd);
                // The day fields come from the detail element worked out for nd.
                ci.setYear(el.sYear);
                ci.setMouth(el.sMonth);
                ci.setDay(el.sDay);
                // Same label priority as the month grid, except that no holiday flag is set, and
                // when nothing applies or everything is hidden the label is empty rather than a
                // space.
                if (!MultyLanguageUtil.isHiddenHoliday() && el.solarFestival.length() > 0) {
                    ci.setText(el.solarFestival);
                } else if (!MultyLanguageUtil.isHiddenHoliday() && el.lunarFestival.length() > 0) {
                    ci.setText(el.lunarFestival);
                } else if (!MultyLanguageUtil.isHiddenHoliday() && el.solarTerms.length() > 0) {
                    ci.setText(el.solarTerms);
                } else if (!MultyLanguageUtil.isHiddenChineseCalendar()) {
                    ci.setText(el.cDay);
                } else {
                    ci.setText("");
                }
                if (MultyLanguageUtil.checkWeekend(el.week + "")) {
                    ci.setWeekend(true);
                }
                weekList.add(ci);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        return weekList;
    }

}
