/*
 * Hosts a calendar screen with three styles, month (0), week (1) and day (2), which share one
 * header: a range label, a today button and a bar showing the share of events finished. onCreate
 * makes a Handler and the pager adapters, and starts loads of 25 month pages and 25 week pages
 * centred on index 12. onCreateView's init binds the views, wires clicks and pager callbacks, and
 * calls changeStyle. changeStyle records the style and may wait until week or day data is ready;
 * otherwise it sets viewModel.kindPoint, whose observer swaps the visible layout and refreshes the
 * header. The Handler callback is the common return path for the tasks, the week adapter, the
 * dialogs and the today button: it jumps to dates, refreshes pages, broadcasts event changes and
 * finishes a delayed style change.
 */
package com.syronor.qsg.ui.calendar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.haibin.calendarview.CalendarView;
import com.syronor.qsg.R;
import com.syronor.qsg.adapter.CalendarTitleAdapter;
import com.syronor.qsg.adapter.CalendarWholeDayAdapter;
import com.syronor.qsg.adapter.viewpager.CalendarDayPager2Adapter2;
import com.syronor.qsg.adapter.viewpager.CalendarMouthPager2Adapter;
import com.syronor.qsg.adapter.viewpager.CalendarWeekPager2Adapter;
import com.syronor.qsg.asynctask.CalendarMouthAsyncTask;
import com.syronor.qsg.asynctask.CalendarWeekAsyncTask;
import com.syronor.qsg.bean.CalendarDateItem;
import com.syronor.qsg.bean.CalendarEventItem;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.databinding.FragmentCalendarBinding;
import com.syronor.qsg.ui.calendar.viewmodel.CalendarFragmentViewModel;
import com.syronor.qsg.ui.dialog.DialogHelper;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.SimpleCalendarUtil;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.util.TimeUtil;
import com.syronor.qsg.widget.RectProBarView;
import com.syronor.qsg.widget.bottomdialog.AddEventDialog;
import com.syronor.qsg.widget.bottomdialog.DatePickBottomDialog;
import com.syronor.qsg.widget.dialog.RemindSettingDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnClickListener, so a single onClick dispatches the header, style-chooser and add
 * buttons by view id.
 */
public class CalendarFragment extends Fragment implements View.OnClickListener {
    private FragmentCalendarBinding fragmentCalendarBinding;
    /**
     * Built in onCreate around callback and handed to the async tasks, the week adapter and the
     * dialogs, so messages they post arrive in callback; onClick also posts message 8 to it for
     * the today button.
     */
    private Handler handler;
    private DBOpenHelper dbOpenHelper;
    /**
     * Today's year, month (1 to 12) and day, taken once in init when the view is created; they
     * decide when the today button hides and are the target of its jump.
     */
    private int nYear;
    private int nMouth;
    private int nDay;
    private LinearLayout mouth_linear;
    private TextView date_tx, progress_tx;
    private RectProBarView eventProBarView;
    private RecyclerView week_title_recycler;
    private ImageView range_ic, change_ic, add_event_btn;
    public TextView today_tx;
    private TextView range_tx;
    private ViewPager2 mouth_pager, week_viewpager;
    private boolean addDialogOpen = false;
    /**
     * Month pager data, one slot per page for positions 0 to 24. Mode 0 of initMouthDate resets
     * it, and the lists themselves are handed to CalendarMouthAsyncTask together with the window
     * bounds.
     */
    public List<List<CalendarDateItem>> allDateItems = new ArrayList<>();
    public List<List<CalendarEventItem>> allEventItems = new ArrayList<>();
    public List<Date> allDate = new ArrayList<>();
    /**
     * Week pager data with the same 25-slot layout, reset by initWeekDate in mode 0 and handed to
     * CalendarWeekAsyncTask.
     */
    public List<List<CalendarDateItem>> allWeekDateItems = new ArrayList<>();
    public List<List<CalendarEventItem>> allWeekEventItems = new ArrayList<>();
    public List<Date> allWeekDate = new ArrayList<>();
    public List<List<CalendarDateItem>> allDayDateItems = new ArrayList<>();
    public List<List<CalendarEventItem>> allDayEventItems = new ArrayList<>();
    public List<Date> allDayDate = new ArrayList<>();
    private CalendarMouthPager2Adapter calendarMouthPager2Adapter;
    private CalendarWeekPager2Adapter calendarWeekPager2Adapter;
    private CalendarDayPager2Adapter2 calendarDayPager2Adapter;
    private PopupWindow kindPop;
    public CalendarFragmentViewModel viewModel;
    /**
     * Holds the instance whose view was created last; onCreateView assigns it.
     */
    public static CalendarFragment fragment;
    /**
     * Requested style: 0 month, 1 week, 2 day. changeStyle stores it even when it defers, so the
     * most recent request is the one applied later.
     */
    private int style = 0;
    /**
     * True while a style change waits for week or day data with the loading dialog shown; message
     * 19 with mode 3, 4 or 5 clears it and reapplies the style.
     */
    private boolean isDelayChangeStyle = false;

    /**
     * This context, not getContext(), is used for every database and resource lookup in this
     * class. onAttach sets it too, so a fragment the system recreates with the no-argument
     * constructor has it before onCreate.
     */
    public CalendarFragment(Context context) {
        this.context = context;
    }

    public CalendarFragment() {
    }

    private Context context;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding must be assigned before init, which reads every view from it. init also
        // relies on the handler, adapters and viewModel made in onCreate, which the lifecycle runs
        // earlier.
        fragmentCalendarBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_calendar, container, false);
        init();
        fragment = this;
        return fragmentCalendarBinding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before the loads below, which receive it. callback is a field
        // initialiser, so it is already set here. With no Looper argument the Handler uses the
        // calling thread's looper, which here is the main thread.
        this.handler = new Handler(callback);
        // The ViewModel is fetched here because init observes viewModel.kindPoint and onClick and
        // the callback read its value.
        viewModel = new ViewModelProvider(this).get(CalendarFragmentViewModel.class);
        // Mode 0 rebuilds the 25 slots and creates each adapter the first time; init later
        // attaches these adapters to the pagers.
        initMouthDate(0, 24, 0, new Date(System.currentTimeMillis()));
        initWeekDate(0, 24, 0, new Date(System.currentTimeMillis()));
        initDayDate(0, 24, 0, new Date(System.currentTimeMillis()));
    }

    /**
     * In mode 0 it resets the three month lists to dend - dstart + 1 placeholder slots (25 for 0
     * to 24) and creates the adapter once; other modes keep the lists and only rerun the task. A
     * null date falls back to the adapter's date at index 12, the centre page, so the adapter must
     * already exist when that happens.
     */
    public void initMouthDate(int dstart, int dend, int mode, Date date) {
        if (mode == 0) {
            allDateItems.clear();
            allEventItems.clear();
            allDate.clear();
            for (int i = dstart; i <= dend; i++) {
                allDateItems.add(new ArrayList<>());
                allEventItems.add(new ArrayList<>());
                allDate.add(new Date());
            }
            if (calendarMouthPager2Adapter == null) {
                calendarMouthPager2Adapter = new CalendarMouthPager2Adapter(context, allDate, allDateItems, allEventItems);
            }
        }
        if (date == null) {
            date = calendarMouthPager2Adapter.dates.get(12);
        }

        // Starts the task centred on date with the window bounds and mode, passing the same list
        // objects and the handler.
        new CalendarMouthAsyncTask(allDateItems, allEventItems, allDate, context, dstart, dend, mode, handler).execute(date);
    }

    /**
     * Same scheme as initMouthDate for the week pager; here the adapter also receives the handler.
     */
    public void initWeekDate(int dstart, int dend, int mode, Date date) {
        if (mode == 0) {
            allWeekDateItems.clear();
            allWeekEventItems.clear();
            allWeekDate.clear();
            for (int i = dstart; i <= dend; i++) {
                allWeekDateItems.add(new ArrayList<>());
                allWeekEventItems.add(new ArrayList<>());
                allWeekDate.add(new Date());
            }
            if (calendarWeekPager2Adapter == null) {
                calendarWeekPager2Adapter = new CalendarWeekPager2Adapter(context, allWeekDate, allWeekDateItems, allWeekEventItems, handler);
            }
        }
        if (date == null) {
            // Like the month case, a null date falls back to the centre page's date.
            date = calendarWeekPager2Adapter.dates.get(12);
        }

        new CalendarWeekAsyncTask(allWeekDateItems, allWeekEventItems, allWeekDate, context, calendarWeekPager2Adapter, dstart, dend, mode, handler).execute(date);
    }

    /**
     * Ignores its range, mode and date arguments. It only creates the day adapter once and, when
     * the day style is current, recomputes the day progress. Jumps in the day style move the day
     * view directly instead.
     */
    public void initDayDate(int dstart, int dend, int mode, Date date) {
        if (calendarDayPager2Adapter == null)
            calendarDayPager2Adapter = new CalendarDayPager2Adapter2();

        if (style == 2){
            initDayRecycler();
        }
    }

    /**
     * Binds views and listeners, sets the first header label and attaches the adapters made in
     * onCreate. changeStyle(style) must run last, since the observer it triggers reads the current
     * page of each pager.
     */
    public void init() {
        dbOpenHelper = DBOpenHelper.getInstance(context);
        List<Date> dates = new ArrayList<>();
        dates.add(new Date(System.currentTimeMillis()));
        dates.add(new Date(System.currentTimeMillis()));

        today_tx = fragmentCalendarBinding.todayTx;
        range_tx = fragmentCalendarBinding.rangeTx;
        change_ic = fragmentCalendarBinding.changeIc;
        date_tx = fragmentCalendarBinding.dateTx;
        progress_tx = fragmentCalendarBinding.progressTx;
        eventProBarView = fragmentCalendarBinding.rectProBarView;
        add_event_btn = fragmentCalendarBinding.addEventBtn;
        mouth_linear = fragmentCalendarBinding.mouthLinear;
        week_title_recycler = fragmentCalendarBinding.weekTitleRecycler;
        mouth_pager = fragmentCalendarBinding.mouthPager;
        range_ic = fragmentCalendarBinding.rangeIc;

        add_event_btn.setOnClickListener(this);
        range_tx.setOnClickListener(this);
        today_tx.setOnClickListener(this);
        change_ic.setOnClickListener(this);
        range_ic.setOnClickListener(this);

        fragmentCalendarBinding.calendarStyleIvMonth.setOnClickListener(this);
        fragmentCalendarBinding.calendarStyleIvWeek.setOnClickListener(this);
        fragmentCalendarBinding.calendarStyleIvDay.setOnClickListener(this);
        fragmentCalendarBinding.calendarStyleTvMonth.setOnClickListener(this);
        fragmentCalendarBinding.calendarStyleTvWeek.setOnClickListener(this);
        fragmentCalendarBinding.calendarStyleTvDay.setOnClickListener(this);

        // On each day selection it reloads three 24-hour windows around the selected time t: [t -
        // 24h, t), [t, t + 24h) and [t + 24h, t + 48h), in pager order previous, selected, next.
        // The pager then returns to the centre page without animation.
        fragmentCalendarBinding.calendarLayoutDayView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                // The label is updated first, so the header matches the new selection before the
                // events load.
                changeDayRange();
                long after = fragmentCalendarBinding.calendarLayoutDayView.getSelectedCalendar().getTimeInMillis();
                Date p = new Date(after);
                Date n = new Date(after + 24 * 3600 * 1000L);
                Date nn = new Date(after + 24 * 2 * 3600 * 1000L);
                Date p_1 = new Date(after - 24 * 3600 * 1000L);
                Date pp = new Date(after);
                List<List<Event>> lists = new ArrayList<>();
                List<Event> dayEvent = DBOpenHelper.getInstance(context).getEventPeriod(p, n);

                List<Event> event_P = DBOpenHelper.getInstance(context).getEventPeriod(p_1, pp);
                List<Event> event_N = DBOpenHelper.getInstance(context).getEventPeriod(n, nn);

                lists.add(event_P);
                lists.add(dayEvent);
                lists.add(event_N);
                calendarDayPager2Adapter.submitList(lists);
                fragmentCalendarBinding.calendarPager.setCurrentItem(1, false);
                // DayEventsDateS and DayEventsDateE remember the centre window; initDayRecycler
                // computes the progress bar from them.
                DayEventsDateS = p;
                DayEventsDateE = n;
                initDayRecycler();
            }

            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
            }
        });

        // Today's date as a yyyyMMdd string: characters 0 to 3 give the year, 4 to 5 the month and
        // 6 to 7 the day.
        Date date = new Date(System.currentTimeMillis());
        String sdate = new SimpleDateFormat("yyyyMMdd").format(date);
        nYear = Integer.parseInt(sdate.substring(0, 4));
        nMouth = Integer.parseInt(sdate.substring(4, 6));
        nDay = Integer.parseInt(sdate.substring(6, 8));
        // Initial label for the current week, taken from its first and last items. Month and day
        // are padded to two digits, so month 3 day 9 becomes 03月09日.
        List<CalendarDateItem> week = getWeek(nYear, nMouth, nDay);
        String smouth, sday, emouth, eday;
        if (week.get(0).getMouth() >= 10) {
            smouth = String.valueOf(week.get(0).getMouth());
        } else {
            smouth = "0" + String.valueOf(week.get(0).getMouth());
        }
        if (week.get(0).getDay() >= 10) {
            sday = String.valueOf(week.get(0).getDay());
        } else {
            sday = "0" + String.valueOf(week.get(0).getDay());
        }

        if (week.get(6).getMouth() >= 10) {
            emouth = String.valueOf(week.get(6).getMouth());
        } else {
            emouth = "0" + String.valueOf(week.get(6).getMouth());
        }
        if (week.get(6).getDay() >= 10) {
            eday = String.valueOf(week.get(6).getDay());
        } else {
            eday = "0" + String.valueOf(week.get(6).getDay());
        }

        range_tx.setText(smouth + "月" + sday + "日" + "-" + emouth + "月" + eday + "日");
        week_viewpager = fragmentCalendarBinding.weekViewpager;
        // Runs for each kindPoint value: it shows only the layout of that style and refreshes that
        // style's header. The day case also scrolls the day view back to today every time the
        // style is shown.
        viewModel.kindPoint.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                switch (integer) {
                    case 0:
                        mouth_linear.setVisibility(View.VISIBLE);
                        week_viewpager.setVisibility(View.GONE);
                        fragmentCalendarBinding.calendarLayoutDay.setVisibility(View.GONE);
                        initMouthBar();
                        break;
                    case 1:
                        mouth_linear.setVisibility(View.GONE);
                        week_viewpager.setVisibility(View.VISIBLE);
                        fragmentCalendarBinding.calendarLayoutDay.setVisibility(View.GONE);
                        initWeekBar();
                        break;
                    case 2:
                        mouth_linear.setVisibility(View.GONE);
                        week_viewpager.setVisibility(View.GONE);
                        fragmentCalendarBinding.calendarLayoutDay.setVisibility(View.VISIBLE);
                        initDayBar();
                        Calendar calendar = Calendar.getInstance();
                        fragmentCalendarBinding.calendarLayoutDayView.scrollToCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
                        break;
                }
            }
        });

        // When a swipe settles, it refreshes the week header and scrolls the new page's ScrollView
        // to the top. The ScrollView is looked up by a tag equal to the page position.
        week_viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    initWeekBar();
                    ScrollView scrollView = week_viewpager.findViewWithTag(week_viewpager.getCurrentItem());
                    scrollView.scrollTo(0, 0);
                }
            }
        });

        // When a month swipe settles, the header, progress bar and title row are recomputed for
        // the new page.
        mouth_pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    initMouthBar();
                }
            }
        });

        // The day pager always holds three pages: previous, selected and next day. Settling on
        // page 0 moves the selection back one day, page 2 moves it forward, and page 1 keeps it.
        // The pages are then rebuilt around the day and the pager snaps back to page 1 without
        // animation.
        fragmentCalendarBinding.calendarPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // 滑到左页后退一天，滑到右页前进一天
                    int offset = fragmentCalendarBinding.calendarPager.getCurrentItem() == 0 ? -1 : fragmentCalendarBinding.calendarPager.getCurrentItem() == 2 ? 1 : 0;
                    com.haibin.calendarview.Calendar after = fragmentCalendarBinding.calendarLayoutDayView.getSelectedCalendar();
                    Calendar newDay = Calendar.getInstance();

                    newDay.setTime(new Date(after.getTimeInMillis()));
                    // The Calendar is lenient, so a DATE of 0 or one past the month end rolls
                    // over. An offset of -1 from the 1st lands on the last day of the previous
                    // month.
                    newDay.set(Calendar.DATE, newDay.get(Calendar.DATE) + offset);
                    fragmentCalendarBinding.calendarLayoutDayView.scrollToCalendar(newDay.get(Calendar.YEAR), newDay.get(Calendar.MONTH) + 1, newDay.get(Calendar.DATE));

                    // The windows are rebuilt around the new day as on selection. nn equals n, so
                    // the next-day window is [t + 24h, t + 48h).
                    Calendar yesterDay_ = Calendar.getInstance();
                    yesterDay_.setTime(new Date(newDay.getTimeInMillis()));
                    Date p = yesterDay_.getTime();
                    Date n = new Date(yesterDay_.getTimeInMillis() + 24 * 3600 * 1000L);
                    Date nn = new Date(yesterDay_.getTimeInMillis() + 24 * 3600 * 1000L);
                    Date nnn = new Date(yesterDay_.getTimeInMillis() + 24 * 2 * 3600 * 1000L);
                    Date p_1 = new Date(yesterDay_.getTimeInMillis() - 24 * 3600 * 1000L);
                    Date pp = yesterDay_.getTime();
                    List<List<Event>> lists = new ArrayList<>();
                    List<Event> dayEvent = DBOpenHelper.getInstance(context).getEventPeriod(p, n);

                    List<Event> event_P = DBOpenHelper.getInstance(context).getEventPeriod(p_1, pp);
                    List<Event> event_N = DBOpenHelper.getInstance(context).getEventPeriod(nn, nnn);

                    lists.add(event_P);
                    lists.add(dayEvent);
                    lists.add(event_N);
                    calendarDayPager2Adapter.submitList(lists);
                    // Going back to page 1 keeps a page on each side for the next swipe. A later
                    // settle on page 1 gives offset 0 and reloads the same day.
                    fragmentCalendarBinding.calendarPager.setCurrentItem(1, false);
                    DayEventsDateS = p;
                    DayEventsDateE = n;
                    initDayRecycler();
                }
            }
        });

        // Attaches the month and week adapters centred on page 12, then performs the first day
        // load.
        initMouthViewPager();
        initWeekViewPager();
        initDayViewPager();
        changeStyle(style);
    }

    //按设置的周首日填充周标题
    private void initCalendar() {
        Point point = new Point();
        getActivity().getWindow().getWindowManager().getDefaultDisplay().getRealSize(point);

        String[] week;
        if (SharedUtil.getInstance(context).getBoolean("SUNDAYFIRST")) {
            week = context.getResources().getStringArray(R.array.week);
        } else {
            week = context.getResources().getStringArray(R.array.week_2);
        }
        CalendarTitleAdapter adapter = new CalendarTitleAdapter(context, Arrays.asList(week));
        week_title_recycler.setAdapter(adapter);
        week_title_recycler.setLayoutManager(new GridLayoutManager(context, 7, RecyclerView.VERTICAL, false));
    }

    /**
     * Page 12 of 25 is the centre, which leaves 12 pages reachable on each side.
     */
    public void initMouthViewPager() {
        mouth_pager.setAdapter(calendarMouthPager2Adapter);
        mouth_pager.setCurrentItem(12, false);
    }

    public void initWeekViewPager() {
        week_viewpager.setAdapter(calendarWeekPager2Adapter);
        week_viewpager.setCurrentItem(12, false);
    }

    /**
     * First day load, measured from the current moment rather than from midnight, so each window
     * spans 24 hours from now. Pages are added in the order previous, current, next before the
     * adapter is attached, and the pager opens on the centre page.
     */
    public void initDayViewPager() {
        Calendar calendar = Calendar.getInstance();
        Date p = calendar.getTime();
        Date n = new Date(calendar.getTimeInMillis() + 24 * 3600 * 1000L);
        Date nn = new Date(calendar.getTimeInMillis() + 24 * 3600 * 1000L);
        Date nnn = new Date(calendar.getTimeInMillis() + 24 * 2 * 3600 * 1000L);
        Date p_1 = new Date(calendar.getTimeInMillis() - 24 * 3600 * 1000L);
        Date pp = calendar.getTime();
        List<Event> dayEvent = DBOpenHelper.getInstance(context).getEventPeriod(p, n);

        List<Event> event_P = DBOpenHelper.getInstance(context).getEventPeriod(p_1, pp);
        List<Event> event_N = DBOpenHelper.getInstance(context).getEventPeriod(nn, nnn);

        calendarDayPager2Adapter.add(event_P);
        calendarDayPager2Adapter.add(dayEvent);
        calendarDayPager2Adapter.add(event_N);
        fragmentCalendarBinding.calendarPager.setAdapter(calendarDayPager2Adapter);
        fragmentCalendarBinding.calendarPager.setCurrentItem(1, false);
        DayEventsDateS = p;
        DayEventsDateE = n;
        initDayRecycler();
    }


    /**
     * Bounds of the window shown on the centre day page, read by initDayRecycler. They stay null
     * until the first day load.
     */
    Date DayEventsDateS = null;
    Date DayEventsDateE = null;

    /**
     * Number of days in a month (1 to 12) of a year. February keeps 29 only in a leap year: a year
     * divisible by 100 must also be divisible by 400, and any other year only by 4. A year
     * divisible by 100 but not by 400 therefore gets 28. A month outside 1 to 12 throws
     * ArrayIndexOutOfBoundsException.
     */
    private int judgeDaySum(int year, int mouth) {
        int[] arMonth = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        boolean centuryLeap = (year % 100 == 0) && (year % 400 == 0);
        boolean plainLeap = (year % 100 != 0) && (year % 4 == 0);
        if (!(centuryLeap || plainLeap)) {
            arMonth[1] = 28;
        }
        return arMonth[mouth - 1];
    }

    /**
     * Refreshes the month header from the current page's date. The today button hides when that
     * page is today's month, the label shows year and month, and the progress covers the whole
     * month.
     */
    private void initMouthBar() {
        today_tx.setVisibility(View.VISIBLE);
        Date date = calendarMouthPager2Adapter.dates.get(mouth_pager.getCurrentItem());
        try {
            SimpleCalendarUtil.Element element = SimpleCalendarUtil.getCalendarDetail(date);
            if (element.sYear == nYear && element.sMonth == nMouth) {
                today_tx.setVisibility(View.GONE);
            }
            String sYear = String.valueOf(element.sYear);
            String sMouth = String.valueOf(element.sMonth);
            range_tx.setText(sYear + "年 " + sMouth + "月");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        range_tx.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_17));
        // Moves to midnight on the 1st. Adding one to MONTH gives the 1st of the next month, and
        // leniency rolls December into January of the following year, so the window is [start of
        // month, start of next month).
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long start = calendar.getTimeInMillis();
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
        long end = calendar.getTimeInMillis();
        // The int cast drops any fraction of the value getEventProgress returns.
        int eventProgress = (int) DBOpenHelper.getInstance(context).getEventProgress(new Date(start), new Date(end));
        eventProBarView.setProgress(eventProgress);
        progress_tx.setText(eventProgress + "%");
        initCalendar();
    }

    /**
     * Refreshes the week header from the current page's seven items; the today button hides if any
     * item is today. When both ends fall in today's year the label omits years and uses the larger
     * size. Otherwise, for example for a week crossing a year end, it includes years and uses the
     * smaller size.
     */
    private void initWeekBar() {
        today_tx.setVisibility(View.VISIBLE);
        List<CalendarDateItem> week = calendarWeekPager2Adapter.calendarItemBeanList.get(week_viewpager.getCurrentItem());
        for (CalendarDateItem calendarDateItem : week) {
            if (calendarDateItem.getYear() == nYear && calendarDateItem.getMouth() == nMouth && calendarDateItem.getDay() == nDay) {
                today_tx.setVisibility(View.GONE);
            }
        }
        String syear = String.valueOf(week.get(0).getYear());
        String eyear = String.valueOf(week.get(6).getYear());
        String smouth, sday, emouth, eday;
        if (week.get(0).getMouth() >= 10) {
            smouth = String.valueOf(week.get(0).getMouth());
        } else {
            smouth = "0" + String.valueOf(week.get(0).getMouth());
        }
        if (week.get(0).getDay() >= 10) {
            sday = String.valueOf(week.get(0).getDay());
        } else {
            sday = "0" + String.valueOf(week.get(0).getDay());
        }

        if (week.get(6).getMouth() >= 10) {
            emouth = String.valueOf(week.get(6).getMouth());
        } else {
            emouth = "0" + String.valueOf(week.get(6).getMouth());
        }
        if (week.get(6).getDay() >= 10) {
            eday = String.valueOf(week.get(6).getDay());
        } else {
            eday = "0" + String.valueOf(week.get(6).getDay());
        }
        if (Integer.parseInt(syear) == nYear && Integer.parseInt(eyear) == nYear) {
            range_tx.setText(smouth + "月" + sday + "日" + "-" + emouth + "月" + eday + "日");
            range_tx.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_17));
        } else {
            range_tx.setText(syear + "年" + smouth + "月" + sday + "日" + "-" + eyear + "年" + emouth + "月" + eday + "日");
            range_tx.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_14));
        }
        // Rebuilds the first day from its padded parts, so the progress window starts on that
        // week's first day at midnight.
        Date date1 = TimeUtils.string2Date(syear + smouth + sday, "yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date1);
        // The window starts on the shown week's first day, Sunday or Monday as SUNDAYFIRST says.
        // firstDayOfWeek is set before DAY_OF_WEEK so the weekday resolves inside the shown week.
        calendar.setFirstDayOfWeek(SharedUtil.getInstance(context).getBoolean("SUNDAYFIRST") ? Calendar.SUNDAY : Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long start = calendar.getTimeInMillis();
        // Adding one week gives the same weekday 7 days later, also across a year end.
        calendar.add(Calendar.WEEK_OF_YEAR, 1);
        long end = calendar.getTimeInMillis();
        int eventProgress = (int) DBOpenHelper.getInstance(context).getEventProgress(new Date(start), new Date(end));
        eventProBarView.setProgress(eventProgress);
        progress_tx.setText(eventProgress + "%");
    }

    /**
     * Matches the day view's week start to the SUNDAYFIRST setting before the label is refreshed.
     */
    private void initDayBar() {
        boolean aBoolean = SharedUtil.getInstance(context).getBoolean("SUNDAYFIRST");
        if (aBoolean) {
            fragmentCalendarBinding.calendarLayoutDayView.setWeekStarWithSun();
        } else {
            fragmentCalendarBinding.calendarLayoutDayView.setWeekStarWithMon();
        }

        changeDayRange();
    }

    /**
     * The label shows month and day through timeFormat2, with the year prefixed only when the
     * selected year is not the current one. The today button hides when the selection is today.
     */
    private void changeDayRange() {
        com.haibin.calendarview.Calendar calendar = fragmentCalendarBinding.calendarLayoutDayView.getSelectedCalendar();
        int year = calendar.getYear();
        String rangeText;
        String dayString = TimeUtil.INSTANCE.timeFormat2(calendar.getMonth()) + "月" + TimeUtil.INSTANCE.timeFormat2(calendar.getDay()) + "日";
        if (year == TimeUtils.getValueByCalendarField(Calendar.YEAR)) {
            rangeText = dayString;
        }else {
            rangeText = year + "年" + dayString;
        }
        range_tx.setText(rangeText);
        Date selectDate = TimeUtil.INSTANCE.getDate(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        boolean today = TimeUtils.isToday(selectDate);
        today_tx.setVisibility(today ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows or hides the style chooser panel; changeStyle also hides it after a choice.
     */
    private void openKindPopWindow() {
        boolean flag = fragmentCalendarBinding.calendarStyleConstraintLayout.getVisibility() == View.VISIBLE;
        fragmentCalendarBinding.calendarStyleConstraintLayout.setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    /**
     * Stores the style first. If a deferral is already pending it returns at once, so only the
     * last request is applied later. Week needs Store's week-ready flag and day needs its
     * day-ready flag; if the chosen one is not ready, it shows the loading dialog and waits for
     * message 19 with mode 3, 4 or 5 to call it again. Otherwise it updates the icons and
     * publishes the style.
     */
    private void changeStyle(int style) {
        this.style = style;

        if (isDelayChangeStyle) {
            return;
        } else if (((style == 1) && !Store.INSTANCE.getCalendarWeekReady()) || ((style == 2) && !Store.INSTANCE.getCalendarDayReady())) {
            isDelayChangeStyle = true;
            DialogHelper.INSTANCE.showLoading(context);
            return;
        }

        Drawable src;
        switch (style) {
            case 1:
                src = ResourcesCompat.getDrawable(getResources(), R.drawable.calendar_style_week, null);
                break;
            case 2:
                src = ResourcesCompat.getDrawable(getResources(), R.drawable.calendar_style_day, null);
                break;
            default:
                src = ResourcesCompat.getDrawable(getResources(), R.drawable.calendar_style_month, null);
        }
        change_ic.setImageDrawable(src);
        change_ic.getDrawable().setTint(ColorUtils.getColor(R.color.black));

        int selColor = ColorUtils.getColor(R.color.sel_color);
        int norColor = ColorUtils.getColor(R.color.nor_color);
        // Exactly one of the three entries gets the selected colour. Any other style value
        // highlights none and shows the month icon.
        int mouth = style == 0 ? selColor : norColor;
        int week = style == 1 ? selColor : norColor;
        int day = style == 2 ? selColor : norColor;

        fragmentCalendarBinding.calendarStyleIvMonth.getDrawable().setTint(mouth);
        fragmentCalendarBinding.calendarStyleIvWeek.getDrawable().setTint(week);
        fragmentCalendarBinding.calendarStyleIvDay.getDrawable().setTint(day);

        fragmentCalendarBinding.calendarStyleTvMonth.setTextColor(mouth);
        fragmentCalendarBinding.calendarStyleTvWeek.setTextColor(week);
        fragmentCalendarBinding.calendarStyleTvDay.setTextColor(day);

        fragmentCalendarBinding.calendarStyleConstraintLayout.setVisibility(View.GONE);

        // Setting kindPoint triggers the observer in init, which swaps the visible layout and
        // refreshes the header.
        viewModel.kindPoint.setValue(style);
    }

    /**
     * Changes the opacity of the whole activity window. The attributes must be set back on the
     * window for the change to apply.
     */
    private void setAlpha(float value) {
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = value;
        getActivity().getWindow().setAttributes(params);
    }

    /**
     * Builds the seven days of the week that contains y-m-d, starting on the week start chosen by
     * SUNDAYFIRST. Each item holds year, month, day, a label and a weekend flag.
     */
    private List<CalendarDateItem> getWeek(int y, int m, int d) {
        List<CalendarDateItem> weeks = new ArrayList<>();

        //当前所选日期
        Calendar calendar = Calendar.getInstance();
        // Only the date fields are set; the time of day stays the current time.
        calendar.set(y, m - 1, d);
        Date date = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("E", Locale.CHINA);
        //当前日期是星期几
        String week = sdf.format(date).substring(1);
        String weekNames[];
        int indexM;
        try {
            if (SharedUtil.getInstance(context).getBoolean("SUNDAYFIRST")) {
                weekNames = StringUtils.getStringArray(R.array.week);
            } else {
                weekNames = StringUtils.getStringArray(R.array.week_2);
            }
        } catch (NullPointerException e) {
            // If reading the arrays throws NullPointerException, this fallback starts on Monday.
            weekNames = new String[]{"一", "二", "三", "四", "五", "六", "日"};
            e.printStackTrace();
        }

        // The index is the day's distance from the week start: index 3 puts the first day three
        // days earlier. A name not found in the array gives -1, which moves the start one day
        // later.
        indexM = Arrays.asList(weekNames).indexOf(week);

        //这个星期第一天的日期
        Date firstDay = new Date(date.getTime() - (indexM * (24 * 3600 * 1000)));
        for (int i = 0; i < 7; i++) {
            Date d_1 = new Date(firstDay.getTime() + (i * 24 * 3600 * 1000L * 1L));
            CalendarDateItem calendarDateItem = new CalendarDateItem();
            try {
                SimpleCalendarUtil.Element element = SimpleCalendarUtil.getCalendarDetail(d_1);
                calendarDateItem.setYear(element.sYear);
                calendarDateItem.setMouth(element.sMonth);
                calendarDateItem.setDay(element.sDay);
                // When SHOWHOLIDAY is false, the label is the solar festival, else the lunar
                // festival, else the solar term. If none applies, or SHOWHOLIDAY is true, it shows
                // the lunar day when SHOWCHINESECALENDAR is false, and blank otherwise.
                if (!SharedUtil.getInstance(context).getBoolean("SHOWHOLIDAY") && element.solarFestival.length() > 0) {
                    calendarDateItem.setText(element.solarFestival);
                } else if (!SharedUtil.getInstance(context).getBoolean("SHOWHOLIDAY") && element.lunarFestival.length() > 0) {
                    calendarDateItem.setText(element.lunarFestival);
                } else if (!SharedUtil.getInstance(context).getBoolean("SHOWHOLIDAY") && element.solarTerms.length() > 0) {
                    calendarDateItem.setText(element.solarTerms);
                } else if (!SharedUtil.getInstance(context).getBoolean("SHOWCHINESECALENDAR")) {
                    calendarDateItem.setText(element.cDay);
                } else {
                    calendarDateItem.setText("");
                }
                // Days whose weekday character is 日 (Sunday) or 六 (Saturday) are flagged as
                // weekend.
                if (element.week == '日' || element.week == '六') {
                    calendarDateItem.setWeekend(true);
                }
            } catch (ParseException e) {
                // A day whose detail fails to parse is skipped, so the list then has fewer than
                // seven items.
                e.printStackTrace();
                continue;
            }
            weeks.add(calendarDateItem);

        }
        return weeks;
    }

    /**
     * Shows the share of finished events in the current day window. It does nothing until the
     * views and the window exist, as when initDayDate runs from onCreate before init. The
     * percentage truncates: 1 finished of 3 gives 33, and no events gives 0.
     */
    private void initDayRecycler() {
        if (eventProBarView != null && progress_tx != null && DayEventsDateS != null && DayEventsDateE != null) {
            int sum = 0;
            int finishedCount = 0;
            List<Event> eventPeriod = DBOpenHelper.getInstance(context).getEventPeriod(DayEventsDateS, DayEventsDateE);
            for (Event event : eventPeriod) {
                sum++;
                if (event.getFinishWork() == 1) {
                    finishedCount++;
                }
            }
            int percent = 0;
            if (sum != 0 && finishedCount != 0) {
                percent = (int) (((float) finishedCount / (float) sum) * 100);
            }

            eventProBarView.setProgress(percent);
            progress_tx.setText(percent + "%");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.today_tx:
                // In the day style it scrolls the day view to today. The other styles reuse the
                // jump-to-date path by posting message 8 with today's numbers as strings, which
                // the handler parses.
                if (style == 2) {
                    Calendar cal = Calendar.getInstance();
                    fragmentCalendarBinding.calendarLayoutDayView.scrollToCalendar(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH) + 1,cal.get(Calendar.DATE));
                }else {
                    Message obtain = Message.obtain();
                    obtain.what = 8;
                    Bundle bundle = new Bundle();
                    bundle.putString("year", String.valueOf(nYear));
                    bundle.putString("mouth", String.valueOf(nMouth));
                    bundle.putString("day", String.valueOf(nDay));
                    obtain.setData(bundle);
                    handler.sendMessage(obtain);
                }

                break;

            case R.id.calendar_styleIvMonth:
            case R.id.calendar_styleTvMonth:
                changeStyle(0);
                break;

            case R.id.calendar_styleIvWeek:
            case R.id.calendar_styleTvWeek:
                changeStyle(1);
                break;

            case R.id.calendar_styleIvDay:
            case R.id.calendar_styleTvDay:
                changeStyle(2);
                break;

            case R.id.range_tx:
            case R.id.range_ic:
                // The picker opens on the date of the current page in whichever style is showing,
                // split from a yyyyMMdd string. The picker also receives the handler.
                String nowDateTime = null;
                switch (viewModel.kindPoint.getValue()) {
                    case 0:
                        nowDateTime = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(calendarMouthPager2Adapter.dates.get(mouth_pager.getCurrentItem()));
                        break;
                    case 1:
                        nowDateTime = new SimpleDateFormat("yyyyMMdd",Locale.CHINA).format(calendarWeekPager2Adapter.dates.get(week_viewpager.getCurrentItem()));
                        break;
                    case 2:
                        com.haibin.calendarview.Calendar after = fragmentCalendarBinding.calendarLayoutDayView.getSelectedCalendar();
                        nowDateTime = new SimpleDateFormat("yyyyMMdd",Locale.CHINA).format(new Date(after.getTimeInMillis()));
                }

                int nowYear = Integer.parseInt(nowDateTime.substring(0, 4));
                int nowMouth = Integer.parseInt(nowDateTime.substring(4, 6));
                int nowDay = Integer.parseInt(nowDateTime.substring(6, 8));


                DatePickBottomDialog datePickDialog = new DatePickBottomDialog(context, R.style.BottomSheetDialog, nowYear, nowMouth, nowDay, handler);

                datePickDialog.show();
                break;

            case R.id.add_event_btn:
                Event event = new Event();
                if (style != 2) {
                    long longDate = System.currentTimeMillis();
                    // Computes the start of today at a fixed offset eight hours ahead of UTC.
                    // Division gives UTC midnight; past 16:00 UTC the offset day has already
                    // begun, so 16h is added, and otherwise 8h is taken away. Example: 1 day + 17h
                    // gives 1 day + 16h, which is midnight of the next day at that offset.
                    long date = (longDate / (1000 * 60 * 60 * 24)) * 60 * 60 * 24 * 1000 + ((longDate % (1000 * 60 * 60 * 24)) >= (1000 * 60 * 60 * 16) ? (1000 * 60 * 60 * 16) : (-1000 * 60 * 60 * 8));
                    Date yyyymmdd = new Date(date);
                    event.setStartDate(yyyymmdd);
                    event.setEndDate(yyyymmdd);

                } else {
                    com.haibin.calendarview.Calendar calendar = fragmentCalendarBinding.calendarLayoutDayView.getSelectedCalendar();
                    // In the day style the new event starts and ends on the selected day instead
                    // of today.
                    Date selectDate = TimeUtil.INSTANCE.getDate(calendar.getYear(), calendar.getMonth(), calendar.getDay());
                    event.setStartDate(selectDate);
                    event.setEndDate(selectDate);
                }
                AddEventDialog addEventDialog = new AddEventDialog(context, R.style.ResizeBottomSheetDialog, event, -1, -1, false, handler);
                addEventDialog.show();
                break;
            case R.id.change_ic:
                openKindPopWindow();
                break;
        }
    }

    /**
     * Handles every message sent through handler. Returning false also lets Handler.handleMessage
     * run, which does nothing for this plain Handler.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {

            switch (msg.what) {
                case 1://切换日程部分显示模式
                    if (msg.arg1 != viewModel.kindPoint.getValue()) {//不切换相同模式
                        // kindPoint is set directly here, so this path skips changeStyle's
                        // readiness check and icon update.
                        viewModel.kindPoint.setValue(msg.arg1);
                        kindPop.dismiss();
                    }
                    break;
                // Looks for the target among the loaded pages: in the month style by year and
                // month, in the week style by exact day. When found, the pager scrolls there with
                // animation. When not, the pager jumps to the centre and the data are reloaded
                // around the target in mode 1, which keeps the existing list objects.
                case 8://跳转到指定日期
                    Bundle data = msg.getData();
                    int year = Integer.parseInt(data.getString("year"));
                    int mouth = Integer.parseInt(data.getString("mouth"));
                    int day = Integer.parseInt(data.getString("day"));
                    boolean isHaveViewPager = false;
                    int index = -1;
                    switch (viewModel.kindPoint.getValue()) {
                        case 0:
                            // 12 + 12 + 1 covers all 25 pages, positions 0 to 24.
                            for (int i = 0; i < 12 + 12 + 1; i++) {
                                Date date = calendarMouthPager2Adapter.dates.get(i);
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMM");
                                String s = simpleDateFormat.format(date);
                                int year_ = Integer.parseInt(s.substring(0, 4));
                                int mouth_ = Integer.parseInt(s.substring(4, 6));
                                if (year_ == year && mouth_ == mouth) {
                                    index = i;
                                    isHaveViewPager = true;
                                    break;
                                }
                            }
                            break;
                        case 1:
                            for (int i = 0; i < 12 + 12 + 1; i++) {
                                List<CalendarDateItem> items = calendarWeekPager2Adapter.calendarItemBeanList.get(i);
                                for (CalendarDateItem item : items) {
                                    if (item.getDay() == day && mouth == item.getMouth() && year == item.getYear()) {
                                        index = i;
                                        isHaveViewPager = true;
                                        // This break leaves only the day loop; the outer scan
                                        // continues, so a later match would replace index.
                                        break;
                                    }
                                }
                            }
                            break;
                        case 2:
                            // Scrolls the day view directly. isHaveViewPager stays false, so the
                            // fallback below calls initDayDate, which only refreshes the day
                            // progress.
                            fragmentCalendarBinding.calendarLayoutDayView.scrollToCalendar(year,mouth,day);

                            break;
                    }
                    if (!isHaveViewPager) {
                        Calendar instance = Calendar.getInstance();
                        // Calendar months start at 0, hence mouth - 1; the time of day stays the
                        // current time.
                        instance.set(year, mouth - 1, day);
                        switch (viewModel.kindPoint.getValue()) {
                            case 0:
                                mouth_pager.setCurrentItem(12, false);
                                initMouthDate(0, 24, 1, instance.getTime());
                                break;
                            case 1:
                                week_viewpager.setCurrentItem(12, false);
                                initWeekDate(0, 24, 1, instance.getTime());
                                break;
                            case 2:
                                initDayDate(0, 24, 1, instance.getTime());
                                break;
                        }
                    } else {
                        switch (viewModel.kindPoint.getValue()) {
                            case 0:
                                mouth_pager.setCurrentItem(index);
                                break;
                            case 1:
                                week_viewpager.setCurrentItem(index);
                                break;
                        }
                    }
                    break;

                case 16:
                    // An event was saved or changed. It is forwarded together with its initial
                    // version in an explicit broadcast.
                    Event receiveEvent = msg.getData().getParcelable("event");
                    Event initEvent = msg.getData().getParcelable("initEvent");
                    boolean delayRemind = msg.getData().getBoolean("remind");

                    Intent intent = new Intent("com.syronor.qsg.EVENT_CHANGE");
                    intent.putExtra("event", receiveEvent);
                    intent.putExtra("initEvent", initEvent);
                    // The explicit component sends the broadcast to that receiver class in this
                    // app's package.
                    intent.setComponent(new ComponentName(getActivity().getPackageName(), "com.syronor.qsg.broadcast.EventChangeBroadcastReceiver"));
                    context.sendBroadcast(intent);

                    // Below API 23 battery optimisation cannot be queried, so power stays true.
                    // The reminder settings dialog appears only when notifications are off and the
                    // app is exempt from battery optimisation, or when that cannot be checked.
                    if (delayRemind) {
                        PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
                        boolean power = true;
                        if (Build.VERSION.SDK_INT >= 23) {
                            power = pm.isIgnoringBatteryOptimizations(getContext().getPackageName());
                        }
                        boolean isOpened = NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
                        if (!isOpened && power) {
                            RemindSettingDialog remindSettingDialog = new RemindSettingDialog(getContext());
                            remindSettingDialog.show();
                        }
                    }

                    break;

                case 18:
                    // In the week style it scrolls the first page child's ScrollView down to the
                    // minHeight held by its event list adapter.
                    if (week_viewpager.getChildCount() > 0 && viewModel.kindPoint.getValue() == 1) {
                        View w = week_viewpager.getChildAt(0);
                        RecyclerView ws = w.findViewById(R.id.event_recycler);
                        ScrollView sv = w.findViewById(R.id.scrollView);
                        CalendarWholeDayAdapter adapter = (CalendarWholeDayAdapter) ws.getAdapter();
                        sv.scrollTo(0, adapter.minHeight);
                    }
                    break;

                case 19:
                    // arg1 selects the action. Mode 0 or 1 redraws the month or week page at
                    // position arg2.
                    int mode = msg.arg1;
                    if (mode == 0) {
                        calendarMouthPager2Adapter.notifyItemChanged(msg.arg2);
                    } else if (mode == 1) {
                        calendarWeekPager2Adapter.notifyItemChanged(msg.arg2);
                    }
                    // Modes 3, 4 and 5 finish a delayed style change: the loading dialog closes
                    // and changeStyle runs again with the stored style. With no change pending
                    // they only refresh the current style's header.
                    if (mode == 3 || mode == 4 || mode == 5) {
                        if (isDelayChangeStyle) {
                            DialogHelper.INSTANCE.disLoading();
                            isDelayChangeStyle = false;
                            changeStyle(style);
                        } else {
                            switch (viewModel.kindPoint.getValue()) {
                                case 0:
                                    initMouthBar();
                                    break;
                                case 1:
                                    initWeekBar();
                                    break;
                                default:
                                    initDayBar();
                                    break;
                            }
                        }
                    }
            }
            return false;
        }
    };
}
