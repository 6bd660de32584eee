/*
 * Robolectric tests of the calendar tab: the month grid with lunar dates and day taps, the week
 * and day views, the pomodoro record style, drag-and-drop and category colours in the drawer,
 * lunar-yearly repeats, and the VIP gates. Before each test the task table is emptied. Tasks are
 * then seeded through task() and DBOpenHelper, and openCalendar stores the calendar style,
 * registers two service binders, builds MainActivity and switches to the calendar tab. The month
 * view loads tasks off the main thread into a static map keyed by yyyyMMdd. For that reason
 * several helpers poll, idling the main looper and sleeping in turns, until the expected data
 * appears. Taps and drags are built as MotionEvents at cell centres that cellCentre derives from
 * the grid's size and the first weekday of the month.
 */
package com.syronor.qsg;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.syronor.qsg.bean.Classification;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.EventRepeat;
import com.syronor.qsg.bean.TomatoRecord;
import com.syronor.qsg.UserManager;
import com.syronor.qsg.db.helper.DBEventHelper;
import com.syronor.qsg.service.AlarmService;
import com.syronor.qsg.service.BgRemindRecordService;
import com.syronor.qsg.ui.MainActivity;
import com.syronor.qsg.ui.calendar.CalendarFragment2;
import com.syronor.qsg.ui.calendar.CalendarMonthView;
import com.syronor.qsg.ui.calendar.WholeDayEventActivity;
import com.syronor.qsg.ui.calendar.adapter.CalendarEventWholeDayAdapter;
import com.syronor.qsg.ui.dialog.ColorPickerDialog;
import com.syronor.qsg.ui.dialog.ViewDetailLimitDialog;
import com.syronor.qsg.ui.drawerLayout.CalendarDrawerLayout;
import com.syronor.qsg.ui.event.EventDetailActivity;
import com.syronor.qsg.ui.setting.other.OtherActivity;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.widget.histogramGroupView.HistogramGroupView;
import com.syronor.qsg.widget.histogramGroupView.HistogramItemBean;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.util.TimeUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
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

    /**
     * The application Robolectric created for this test, used as the context for the database, the
     * services and the views.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Static and pre-incremented in task(), so every task id made during the run is new; starting
     * from the current time keeps ids apart from earlier runs.
     */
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
        // The Calendar carries the current year and month. Because it is lenient, a day past the
        // month's end rolls over: day 31 in a 30-day month becomes the 1st of the next month.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        Event e = new Event();
        e.setEventID(String.valueOf(++seq));
        e.setTitle(title);
        e.setAllDay(false);
        e.setStartDate(c.getTime());
        // One hour later than the 10:00 start gives the 11:00 end.
        c.add(Calendar.HOUR_OF_DAY, 1);
        e.setEndDate(c.getTime());
        DBOpenHelper.getInstance(app).addOneEvent(e, false);
        return e;
    }

    /**
     * Formats the day of the current month as yyyyMMdd, the key used by the month view's map; %<t
     * reuses the previous argument, so 5 March 2024 gives "20240305".
     */
    private static String key(int day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, day);
        return String.format("%tY%<tm%<td", c);
    }

    private static void idle() {
        // Runs only tasks already due on the main looper; it does not advance the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the app's main screen and its calendar tab in the given style (0 month, 3 pomodoro). */
    private MainActivity openCalendar(int style) {
        // Stored before the activity is built so the calendar fragment opens in that style. The
        // tests use 1 for the week view and 2 for the day view.
        MmkvUtils.INSTANCE.setCalendarSelectStyle(style);
        // The device hands MainActivity the binders of the services it binds.
        bind(AlarmService.class, Robolectric.buildService(AlarmService.class).create().get());
        // Each service is created and its onBind(null) binder is registered, so MainActivity's
        // bindService calls for these intents connect at once.
        bind(BgRemindRecordService.class, Robolectric.buildService(BgRemindRecordService.class).create().get());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 2 is the calendar tab, which getCalendarFragment returns once it is shown.
        activity.gotoSelectTab(2);
        // One second of looper time lets the tab lay out and run work it posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private void bind(Class<? extends Service> type, Service service) {
        // The intent has to match the one the activity binds, as Robolectric looks the binder up
        // by intent.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
                new ComponentName(app, type), service.onBind(null));
    }

    /**
     * Depth-first, parent before children, returning the first shown view of the given type, or
     * null if none is found. Hidden matches are passed over, but the search keeps going into their
     * children.
     */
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

    /**
     * Collects the text of every TextView, EditTexts included, in tree order. Unlike find, it does
     * not skip hidden views.
     */
    private static void texts(View root, List<String> out) {
        if (root instanceof TextView) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) texts(((ViewGroup) root).getChildAt(i), out);
        }
    }

    /**
     * A null list from the map gives an empty list, so asserts report a size mismatch rather than
     * a NullPointerException.
     */
    private static List<String> titles(List<Event> events) {
        List<String> out = new ArrayList<>();
        if (events != null) for (Event e : events) out.add(e.getTitle());
        return out;
    }

    /** Waits for the month view's background load to put the day's tasks into its map. */
    private static List<Event> waitForDay(String key, int count) throws InterruptedException {
        // Up to 200 rounds of idling the looper and sleeping 50 ms, about 10 s of real time.
        for (int i = 0; i < 200; i++) {
            idle();
            List<Event> events = CalendarMonthView.Companion.getEventsYMDMap().get(key);
            if (events != null && events.size() >= count) return events;
            Thread.sleep(50);
        }
        // Once time runs out it returns whatever the map holds, which may be null or short, and
        // the caller's asserts report the shortfall.
        return CalendarMonthView.Companion.getEventsYMDMap().get(key);
    }

    /** The centre of the given day's cell (of the current month) in the shown month grid. */
    private static float[] cellCentre(CalendarMonthView month, int day) {
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int weekStart = TimeUtil.INSTANCE.getWeekStartIsSunday() ? Calendar.SUNDAY : Calendar.MONDAY;
        // Adding 7 keeps the difference non-negative: a month starting on a Sunday (1) with Monday
        // (2) as week start gives (1 − 2 + 7) % 7 = 6 leading cells.
        int offset = (first.get(Calendar.DAY_OF_WEEK) - weekStart + 7) % 7;
        // Ceiling division for the number of week rows. For offset 2 and 31 days, (2 + 31 + 6) / 7
        // = 5 rows.
        int lines = (offset + first.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
        // With offset 2, day 10 has index 11: column 11 % 7 = 4 and row 11 / 7 = 1. The centre is
        // then at paddingLeft + 4.5 × cellW and 1.5 × cellH.
        int index = offset + day - 1;
        float cellW = (month.getWidth() - month.getPaddingLeft() - month.getPaddingRight()) / 7f;
        // Rows split the full height with no padding taken off, while the width leaves out the
        // horizontal padding.
        float cellH = month.getHeight() / (float) lines;
        return new float[]{month.getPaddingLeft() + (index % 7 + 0.5f) * cellW, (index / 7 + 0.5f) * cellH};
    }

    /** Taps the cell of the given day of the current month in the shown month grid. */
    private static void tapDay(CalendarMonthView month, int day) {
        float[] at = cellCentre(month, day);
        long t = SystemClock.uptimeMillis();
        // Both events share the down time t, and the up comes 10 ms later at the same point, so
        // the view sees a short tap rather than a long press.
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, at[0], at[1], 0));
        // Runs the click handling the tap posted, so the started intent is available afterwards.
        idle();
    }

    // Job 1: the month view holds the tasks of each day; tapping a day lists that day's tasks.
    @Test
    public void monthViewShowsTasksPerDayAndTappingADayListsThem() throws Exception {
        // Two tasks on the 10th and one on the 20th let the test check both grouping by day and
        // the count per day.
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
        // A grid of zero height would make cellCentre's cell height 0, so the tap would land on
        // the top edge.
        assertTrue("the month grid gets no room", main.getCalendarFragment().getView().findViewById(R.id.calendar_view).getHeight() > 0);
        tapDay(month, 10);
        // getNextStartedActivity removes the intent it returns, so each start can be checked only
        // once.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull("tapping a day opened nothing", opened);
        assertEquals(WholeDayEventActivity.class.getName(), opened.getComponent().getClassName());
        // index points into the "dates" array. The default of -1 would make the array lookup below
        // throw if the extra were missing.
        int index = opened.getIntExtra("index", -1);
        Calendar picked = Calendar.getInstance();
        picked.setTimeInMillis(opened.getLongArrayExtra("dates")[index]);
        assertEquals(10, picked.get(Calendar.DAY_OF_MONTH));
        // The fragment's static wholeEventList holds each page's tasks at the same index as
        // "dates".
        assertEquals(day10.size(), CalendarFragment2.Companion.getWholeEventList().get(index).size());

        WholeDayEventActivity list = Robolectric.buildActivity(WholeDayEventActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The page of the tapped day lists its two tasks.
        RecyclerView pages = list.findViewById(R.id.recyclerView);
        // Each page's item view has its own recyclerView id, and the inner one is the list of that
        // day's tasks.
        RecyclerView dayList = pages.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.recyclerView);
        assertEquals(2, dayList.getAdapter().getItemCount());
        List<String> shown = new ArrayList<>();
        texts(dayList, shown);
        assertTrue("day list shows " + shown, shown.contains("Dentist") || shown.contains("Gym"));
        dayList.getChildAt(0).performClick(); // a row opens its task
        assertEquals(EventDetailActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // "Today" pages back to today's page of the same days.
        list.findViewById(R.id.back_today_ic).performClick();
        // "Today" opens a fresh WholeDayEventActivity intent instead of scrolling the current one.
        Intent today = shadowOf(list).getNextStartedActivity();
        assertNotNull("back to today opened nothing", today);
        picked.setTimeInMillis(today.getLongArrayExtra("dates")[today.getIntExtra("index", -1)]);
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), picked.get(Calendar.DAY_OF_MONTH));
    }

    /** The texts a view draws, caught on a canvas that records them. */
    private static List<String> drawnTexts(View view) {
        List<String> out = new ArrayList<>();
        // Bitmap.createBitmap throws for a zero width or height, so the view must already be laid
        // out.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                out.add(text);
            }
        });
        return out;
    }

    // Job 1: in Chinese the month grid shows lunar dates and the holiday/make-up badges; OtherActivity's switches hide them.
    @Test
    @Config(qualifiers = "zh-rCN")
    public void monthViewShowsLunarDatesAndHolidaysUntilOtherSettingsHideThem() {
        MainActivity main = openCalendar(0);
        // Month 10 is the one the comments below read as October.
        main.getCalendarFragment().getMonthCalendarView().scrollToCalendar(2023, 10, 1);
        idle();
        CalendarMonthView month = find(main.getCalendarFragment().getView(), CalendarMonthView.class);
        List<String> shown = drawnTexts(month);
        assertTrue(shown.toString(), shown.contains("国庆节"));   // 1 Oct: the festival on the lunar line
        assertTrue(shown.contains("十九"));                      // 3 Oct: lunar day 19 of the 8th month
        assertTrue(shown.contains("休"));                        // 1-6 Oct: public holiday badge
        assertTrue(shown.contains("班"));                        // 7-8 Oct: make-up working day badge

        OtherActivity other = Robolectric.buildActivity(OtherActivity.class).setup().get();
        other.findViewById(R.id.holiday_sw).performClick();
        other.findViewById(R.id.chinese_calendar_sw).performClick();
        // The month view already on screen is redrawn, not rebuilt, so the test expects it to read
        // both settings at draw time.
        List<String> hidden = drawnTexts(month);
        assertFalse(hidden.contains("国庆节") || hidden.contains("十九") || hidden.contains("休") || hidden.contains("班"));
    }

    // Job 4: a task long-pressed in the calendar drawer and dropped on a day of the month grid moves to that day.
    @Test
    public void draggingATaskFromTheDrawerOntoADaySetsItsDate() throws Exception {
        Event e = task("Move me", 10);
        MainActivity main = openCalendar(0);
        waitForDay(key(10), 1);
        CalendarMonthView month = find(main.getCalendarFragment().getView(), CalendarMonthView.class);
        drawnTexts(month); // drawing the grid notes where each day lies
        main.getCalendarFragment().getView().findViewById(R.id.calendar_ivMenu).performClick();
        idle();
        // The drawer is the first child of menu_bg once the menu icon has opened it.
        CalendarDrawerLayout drawer = (CalendarDrawerLayout) ((ViewGroup) main.findViewById(R.id.menu_bg)).getChildAt(0);
        RecyclerView list = drawer.rvScheduleTaskList;
        // Waits up to 100 rounds for the drawer's task list to bind at least one row.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(50);
            idle();
        }
        View item = list.getChildAt(0); // a long press on the task picks it up and closes the drawer
        long t = SystemClock.uptimeMillis();
        // item.getX and getY are relative to the list, so the press lands 10 px inside the first
        // row.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, item.getX() + 10, item.getY() + 10, 0));
        // A second of looper time goes past the platform's long-press timeout, so the press turns
        // into a pick-up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The finger then moves (on the screen) to the 15th and lifts there.
        int[] screen = new int[2];
        month.getLocationOnScreen(screen);
        float[] at = cellCentre(month, 15);
        for (int action : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // The moves and the lift keep going to the list, where the gesture began, in screen
            // coordinates: the month view's screen offset plus the centre of the 15th.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, action, screen[0] + at[0], screen[1] + at[1], 0));
        }
        Calendar moved = Calendar.getInstance();
        // Polls until the stored start day leaves the 10th. The assert then checks it landed on
        // the 15th and not elsewhere.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            idle();
            moved.setTime(DBOpenHelper.getInstance(app).getEvent(e.getEventID()).getStartDate());
            if (moved.get(Calendar.DAY_OF_MONTH) != 10) break;
        }
        assertEquals(15, moved.get(Calendar.DAY_OF_MONTH));
        assertEquals(10, moved.get(Calendar.HOUR_OF_DAY)); // a timed task keeps its hour
    }

    // A colour picked in the drawer's add-category sheet (the picker hands over the signed ARGB value) is saved as #RRGGBB.
    @Test
    public void colourPickedForANewCategoryIsSavedAsRgb() throws Exception {
        MmkvUtils.INSTANCE.setAddFirstEvent(true); // the first-task guide animates endlessly
        MainActivity main = openCalendar(0);
        main.getCalendarFragment().getView().findViewById(R.id.calendar_ivMenu).performClick();
        idle();
        CalendarDrawerLayout drawer = (CalendarDrawerLayout) ((ViewGroup) main.findViewById(R.id.menu_bg)).getChildAt(0);
        drawer.findViewById(R.id.ll_add_cat).performClick();
        idle();
        // The add-category sheet, the dialog the click just opened.
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.editText)).setText("Garden");
        sheet.findViewById(R.id.pick_color).performClick();
        idle();
        ColorPickerDialog picker = (ColorPickerDialog) main.getSupportFragmentManager().findFragmentByTag("ColorPickerDialog");
        // As an int, 0xFF3366CC is −13408564, and the cast keeps it negative. The saved text has
        // to drop the alpha byte and the sign and keep the low 24 bits.
        picker.getMListener().invoke((long) 0xFF3366CC); // opaque, so negative
        sheet.findViewById(R.id.save_tag_tx).performClick();
        idle();
        Classification saved = null;
        for (Classification c : DBOpenHelper.getInstance(app).getClassifications()) {
            if ("Garden".equals(c.getName())) saved = c;
        }
        assertNotNull("category not saved", saved);
        assertEquals("#3366CC", saved.getColor());
    }

    // A task on 2025-01-29 (lunar 1/1) repeating lunar-yearly comes again on 2026-02-17 (lunar 1/1), in the
    // month view's period (getEventPeriod) and in the day view's list (getEventListByDateFilterNoTime).
    @Test
    public void lunarYearlyTaskComesAgainOnTheNextLunarNewYear() {
        Calendar c = Calendar.getInstance();
        c.set(2025, Calendar.JANUARY, 29, 10, 0, 0);
        // Calendar.set with fields leaves the current milliseconds in place, so they are cleared
        // to make the Date comparisons below exact.
        c.set(Calendar.MILLISECOND, 0);
        Event e = new Event();
        e.setEventID(String.valueOf(++seq));
        e.setTitle("Visit family");
        e.setStartDate(c.getTime());
        e.setEndDate(new Date(c.getTimeInMillis() + 3600_000L));
        EventRepeat lunarYearly = new EventRepeat();
        lunarYearly.setType(7);
        e.setRepeatEvent(lunarYearly.toJson());
        // addEvent with two false flags, a different call from the addOneEvent that task() uses.
        DBOpenHelper.getInstance(app).addEvent(e, false, false);

        // The milliseconds stay 0 from the earlier clear, so this Date equals an occurrence
        // computed from the task's start.
        c.set(2026, Calendar.FEBRUARY, 17, 10, 0, 0);
        Date next = c.getTime();
        List<Date> month = new ArrayList<>();
        c.set(2026, Calendar.FEBRUARY, 1, 0, 0, 0);
        Date from = c.getTime();
        c.set(2026, Calendar.MARCH, 1, 0, 0, 0);
        // The window runs from 1 February to 1 March 2026. Only occurrences of this task are
        // collected, and exactly one is expected.
        for (Event shown : DBOpenHelper.getInstance(app).getEventPeriod(from, c.getTime())) {
            if (e.getEventID().equals(shown.getEventID())) month.add(shown.getStartDate());
        }
        assertEquals(List.of(next), month);

        List<Date> day = new ArrayList<>();
        for (Event shown : DBEventHelper.INSTANCE.getEventListByDateFilterNoTime(TimeUtil.INSTANCE.getStartDate(next),
                new Date(TimeUtil.INSTANCE.getStartDate(next).getTime() + 86400_000L))) {
            if (e.getEventID().equals(shown.getEventID())) day.add(shown.getStartDate());
        }
        assertEquals(List.of(next), day);
    }

    // Job 4: the add button on a tapped day's page opens the calendar's add sheet on that day, and the task is saved there.
    @Test
    public void addingATaskFromATappedDayUsesThatDay() throws Exception {
        MmkvUtils.INSTANCE.setAddFirstEvent(true); // the first-task guide animates endlessly
        MainActivity main = openCalendar(0);
        tapDay(find(main.getCalendarFragment().getView(), CalendarMonthView.class), 10);
        WholeDayEventActivity page = Robolectric.buildActivity(WholeDayEventActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        for (int id : new int[]{R.id.add_event_ic, R.id.add_event_ic2, R.id.add_event_ic3, R.id.add_event_ic4}) {
            // Every add icon that is visible is clicked, as the page may show its add button in
            // any of these four places.
            if (page.findViewById(id).getVisibility() == View.VISIBLE) page.findViewById(id).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = main.getCalendarFragment().getView();
        View add = root.findViewById(R.id.addevent_view);
        ((EditText) add.findViewById(R.id.event_title_ed)).setText("Picked day");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // the save button ignores taps within a second
        add.findViewById(R.id.save_btn).performClick();
        Event saved = null;
        // Polls the database up to 100 rounds for a task with the typed title.
        for (int i = 0; i < 100 && saved == null; i++) {
            Thread.sleep(50);
            idle();
            for (Event e : DBOpenHelper.getInstance(app).getAllEvents()) if ("Picked day".equals(e.getTitle())) saved = e;
        }
        assertNotNull("no task saved", saved);
        Calendar day = Calendar.getInstance();
        day.setTime(saved.getStartDate());
        assertEquals(10, day.get(Calendar.DAY_OF_MONTH));
    }

    /** The shown page of a pager, once its adapter holds the three pages around today; the pager has room on the screen. */
    private static RecyclerView.ViewHolder shownPage(ViewPager2 pager) throws InterruptedException {
        // ViewPager2's first child is its internal RecyclerView, which holds the page view
        // holders.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        for (int i = 0; i < 200; i++) {
            idle();
            RecyclerView.ViewHolder page = pages.findViewHolderForAdapterPosition(pager.getCurrentItem());
            if (page != null && pager.getAdapter().getItemCount() >= 3) {
                assertTrue("the pager gets no room", pager.getHeight() > 0);
                return page;
            }
            Thread.sleep(50);
        }
        // Returns null after 200 rounds, about 10 s, so callers assert on a clear "no page"
        // message.
        return null;
    }

    // Job 2: in a day column a task from 10:30 to 12:30 overlaps one from 10 to 11 and one from 12 to 13:
    // each of the three bars gets its own strip, none drawn over another.
    @Test
    public void aTaskOverlappingTwoOthersGetsItsOwnStripInTheDayColumn() {
        HistogramGroupView column = new HistogramGroupView(app);
        List<HistogramItemBean> bars = new ArrayList<>();
        bars.add(new HistogramItemBean("Standup", 0, 60));
        bars.add(new HistogramItemBean("Lunch", 120, 180));
        // In minutes from 10:00, Review (30–150) overlaps both Standup (0–60) and Lunch (120–180),
        // while those two do not overlap each other.
        bars.add(new HistogramItemBean("Review", 30, 150));
        column.setItemBeanList(bars);
        column.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        // A fixed 300×200 measure and layout gives the view a size to draw in without a parent.
        column.layout(0, 0, 300, 200);
        List<RectF> drawn = new ArrayList<>();
        column.draw(new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRoundRect(RectF r, float rx, float ry, Paint paint) {
                // Copied, so a RectF the view reuses for the next bar cannot change the one
                // already recorded.
                drawn.add(new RectF(r));
            }
        });
        // Exactly three rounded rects are expected, so any other rounded rect the view draws would
        // fail this check.
        assertEquals(3, drawn.size());
        for (int i = 0; i < 3; i++) {
            for (int j = i + 1; j < 3; j++) {
                // Each of the three pairs is compared once. RectF.intersects uses strict
                // comparisons, so bars that only share an edge pass.
                assertFalse("bars " + drawn.get(i) + " and " + drawn.get(j) + " overlap", RectF.intersects(drawn.get(i), drawn.get(j)));
            }
        }
    }

    // Job 2: for a VIP the week view puts a timed task at its hour row (a tap on the day lists it with the all-day
    // task in WholeDayEventActivity) and the day view lists it under its time, the all-day task apart.
    @Test
    public void weekAndDayViewsPlaceTimedTasksAtTheirHours() throws Exception {
        // What UserManager.syncUserInfo saves from the server's user info once an order is paid.
        UserManager.saveUserData(new JSONObject().put("name", "Paid").put("head_img", "").put("uid", "paid-user")
                .put("vip", 1).put("vip_expire", System.currentTimeMillis() / 1000 + 365 * 86400));
        idle(); // calendar screens of earlier tests re-post (and save) their style on the change
        // The finally block clears the user, so later tests such as the VIP gate ones again see an
        // unpaid user.
        try {
            Calendar now = Calendar.getInstance();
            task("Standup", now.get(Calendar.DAY_OF_MONTH)); // 10:00 to 11:00
            Event review = task("Review", now.get(Calendar.DAY_OF_MONTH));
            // Four hours later turns 10:00–11:00 into 14:00–15:00. The update below stores the
            // shift.
            review.setStartDate(new Date(review.getStartDate().getTime() + 4 * 3600_000L)); // 14:00 to 15:00
            review.setEndDate(new Date(review.getEndDate().getTime() + 4 * 3600_000L));
            DBOpenHelper.getInstance(app).updateEvent(review, false);
            Event trip = new Event();
            trip.setEventID(String.valueOf(++seq));
            trip.setTitle("Trip");
            trip.setAllDay(true);
            // An all-day task that starts and ends at the start of today.
            trip.setStartDate(TimeUtil.INSTANCE.getStartDate(now.getTime()));
            trip.setEndDate(trip.getStartDate());
            DBOpenHelper.getInstance(app).addOneEvent(trip, false);

            MainActivity main = openCalendar(1);
            RecyclerView.ViewHolder week = shownPage(main.getCalendarFragment().getView().findViewById(R.id.calendar_scrollWeek));
            assertNotNull("no week page", week);
            int weekStart = TimeUtil.INSTANCE.getWeekStartIsSunday() ? Calendar.SUNDAY : Calendar.MONDAY;
            // The same weekday offset as in cellCentre picks today's column in the week page.
            int column = (now.get(Calendar.DAY_OF_WEEK) - weekStart + 7) % 7;
            RecyclerView columns = week.itemView.findViewById(R.id.event_recycler);
            CalendarEventWholeDayAdapter.Holder today = (CalendarEventWholeDayAdapter.Holder) columns.findViewHolderForAdapterPosition(column);
            // Only the two timed tasks become bars; the all-day Trip is not among them.
            assertEquals(2, today.itemBeanList.size());
            // Standup comes first, being the earlier of the two.
            HistogramItemBean bar = today.itemBeanList.get(0);
            assertEquals("Standup", bar.getTitle());
            // the day columns lie over the hour rows, as tall as they are
            for (HistogramItemBean shown : today.itemBeanList) {
                // endVirtualY is the bar's bottom, so each bar must end inside the column's drawn
                // height.
                assertTrue("a bar falls outside its column", today.itemView.findViewById(R.id.mHistogramGroupView).getHeight() >= shown.endVirtualY);
            }
            float tenOClock = 0; // the top of the grid's 10 o'clock row
            for (int h = 0; h < 10; h++) {
                // The hour rows are looked up by the names layout_0 to layout_9. The sum of their
                // heights is the top of the 10 o'clock row, and the bar must start there within 2
                // px.
                int id = app.getResources().getIdentifier("layout_" + h, "id", app.getPackageName());
                tenOClock += week.itemView.findViewById(id).getLayoutParams().height;
            }
            assertEquals(tenOClock, bar.startVirtualY, 2f);

            today.itemView.findViewById(R.id.mHistogramGroupView).performClick();
            WholeDayEventActivity list = Robolectric.buildActivity(WholeDayEventActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            RecyclerView pages = list.findViewById(R.id.recyclerView);
            List<String> listed = new ArrayList<>();
            // Polls until the page of today's column lists at least two texts, then checks which
            // ones they are.
            for (int i = 0; i < 100 && listed.size() < 2; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                RecyclerView.ViewHolder dayPage = pages.findViewHolderForAdapterPosition(column);
                listed.clear();
                if (dayPage != null) texts(dayPage.itemView.findViewById(R.id.recyclerView), listed);
            }
            assertTrue("day list shows " + listed, listed.contains("Standup") && listed.contains("Trip"));

            // Style 2 builds a new MainActivity in the day view.
            main = openCalendar(2);
            RecyclerView.ViewHolder day = shownPage(main.getCalendarFragment().getView().findViewById(R.id.calendar_pager));
            assertNotNull("no day page", day);
            List<String> timed = new ArrayList<>();
            texts(day.itemView.findViewById(R.id.period_recycler), timed);
            // The timed list has to show the time text "10:00" beside Standup and Review, and must
            // not show the all-day task.
            assertTrue("timed list shows " + timed, timed.contains("Standup") && timed.contains("10:00") && !timed.contains("Trip")
                    && timed.contains("Review"));
            List<String> whole = new ArrayList<>();
            texts(day.itemView.findViewById(R.id.whole_day_recycler), whole);
            assertTrue("all-day list shows " + whole, whole.contains("Trip") && !whole.contains("Standup"));
        } finally {
            UserManager.clearUserData(true);
        }
    }

    // Job 5: with more than 15 tasks an unpaid user gets the limit dialog instead of the day list.
    @Test
    public void moreThanFifteenTasksKeepTheDayListBehindTheVipGate() throws Exception {
        // Sixteen tasks on the 12th, one more than the 15 the gate allows.
        for (int i = 0; i < 16; i++) task("Busy " + i, 12);
        MainActivity main = openCalendar(0);
        // Waits for all 16 so the tap below counts the full day.
        waitForDay(key(12), 16);
        CalendarMonthView month = find(main.getCalendarFragment().getView(), CalendarMonthView.class);
        tapDay(month, 12);
        // Nothing was started, and the latest dialog has to be the limit dialog instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ViewDetailLimitDialog);
    }

    // Job 2: for an unpaid user the week and day styles show the VIP offer, not the grid.
    @Test
    public void weekAndDayViewsStayBehindTheVipGate() {
        // A separate MainActivity is built for each style. No user is saved here, so the calendar
        // sees an unpaid user.
        for (int style : new int[]{1, 2}) {
            MainActivity main = openCalendar(style);
            View root = main.getCalendarFragment().getView();
            assertTrue(root.findViewById(R.id.fragmentCalendar2_vip).isShown());
            assertFalse(root.findViewById(R.id.calendar_scrollWeek).isShown());
            assertFalse(root.findViewById(R.id.calendar_scrollDay).isShown());
        }
    }

    // Job 3: the pomodoro-record style shows this week's focus records instead of its empty state; its share button
    // makes a picture of the week.
    @Test
    public void pomodoroViewShowsTodaysFocusRecordAndSharesIt() throws Exception {
        Event e = task("Write essay", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        TomatoRecord record = new TomatoRecord();
        record.setEventID(e.getEventID());
        record.setStartTime(e.getStartDate());
        record.setO(25 * 60);
        // A record placed 25 minutes before now, on today's task.
        record.setTimeInterval(new Date(System.currentTimeMillis() - 25 * 60000));
        DBOpenHelper.getInstance(app).addEventTomatoRecord(record);

        MainActivity main = openCalendar(3);
        ViewPager2 pager = main.getCalendarFragment().getView().findViewById(R.id.tomato_scrollWeek);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        RecyclerView.ViewHolder page = null;
        // Polls like shownPage, but does not check the pager's height.
        for (int i = 0; i < 200 && page == null; i++) {
            idle();
            page = pages.findViewHolderForAdapterPosition(pager.getCurrentItem());
            if (page == null || pager.getAdapter().getItemCount() < 3) {
                page = null;
                Thread.sleep(50);
            }
        }
        assertNotNull("no pomodoro week page", page);
        // The current week is the middle of the three pages, index 1.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, page.itemView.findViewById(R.id.event_recycler).getVisibility());
        assertEquals(View.GONE, page.itemView.findViewById(R.id.tomatoCalendarNorLayout).getVisibility());

        // Where the share button sits depends on the add-at-right setting, so the test looks in
        // whichever slot the setting picks.
        View share = main.getCalendarFragment().getView().findViewById(MmkvUtils.INSTANCE.getAddEventAtRight() ? R.id.calendar_addEvent3 : R.id.calendar_addEvent4);
        assertEquals(app.getString(R.string.share), ((TextView) share).getText().toString());
        share.performClick();
        idle();
        ImageView picture = ShadowDialog.getLatestDialog().findViewById(R.id.iv_image);
        Bitmap shared = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        // The shared picture must be as tall as the page's constraintLayout measures, so it covers
        // the whole week and not just the visible part.
        assertEquals(page.itemView.findViewById(R.id.constraintLayout).getMeasuredHeight(), shared.getHeight());
        assertTrue(shared.getWidth() > 0 && shared.getHeight() > 0);
    }
}
