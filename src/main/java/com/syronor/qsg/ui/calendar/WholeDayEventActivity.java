/*
 * Shows a horizontal, page-snapping gallery with one page per timestamp from the "dates" extra,
 * each page listing that day's events. The day lists come either from CalendarFragment2's shared
 * whole-event list (when opened from a month click) or from a per-day database query on a
 * background thread. Scrolling adds each dx to a running offset, which is turned into the current
 * page index and a scale animation for neighbouring pages. When scrolling stops, the header (date,
 * lunar date, back-to-today button) is redrawn. The static activity field lets mFinish close the
 * live instance, and a Store flag is set while the screen exists.
 */
package com.syronor.qsg.ui.calendar;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.blankj.utilcode.util.ArrayUtils;
import com.syronor.qsg.R;
import com.syronor.qsg.adapter.GalleryWholeDayAdapter;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.db.helper.DBEventHelper;
import com.syronor.qsg.ui.MainActivity;
import com.syronor.qsg.ui.base.BaseActivity;
import com.syronor.qsg.ui.dialog.DialogHelper;
import com.syronor.qsg.ui.main.MainFragmentManager;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.LanguageUtils;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.util.SimpleCalendarUtil;
import com.syronor.qsg.util.SortUtilsKt;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.util.TimeUtil;
import com.syronor.qsg.util.VibratorHelper;
import com.syronor.qsg.util.ViewUtilsKt;
import com.syronor.qsg.util.umeng.UMEvents;
import com.syronor.qsg.widget.CalenderItemDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WholeDayEventActivity extends BaseActivity {
    private TextView date_tx, chinese_tx;
    private ImageView add_event_ic, add_event_ic2;
    private LottieAnimationView add_event_ic3, add_event_ic4;
    private LinearLayout back_today_ic;
    private RecyclerView recyclerView;
    /**
     * Holds one list per day, in the same order as dates, so eventList.get(i) belongs to
     * dates.get(i); the adapter is given this same list object.
     */
    private final List<List<Event>> eventList = new ArrayList<>();
    private final List<Date> dates = new ArrayList<>();
    /**
     * Running sum of horizontal scroll in pixels since the first page; divided by the page stride,
     * it gives the current page.
     */
    private int mConsumeX;
    /**
     * Page whose date is in the header and which addEvent uses; onScrolled updates it
     * continuously.
     */
    private int currentIndex = 0;
    /**
     * Page to open on, found by matching the requested timestamp after sorting.
     */
    private int index = 0;
    private int todayIndex = 0;
    /**
     * True only if one of the passed days is today; todayIndex is meaningful only then.
     */
    private boolean hasDay = false;
    /**
     * Sorted in place by initData, so backToday passes the sorted order on to the next instance.
     */
    private long[] times;

    private int entrance = 0;
    private final int themeColor = (int) ThemeManager.INSTANCE.getCurrentThemeColor();
    private boolean mFromMonthClick = false;

    /**
     * Current instance, cleared in finish, so mFinish can close this screen from elsewhere.
     */
    public static WholeDayEventActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whole_day_event);
        Intent intent = getIntent();
        // init must run before initData, which reads recyclerView.
        init();
        initData(intent);
        initDate();
        initRecycler();
        activity = this;
        // Stays true while this screen exists. onDestroy sets it back to false unless a newer
        // instance has already taken over.
        Store.INSTANCE.getCalendarJumpWholeDay().invoke(true);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, android.R.anim.fade_out);
        activity = null;
    }

    private void initData(Intent intent) {
        // The requested timestamp is read before sorting, so "index" refers to the caller's order.
        // For example, times {300,100,200} with index 0 picks 300; after sorting to {100,200,300},
        // the loop sets index to 2. The index must lie inside the array.
        int indexExtra = intent.getIntExtra("index", 0);
        times = intent.getLongArrayExtra("dates");
        entrance = intent.getIntExtra("entrance", 0);
        mFromMonthClick = intent.getBooleanExtra("fromMonthClick", false);
        if (times != null && times.length > 0) {
            long time = times[indexExtra];
            ArrayUtils.sort(times);
            for (int i = 0; i < times.length; i++) {
                long dayTime = times[i];
                dates.add(new Date(dayTime));
                // If today appears more than once, the last match wins; the same holds for
                // duplicate requested timestamps below.
                if (TimeUtil.INSTANCE.isSameDay(dayTime, new Date().getTime())) {
                    todayIndex = i;
                    hasDay = true;
                }
                if (dayTime == time) {
                    index = i;
                    currentIndex = i;
                }
            }
        }
        // In this branch the adapter is not yet attached (initRecycler runs later), so the lists
        // are simply copied into eventList before the adapter receives it.
        if (mFromMonthClick && CalendarFragment2.Companion.getWholeEventList().size() > 0) {
            eventList.clear();
            eventList.addAll(CalendarFragment2.Companion.getWholeEventList());
            GalleryWholeDayAdapter adapter = (GalleryWholeDayAdapter) recyclerView.getAdapter();
            if (adapter != null) {
                DialogHelper.INSTANCE.disLoading();
                adapter.notifyDataSetChanged();
            }
        } else {
            DialogHelper.INSTANCE.showLoading(this);
            // The query runs off the UI thread; the UI is only touched again through runOnUiThread
            // after every day is loaded.
            new Thread(() -> {
                if (times == null) {
                    return;
                }
                if (times.length > 0) {
                    ArrayUtils.sort(times);
                    List<Event> events;
                    Calendar startCalendar = Calendar.getInstance();
                    Calendar endCalendar = Calendar.getInstance();
                    for (long time : times) {
                        Date startDate = TimeUtil.INSTANCE.getStartDate(new Date(time));
                        Date endDate = TimeUtil.INSTANCE.getEndDate(new Date(time));
                        startCalendar.setTime(startDate);
                        endCalendar.setTime(endDate);
                        // When a day's start and end have the same hour, minute and second, a
                        // different end bound from TimeUtil is used for the query.
                        if (TimeUtil.INSTANCE.equalHourMinuteSecond(startCalendar, endCalendar)) {
                            endDate = TimeUtil.INSTANCE.getEndDateByCurrentDayOfEndTime(new Date(time));
                        }
                        events = DBEventHelper.INSTANCE.getEventListByDateFilterNoTime(startDate, endDate);
                        SortUtilsKt.sortEventsByCalendar(events);
                        // Appending in sorted time order keeps eventList aligned with dates.
                        eventList.add(events);
                    }
                    runOnUiThread(() -> {
                        GalleryWholeDayAdapter adapter = (GalleryWholeDayAdapter) recyclerView.getAdapter();
                        if (adapter != null) {
                            DialogHelper.INSTANCE.disLoading();
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        }
    }

    private void init() {
        date_tx = findViewById(R.id.date_tx);
        chinese_tx = findViewById(R.id.chinese_tx);
        recyclerView = findViewById(R.id.recyclerView);
        add_event_ic = findViewById(R.id.add_event_ic);
        add_event_ic2 = findViewById(R.id.add_event_ic2);
        add_event_ic3 = findViewById(R.id.add_event_ic3);
        add_event_ic4 = findViewById(R.id.add_event_ic4);
        // Pure-colour themes use static image buttons with a theme-tinted plus icon and drag
        // support; other themes use the Lottie buttons.
        if (ThemeManager.INSTANCE.isPureColorTheme()) {
            add_event_ic.setBackgroundResource(R.drawable.circle_white);
            add_event_ic2.setBackgroundResource(R.drawable.circle_white);
            add_event_ic.setImageDrawable(ViewUtilsKt.toDrawable(R.drawable.ic_add4, themeColor));
            add_event_ic2.setImageDrawable(ViewUtilsKt.toDrawable(R.drawable.ic_add4, themeColor));
            ViewUtilsKt.addEventBtLongClickDrag(add_event_ic, add_event_ic2);
        } else {
            initLottieAnim(add_event_ic3);
            initLottieAnim(add_event_ic4);
        }
        back_today_ic = findViewById(R.id.back_today_ic);
        back_today_ic.setBackground(ViewUtilsKt.toDrawable(R.drawable.cor_10, themeColor));
        addEventBtLocal();
    }

    private void initLottieAnim(LottieAnimationView animationView) {
        // Stops any running animation before loading the theme's animation file. Reverse repeat
        // with infinite count makes it play back and forth.
        animationView.pauseAnimation();
        animationView.cancelAnimation();
        animationView.setAnimation(ThemeManager.INSTANCE.getAddEventJsonPath());
        animationView.setRepeatMode(LottieDrawable.REVERSE);
        animationView.setRepeatCount(LottieDrawable.INFINITE);
    }

    /**
     * Shows one button of the active pair. The first of each pair is shown when getAddEventAtRight
     * is true, the second otherwise. Only visible Lottie buttons are started, and onDestroy stops
     * only visible ones.
     */
    private void addEventBtLocal() {
        if (ThemeManager.INSTANCE.isPureColorTheme()) {
            ViewUtilsKt.setVisible2(add_event_ic, MmkvUtils.INSTANCE.getAddEventAtRight());
            ViewUtilsKt.setVisible2(add_event_ic2, !MmkvUtils.INSTANCE.getAddEventAtRight());
            ViewUtilsKt.setVisible2(add_event_ic3, false);
            ViewUtilsKt.setVisible2(add_event_ic4, false);
        } else {
            ViewUtilsKt.setVisible2(add_event_ic, false);
            ViewUtilsKt.setVisible2(add_event_ic2, false);
            ViewUtilsKt.setVisible2(add_event_ic3, MmkvUtils.INSTANCE.getAddEventAtRight());
            ViewUtilsKt.setVisible2(add_event_ic4, !MmkvUtils.INSTANCE.getAddEventAtRight());
            if (ViewUtilsKt.isVisible2(add_event_ic3)) {
                add_event_ic3.playAnimation();
            }
            if (ViewUtilsKt.isVisible2(add_event_ic4)) {
                add_event_ic4.playAnimation();
            }
        }
    }

    private void initDate() {
        try {
            // Does nothing when there are no dates or currentIndex is past the end.
            if (dates != null && dates.size() > 0 && dates.size() > currentIndex) {
                SimpleDateFormat format;
                if (LanguageUtils.isZh()) {
                    format = new SimpleDateFormat("M月d日 E");
                } else {
                    format = new SimpleDateFormat("M-d E");
                }
                date_tx.setText(format.format(dates.get(currentIndex)));
                // getCalendarDetail is the call that declares the checked ParseException caught
                // below.
                SimpleCalendarUtil.Element lunarCalendar = SimpleCalendarUtil.getCalendarDetail(dates.get(currentIndex));
                if (LanguageUtils.isZh()) {
                    chinese_tx.setVisibility(View.VISIBLE);
                    chinese_tx.setText(getString(R.string.Chinese_calendar) + " "
                            + lunarCalendar.lMonthChinese + "月" + lunarCalendar.lDayChinese + "日");
                } else {
                    chinese_tx.setVisibility(View.INVISIBLE);
                }
                // 回到今天
                if (currentIndex != todayIndex && hasDay) {
                    back_today_ic.setVisibility(View.VISIBLE);
                } else {
                    back_today_ic.setVisibility(View.GONE);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void initRecycler() {
        GalleryWholeDayAdapter adapter = new GalleryWholeDayAdapter(this, dates, eventList);
        adapter.setEntrance(entrance);
        recyclerView.setAdapter(adapter);
        // The custom scroller returns 10 ms per inch divided into pixels. At 480 dpi that is about
        // 0.021 ms per pixel, so a 1000 px scroll takes about 21 ms.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return (10f / displayMetrics.densityDpi);
                    }
                };
                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);
            }
        });
        CalenderItemDecoration itemDecoration = new CalenderItemDecoration(getResources().getDimension(R.dimen.dp_8), getResources().getDimension(R.dimen.dp_16), dates.size());
        recyclerView.addItemDecoration(itemDecoration);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        // The real display size includes system bars and is used to estimate one page's stride.
        Point outPoint = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getRealSize(outPoint);
        // For a later page, the list jumps to the page before it and then smooth-scrolls one page,
        // so the target slides in. scrollToPosition reports no dx, so mConsumeX is preset to the
        // estimated stride times (index - 1). For example, with a width of 1080, dp_64 = 192 and
        // dp_8 = 24, the stride is 888/1.1 + 48, about 855; index 3 then gives 1710.
        if (index != 0) {
            int shouldConsumeX = (int) ((outPoint.x - getResources().getDimension(R.dimen.dp_64)) / 1.1 + getResources().getDimension(R.dimen.dp_8) * 2);
            mConsumeX = shouldConsumeX * (index - 1);
            recyclerView.scrollToPosition(index - 1);
        }
        recyclerView.smoothScrollToPosition(index);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The header is redrawn only when scrolling settles, by which time onScrolled has
                // set currentIndex.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    initDate();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 计算触发缩放所需要的偏移量
                mConsumeX += dx;
                // The stride is read from CalenderItemDecoration's static value, not the estimate
                // used at start-up.
                int shouldConsumeX = CalenderItemDecoration.mItemComusemX;
                int position = getPosition(mConsumeX, shouldConsumeX);
                currentIndex = position;
                // The fractional part is the progress between pages. For example, an offset of
                // 1300 with a stride of 855 gives 1.52, so position is 2 and the percent passed is
                // about 0.52.
                float percent = mConsumeX / (float) shouldConsumeX;
                setAnimation(recyclerView, position, percent - (int) percent);
            }
        });
    }

    /**
     * Restarts this screen centred on today, then closes this one. fromMonthClick is not passed,
     * so the new instance loads events from the database.
     */
    public void backToday(View view) {
        Intent intent = new Intent(this, WholeDayEventActivity.class);
        intent.putExtra("index", todayIndex);
        intent.putExtra("dates", times);
        intent.putExtra("entrance", entrance);
        startActivity(intent);
        finish();
    }

    /**
     * 设置缩放动画
     */
    private void setAnimation(RecyclerView recyclerView, int position, float percent) {
        // Pages are found by a tag equal to their adapter position; any page not currently laid
        // out is skipped.
        View currView = recyclerView.findViewWithTag(position);
        View nextView = recyclerView.findViewWithTag(position + 1);
        View preView = recyclerView.findViewWithTag(position - 1);
        // Both branches reach 0.9 for every page at 0.5, so the scale is continuous. At 0.25 the
        // current page is 0.95 and its neighbours 0.85. At 0.75 the current page is 0.95 and its
        // neighbours 0.85 again, as the rounded position has already moved to the incoming page.
        if (percent <= 0.5) {
            // 前页.
            if (preView != null) {
                float preScale = 0.8f + (0.2f * percent);
                preView.setScaleX(preScale);
                preView.setScaleY(preScale);
            }
            // 当前页
            if (currView != null) {
                float currScale = 1f - 0.2f * percent;
                currView.setScaleX(currScale);
                currView.setScaleY(currScale);
            }
            // 后页
            if (nextView != null) {
                float nextScale = 0.8f + 0.2f * percent;
                nextView.setScaleX(nextScale);
                nextView.setScaleY(nextScale);
            }
        } else {
            // 前页.
            if (preView != null) {
                float preScale = 1f - (0.2f * percent);
                preView.setScaleX(preScale);
                preView.setScaleY(preScale);
            }
            // 当前页
            if (currView != null) {
                float currScale = 0.8f + 0.2f * percent;
                currView.setScaleX(currScale);
                currView.setScaleY(currScale);
            }
            // 后页
            if (nextView != null) {
                float nextScale = 1f - 0.2f * percent;
                nextView.setScaleX(nextScale);
                nextView.setScaleY(nextScale);
            }
        }

    }

    private int getPosition(int consumeX, int shouldConsumeX) {
        // Rounds to the nearest page, so the current page switches once the offset passes half a
        // stride.
        return Math.round(consumeX / (float) shouldConsumeX);
    }

    public void finish(View view) {
        this.finish();
    }

    /**
     * Creates an event that starts and ends at midnight of the selected day and closes this
     * screen. It passes the event to CalendarFragment2 only if that is the main activity's current
     * fragment; otherwise the event is dropped.
     */
    public void addEvent(View view) {
        try {
            if (MmkvUtils.INSTANCE.getAddEventBtShake()) {
                VibratorHelper.INSTANCE.start();
            }
            if (dates != null && dates.size() > 0 && currentIndex >= 0 && currentIndex < dates.size()) {
                Event event = new Event();
                Date date = dates.get(currentIndex);
                date = TimeUtil.INSTANCE.getStartDate(date);
                event.setStartDate(date);
                event.setEndDate(date);
                finish();
                MainActivity main = MainActivity.mainActivity;
                if (main != null) {
                    MainFragmentManager mainFragmentManager = main.mainFragmentManager;
                    if (mainFragmentManager != null) {
                        Fragment fragment = mainFragmentManager.getFragment(mainFragmentManager.getCurrentIndex());
                        if (fragment != null && fragment instanceof CalendarFragment2) {
                            ((CalendarFragment2)fragment).addEventFromWholeDay(entrance, event);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Recorded on every tap, whether or not an event was passed on.
        UMEvents.INSTANCE.operationalBehavior(2,1);
    }

    /**
     * Closes the live instance, if any, from code that holds no reference to it.
     */
    public static void mFinish() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is cleared only when no newer instance has replaced this one in the static
        // field, as after backToday.
        if (activity == null || activity == this) {
            Store.INSTANCE.getCalendarJumpWholeDay().invoke(false);
        }
        if (ViewUtilsKt.isVisible2(add_event_ic3)) {
            add_event_ic3.pauseAnimation();
            add_event_ic3.cancelAnimation();
        }
        if (ViewUtilsKt.isVisible2(add_event_ic4)) {
            add_event_ic4.pauseAnimation();
            add_event_ic4.cancelAnimation();
        }
    }
}
