/*
 * Pages through months for a date-setting calendar: page i shows the month given by years.get(i)
 * and the 1-based mouths.get(i). Binding builds one CalendarDateItem per day with a lunar or
 * festival label and a weekend flag, and pads the start with blank cells so day 1 sits under its
 * weekday. It then hands the cells, together with today's date, the selected range and the
 * handler, to a fresh CalendarPickerAdapter in a seven-column grid. setDate changes the range only
 * for pages bound afterwards.
 */
package com.syronor.qsg.adapter.viewpager;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;
import com.syronor.qsg.adapter.CalendarPickerAdapter;
import com.syronor.qsg.bean.CalendarDateItem;
import com.syronor.qsg.util.MultyLanguageUtil;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.SimpleCalendarUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateSettingCalendarPagerAdapter extends RecyclerView.Adapter<DateSettingCalendarPagerAdapter.Holder> {

    /**
     * Parallel lists: the same index gives a page's year and 1-based month; the page count comes
     * from years.
     */
    public List<Integer> years, mouths;
    private int nYear, nMouth, nDay;
    private Context context;
    private Date sDate;
    private Date eDate;
    private Handler handler;

    /**
     * Cell count of each bound page, leading blanks included; the array has room for five pages.
     */
    public int[] days = new int[5];

    public class Holder extends RecyclerView.ViewHolder {
        private RecyclerView calendar_recycler;

        public Holder(View itemView) {
            super(itemView);
            calendar_recycler = itemView.findViewById(R.id.calendar_recycler);
        }
    }

    public DateSettingCalendarPagerAdapter(Context context, List<Integer> years, List<Integer> mouths, int nYear, int nMouth, int nDay, Date sDate, Date eDate, Handler handler) {
        this.context = context;
        this.years = years;
        this.mouths = mouths;
        this.nYear = nYear;
        this.nMouth = nMouth;
        this.nDay = nDay;
        this.sDate = sDate;
        this.eDate = eDate;
        this.handler = handler;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's layout params, so full-size params are set
        // by hand.
        View view = LayoutInflater.from(context).inflate(R.layout.item_calendar_pager,null,false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        return new DateSettingCalendarPagerAdapter.Holder(view);
    }

    /**
     * Already-bound pages keep their old picker adapter; the new range shows up at their next
     * bind.
     */
    public void setDate(Date sDate,Date eDate) {
        this.sDate = sDate;
        this.eDate = eDate;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        List<Object> dateList = getMouthDate(years.get(position), mouths.get(position));

        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, hence the -1; DAY_OF_WEEK of the 1st gives the offset of
        // the first column.
        calendar.set(years.get(position),mouths.get(position) - 1,1);
        int week = calendar.get(Calendar.DAY_OF_WEEK);

        int leadingBlanks = MultyLanguageUtil.getDayOfWeekIndex(week, SharedUtil.getInstance(context).getBoolean("SUNDAYFIRST"));
        // Adds leadingBlanks "0" placeholders so day 1 lands in its weekday column. For example,
        // with leadingBlanks = 3, cells 0–2 are blank and day 1 is in column 3.
        for(int a = 0;a<leadingBlanks;a++){
            dateList.add(0,"0");
        }

        // Recorded after the blanks are added, so it counts the whole grid.
        days[position] = dateList.size();
        CalendarPickerAdapter calendarAdapter = new CalendarPickerAdapter(dateList,context,nYear,nMouth,nDay,sDate,eDate,handler);
        holder.calendar_recycler.setLayoutManager(new GridLayoutManager(context, 7,RecyclerView.VERTICAL,false));
        holder.calendar_recycler.setAdapter(calendarAdapter);

    }

    private List<Object> getMouthDate(int year, int mouth) {
        List<Object> dateBeanList = new ArrayList<>();
        // judgeDaySum takes a 0-based month index.
        int max = judgeDaySum(year, mouth - 1);
        boolean hidden_holiday = MultyLanguageUtil.isHiddenHoliday();
        boolean hidden_calendar = MultyLanguageUtil.isHiddenChineseCalendar();
        Calendar calendar = Calendar.getInstance();
        for (int i = 1; i <= max; i++) {
            CalendarDateItem calendarDateBean = new CalendarDateItem();
            calendarDateBean.setYear(year);
            calendarDateBean.setMouth(mouth);
            calendarDateBean.setDay(i);
            calendar.set(year,mouth - 1,i);
            SimpleCalendarUtil.Element element = null;
            try {
                element = SimpleCalendarUtil.getCalendarDetail(calendar.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Label priority: lunar festival, then solar festival, then solar term, each only
            // while holidays are shown; next the lunar day unless it is hidden; otherwise a single
            // space when holidays are shown, or empty text.
            String label = element.lunarFestival.length() > 0 && !hidden_holiday?element.lunarFestival:element.solarFestival.length() > 0 && !hidden_holiday?element.solarFestival:element.solarTerms.length() > 0  && !hidden_holiday?element.solarTerms : !hidden_calendar?element.cDay:!hidden_holiday?" ":"";
            calendarDateBean.setText(label);
            if (MultyLanguageUtil.checkWeekend(element.week+"")) {
                calendarDateBean.setWeekend(true);
            }
            dateBeanList.add(calendarDateBean);
        }
        return dateBeanList;
    }

    //    判断每个月的天数
    private int judgeDaySum(int year, int mouth) {
        // Gregorian rule: century years are leap only when divisible by 400 and other years when
        // divisible by 4, so 1900 gets a 28-day February while 2000 and 2024 get 29; index 1 is
        // February.
        int[] month = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        boolean leapYear;
        if (year % 100 == 0) {
            leapYear = year % 400 == 0;
        } else {
            leapYear = year % 4 == 0 && year % 100 != 0;
        }
        if (!leapYear) {
            // 如果不是闰年
            month[1] = 28;
        }
        return month[mouth];
    }

    @Override
    public int getItemCount() {
        return years.size();
    }


}
