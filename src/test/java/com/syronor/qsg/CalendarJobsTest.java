package com.syronor.qsg;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.TomatoRecord;
import com.syronor.qsg.service.AlarmService;
import com.syronor.qsg.service.BgRemindRecordService;
import com.syronor.qsg.ui.MainActivity;
import com.syronor.qsg.ui.calendar.CalendarFragment2;
import com.syronor.qsg.ui.calendar.CalendarMonthView;
import com.syronor.qsg.ui.calendar.WholeDayEventActivity;
import com.syronor.qsg.ui.dialog.ViewDetailLimitDialog;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.util.TimeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private static long seq = System.currentTimeMillis();

    @Before
    public void startServerAndEmptyTheTaskList() throws Exception {
        TestServer.start();
        // The VIP gate counts all tasks, so each test starts from an empty list.
        for (Event e : DBOpenHelper.getInstance(app).getAllEvents()) {
            DBOpenHelper.getInstance(app).deleteEventsNoSync(e);
        }
    }


    /** A task from 10:00 to 11:00 on the given day of the current month. */
    private Event task(String title, int day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        Event e = new Event();
        e.setEventID(String.valueOf(++seq));
        e.setTitle(title);
        e.setStartDate(c.getTime());
        c.add(Calendar.HOUR_OF_DAY, 1);
        e.setEndDate(c.getTime());
        DBOpenHelper.getInstance(app).addOneEvent(e, false);
        return e;
    }

    private static String key(int day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, day);
        return String.format("%tY%<tm%<td", c);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the app's main screen and its calendar tab in the given style (0 month, 3 pomodoro). */
    private MainActivity openCalendar(int style) {
        MmkvUtils.INSTANCE.setCalendarSelectStyle(style);
        // The device hands MainActivity the binders of the services it binds.
        bind(AlarmService.class, Robolectric.buildService(AlarmService.class).create().get());
        bind(BgRemindRecordService.class, Robolectric.buildService(BgRemindRecordService.class).create().get());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.gotoSelectTab(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private void bind(Class<? extends Service> type, Service service) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
                new ComponentName(app, type), service.onBind(null));
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void texts(View root, List<String> out) {
        if (root instanceof TextView) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) texts(((ViewGroup) root).getChildAt(i), out);
        }
    }

    private static List<String> titles(List<Event> events) {
        List<String> out = new ArrayList<>();
        if (events != null) for (Event e : events) out.add(e.getTitle());
        return out;
    }

    /** Waits for the month view's background load to put the day's tasks into its map. */
    private static List<Event> waitForDay(String key, int count) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            List<Event> events = CalendarMonthView.Companion.getEventsYMDMap().get(key);
            if (events != null && events.size() >= count) return events;
            Thread.sleep(50);
        }
        return CalendarMonthView.Companion.getEventsYMDMap().get(key);
    }

    /** Taps the cell of the given day of the current month in the shown month grid. */
    private static void tapDay(CalendarMonthView month, int day) {
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int weekStart = TimeUtil.INSTANCE.getWeekStartIsSunday() ? Calendar.SUNDAY : Calendar.MONDAY;
        int offset = (first.get(Calendar.DAY_OF_WEEK) - weekStart + 7) % 7;
        int lines = (offset + first.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
        int index = offset + day - 1;
        float cellW = (month.getWidth() - month.getPaddingLeft() - month.getPaddingRight()) / 7f;
        float cellH = month.getHeight() / (float) lines;
        float x = month.getPaddingLeft() + (index % 7 + 0.5f) * cellW;
        float y = (index / 7 + 0.5f) * cellH;
        long t = SystemClock.uptimeMillis();
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    // Job 1: the month view holds the tasks of each day; tapping a day lists that day's tasks.
    @Test
    public void monthViewShowsTasksPerDayAndTappingADayListsThem() throws Exception {
        task("Dentist", 10);
        task("Gym", 10);
        task("Haircut", 20);
        MainActivity main = openCalendar(0);
        assertNotNull("calendar tab not shown", main.getCalendarFragment());

        List<String> day10 = titles(waitForDay(key(10), 2));
        assertEquals(2, day10.size());
        assertTrue(day10.contains("Dentist") && day10.contains("Gym"));
        assertEquals(List.of("Haircut"), titles(waitForDay(key(20), 1)));

        CalendarMonthView month = find(main.getCalendarFragment().getView(), CalendarMonthView.class);
        assertNotNull(month);
        tapDay(month, 10);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull("tapping a day opened nothing", opened);
        assertEquals(WholeDayEventActivity.class.getName(), opened.getComponent().getClassName());
        int index = opened.getIntExtra("index", -1);
        Calendar picked = Calendar.getInstance();
        picked.setTimeInMillis(opened.getLongArrayExtra("dates")[index]);
        assertEquals(10, picked.get(Calendar.DAY_OF_MONTH));
        assertEquals(day10.size(), CalendarFragment2.Companion.getWholeEventList().get(index).size());

        WholeDayEventActivity list = Robolectric.buildActivity(WholeDayEventActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The page of the tapped day lists its two tasks.
        RecyclerView pages = list.findViewById(R.id.recyclerView);
        RecyclerView dayList = pages.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.recyclerView);
        assertEquals(2, dayList.getAdapter().getItemCount());
        List<String> shown = new ArrayList<>();
        texts(dayList, shown);
        assertTrue("day list shows " + shown, shown.contains("Dentist") || shown.contains("Gym"));
    }

    // Job 5: with more than 15 tasks an unpaid user gets the limit dialog instead of the day list.
    @Test
    public void moreThanFifteenTasksKeepTheDayListBehindTheVipGate() throws Exception {
        for (int i = 0; i < 16; i++) task("Busy " + i, 12);
        MainActivity main = openCalendar(0);
        waitForDay(key(12), 16);
        CalendarMonthView month = find(main.getCalendarFragment().getView(), CalendarMonthView.class);
        tapDay(month, 12);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ViewDetailLimitDialog);
    }

    // Job 2: for an unpaid user the week and day styles show the VIP offer, not the grid.
    @Test
    public void weekAndDayViewsStayBehindTheVipGate() {
        for (int style : new int[]{1, 2}) {
            MainActivity main = openCalendar(style);
            View root = main.getCalendarFragment().getView();
            assertTrue(root.findViewById(R.id.fragmentCalendar2_vip).isShown());
            assertFalse(root.findViewById(R.id.calendar_scrollWeek).isShown());
            assertFalse(root.findViewById(R.id.calendar_scrollDay).isShown());
        }
    }

    // Job 3: the pomodoro-record style shows this week's focus records instead of its empty state.
    @Test
    public void pomodoroViewShowsTodaysFocusRecord() throws Exception {
        Event e = task("Write essay", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        TomatoRecord record = new TomatoRecord();
        record.setEventID(e.getEventID());
        record.setStartTime(e.getStartDate());
        record.setO(25 * 60);
        record.setTimeInterval(new Date(System.currentTimeMillis() - 25 * 60000));
        DBOpenHelper.getInstance(app).addEventTomatoRecord(record);

        MainActivity main = openCalendar(3);
        ViewPager2 pager = main.getCalendarFragment().getView().findViewById(R.id.tomato_scrollWeek);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        RecyclerView.ViewHolder page = null;
        for (int i = 0; i < 200 && page == null; i++) {
            idle();
            page = pages.findViewHolderForAdapterPosition(pager.getCurrentItem());
            if (page == null || pager.getAdapter().getItemCount() < 3) {
                page = null;
                Thread.sleep(50);
            }
        }
        assertNotNull("no pomodoro week page", page);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, page.itemView.findViewById(R.id.event_recycler).getVisibility());
        assertEquals(View.GONE, page.itemView.findViewById(R.id.tomatoCalendarNorLayout).getVisibility());
    }
}
