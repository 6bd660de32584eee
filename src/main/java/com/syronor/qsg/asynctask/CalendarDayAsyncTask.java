/*
 * Builds week pages for a calendar view on a background thread. For each page index from sIndex to
 * eIndex, it computes the page's date, its seven day cells and the events on each day, and writes
 * them into caller-owned lists at that index. Day cells come from getWeek, which labels each date
 * with festival, solar-term or lunar text through SimpleCalendarUtil. Events come from the
 * database for the week's range plus system calendar events, and daysBetween spreads them over the
 * days. A Handler message goes out after each page and once more when all pages are done. The
 * three lists must already hold at least eIndex + 1 entries, because entries are replaced with
 * set, not added.
 */
package com.syronor.qsg.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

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

public class CalendarDayAsyncTask extends AsyncTask<Date, Integer, Boolean> {
    private List<List<CalendarDateItem>> allDateItems;
    private List<List<CalendarEventItem>> allEventItems;
    private List<Date> allDate;
    private Context context;
    private int sIndex;
    private int eIndex;
    private Handler handler;
    private final long HOURLENGTH = 1000 * 60 * 60;
    private int flag;

    private boolean refresh;

    public CalendarDayAsyncTask(List<List<CalendarDateItem>> allDateItems, List<List<CalendarEventItem>> allEventItems, List<Date> allDate, Context context, int sIndex,
                                int eIndex, int flag, boolean refresh, Handler handler) {
        this.allDateItems = allDateItems;
        this.allEventItems = allEventItems;
        this.allDate = allDate;
        this.context = context;
        this.sIndex = sIndex;
        this.eIndex = eIndex;
        this.handler = handler;
        this.flag = flag;
        this.refresh = refresh;

    }

    @Override
    protected Boolean doInBackground(Date... params) {
        Calendar calendar = Calendar.getInstance();
        DBOpenHelper instance = DBOpenHelper.getInstance(context);
        for (int point = sIndex; point <= eIndex; point++) {
            // one page per week, index 12 is the week of params[0]
            allDate.set(point, new Date(params[0].getTime() + (point - 12) * 604800000L));
            List<CalendarDateItem> week = getWeek(allDate.get(point));
            List<CalendarEventItem> temp = new ArrayList<>();

            // Calendar.set leaves the current milliseconds in place, so the value is truncated to
            // whole seconds, making fdate exactly 00:00:00.000 of the first cell.
            calendar.set(week.get(0).getYear(), week.get(0).getMouth() - 1, week.get(0).getDay(), 0, 0, 0);
            Date fdate = new Date(calendar.getTime().getTime() / 1000 * 1000);
            calendar.set(week.get(6).getYear(), week.get(6).getMouth() - 1, week.get(6).getDay(), 23, 59, 59);
            // edate is 23:59:59 of the last cell plus one second, which is the start of the
            // following day, so getEventPeriod gets a seven-day span.
            Date edate = new Date(calendar.getTime().getTime() / 1000 * 1000 + 1000);

            List<Event> tEvents = instance.getEventPeriod(fdate, edate);

            // System events are added without a period filter. Events outside the week get firstDay > lastDay
            // or lastDay < 0 below, so they land in no day.
            List<Event> sysCalendar = CalendarUtil.INSTANCE.getSysCalendar(context);
            // Skipped while batch editing, so only database events are shown then.
            if (sysCalendar != null && !Store.INSTANCE.isBatchEdit()) {
                tEvents.addAll(sysCalendar);
            }

            for (int i = 0; i < 7; i++) {
                calendar.set(week.get(i).getYear(), week.get(i).getMouth() - 1, week.get(i).getDay(), 0, 0, 0);
                CalendarEventItem cei = new CalendarEventItem(new Date(calendar.getTime().getTime() / 1000 * 1000));
                temp.add(cei);
            }
            for (Event event : tEvents) {
                Date sDate = event.getStartDate();
                Date eDate = event.getEndDate();
                int firstDay = 0;
                int lastDay = 0;
                // Events starting at or before fdate begin on day 0.
                if (sDate.getTime() >  fdate.getTime()) {
                    firstDay = daysBetween(fdate, sDate);
                }
                // Events ending at or after edate are clamped to day 6, because daysBetween(fdate,
                // edate) is 7.
                if (eDate.getTime() >= edate.getTime()) {
                    lastDay = daysBetween(fdate, edate) - 1;
                } else {
                    lastDay = daysBetween(fdate, eDate);
                }
                // The range is inclusive, so an event whose firstDay equals lastDay lands in
                // exactly one day bucket.
                for (int j = firstDay; j <= lastDay; j++) {
                    temp.get(j).getEvents().add(event);
                }
            }
            for (int j = 0; j < temp.size(); j++) {
                week.get(j).setHasEvent(temp.get(j).getEvents().size() > 0);
            }

            // Pads both lists to a multiple of seven with empty items. This only matters when
            // getWeek dropped a day after a ParseException.
            if (week.size() % 7 != 0) {
                int n = 7 - week.size() % 7;
                for (int i = 0; i < n; i++) {
                    temp.add(new CalendarEventItem());
                    week.add(new CalendarDateItem());
                }
            }
            allEventItems.set(point, temp);
            allDateItems.set(point, week);

            // Sent once per page with arg2 set to the page index, so the receiver can update that
            // page before the rest are built.
            if (handler != null) {
                Message msg = Message.obtain();
                msg.what = 19;
                msg.arg1 = 2;
                msg.arg2 = point;
                handler.sendMessage(msg);
            }
        }

        if(handler != null) {
            // Set only when a handler is present and before the completion message, so a receiver
            // handling that message sees it as true.
            Store.INSTANCE.setCalendarDayReady(true);

            Message msg = Message.obtain();
            msg.what = 19;
            msg.arg1 = 5;
            handler.sendMessage(msg);
        }
        return null;
    }

    /**
     * Snaps each time to the latest instant of the form epoch-day boundary plus 16 hours that is
     * not after it, then counts whole days between the two snapped points. Example: times 10 h and
     * 20 h into the same epoch day snap to 16 h of the previous day and 16 h of that day, giving
     * 1.
     */
    private int daysBetween(Date sdate, Date edate) {
        long ts = sdate.getTime() / (1000 * 60 * 60 * 24) * (1000 * 60 * 60 * 24) + ((sdate.getTime() % (1000 * 60 * 60 * 24)) >= HOURLENGTH * 16 ? HOURLENGTH * 16 : -HOURLENGTH * 8);
        long te = edate.getTime() / (1000 * 60 * 60 * 24) * (1000 * 60 * 60 * 24) + ((edate.getTime() % (1000 * 60 * 60 * 24)) >= HOURLENGTH * 16 ? HOURLENGTH * 16 : -HOURLENGTH * 8);
        return (int) ((te - ts) / (1000 * 60 * 60 * 24));
    }

    /**
     * Moves date by n months and wraps the year only once, so results are correct only when month
     * plus n lies in −11..24. With flag 0 the day is kept, and Calendar's lenient set rolls an
     * overlong day forward: 31 January plus one month in a non-leap year gives 3 March. Any other
     * flag gives the 1st.
     */
    private Date getMouthDate(Date date, int n, int flag) {
        String temp = new SimpleDateFormat("yyyyMMdd").format(date);
        int year = Integer.parseInt(temp.substring(0, 4));
        int mouth = Integer.parseInt(temp.substring(4, 6));
        int day = Integer.parseInt(temp.substring(6, 8));
        int m = mouth + n;
        if (m > 12) {
            m = m - 12;
            year++;
        } else if (m <= 0) {
            m = m + 12;
            year--;
        }
        Calendar calendar = Calendar.getInstance();
        if (flag == 0) {
            calendar.set(year, m - 1, day);
        } else {
            calendar.set(year, m - 1, 1);
        }
        return calendar.getTime();
    }

    /**
     * Builds one cell per day of the month. Labels are chosen in order: solar festival, lunar
     * festival, solar term, then lunar day text, and the first two also set isHoliday. With the
     * lunar text hidden, the label is empty if holidays are hidden too, otherwise a single space.
     */
    private List<CalendarDateItem> getMouth(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

        String temp = sdf.format(date);
        int year = Integer.parseInt(temp.substring(0, 4));
        int mouth = Integer.parseInt(temp.substring(4, 6));
        boolean hasNow = false;
        String today = sdf.format(new Date(System.currentTimeMillis()));
        List<CalendarDateItem> list = new ArrayList<>();
        int sum = judgeDaySum(year, mouth);
        boolean hiddenHoliday = MultyLanguageUtil.isHiddenHoliday();
        boolean hiddenChineseCalendar = MultyLanguageUtil.isHiddenChineseCalendar();
        for (int i = 1; i <= sum; i++) {
            CalendarDateItem cdi = new CalendarDateItem();
            cdi.setYear(year);
            cdi.setMouth(mouth);
            cdi.setDay(i);
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, mouth - 1, i);
            try {
                SimpleCalendarUtil.Element element = SimpleCalendarUtil.getCalendarDetail(calendar.getTime());
                cdi.setWeekend(MultyLanguageUtil.checkWeekend(element.week + ""));
                String solarFestival = element.solarFestival;
                if (solarFestival.length() > 0 && !hiddenHoliday) {
                    cdi.setText(element.solarFestival);
                    cdi.isHoliday = true;
                } else {
                    String lunarFestival = element.lunarFestival;
                    if (lunarFestival.length() > 0 && !hiddenHoliday) {
                        cdi.setText(lunarFestival);
                        cdi.isHoliday = true;
                    } else {
                        String solarTerms = element.solarTerms;
                        if (solarTerms.length() > 0 && !hiddenHoliday) {
                            cdi.setText(solarTerms);
                        } else {
                            if (!hiddenChineseCalendar) {
                                cdi.setText(element.cDay);
                            } else {
                                cdi.setText(hiddenHoliday ? "" : " ");
                            }
                        }
                    }
                }
                cdi.setWeek(element.week);
                list.add(cdi);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (sdf.format(calendar.getTime()).equals(today)) {
                cdi.setSelect(true);
                hasNow = true;
            }
        }
        // If today falls outside this month, the first day is selected instead.
        if (!hasNow) {
            list.get(0).setSelect(true);
        }
        return list;
    }

    private int judgeDaySum(int year, int mouth) {
        int[] list = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        // Century years are leap only when divisible by 400: 1900 gives 28 days in February, while
        // 2000 and 2024 give 29.
        boolean isLeap = year % 100 == 0 ? year % 400 == 0 : year % 4 == 0 && year % 100 != 0;
        if (!isLeap) {
            list[1] = 28;
        }
        return list[mouth - 1];
    }

    /**
     * Returns the seven days of the week that contains time, starting on the day chosen by the
     * SUNDAYFIRST setting.
     */
    private List<CalendarDateItem> getWeek(Date time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String temp = sdf.format(time);
        int year = Integer.parseInt(temp.substring(0, 4));
        int mouth = Integer.parseInt(temp.substring(4, 6));
        int day = Integer.parseInt(temp.substring(6, 8));
        List<CalendarDateItem> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // set(y, m, d) keeps the current time of day, but only the date parts of each cell are
        // read later.
        calendar.set(year, mouth - 1, day);
        int n = MultyLanguageUtil.getDayOfWeekIndex(calendar.get(Calendar.DAY_OF_WEEK), SharedUtil.getInstance(context).getBoolean("SUNDAYFIRST"));
        // n is the cell index of this weekday. For n up to 6 the int product, 518,400,000 ms,
        // stays within range.
        Date fDate = new Date(calendar.getTime().getTime() - n * 24 * 60 * 60 * 1000);
        for (int i = 0; i < 7; i++) {
            Date date = new Date(fDate.getTime() + i * 24 * 60 * 60 * 1000);
            CalendarDateItem item = new CalendarDateItem();
            try {
                SimpleCalendarUtil.Element cc = SimpleCalendarUtil.getCalendarDetail(date);
                item.setYear(cc.sYear);
                item.setMouth(cc.sMonth);
                item.setDay(cc.sDay);
                // Uses the same label order as getMouth, but here a hidden lunar text always gives
                // an empty label, and no holiday flag is set.
                if (!MultyLanguageUtil.isHiddenHoliday() && cc.solarFestival.length() > 0) {
                    item.setText(cc.solarFestival);
                } else if (!MultyLanguageUtil.isHiddenHoliday() && cc.lunarFestival.length() > 0) {
                    item.setText(cc.lunarFestival);
                } else if (!MultyLanguageUtil.isHiddenHoliday() && cc.solarTerms.length() > 0) {
                    item.setText(cc.solarTerms);
                } else {
                    if (!MultyLanguageUtil.isHiddenChineseCalendar()) {
                        item.setText(cc.cDay);
                    } else {
                        item.setText("");
                    }
                }

                if(MultyLanguageUtil.checkWeekend(cc.week + "")){
                    item.setWeekend(true);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                // A day that fails to parse is left out, so the list can be shorter than seven;
                // doInBackground pads it.
                continue;
            }
            list.add(item);
        }
        return list;
    }

}
