/*
 * Robolectric tests that drive the pomodoro page end to end and check both what the screen shows
 * and what the app stores. Each test saves an Event through DBOpenHelper, then opens
 * TomatoActivity2 with that event as the "event" extra. It clicks views inside the fragment by id
 * and moves time forward with run, which sleeps on the real clock and then advances the main
 * looper. Results are checked in the MMKV timer keys, the saved tomato records and totals, which
 * buttons are visible, and the intents the pages start. The @Before method clears the shared MMKV
 * timer keys so that no session carries over between tests. Some tests fake a session that ran out
 * while the page was away by writing a start time 26 minutes in the past before opening the page.
 */
package com.syronor.qsg;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.geolo.lib.flip_timer_view.CountDownClock;
import com.syronor.qsg.appwidget.tomato.TimerForegroundService;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.TomatoRecord;
import com.syronor.qsg.bean.TomatoTotal;
import com.syronor.qsg.ui.tomato.TomatoActivity2;
import com.syronor.qsg.ui.tomato.TomatoClassifyListDialog;
import com.syronor.qsg.ui.tomato.TomatoReplenishSwitchDialog;
import com.syronor.qsg.ui.tomato.TomatoSettingBottomDialog;
import com.syronor.qsg.ui.tomato.TomatoSkinPreviewActivity;
import com.syronor.qsg.ui.tomato.tomatolandscape.TomatoLandscapeActivity;
import com.syronor.qsg.ui.tomato.tomatolandscape.TomatoLandscapeTheme;
import com.syronor.qsg.ui.view.HorizontalRadioView;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.vip.VipPrivilegeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import kotlin.jvm.functions.Function1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pomodoro (tomato) jobs, run through TomatoActivity2 / TomatoFragment and their screens. */
@RunWith(RobolectricTestRunner.class)
public class TomatoJobsTest {

    /**
     * The Robolectric application serves as the context for the database and for intents, and
     * shadowOf(app) reads back the activities that were started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test so each starts with no countdown running and the vertical skin at 0.
     * Tests that need a session in progress set their own MMKV keys after this runs.
     */
    @Before
    public void noSessionRunning() {
        MmkvUtils.INSTANCE.setTomatoTimingCountdown(false);
        MmkvUtils.INSTANCE.setTomatoTimingRestTime(-1);
        MmkvUtils.INSTANCE.setTomatoTimingModel(0);
        MmkvUtils.INSTANCE.setTomatoVerticalScreenSkinType(0);
    }

    /**
     * The nanoTime suffix makes every call produce a new event id, even with the same prefix, so
     * records saved by one test never match another test's id. The title is built from that id,
     * which is what open waits for. The value passed to setTomatoSecond is in minutes: 25 makes
     * the page show "25:00". The start date is now, and the finished-session test turns it into
     * today's date key.
     */
    private Event storedEvent(String id, int minutes) {
        Event event = new Event();
        event.setEventID(id + "-" + System.nanoTime());
        event.setTitle("Focus " + event.getEventID());
        event.setTomatoSecond(minutes);
        event.setStartDate(new Date());
        event.setEndDate(new Date());
        DBOpenHelper.getInstance(app).addOneEvent(event, false);
        return event;
    }

    /** Opens the tomato page for the event and waits for the fragment's background set-up. */
    private TomatoActivity2 open(Event event) throws InterruptedException {
        // The event travels as an intent extra, so the page reads the event object passed here and
        // does not look it up by id.
        Intent intent = new Intent(app, TomatoActivity2.class).putExtra("event", event);
        TomatoActivity2 activity = Robolectric.buildActivity(TomatoActivity2.class, intent).setup().get();
        // The fragment loads in the background, so this polls up to 300 times with a 10 ms sleep
        // (about 3 s) until the title appears. The assertion that follows then fails here with a
        // clear message instead of in a later step.
        for (int i = 0; i < 300 && !event.getTitle().equals(text(activity, R.id.tomato_tvTitle)); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(event.getTitle(), text(activity, R.id.tomato_tvTitle));
        idle();
        return activity;
    }

    /**
     * Runs every main-looper task that is already due without moving the looper's clock forward.
     * Use it after any action whose UI updates are posted rather than applied at once.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view of the tomato fragment (the host layout repeats some of its ids). */
    private static <T extends View> T view(TomatoActivity2 a, int id) {
        // Looks only inside the view of the fragment in the R.id.fragment container, because a
        // lookup on the whole activity could return the host layout's view with the same id.
        // requireView throws if the fragment has no view yet.
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment).requireView().findViewById(id);
    }

    private static String text(TomatoActivity2 a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /**
     * The idle after the click lets the listener's posted updates land before the caller asserts.
     */
    private static void click(TomatoActivity2 a, int id) {
        view(a, id).performClick();
        idle();
    }

    /**
     * Runs the app's once-a-second ticks for the given span. The timer adds up wall-clock time
     * (TimeUtils.getNowMills), so the wall clock has to move as well as Robolectric's.
     */
    private static void run(Duration d) throws InterruptedException {
        // Each pass sleeps one real second and then advances the looper by one second, so the
        // once-a-second tick runs against a wall clock that has really moved. Only whole seconds
        // count: 2.9 s runs two passes. The final idle flushes work posted by the last tick.
        for (long s = 0; s < d.getSeconds(); s++) {
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        idle();
    }

    /** "24:58" as 1498 seconds. */
    private static int seconds(String mmss) {
        // Does no checking: "1:05" gives 65, and text without a colon throws
        // ArrayIndexOutOfBoundsException on p[1].
        String[] p = mmss.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    /** Picks an option of a HorizontalRadioView as its click does (a Compose view: its callback). */
    @SuppressWarnings("unchecked")
    private static void choose(HorizontalRadioView view, String option) throws Exception {
        // The shown value is set first, then the private clickCallBack field is read by reflection
        // and called with the option, just as a tap would. If that field is renamed,
        // getDeclaredField throws NoSuchFieldException.
        view.setSelectedValue(option);
        Field f = HorizontalRadioView.class.getDeclaredField("clickCallBack");
        f.setAccessible(true);
        ((Function1<String, ?>) f.get(view)).invoke(option);
    }

    @Test
    public void focusSessionCountsDownPauseKeepsRemainingTimeStopDiscards() throws Exception {
        Event event = storedEvent("tomato-run", 25);
        TomatoActivity2 a = open(event);
        // Before starting, the clock shows the full length in minutes saved on the event.
        assertEquals("25:00", text(a, R.id.tv_tomatoTime));

        // Starting stores the running flag and the event id in MMKV, which is where a reopened
        // page gets the session back from.
        click(a, R.id.tomato_tvStart);
        assertTrue(MmkvUtils.INSTANCE.getTomatoTimingCountdown());
        assertEquals(event.getEventID(), MmkvUtils.INSTANCE.getTomatoTimingCountdownEvent());
        run(Duration.ofSeconds(2));
        int running = seconds(text(a, R.id.tv_tomatoTime));
        // Two ticks take 1500 down to about 1498. The range 1494..1498 allows for the drift
        // between the looper's ticks and the real time the timer adds up.
        assertTrue("shown " + running, running >= 1500 - 6 && running <= 1500 - 2);

        click(a, R.id.tomato_tvPause);
        // The pause label copies the clock at the moment of pausing.
        assertEquals(text(a, R.id.tv_tomatoTime), text(a, R.id.tomato_tvPauseTime));
        assertEquals(View.VISIBLE, view(a, R.id.tomato_pauseGroup).getVisibility());
        run(Duration.ofSeconds(5)); // paused: not counted
        // Five paused seconds must leave the remaining time exactly where it was.
        assertEquals(running, seconds(text(a, R.id.tv_tomatoTime)));
        click(a, R.id.tomato_tvPause); // continue
        run(Duration.ofSeconds(1));
        int resumed = seconds(text(a, R.id.tv_tomatoTime));
        // One second after continuing, the time has dropped by between one and three seconds below
        // the paused value.
        assertTrue("shown " + resumed + " after " + running, resumed < running && resumed >= running - 3);

        // Stopping a session shorter than a minute asks for confirmation and saves no record.
        click(a, R.id.tomato_tvStop); // under a minute: asks to abandon
        // The 500 ms advance gives the confirm view time to appear before it is searched for by
        // its text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TextView abandon = findText(a.getWindow().getDecorView(), a.getString(R.string.sure_abandon));
        assertNotNull(abandon);
        clickUp(abandon);
        assertFalse(MmkvUtils.INSTANCE.getTomatoTimingCountdown());
        assertEquals("25:00", text(a, R.id.tv_tomatoTime));
        // No tomato record is saved for an abandoned session.
        assertTrue(DBOpenHelper.getInstance().getEventTomatoRecord2(event.getEventID()).isEmpty());
    }

    @Test
    public void finishedSessionIsSavedThenRestCountsDown() throws Exception {
        Event event = storedEvent("tomato-done", 25);
        // a session of this event started 26 minutes ago and ran while the page was away
        MmkvUtils.INSTANCE.setTomatoTimingCountdown(true);
        MmkvUtils.INSTANCE.setTomatoTimingCountdownEvent(event.getEventID());
        // A start time 26 minutes ago, with no pause and no paused total, is longer than the
        // 25-minute length, so opening the page lands on the finish choices.
        MmkvUtils.INSTANCE.setTomatoTimingCountdownTime(System.currentTimeMillis() - 26 * 60_000L);
        MmkvUtils.INSTANCE.setTomatoTimingPauseTime(-1);
        MmkvUtils.INSTANCE.setTomatoTimingPauseTimeTotal(0);
        TomatoActivity2 a = open(event);
        assertEquals(View.VISIBLE, view(a, R.id.tomato_finishGroup).getVisibility());

        // Finish1 takes the rest; the next test shows that Finish2 offers the same two rest
        // choices, so which of the pair is which is fixed only by these tests.
        click(a, R.id.tomato_tvFinish1); // take the rest
        assertEquals(View.VISIBLE, view(a, R.id.tomato_restGroup).getVisibility());
        run(Duration.ofSeconds(2));
        String rest = text(a, R.id.tv_tomatoTime);
        // A plain string comparison works because the clock is zero-padded "mm:ss". After 2 s of a
        // 5-minute rest it must be strictly between 04:50 and 05:00.
        assertTrue(rest, rest.compareTo("05:00") < 0 && rest.compareTo("04:50") > 0);

        // Skipping the rest is the step after which the finished session is found saved.
        click(a, R.id.tomato_tvRestSkip);
        List<TomatoRecord> records = DBOpenHelper.getInstance().getEventTomatoRecord2(event.getEventID());
        assertEquals(1, records.size());
        // 26 minutes ran, but the record holds 1500 seconds, the set length.
        assertEquals(25 * 60, records.get(0).getO()); // capped at the set length
        // The total is keyed by a yyyy-MM-dd date taken from the event's start date, which
        // storedEvent set to now.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(event.getStartDate());
        TomatoTotal total = DBOpenHelper.getInstance().getTomatoTotal(event.getEventID(), today);
        assertNotNull(total);
        assertEquals(1, total.getTomatoTimes());
        assertTrue(total.getTomatoSecond() >= 25 * 60); // the focus seconds of the task
        assertFalse(MmkvUtils.INSTANCE.getTomatoTimingCountdown());

        // The records sheet loads its counts after it opens, so the count is polled for about 3 s
        // like the title in open.
        click(a, R.id.tomato_tvRecord); // the records sheet of this task
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertFalse(((TextView) sheet.findViewById(R.id.btn_replenish)).getText().toString().isEmpty());
        assertNotNull(((android.widget.ImageView) sheet.findViewById(R.id.btn_close)).getDrawable());
        TextView count = sheet.findViewById(R.id.total_tomato_tx);
        for (int i = 0; i < 300 && !"1".contentEquals(count.getText()); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals("1", count.getText().toString());
        // The total length reads in minutes: one 1500-second record shows "25".
        assertEquals("25", ((TextView) sheet.findViewById(R.id.total_len_tx)).getText().toString());
    }

    @Test
    public void focusButtonsShowTheirWords() throws Exception {
        TomatoActivity2 a = open(storedEvent("tomato-words", 25));
        // Only the text is checked, so buttons that are hidden in the idle state count too.
        for (int id : new int[]{R.id.tomato_tvStart, R.id.tomato_tvStop, R.id.tomato_tvFinish1, R.id.tomato_tvFinish2,
                R.id.tomato_tvRestSkip, R.id.tomato_tvRecord}) {
            assertFalse(a.getResources().getResourceEntryName(id) + " shows no word", text(a, id).isEmpty());
        }
        // A positive height shows the layout really gave the view room, which a non-empty text
        // alone does not prove.
        assertTrue("the clock gets no room", view(a, R.id.tv_tomatoTime).getHeight() > 0);
        assertTrue("the start button gets no room", view(a, R.id.tomato_tvStart).getHeight() > 0);
    }

    @Test
    public void eachFocusStateShowsOnlyItsButtons() throws Exception {
        Event event = storedEvent("tomato-states", 25);
        TomatoActivity2 a = open(event);
        showsOnly(a, R.id.tomato_tvStart, R.id.tomato_tvRecord);
        click(a, R.id.tomato_tvStart);
        showsOnly(a, R.id.tomato_tvStop, R.id.tomato_tvPause);
        click(a, R.id.tomato_tvPause);
        showsOnly(a, R.id.tomato_tvStop, R.id.tomato_tvPause, R.id.tomato_tvRecord);
        click(a, R.id.tomato_tvPause); // continue; the session then runs out while the page is away
        // Rewinds the saved start time while keeping the flag and event id set by the start click,
        // and clears the paused total. The newly opened activity then finds the session already
        // over.
        MmkvUtils.INSTANCE.setTomatoTimingCountdownTime(System.currentTimeMillis() - 26 * 60_000L);
        MmkvUtils.INSTANCE.setTomatoTimingPauseTimeTotal(0);
        a = open(event);
        showsOnly(a, R.id.tomato_tvFinish1, R.id.tomato_tvFinish2);
        click(a, R.id.tomato_tvFinish1);
        showsOnly(a, R.id.tomato_tvRest, R.id.tomato_tvRestSkip);
    }

    /** Of the focus screen's buttons and labels, exactly these show. */
    private static void showsOnly(TomatoActivity2 a, int... ids) {
        // Resource entry names are compared instead of raw ints so a failure lists readable names;
        // the TreeSets keep the order stable. isShown is true only when the view and every
        // ancestor are visible.
        Set<String> want = new TreeSet<>(), shown = new TreeSet<>();
        for (int id : ids) want.add(a.getResources().getResourceEntryName(id));
        for (int id : new int[]{R.id.tomato_tvStart, R.id.tomato_tvStop, R.id.tomato_tvPause, R.id.tomato_tvFinish1,
                R.id.tomato_tvFinish2, R.id.tomato_tvRest, R.id.tomato_tvRestSkip, R.id.tomato_tvRecord}) {
            if (view(a, id).isShown()) shown.add(a.getResources().getResourceEntryName(id));
        }
        assertEquals(want, shown);
    }

    @Test
    public void settingsChangeFocusAndRestLengthOfTheTask() throws Exception {
        Event event = storedEvent("tomato-set", 25);
        TomatoActivity2 a = open(event);
        // Tapping the clock while no session runs opens the settings sheet.
        click(a, R.id.tv_tomatoTime); // idle: opens the settings sheet
        TomatoSettingBottomDialog dialog = (TomatoSettingBottomDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The option strings must equal the radio view's values exactly; "45min" and "10min" are
        // matched as text.
        choose(dialog.findViewById(R.id.concentrate_radioView), "45min");
        choose(dialog.findViewById(R.id.rest_radioView), "10min");
        dialog.findViewById(R.id.save_btn).performClick();
        // Saving closes the sheet once its work is done, so this polls for about 3 s before
        // checking.
        for (int i = 0; i < 300 && dialog.isShowing(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertFalse(dialog.isShowing());
        // Rest length is stored per event id in seconds: 10 min becomes 600.
        assertEquals(Integer.valueOf(600), MmkvUtils.INSTANCE.getTomatoRestTimeByEventID().get(event.getEventID()));
        // Focus length is stored on the event itself in minutes.
        assertEquals(45, DBOpenHelper.getInstance().getEvent(event.getEventID()).getTomatoSecond());
        assertEquals("45:00", text(a, R.id.tv_tomatoTime));
    }

    @Test
    public void customLengthsAreDraggedOnTheSliders() throws Exception {
        Event event = storedEvent("tomato-custom", 25);
        TomatoActivity2 a = open(event);
        click(a, R.id.tv_tomatoTime);
        TomatoSettingBottomDialog dialog = (TomatoSettingBottomDialog) ShadowDialog.getLatestDialog();
        String custom = a.getString(R.string.msg_tomato_setting_customize);
        choose(dialog.findViewById(R.id.concentrate_radioView), custom);
        // Moves the focus slider from its tick at 25 until the label reads 40; the rest slider
        // goes from 5 to 8, which is stored as 480 seconds.
        drag(dialog, R.id.calibration_concentrate, 25, R.id.tomato_concentrate_length_tx, 40);
        choose(dialog.findViewById(R.id.rest_radioView), custom);
        drag(dialog, R.id.calibration_rest, 5, R.id.tomato_rest_length_tx, 8);
        dialog.findViewById(R.id.save_btn).performClick();
        for (int i = 0; i < 300 && dialog.isShowing(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals("40:00", text(a, R.id.tv_tomatoTime));
        assertEquals(Integer.valueOf(480), MmkvUtils.INSTANCE.getTomatoRestTimeByEventID().get(event.getEventID()));
    }

    // A finger set on the tick of 40 minutes (a little past it) picks 40, not 39.
    @Test
    public void theSliderPicksTheTickUnderTheFinger() throws Exception {
        TomatoActivity2 a = open(storedEvent("tomato-tick", 25));
        click(a, R.id.tv_tomatoTime);
        Dialog dialog = ShadowDialog.getLatestDialog();
        choose(dialog.findViewById(R.id.concentrate_radioView), a.getString(R.string.msg_tomato_setting_customize));
        View root = dialog.getWindow().getDecorView(), v = dialog.findViewById(R.id.calibration_concentrate);
        // The slider's 180 ticks share the width left after 23 dp on each side, so the tick width
        // is (width - 46 dp) / 180.
        float dp = v.getResources().getDisplayMetrics().density, tick = (v.getWidth() - 46 * dp) / 180;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // x lies a quarter tick past the 40 mark. y sits at 90% of the slider's height, the same
        // spot drag presses.
        float y = at[1] + v.getHeight() * 0.9f, x = at[0] + 23 * dp + 40.25f * tick;
        // The press starts on tick 25, where the handle sits at the default 25-minute length.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 23 * dp + 25 * tick, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("40" + a.getString(R.string.minute), ((TextView) dialog.findViewById(R.id.tomato_concentrate_length_tx)).getText().toString());
    }

    /** Presses the slider's handle at minute {@code from} and moves right until the label reads {@code to} minutes
     *  (the ticks 0..180 run between 23 dp from each side: 18 dp margin + 5 dp padding). */
    private static void drag(Dialog dialog, int slider, int from, int label, int to) {
        View root = dialog.getWindow().getDecorView(), v = dialog.findViewById(slider);
        float dp = v.getResources().getDisplayMetrics().density;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Worked example: width 1000 px at density 2 leaves 908 px for 180 ticks, about 5.04 px
        // each, so minute 25 lies at at[0] + 46 + 126.1 px.
        float x = at[0] + 23 * dp + from * (v.getWidth() - 46 * dp) / 180, y = at[1] + v.getHeight() * 0.9f;
        String want = to + dialog.getContext().getString(R.string.minute);
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves right one pixel at a time, stopping when the label matches or at the slider's
        // right edge. If it never matches, the assertion below fails.
        for (; x < at[0] + v.getWidth() && !want.contentEquals(((TextView) dialog.findViewById(label)).getText()); x++) {
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(want, ((TextView) dialog.findViewById(label)).getText().toString());
    }

    @Test
    public void landscapeShowsTheFlipClockAndItsVipThemesStayGated() throws Exception {
        TomatoActivity2 a = open(storedEvent("tomato-land", 25));
        click(a, R.id.tomato_tvStart);
        run(Duration.ofSeconds(1));
        // Tapping the background during a session opens the landscape page; getNextStartedActivity
        // takes that intent off the shadow's queue.
        click(a, R.id.tomato_bg);
        Intent landscape = shadowOf(app).getNextStartedActivity();
        assertEquals(TomatoLandscapeActivity.class.getName(), landscape.getComponent().getClassName());

        // The landscape activity is built from the captured intent so it gets the same extras.
        TomatoLandscapeActivity l = Robolectric.buildActivity(TomatoLandscapeActivity.class, landscape).setup().get();
        run(Duration.ofSeconds(1));
        // With no VIP, the current theme type is 1.
        assertEquals(1, TomatoLandscapeTheme.INSTANCE.getCurrentThemeType()); // not VIP: the free theme
        CountDownClock clock = l.findViewById(R.id.timerProgramCountdown);
        assertTrue("the clock is not on the screen", clock.isShown() && clock.getHeight() > 0);
        assertNotNull(((android.widget.ImageView) l.findViewById(R.id.ivCloseBtn)).getDrawable());
        // The landscape clock is the visible text of its children joined together, and it must
        // equal the portrait clock, since both read the same running session.
        assertEquals(text(a, R.id.tv_tomatoTime), shown(clock));
        // A typeface other than the default shows the theme's font was loaded.
        assertNotSame("the theme's font asset did not load", Typeface.DEFAULT, ((TextView) clock.getChildAt(0)).getTypeface());
        String before = shown(clock);
        run(Duration.ofSeconds(2));
        assertEquals(text(a, R.id.tv_tomatoTime), shown(clock));
        assertNotEquals(before, shown(clock)); // counting down

        androidx.recyclerview.widget.RecyclerView themes = l.findViewById(R.id.rvThemeList);
        // Robolectric does no layout here, so the list is measured and laid out by hand at 2000 x
        // 400. Without that, findViewHolderForAdapterPosition(1) returns null.
        themes.scrollToPosition(1);
        themes.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        themes.layout(0, 0, 2000, 400);
        themes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_container).performClick(); // theme 2 needs VIP
        idle();
        Intent vip = shadowOf(app).getNextStartedActivity();
        assertEquals(VipPrivilegeActivity.class.getName(), vip.getComponent().getClassName());
        // The VIP page is opened with index 18, and the theme type stays 1, so choosing a gated
        // theme changes nothing.
        assertEquals(18, vip.getIntExtra("index", -1));
        assertEquals(1, TomatoLandscapeTheme.INSTANCE.getCurrentThemeType());
    }

    @Test
    public void pickerSheetsReportTheirDefaultWhenCancelled() throws Exception {
        TomatoActivity2 a = open(storedEvent("tomato-sheets", 25));
        // Single-element arrays let the callbacks write a result the test can read. The lambdas
        // return null because they stand in for Kotlin functions that return Unit.
        int[] style = {-1};
        // The sheet opens with row 1 chosen; cancelling must still hand that value back.
        TomatoReplenishSwitchDialog.Companion.showDialog(a, 1, i -> { style[0] = i; return null; });
        idle();
        ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("TomatoReplenishSwitchDialog")).getDialog().cancel();
        idle();
        assertEquals(1, style[0]); // the stopwatch row stays chosen

        String[] classify = {null};
        // The classify sheet opened on ID_TODAY_WEEK must report that id back when cancelled.
        TomatoClassifyListDialog.Companion.showDialog(a, TomatoClassifyListDialog.ID_TODAY_WEEK, p -> { classify[0] = p.getFirst(); return null; });
        idle();
        ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("TomatoClassifyListDialog")).getDialog().cancel();
        idle();
        assertEquals(TomatoClassifyListDialog.ID_TODAY_WEEK, classify[0]);
        TomatoReplenishSwitchDialog.Companion.release();
        TomatoClassifyListDialog.Companion.release();
    }

    @Test
    public void verticalSkinNeedsVip() {
        TomatoSkinPreviewActivity p = Robolectric.buildActivity(TomatoSkinPreviewActivity.class).setup().get();
        // The VIP mark shows, and applying the skin opens the VIP page with index 24 while the
        // skin type stays at the 0 set before the test.
        assertEquals(View.VISIBLE, p.findViewById(R.id.iv_vip_mark).getVisibility());
        assertTrue("the apply button gets no room", p.findViewById(R.id.rl_apply_skin).getHeight() > 0);
        p.findViewById(R.id.rl_apply_skin).performClick();
        idle();
        Intent vip = shadowOf(app).getNextStartedActivity();
        assertEquals(VipPrivilegeActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals(24, vip.getIntExtra("index", -1));
        assertEquals(0, MmkvUtils.INSTANCE.getTomatoVerticalScreenSkinType());
    }

    @Test
    public void timerForegroundServiceShowsTheRunningNotificationUntilTheFocusEnds() throws Exception {
        Event event = storedEvent("tomato-svc", 25);
        // The test then expects the notification to end once a little over 2 s of wall-clock time
        // has passed.
        TimerForegroundService.updateTime(2_000L, 0L, event, 1);
        // create followed by startCommand(0, 1) starts the service with flags 0 and start id 1,
        // and the service posts its foreground notification.
        ServiceController<TimerForegroundService> c = Robolectric.buildService(TimerForegroundService.class).create().startCommand(0, 1);
        Notification shown = shadowOf(c.get()).getLastForegroundNotification();
        assertNotNull(shown);
        assertEquals("QSG_TOMATO_RUNNING", shown.getChannelId());
        assertEquals(app.getString(R.string.msg_tomato_appwidget_notification_title),
                shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        NotificationManager nm = app.getSystemService(NotificationManager.class);

        run(Duration.ofSeconds(1));
        assertTrue(TimerForegroundService.mShowNotification);
        // Notification id 1 is still posted after one tick.
        assertNotNull(shadowOf(nm).getNotification(1));
        // The service adds up real time, so only a real sleep past the 2 s span makes the next
        // tick end the session; looper time alone would not.
        Thread.sleep(2_100); // the service adds up wall-clock time
        run(Duration.ofSeconds(1));
        assertFalse(TimerForegroundService.mShowNotification);
        assertNull(shadowOf(nm).getNotification(1));
        // When the focus ends, the notification is removed and the service stops itself.
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
    }

    /**
     * Joins the text of the visible TextView children in child order. It looks at direct children
     * only and skips views that are hidden or are not TextViews.
     */
    private static String shown(ViewGroup clock) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < clock.getChildCount(); i++) {
            View v = clock.getChildAt(i);
            if (v.getVisibility() == View.VISIBLE && v instanceof TextView) sb.append(((TextView) v).getText());
        }
        return sb.toString();
    }

    /**
     * Searches depth-first and returns the first view, in child order, whose text matches
     * character for character, or null if none does.
     */
    private static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Clicks the row that carries the text (the view itself or its nearest clickable parent). */
    private static void clickUp(View v) {
        while (v != null && !v.hasOnClickListeners()) v = (View) v.getParent();
        assertNotNull(v);
        v.performClick();
        idle();
    }
}
