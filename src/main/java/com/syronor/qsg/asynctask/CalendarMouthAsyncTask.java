/*
 * Builds month-grid data for a range of month pages on a background thread, writes each page into
 * caller-owned lists and notifies a Handler. For each index from sIndex to eIndex it finds the
 * page's month from the base date, where index 12 is the base month. It then lists that month's
 * days with festival or lunar labels and pads the front so the first day lines up with the weekday
 * header. Finally it spreads database and system-calendar events over the day cells. allDate,
 * allDateItems and allEventItems must already hold an entry at every index written, since each is
 * replaced with set. A message with what 19 follows each page, and a final one marks completion.
 */
package com.syronor.qsg.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.blankj.utilcode.util.StringUtils;
import com.syronor.qsg.R;
import com.syronor.qsg.bean.CalendarDateItem;
import com.syronor.qsg.bean.CalendarEventItem;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.MultyLanguageUtil;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.SimpleCalendarUtil;
import com.syronor.qsg.util.SortUtilsKt;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.util.calender.CalendarUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CalendarMouthAsyncTask extends AsyncTask<Date,Integer,Boolean> {
    private Context context;
    private Handler handler;
    private List<Date> allDate;
    private List<List<CalendarDateItem>> allDateItems;
    private List<List<CalendarEventItem>> allEventItems;
    /**
     * Inclusive page range; page i is offset by i - 12 months from the month of params[0].
     */
    private int sIndex,eIndex,flag;
    /**
     * Milliseconds in one hour; getDistance multiplies it by 24 to get one day.
     */
    private final long HOURLENGTH=1000*60*60;

    public CalendarMouthAsyncTask(List<List<CalendarDateItem>> allDateItems, List<List<CalendarEventItem>> allEventItems, List<Date> allDate,Context context,int sIndex,int eIndex,int flag,Handler handler) {
        this.allDateItems=allDateItems;
        this.allEventItems=allEventItems;
        this.allDate=allDate;
        this.context=context;
        this.sIndex=sIndex;
        this.eIndex=eIndex;
        this.handler=handler;
        this.flag=flag;
    }

    @Override
    protected Boolean doInBackground(Date... params) {
        //星期名称数组
        String[] week;
        try {
            // The SUNDAYFIRST preference picks the header order, and the grid padding below
            // matches the first day's week value against these names.
            if (SharedUtil.getInstance(context).getBoolean("SUNDAYFIRST")) {
                week = StringUtils.getStringArray(R.array.week);
            }else {
                week = StringUtils.getStringArray(R.array.week_2);
            }
        }catch(NullPointerException e){
            week = StringUtils.getStringArray(R.array.week);
            e.printStackTrace();
        }
        DBOpenHelper db = DBOpenHelper.getInstance(context);
        for (int i=sIndex;i<=eIndex;i++){
            //加载各月份数据
            allDate.set(i, getMouthDate(params[0],i-12,i==12?0:1));
            List<CalendarDateItem> mouth = getMouth(allDate.get(i));
            List<CalendarEventItem> mouthEvent = new ArrayList<>();
            // The first day's week value, as a string, marks the column where the month starts.
            String firstWeekday=String.valueOf(mouth.get(0).getWeek());
            int year=mouth.get(0).getYear();
            int mouthInt=mouth.get(0).getMouth();
            // Each header name before the one equal to firstWeekday adds one blank leading cell.
            // Example: if it matches week[3], three blanks go in front and the first day lands in
            // column 3.
            for(int headerIndex=0;headerIndex<week.length;headerIndex++){
                if(!week[headerIndex].equals(firstWeekday)){
                    mouth.add(0,new CalendarDateItem());
                }else {
                    break;
                }
            }
            Calendar calendar= Calendar.getInstance();
            String[] sourceStrDate = new String[6];
            sourceStrDate[0]=year+"";
            // Calendar months are zero-based while the items hold 1-based months, hence mouthInt -
            // 1.
            sourceStrDate[1]=(mouthInt-1)+"";
            sourceStrDate[2]='1'+"";
            sourceStrDate[3] = '0'+"";
            sourceStrDate[4] = '0'+"";
            sourceStrDate[5] = '0'+"";
            calendar.set(Integer.parseInt(sourceStrDate[0]),Integer.parseInt(sourceStrDate[1]),Integer.parseInt(sourceStrDate[2]),
                    Integer.parseInt(sourceStrDate[3]),Integer.parseInt(sourceStrDate[4]),Integer.parseInt(sourceStrDate[5]));
            // Calendar.getInstance keeps the current milliseconds, so they are cut to whole
            // seconds. This makes monthStart exactly the first of the month at 00:00:00.
            Date monthStart =new Date(calendar.getTime().getTime()/1000*1000);
            String[] endStrDate = new String[6];
            // December wraps to month 0 of the next year, so monthEnd is always the first of the
            // following month.
            endStrDate[0]=(mouthInt==12?(year+1):year)+"";
            endStrDate[1]=mouthInt==12?"0":mouthInt+"" ;
            endStrDate[2]='1'+"";
            endStrDate[3]='0'+"";
            endStrDate[4]='0'+"";
            endStrDate[5]='0'+"";
            calendar.set(Integer.parseInt(endStrDate[0]),Integer.parseInt(endStrDate[1]),Integer.parseInt(endStrDate[2]),
                    Integer.parseInt(endStrDate[3]),Integer.parseInt(endStrDate[4]),Integer.parseInt(endStrDate[5]));
            Date monthEnd=new Date(calendar.getTime().getTime()/1000*1000);
            // Database events are sorted before system-calendar events are appended, so on each
            // day the sorted database events come first.
            List<Event> allEvent = db.getEventPeriod(monthStart, monthEnd);
            allEvent=SortUtilsKt.sortEvents(allEvent,true);
            List<Event> sysCalendar = CalendarUtil.INSTANCE.getSysCalendar(context);
            // System-calendar events are added only while batch edit mode is off.
            if (sysCalendar!=null&&!Store.INSTANCE.isBatchEdit()) {
                allEvent.addAll(sysCalendar);
            }
            // firstIndex becomes the cell position of the first real day, which equals the number
            // of leading blanks; day offsets from monthStart are shifted by it.
            int firstIndex=-1;
            for (CalendarDateItem cd:mouth ) {
                // Blank cells have year 0 and get an empty event item, so the date and event lists
                // stay the same length and order.
                if (cd.getYear()==0) {
                    mouthEvent.add(new CalendarEventItem());
                } else {
                    if (firstIndex==-1) firstIndex=mouthEvent.size();
                    calendar.set(cd.getYear(), cd.getMouth() - 1, cd.getDay());
                    mouthEvent.add(new CalendarEventItem(calendar.getTime()));
                }
            }
            for (Event ev:allEvent ) {
                Date s= ev.getStartDate();
                Date e = ev.getEndDate();
                // Events that start before the month clamp to day 0. Events that end at or after
                // monthEnd clamp to the last day, getDistance(monthStart, monthEnd) - 1, which is 30 for a
                // 31-day month.
                int si=s.getTime()>monthStart.getTime()?getDistance(monthStart,s):0;
                int ei;
                if (e.getTime()>=monthEnd.getTime()){
                    ei=getDistance(monthStart,monthEnd)-1;
                }else{
                    ei=getDistance(monthStart,e);
                }
                // The event is added to every cell from its first to its last day, inclusive.
                // Example: with 3 leading blanks, an event on days 5 to 6 (offsets 4 and 5) fills
                // cells 7 and 8.
                for(int j=si+firstIndex; j<=ei+firstIndex; j++){
                    mouthEvent.get(j).getEvents().add(ev);
                }
            }
            for (CalendarEventItem ceitem:mouthEvent) {
                // Each cell is topped up to at least five events with empty Event placeholders;
                // cells with more keep all of theirs.
                while ((ceitem.getEvents().size()<5)){
                    ceitem.getEvents().add(new Event());
                }
            }
            // Both lists are filled out to whole weeks. Example: 3 leading blanks plus 31 days is
            // 34 cells, so one trailing cell makes 35. These trailing event items come after the
            // top-up and so carry no placeholders.
            if (mouth.size()%7!=0){
                int size=7-mouth.size()%7;
                for (int j=0;j<size;j++){
                    mouthEvent.add(new CalendarEventItem());
                    mouth.add(new CalendarDateItem());
                }
            }
            allEventItems.set(i,mouthEvent);
            allDateItems.set(i,mouth);
            if (handler!=null){
                // arg1 0 reports one finished month page, with its index in arg2; without a
                // handler no message is sent.
                Message message=Message.obtain();
                message.what=19;
                message.arg1=0;
                message.arg2=i;
                handler.sendMessage(message);
            }
        }
        if (handler!=null){
            // arg1 3 signals that the whole range has been written.
            Message message=Message.obtain();
            message.what=19;
            message.arg1=3;
            handler.sendMessage(message);
        }
        return null;
    }


    //获取时间间隔天数
    private int getDistance(Date first,Date second) {
        // Counts days with day boundaries at midnight in the device zone. Example: 00:10 and
        // 23:50 local time on the same day fall on the same day, giving 0.
        long firstS=(first.getTime()+TimeZone.getDefault().getOffset(first.getTime()))/(HOURLENGTH*24);
        // Integer division drops the time of day, so only the local day counts; the result is
        // negative when second falls on an earlier local day.
        long secondS=(second.getTime()+TimeZone.getDefault().getOffset(second.getTime()))/(HOURLENGTH*24);
        return (int) (secondS-firstS);
    }

    //获取偏移若干月后的日期
    private Date getMouthDate(Date od,int i,int flag){
        // Year, month and day are read in the device's default zone, and then the month is shifted
        // by i.
        SimpleDateFormat format=new SimpleDateFormat("yyyyMMdd");
        String dstr=format.format(od);
        int xyear= Integer.parseInt(dstr.substring(0,4));
        int xmouth=Integer.parseInt(dstr.substring(4,6));
        int xday=Integer.parseInt(dstr.substring(6,8));
        xmouth=xmouth+i;
        // A single wrap in either direction covers offsets from -12 to +12. Example: November plus
        // 3 gives 14, which becomes February of the next year.
        if(xmouth>12){
            xmouth=xmouth-12;
            xyear++;
        }else if(xmouth<=0){
            xmouth=xmouth+12;
            xyear--;
        }
        Calendar calendar=Calendar.getInstance();
        // flag 0 keeps the original day and any other value uses the 1st; the time of day stays
        // that of the current clock.
        if (flag==0) {
            calendar.set(xyear,xmouth-1,xday);
        }else{
            calendar.set(xyear,xmouth-1,1);
        }

        return calendar.getTime();
    }

    //获取本月的时间
    private List<CalendarDateItem> getMouth(Date od){
        // Days are added in order, one item per day; a day whose detail throws ParseException is
        // skipped, so the list can be shorter than the month.
        List<CalendarDateItem> mouthList = new ArrayList<>();
        SimpleDateFormat format=new SimpleDateFormat("yyyyMM");
        String dstr=format.format(od);
        int xyear= Integer.parseInt(dstr.substring(0,4));
        int xmouth=Integer.parseInt(dstr.substring(4,6));
        boolean hiddenHoliday = MultyLanguageUtil.isHiddenHoliday();
        boolean hiddenChineseCalendar = MultyLanguageUtil.isHiddenChineseCalendar();
        for (int i=1;i<=judgeDaySum(xyear,xmouth);i++){
            CalendarDateItem caItem = new CalendarDateItem();
                caItem.setYear(xyear);
                caItem.setMouth(xmouth);
                caItem.setDay(i);

            Calendar calendar= Calendar.getInstance();
                calendar.set(xyear,xmouth-1,i);
            String label = "";
            // 获取农历信息
            try {
                SimpleCalendarUtil.Element el = SimpleCalendarUtil.getCalendarDetail(calendar.getTime());
                caItem.setWeekend(MultyLanguageUtil.checkWeekend(el.week+""));

                // Label priority is solar festival, then lunar festival, solar term and lunar day
                // text, and only the two festival cases set isHoliday. With festivals hidden the
                // lunar day still shows; with only the lunar calendar hidden, a day without
                // festival or term gets a single space; with both hidden the label stays empty.
                if (el.solarFestival.length() > 0 && !hiddenHoliday) {
                    label = el.solarFestival;
                    caItem.isHoliday = true;
                } else if (el.lunarFestival.length() > 0 && !hiddenHoliday) {
                    label = el.lunarFestival;
                    caItem.isHoliday = true;
                } else if (el.solarTerms.length() > 0 && !hiddenHoliday) {
                    label = el.solarTerms;
                } else if (!hiddenChineseCalendar) {
                    label = el.cDay;
                } else if (!hiddenHoliday) {
                    label = " ";
                }
                caItem.setText(label);
                // doInBackground matches this week value against the header names to place the
                // first day.
                caItem.setWeek(el.week);
                mouthList.add(caItem);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        return mouthList;
    }

    //判断该月有多少天
    private int judgeDaySum(int year,int mouth){
        // Month is 1-based. Century years are leap only when divisible by 400. Example: 1900 gives
        // February 28 days, while 2000 and 2024 give 29.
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

}
