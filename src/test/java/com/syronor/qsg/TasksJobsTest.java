/*
 * Drives the app's task features end to end under Robolectric. Each test seeds tasks, categories
 * or tags straight through DBOpenHelper, opens MainActivity, EventDetailActivity or a dialog, and
 * taps real views or Compose semantics nodes. It then reads the result back from the database, the
 * schedule list or a toast. Database writes finish on real background threads while UI work waits
 * on the paused main looper, so most checks poll through waitFor. Preferences and the database
 * persist between tests in one sandbox, so tests reset the flags they depend on and use distinct
 * event ids. The last group builds bare old-version SQLite schemas and runs the real migrations
 * against them.
 */
package com.syronor.qsg;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.bean.Classification;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.EventRepeat;
import com.syronor.qsg.bean.ScheduleListHeadBean2;
import com.syronor.qsg.bean.Tag;
import com.syronor.qsg.service.AlarmService;
import com.syronor.qsg.service.BgRemindRecordService;
import com.syronor.qsg.ui.MainActivity;
import com.syronor.qsg.ui.drawerLayout.ScheduleDrawerLayout;
import com.syronor.qsg.ui.event.EventDetailActivity;
import com.syronor.qsg.ui.launchPager.LaunchPagerActivity;
import com.syronor.qsg.ui.launchPager.LaunchPagerActivity2;
import com.syronor.qsg.ui.schedule.ScheduleFragment2;
import com.syronor.qsg.ui.schedule.ScheduleTimelineAdapter;
import com.syronor.qsg.ui.schedule.viewmodel.ScheduleViewModel2;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.SortUtilsKt;
import com.syronor.qsg.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The task jobs (start, add, edit, complete / give up / postpone / batch, repeat,
 * categories and tags), each through the app's own screens or the database paths they call.
 */
@RunWith(RobolectricTestRunner.class)
public class TasksJobsTest {

    /**
     * The Robolectric application, used as the context for intents, string lookups and
     * DBOpenHelper.getInstance(app).
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the class, before the first test's @Before.
        TestServer.start();
    }


    /** The device hands MainActivity the binders of the services it binds. */
    @Before
    public void bindServices() {
        // Each service is driven through create() before onBind, so the binder handed out comes
        // from a created service.
        for (Service service : new Service[]{Robolectric.buildService(AlarmService.class).create().get(),
                Robolectric.buildService(BgRemindRecordService.class).create().get()}) {
            // Registers intent, component and binder together, so a bindService from MainActivity
            // for either service class connects to this instance's binder.
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent(app, service.getClass()), new ComponentName(app, service.getClass()), service.onBind(null));
        }
    }

    /** Runs what the test left posted, so Compose's main dispatcher is not left waiting on it in the next test. */
    @After
    public void idleMainLooper() {
        // Advances the paused clock by one second and runs everything that comes due, including
        // delayed posts left by the test's last action.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The first-task guide and the save button breathe in endless view animations, and
     * Robolectric's frame clock never goes idle while one runs; the first task counts as made.
     */
    private static void skipFirstTaskGuide() {
        // Stored in MMKV, so MainActivity and the add view read the guide as already done and
        // never start its animation.
        MmkvUtils.INSTANCE.setAddFirstEvent(true);
    }

    /** Runs posted main-thread work until cond holds; background pools run on real threads. */
    private static boolean waitFor(BooleanSupplier cond) {
        // There are at most 200 rounds of 100 ms of looper time plus 25 ms of real sleep. That is
        // 20 s of device clock and about 5 s of wall time before giving up.
        for (int i = 0; i < 200; i++) {
            // Advancing the clock, not just idling, lets debounced or delayed posts fire inside
            // the wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (cond.getAsBoolean()) {
                // Succeeds as soon as the condition holds, right after the main thread has run
                // what was due.
                return true;
            }
            try {
                // The real sleep gives the app's background pools time to finish database work
                // between polls.
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Restores the interrupt flag. Every later sleep in this loop then throws at once,
                // so the remaining rounds only idle the looper.
                Thread.currentThread().interrupt();
            }
        }
        // A timeout returns false. Callers that wrap the call in assertTrue fail there with the
        // message they pass.
        return false;
    }

    private Intent launch(Activity from) {
        // A one-element array lets the lambda hand out the intent it polled.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the shadow's queue. Keeping the first
        // non-null value matters, because a second call would return a later intent or null.
        assertTrue("no next screen", waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null));
        return next[0];
    }

    /**
     * The intent a home screen sends: MAIN with LAUNCHER, aimed at LaunchPagerActivity.
     */
    private Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(app, LaunchPagerActivity.class));
    }

    private MainActivity startMain() {
        // These preferences are set before the activity is built, because MainActivity reads them
        // during setup().
        skipFirstTaskGuide();
        MmkvUtils.INSTANCE.setCurrentPageStyle(-1); // the stored page (a drawer choice) outlives a test
        // Marks the privacy terms as agreed, the same flag the first-run test sees the agree
        // button set.
        SharedUtil.getInstance(app).put("PRIVACYPROTECTION", true);
        // setup() runs create, start, resume and visible in one call.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The result is not asserted here. A later lookup of the "schedule" tag fails if the
        // fragment never appears.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("schedule") != null);
        return main;
    }

    /**
     * Builds an unsaved task that lasts exactly one hour. For example, a start of 10:00 gives an
     * end of 11:00.
     */
    private static Event task(String id, String title, Date start) {
        Event e = new Event();
        e.setEventID(id);
        e.setTitle(title);
        e.setStartDate(start);
        // 3,600,000 ms is one hour.
        e.setEndDate(new Date(start.getTime() + 3600_000L));
        return e;
    }

    /**
     * Returns local time today plus offset days, at hour:00:00.000. For example, day(1, 9) is
     * tomorrow at 09:00.
     */
    private static Date day(int offset, int hour) {
        Calendar c = Calendar.getInstance();
        // Calendar.add on DAY_OF_YEAR rolls across month and year ends. For example, 31 December
        // plus 1 gives 1 January of the next year.
        c.add(Calendar.DAY_OF_YEAR, offset);
        c.set(Calendar.HOUR_OF_DAY, hour);
        // Minutes, seconds and milliseconds are zeroed so equals() against dates stored by the app
        // matches exactly.
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * Scans every stored task and returns the first whose title matches exactly, or null when none
     * does.
     */
    private static Event findByTitle(String title) {
        for (Event e : Utils.getRepository().queryAllEvent()) {
            if (title.equals(e.getTitle())) {
                return e;
            }
        }
        return null;
    }

    // Launcher -> privacy page (first run) -> agree -> next start opens the main screen
    @Test
    public void start_firstRunShowsPrivacyPage_thenMainScreenWithTabBarAndScheduleTab() {
        SharedUtil.getInstance(app).put("PRIVACYPROTECTION", false); // a first run, whichever test ran before in this sandbox
        // On a first run the launcher page hands over to LaunchPagerActivity2 rather than the main
        // screen.
        LaunchPagerActivity first = Robolectric.buildActivity(LaunchPagerActivity.class, launcherIntent()).setup().get();
        Intent next = launch(first);
        assertEquals(LaunchPagerActivity2.class.getName(), next.getComponent().getClassName());

        Robolectric.buildActivity(LaunchPagerActivity2.class, next).setup();
        // The privacy dialog is the one that LaunchPagerActivity2's setup() showed last.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // Tapping agree is what stores PRIVACYPROTECTION as true, as the next line checks.
        privacy.findViewById(R.id.agree_btn).performClick();
        assertTrue(SharedUtil.getInstance(app).getBoolean("PRIVACYPROTECTION"));

        // With the flag now stored, the same launcher intent leads on to MainActivity.
        LaunchPagerActivity second = Robolectric.buildActivity(LaunchPagerActivity.class, launcherIntent()).setup().get();
        next = launch(second);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The guide flag must be set before this activity is built, or its endless animation keeps
        // the frame clock busy.
        skipFirstTaskGuide();
        // Built from the intent the launcher page started, so MainActivity sees the same extras a
        // real start gives it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("schedule") != null));

        // The default bottom-tab order, as the app stores it in MMKV.
        assertEquals(Arrays.asList(1, 2, 5, 6, 3), MmkvUtils.INSTANCE.getMainTabList());
        Fragment schedule = main.getSupportFragmentManager().findFragmentByTag("schedule");
        assertTrue(schedule instanceof ScheduleFragment2);
        // isVisible() is true only when the fragment is added, shown and has a window. So the
        // schedule tab is the one on screen.
        assertTrue(schedule.isVisible());
    }

    private View openAddView(MainActivity main) {
        // The add buttons live in the schedule fragment's view, not in the activity's own layout.
        View root = main.getSupportFragmentManager().findFragmentByTag("schedule").requireView();
        // Four add buttons exist, but the layout shows one of them at a time. The loop taps the
        // first visible one and stops.
        for (int id : new int[]{R.id.schedule_addEvent, R.id.schedule_addEvent2, R.id.schedule_addEvent3, R.id.schedule_addEvent4}) {
            View b = root.findViewById(id);
            if (b.getVisibility() == View.VISIBLE) {
                b.performClick();
                break;
            }
        }
        // Runs the posted work that opens the add view. If no button was visible, nothing opened
        // and the next assertion fails.
        shadowOf(Looper.getMainLooper()).idle();
        // fl_addevent_container is the frame that holds the add view. It is VISIBLE while the add
        // view is open.
        assertEquals(View.VISIBLE, root.findViewById(R.id.fl_addevent_container).getVisibility());
        // The add view itself, holding the title field, the more icon and the save button.
        return root.findViewById(R.id.addevent_view);
    }

    /** A saved task closes the add view (its container goes) once the write is done. */
    private static boolean savedAndClosed(MainActivity main, String title) {
        // The container is looked up once. The lambda below reads its visibility again on every
        // poll.
        View container = main.getSupportFragmentManager().findFragmentByTag("schedule").requireView()
                .findViewById(R.id.fl_addevent_container);
        // Both must hold: the row exists in the database and the add view has closed.
        return waitFor(() -> findByTitle(title) != null && container.getVisibility() == View.GONE);
    }

    /** The save button ignores a second tap within a second of the device clock (ClickUtils debouncing). */
    private static void save(View add) {
        // Moving the device clock 1.1 s puts this tap outside the one-second window of any earlier
        // tap, so it is never dropped as a repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        add.findViewById(R.id.save_btn).performClick();
    }

    // Add from AddEventView: typed title; Chinese time words set the date; empty title refused
    @Test
    @Config(qualifiers = "zh")
    public void addTask_typedTitle_timeWordsSetDate_emptyTitleRefused() {
        MainActivity main = startMain();

        View add = openAddView(main);
        ((EditText) add.findViewById(R.id.event_title_ed)).setText("");
        // An empty title goes through save like any other, so the refusal comes from the save path
        // itself.
        save(add);
        // The toast is shown from posted work, so it needs a looper run before it can be read.
        shadowOf(Looper.getMainLooper()).idle();
        // The refusal shows the no_title string and writes nothing.
        assertEquals(app.getString(R.string.no_title), ShadowToast.getTextOfLatestToast());
        // The count taken after the refused save is the baseline for the next save.
        int before = Utils.getRepository().queryAllEvent().size();

        ((EditText) add.findViewById(R.id.event_title_ed)).setText("买牛奶");
        save(add);
        // Passes only after the row is written and the add view has closed itself.
        assertTrue(savedAndClosed(main, "买牛奶"));
        // Exactly one new row, so the earlier refused save left nothing behind.
        assertEquals(before + 1, Utils.getRepository().queryAllEvent().size());

        add = openAddView(main);
        ((EditText) add.findViewById(R.id.event_title_ed)).setText("明天9点开会");
        save(add);
        // The stored title is what remains after the time words are taken out of the typed text.
        assertTrue(savedAndClosed(main, "开会"));
        // The parsed time has no minutes, so the start is tomorrow at 09:00 sharp.
        assertEquals(day(1, 9), findByTitle("开会").getStartDate());
    }

    // Time words: "昨天" is yesterday, not a year on; "9点三十分" keeps its thirty minutes
    @Test
    @Config(qualifiers = "zh")
    public void addTask_timeWords_yesterdayAndWholeTenMinutes() {
        MainActivity main = startMain();

        View add = openAddView(main);
        ((EditText) add.findViewById(R.id.event_title_ed)).setText("昨天交水费");
        save(add);
        assertTrue(savedAndClosed(main, "交水费"));
        // Only year and day of year are compared, because the hour a dateless word leaves is not
        // part of this check.
        Calendar start = Calendar.getInstance();
        start.setTime(findByTitle("交水费").getStartDate());
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTime(day(-1, 0));
        // The year check catches a parse that lands on the same day a year later.
        assertEquals(yesterday.get(Calendar.YEAR), start.get(Calendar.YEAR));
        assertEquals(yesterday.get(Calendar.DAY_OF_YEAR), start.get(Calendar.DAY_OF_YEAR));
        Event paid = findByTitle("交水费");
        paid.setFinishWork(1);
        DBOpenHelper.getInstance(app).finishEvent(paid, true); // no overdue task is left for later tests

        // The add view reopens empty after a save, so the second title is typed into a fresh
        // field.
        add = openAddView(main);
        ((EditText) add.findViewById(R.id.event_title_ed)).setText("明天9点三十分取快递");
        save(add);
        assertTrue(savedAndClosed(main, "取快递"));
        // Thirty minutes is 1,800,000 ms, so the start is tomorrow at 09:30.
        assertEquals(new Date(day(1, 9).getTime() + 30 * 60_000L), findByTitle("取快递").getStartDate());
    }

    // A title typed and left unsaved is there again when the add view reopens; a saved one is not
    @Test
    public void addTask_unsavedTitleKeptOnReopen_savedTitleNot() {
        MainActivity main = startMain();
        View add = openAddView(main);
        ((EditText) add.findViewById(R.id.event_title_ed)).setText("Call the plumber");
        // bg_close closes the add view without saving.
        add.findViewById(R.id.bg_close).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // the add button ignores a second tap within a second

        add = openAddView(main);
        // The typed draft is still in the field after the view reopens.
        assertEquals("Call the plumber", ((EditText) add.findViewById(R.id.event_title_ed)).getText().toString());
        save(add);
        // Saving the draft writes it under that title.
        assertTrue(savedAndClosed(main, "Call the plumber"));
        add = openAddView(main);
        // After a save the field reopens empty. Only an unsaved draft is kept.
        assertEquals("", ((EditText) add.findViewById(R.id.event_title_ed)).getText().toString());
    }

    /** Lays a dialog's list out and returns the row at pos (Robolectric draws no frames). */
    private static View row(RecyclerView list, int pos) {
        // A 1000 × 4000 px exact measure and layout makes the RecyclerView bind holders for every
        // row that fits.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        // findViewHolderForAdapterPosition returns null for a row that was not laid out. For rows
        // past 4000 px, itemView then throws a NullPointerException.
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    // The more-dialog: a category, a tag, a reminder and a repeat chosen there are saved
    @Test
    public void addTask_moreDialogChoicesEndUpOnTheTask() throws Exception {
        DBOpenHelper db = DBOpenHelper.getInstance(app);
        // The category's id is what the saved task's classifyID must equal at the end.
        db.addClassifications(new Classification("Errands", "#123456", "1800000103", 50));
        // The tag's id is what must appear in the saved task's tags JSON array.
        db.addTags(new Tag("shop", "#654321", "1800000202", 50));
        MainActivity main = startMain();
        View add = openAddView(main);
        ((EditText) add.findViewById(R.id.event_title_ed)).setText("Buy bread");
        // The more icon opens the more sheet on top of the add view.
        add.findViewById(R.id.event_more_ic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The more sheet is kept in a local, because each sub-dialog opened below becomes the
        // latest dialog in its place.
        Dialog more = ShadowDialog.getLatestDialog();

        more.findViewById(R.id.classify_tx).performClick();
        // namedRow waits until the picker's list has loaded the category, then taps the row's
        // clickable layout.
        namedRow(ShadowDialog.getLatestDialog().findViewById(R.id.recycler), "Errands").findViewById(R.id.constraintLayout).performClick();
        // Gives 600 ms of device clock to the work the pick posted, before the next sheet opens
        // from the more sheet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        more.findViewById(R.id.tag_tx).performClick();
        Dialog tags = ShadowDialog.getLatestDialog();
        // Ticking the row records the tag.
        namedRow(tags.findViewById(R.id.recycler), "shop").findViewById(R.id.constraintLayout).performClick();
        // The tag sheet is closed by cancel(). The ticked tag is still saved on the task, as the
        // getTags assertion below shows.
        tags.cancel();

        more.findViewById(R.id.remind_tx).performClick();
        Dialog remind = ShadowDialog.getLatestDialog();
        // press asserts the row has height before tapping, so a collapsed row cannot pass as a
        // choice.
        press(row(remind.findViewById(R.id.remind_recycler), 1).findViewById(R.id.constraintLayout));
        // The reminder choice is applied only when sure_tx is tapped.
        remind.findViewById(R.id.sure_tx).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        more.findViewById(R.id.repeat_tx).performClick();
        Dialog repeat = ShadowDialog.getLatestDialog();
        // Row 2 of the repeat list is saved as type 1, as the assertion on the saved rule below
        // shows.
        press(row(repeat.findViewById(R.id.repeat_recycler), 2).findViewById(R.id.constraintLayout));
        shadowOf(Looper.getMainLooper()).idle();
        repeat.findViewById(R.id.sure_tx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        press(more.findViewById(R.id.repeat_finish_parent)); // its end sheet confirmed unchanged keeps "never"
        shadowOf(Looper.getMainLooper()).idle();
        // The end-of-repeat sheet is a DialogFragment found by its tag. Its Compose finish button
        // is clicked through semantics.
        composeClick(((androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("RepeatFinishSettingDialog"))
                .requireDialog().getWindow().getDecorView(), main.getString(R.string.finish));

        // save_tx on the more sheet saves the task with every choice made above.
        more.findViewById(R.id.save_tx).performClick();
        assertTrue(waitFor(() -> findByTitle("Buy bread") != null));
        Event saved = findByTitle("Buy bread");
        assertEquals("1800000103", saved.getClassifyID());
        // Tags are stored as a JSON array of tag ids in string form.
        assertEquals("[\"1800000202\"]", saved.getTags());
        // The reminder is stored as a JSON object whose type field holds the chosen reminder.
        assertEquals("0、1", new org.json.JSONObject(saved.getRemindEvent()).getString("type"));
        assertEquals(1, EventRepeat.getEventRepeat(saved.getRepeatEvent()).getType());
        // A null finish time is how the saved rule keeps "never" as its end.
        assertNull(EventRepeat.getEventRepeat(saved.getRepeatEvent()).getFinishTime());
    }

    /** Taps a control as a user can: it is laid out with some height (a 0 px view takes no tap). */
    private static void press(View v) {
        // performClick would fire even on a 0 px view. The height check makes the tap one a user
        // could make.
        assertTrue("0 px tall: " + v, v.getHeight() > 0);
        v.performClick();
    }

    /** Views of that type under v. */
    private static <T extends View> List<T> views(View v, Class<T> type) {
        // Collects matches depth-first, with a parent before its children and children in index
        // order. So an index into the result stays stable for one layout.
        List<T> found = new ArrayList<>();
        if (type.isInstance(v)) {
            found.add(type.cast(v));
        }
        // The loop condition also tests the type, so a leaf view ends the loop at once without a
        // separate check.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            found.addAll(views(((android.view.ViewGroup) v).getChildAt(i), type));
        }
        return found;
    }

    /** Taps a wheel that many rows below its centre (rows are twice its 16 sp text); it settles there and reports the row. */
    private static void wheel(com.weigan.loopview.LoopView w, int rows) {
        // The tap point is the centre plus rows × 32 dp in pixels. For example, at density 2 with
        // height 400 and rows 1, y = 200 + 64 = 264. rows 0 taps the centre and leaves the wheel
        // where it is.
        float y = w.getHeight() / 2f + rows * 32 * w.getResources().getDisplayMetrics().density;
        // Down and up share one start time, and the up comes 50 ms later: a short tap, not a drag
        // or fling.
        long t = android.os.SystemClock.uptimeMillis();
        w.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, w.getWidth() / 2f, y, 0));
        w.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, w.getWidth() / 2f, y, 0));
        // One second of device clock lets the wheel's settle animation finish on the tapped row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /**
     * Concatenates this node's Text values and then every child's, recursively and with no
     * separator. So a button whose label sits on a child node still matches its text.
     */
    private static String nodeText(SemanticsNode n) {
        StringBuilder text = new StringBuilder();
        // getOrElseNullable returns null for a node with no Text property. That node contributes
        // nothing but its children's text.
        List<AnnotatedString> t = n.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        for (AnnotatedString a : t == null ? Collections.<AnnotatedString>emptyList() : t) {
            text.append(a.getText());
        }
        for (SemanticsNode child : n.getChildren()) {
            text.append(nodeText(child));
        }
        return text.toString();
    }

    /** Clicks the Compose node that shows that text (the switch that shows none for ""). */
    private static void composeClick(View root, String text) {
        // Takes the first node, in composeNodes order, that has an OnClick action and whose full
        // text equals the argument. For example, "" matches a clickable node with no text anywhere
        // below it.
        for (SemanticsNode n : composeNodes(root)) {
            if (n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick()) && text.equals(nodeText(n))) {
                // Invokes the click action directly. No touch is dispatched, so size and overlap
                // play no part.
                n.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
                // Runs what the click posted, such as closing the sheet, before the caller goes
                // on.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test with the text that was sought when no clickable node matches.
        throw new AssertionError("no button " + text);
    }

    /**
     * Adds a task through the add view's more sheet, with the repeat that choose sets in the repeat
     * dialog. A new task's id is the wall clock's second, so each add waits for a new second.
     */
    private void addWithRepeat(MainActivity main, String title, java.util.function.Consumer<Dialog> choose) throws InterruptedException {
        // Sleeps to the start of the next wall-clock second. For example, at x.300 s it sleeps 700
        // ms, so two adds never share an id.
        Thread.sleep(1000 - System.currentTimeMillis() % 1000);
        View add = openAddView(main);
        ((EditText) add.findViewById(R.id.event_title_ed)).setText(title);
        add.findViewById(R.id.event_more_ic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog more = ShadowDialog.getLatestDialog();
        // The repeat dialog opens from the more sheet and becomes the latest dialog.
        more.findViewById(R.id.repeat_tx).performClick();
        Dialog repeat = ShadowDialog.getLatestDialog();
        // The caller's choice is made while the repeat dialog is open and before it is confirmed.
        choose.accept(repeat);
        // Confirming the repeat dialog hands its rule back to the more sheet.
        repeat.findViewById(R.id.sure_tx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving happens without waiting. Callers poll for the title themselves, and the last case
        // expects nothing to be saved.
        more.findViewById(R.id.save_tx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The repeat dialog's custom entry: interval and unit wheels moved down that many rows, then pick (a switch, chip or wheel), saved. */
    private static void customRepeat(androidx.fragment.app.FragmentActivity main, Dialog repeat, int intervalRows, int unitRows, java.util.function.Consumer<View> pick) {
        // widget_layout is the repeat dialog's custom entry. It opens CustomRepeatDialog as a
        // fragment.
        repeat.findViewById(R.id.widget_layout).performClick();
        // Half a second of device clock lets the fragment's dialog show before its tag is looked
        // up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View sheet = ((androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("CustomRepeatDialog"))
                .requireDialog().getWindow().getDecorView();
        // Wheels come in view order. Index 1 is the interval and index 2 the unit, as the callers'
        // saved rules confirm. Index 3 is the extra wheel that the yearly cases turn.
        List<com.weigan.loopview.LoopView> wheels = views(sheet, com.weigan.loopview.LoopView.class);
        wheel(wheels.get(1), intervalRows);
        wheel(wheels.get(2), unitRows);
        // The extra pick runs after both wheels have settled, since moving the unit can change
        // what the sheet shows.
        pick.accept(sheet);
        // Confirms the custom sheet through its Compose sure button.
        composeClick(sheet, main.getString(R.string.sure));
    }

    /**
     * Expands the saved task's repeat from its own start to the end date and collects each
     * occurrence's start in the order returned.
     */
    private static List<Date> starts(Event saved, Date to) {
        List<Date> starts = new ArrayList<>();
        // The context-free getInstance works because earlier calls have already created the helper
        // with the application.
        for (Event e : DBOpenHelper.getInstance().getEvents(saved.getStartDate(), to, saved, true)) {
            starts.add(e.getStartDate());
        }
        return starts;
    }

    // Custom repeats chosen in the more sheet (every 2 days skipping holidays, the
    // default every day, every 3 months, every 2 weeks on two days, yearly on another day) are saved
    // and repeat as chosen; only a 0 interval is refused
    @Test
    public void addTask_customRepeatsFromMoreSheet_savedAndRepeatAsChosen() throws Exception {
        // The user id is needed as well, because the flag is tied to a signed-in account.
        SharedUtil.getInstance().put("USERUID", "custom-repeat-user"); // a VIP privilege: the test alone marks the account paid
        SharedUtil.getInstance().put("USERVIP", 1);
        try {
            MainActivity main = startMain();
            // One row down on the interval wheel and none on the unit gives every 2 days. The
            // textless switch "" is the skip-holidays toggle, as the rule checks below show.
            addWithRepeat(main, "Jog", r -> customRepeat(main, r, 1, 0, s -> composeClick(s, "")));
            assertTrue(waitFor(() -> findByTitle("Jog") != null));
            // Leaving both wheels untouched keeps the sheet's default, every 1 day.
            addWithRepeat(main, "Floss", r -> customRepeat(main, r, 0, 0, s -> { }));
            assertTrue(waitFor(() -> findByTitle("Floss") != null));
            // Two rows down on both wheels gives every 3 months, saved as type 9.
            addWithRepeat(main, "Backup", r -> customRepeat(main, r, 2, 2, s -> { }));
            assertTrue(waitFor(() -> findByTitle("Backup") != null));
            int today = com.syronor.qsg.util.TimeUtil.INSTANCE.getDayOfWeek(Calendar.getInstance()); // its chip is chosen already
            String[] chips = {"MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN"};
            // The chip index uses the same numbering as getDayOfWeek and wraps with % 7. For
            // example, today 5 picks chips[0]. So the rule covers today and the day two days on.
            addWithRepeat(main, "Gym", r -> customRepeat(main, r, 1, 1, s -> composeClick(s, chips[(today + 2) % 7])));
            assertTrue(waitFor(() -> findByTitle("Gym") != null));
            // Three rows down on the unit wheel is yearly. The extra wheel moved two rows sets the
            // day two months on.
            addWithRepeat(main, "Birthday", r -> customRepeat(main, r, 0, 3, s -> wheel(views(s, com.weigan.loopview.LoopView.class).get(3), 2)));
            assertTrue(waitFor(() -> findByTitle("Birthday") != null));

            Event jog = findByTitle("Jog");
            EventRepeat rule = EventRepeat.getEventRepeat(jog.getRepeatEvent());
            // Both flags must be set: the rule is custom and it skips holidays.
            assertTrue(rule.isCustom() && rule.isSkipHolidays());
            // Type 0 with distance 2 is the every-2-days rule.
            assertEquals(Arrays.asList(0, 2), Arrays.asList(rule.getType(), rule.getRepeatDistance()));
            List<Date> expected = new ArrayList<>();
            Calendar c = Calendar.getInstance();
            // Expected Jog days are every second day over 14 days, dropping Saturdays and Sundays.
            // For example, from a Thursday: Thu, Mon, Wed, Fri, Tue. Saturday (+2) and Sunday
            // (+10) are left out.
            for (int d = 0; d < 14; d += 2) {
                c.setTime(jog.getStartDate());
                c.add(Calendar.DAY_OF_YEAR, d);
                if (c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                    expected.add(c.getTime());
                }
            }
            // The range ends 13 days after the start, so it takes in day 12 but no later
            // occurrence.
            assertEquals(expected, starts(jog, new Date(jog.getStartDate().getTime() + 13 * 86400_000L)));

            Event floss = findByTitle("Floss");
            rule = EventRepeat.getEventRepeat(floss.getRepeatEvent());
            assertEquals(Arrays.asList(0, 1), Arrays.asList(rule.getType(), rule.getRepeatDistance()));
            // Two days plus 1 ms includes the start, the next day and the day after: 3
            // occurrences.
            assertEquals(3, starts(floss, new Date(floss.getStartDate().getTime() + 2 * 86400_000L + 1)).size());

            Event backup = findByTitle("Backup");
            rule = EventRepeat.getEventRepeat(backup.getRepeatEvent());
            c.setTime(backup.getStartDate());
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Months are counted as year × 12 + month, so differences work across a year end. For
            // example, Nov 2024 is 24298 and Feb 2025 is 24301, 3 apart.
            int month = c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH);
            // The saved rule keeps the start's day of month as its one fixed day, as a JSON array.
            assertEquals(Arrays.asList(9, 3, "[" + day + "]"), Arrays.asList(rule.getType(), rule.getRepeatDistance(), rule.getFixedArr()));
            // A 13-month window holds the start and several quarters after it. At least two
            // occurrences are required.
            c.add(Calendar.MONTH, 13);
            List<Date> quarters = starts(backup, c.getTime());
            assertTrue(String.valueOf(quarters), quarters.size() >= 2);
            for (Date d : quarters) {
                c.setTime(d);
                assertEquals(day, c.get(Calendar.DAY_OF_MONTH));
                // Each occurrence keeps the start's day of month and lies a whole number of
                // quarters after it.
                assertEquals(0, (c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH) - month) % 3);
            }

            Event gym = findByTitle("Gym");
            rule = EventRepeat.getEventRepeat(gym.getRepeatEvent());
            // Type 8 with distance 2 is weekly on fixed days, every other week.
            assertEquals(Arrays.asList(8, 2), Arrays.asList(rule.getType(), rule.getRepeatDistance()));
            // Four weeks minus 1 ms keeps out the occurrence exactly 28 days on.
            List<Date> weeks = starts(gym, new Date(gym.getStartDate().getTime() + 28 * 86400_000L - 1));
            assertEquals(String.valueOf(weeks), 4, weeks.size()); // today and two days on, every other week
            c.setTime(weeks.get(1));
            // The second occurrence falls on the chosen chip's day.
            assertEquals((today + 2) % 7, com.syronor.qsg.util.TimeUtil.INSTANCE.getDayOfWeek(c));
            // Each weekday recurs 14 days later, so the week in between is skipped.
            assertEquals(14 * 86400_000L, weeks.get(2).getTime() - weeks.get(0).getTime());
            assertEquals(14 * 86400_000L, weeks.get(3).getTime() - weeks.get(1).getTime());

            Event birthday = findByTitle("Birthday"); // two months on: the start moves to that day
            assertEquals(3, EventRepeat.getEventRepeat(birthday.getRepeatEvent()).getType());
            // The saved start is later than the end of today, so saving moved the task forward to
            // the chosen day.
            assertTrue(birthday.getStartDate().after(com.syronor.qsg.util.TimeUtil.INSTANCE.getEndDate(new Date())));
            c.setTime(birthday.getStartDate());
            c.add(Calendar.YEAR, 2);
            // Two years plus 1 ms includes the start and two yearly recurrences: 3 occurrences.
            assertEquals(3, starts(birthday, new Date(c.getTimeInMillis() + 1)).size());

            addWithRepeat(main, "Stretch", r -> { // a daily preset picked after a custom repeat two months on may end before that day
                customRepeat(main, r, 0, 3, s -> wheel(views(s, com.weigan.loopview.LoopView.class).get(3), 2));
                // Row 1 of the preset list is daily, saved as type 0. It replaces the custom rule
                // picked just before.
                press(row(r.findViewById(R.id.repeat_recycler), 1).findViewById(R.id.constraintLayout));
                shadowOf(Looper.getMainLooper()).idle();
                // Toggling duplicate_sw is the step after which the saved daily rule carries a
                // finish time, as checked below.
                r.findViewById(R.id.duplicate_sw).performClick();
            });
            assertTrue(waitFor(() -> findByTitle("Stretch") != null));
            rule = EventRepeat.getEventRepeat(findByTitle("Stretch").getRepeatEvent());
            // The rule exists, is daily, and has an end, because it was picked after the custom
            // start two months on.
            assertTrue(rule != null && rule.getType() == 0 && rule.getFinishTime() != null);

            addWithRepeat(main, "Never", r -> {
                // Builds the message the custom sheet hands the repeat dialog, with what = 1 and a
                // repeat distance of 0, and delivers it to the dialog's callback directly.
                android.os.Message zero = android.os.Message.obtain();
                zero.what = 1;
                zero.getData().putInt("repeatDistance", 0);
                ((com.syronor.qsg.widget.bottomdialog.RepeatSettingDialog) r).callback.handleMessage(zero);
            });
            // A zero interval is refused with this toast.
            assertEquals(app.getString(R.string.msg_reduce_the_repeat_frequence), ShadowToast.getTextOfLatestToast());
            // The refused task is never written.
            assertNull(findByTitle("Never"));
        } finally {
            // Resets the account to non-member so later tests run without the privilege, even when
            // an assertion fails.
            SharedUtil.getInstance().put("USERVIP", 0);
            SharedUtil.getInstance().put("USERUID", "");
        }
    }

    // A yearly custom repeat on another day, chosen in the detail page's date sheet,
    // moves the task to that day at its own time
    @Test
    public void editTask_customYearlyRepeatFromDateSheet_movesTaskToTheChosenDay() {
        SharedUtil.getInstance().put("USERUID", "custom-repeat-user"); // a VIP privilege: the test alone marks the account paid
        SharedUtil.getInstance().put("USERVIP", 1);
        try {
            DBOpenHelper db = DBOpenHelper.getInstance(app);
            // The task starts today at 10:00, so the hour check at the end shows the time of day
            // survives the move.
            Event e = task("1800000033", "Anniversary", day(0, 10));
            db.addEvent(e, false, false);
            EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class,
                    new Intent(app, EventDetailActivity.class).putExtra("event", e)).setup().get();
            // setClock is the detail page's click handler. Calling it with null opens the date
            // sheet as a tap would.
            detail.setClock(null);
            Dialog date = ShadowDialog.getLatestDialog();
            // The repeat entry on the date sheet opens the repeat dialog on top of it.
            date.findViewById(R.id.repeat_tx).performClick();
            Dialog repeat = ShadowDialog.getLatestDialog();
            customRepeat(detail, repeat, 0, 3, s -> wheel(views(s, com.weigan.loopview.LoopView.class).get(3), 2)); // two months on
            // The repeat dialog is confirmed first, then the date sheet. The date sheet's confirm
            // is what writes the task.
            repeat.findViewById(R.id.sure_tx).performClick();
            date.findViewById(R.id.sure_tx).performClick();
            // Polls until the stored start has moved past the end of today.
            assertTrue(waitFor(() -> db.getEvent("1800000033").getStartDate().after(com.syronor.qsg.util.TimeUtil.INSTANCE.getEndDate(new Date()))));
            Calendar c = Calendar.getInstance();
            c.setTime(db.getEvent("1800000033").getStartDate());
            // The day changes but the start hour stays at 10.
            assertEquals(10, c.get(Calendar.HOUR_OF_DAY));
        } finally {
            SharedUtil.getInstance().put("USERVIP", 0);
            SharedUtil.getInstance().put("USERUID", "");
        }
    }

    // In the date sheet, a task at 7:00 (before 8:00) switched to several days ends
    // on the next day
    @Test
    public void editTask_earlyTaskSwitchedToSeveralDays_endsOnTheNextDay() {
        DBOpenHelper db = DBOpenHelper.getInstance(app);
        // Tomorrow at 07:00 is before 08:00, the case under test.
        Event e = task("1800000034", "Early run", day(1, 7));
        db.addEvent(e, false, false);
        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class,
                new Intent(app, EventDetailActivity.class).putExtra("event", e)).setup().get();
        detail.setClock(null);
        Dialog date = ShadowDialog.getLatestDialog();
        // period_tx switches the date sheet to a span of several days.
        date.findViewById(R.id.period_tx).performClick();
        // Confirming writes the new end to the database.
        date.findViewById(R.id.sure_tx).performClick();
        // The end becomes the day after the start, at 08:00.
        assertTrue(waitFor(() -> day(2, 8).equals(db.getEvent("1800000034").getEndDate())));
    }

    // With default reminders off, a day picked in the date sheet of a task without a
    // time adds no reminder
    @Test
    public void editTask_dayPickedForTaskWithoutTime_defaultRemindOff_addsNoReminder() {
        // Turns default reminders off, so any reminder must come from the date sheet itself.
        SharedUtil.getInstance().put("DEFAULTOPENREMIND", false);
        try {
            DBOpenHelper db = DBOpenHelper.getInstance(app);
            Event e = task("1800000035", "Call back", day(0, 9));
            // Type 1 is the task without a time. Picking a day changes it to 0, as checked below.
            e.setType(1);
            db.addEvent(e, false, false);
            EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class,
                    new Intent(app, EventDetailActivity.class).putExtra("event", e)).setup().get();
            detail.setClock(null);
            Dialog date = ShadowDialog.getLatestDialog();
            View pager = date.findViewById(R.id.calendar_viewPager);
            // The pager is measured and laid out by hand so its month page, and the recycler
            // inside it, exist.
            pager.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 1000, 1000);
            RecyclerView month = pager.findViewById(R.id.calendar_recycler);
            // performClick returns false on cells without a listener, such as the blank cells
            // before day 1. The loop stops at the first real day and taps it.
            for (int pos = 0; !row(month, pos).findViewById(R.id.layout).performClick(); pos++) {
                // leading blank cells take no tap
            }
            date.findViewById(R.id.sure_tx).performClick();
            // The task changes to type 0 once a day is picked and saved.
            assertTrue(waitFor(() -> db.getEvent("1800000035").getType() == 0));
            // No reminder is written, because default reminders are off.
            assertEquals("", db.getEvent("1800000035").getRemindEvent());
        } finally {
            // Restores the default for later tests, even after a failed assertion.
            SharedUtil.getInstance().put("DEFAULTOPENREMIND", true);
        }
    }

    // Edit in EventDetailActivity: a subtask added and ticked, a note, importance, the icon
    @Test
    public void editTask_subtaskAddedAndTicked_noteSaved_importanceSet_iconChanged() {
        Event e = task("1800000001", "Write report", day(0, 10));
        // Starts at -1 so the importance picked later is a visible change.
        e.setImportantState(-1);
        DBOpenHelper.getInstance(app).addEvent(e, false, false);
        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class,
                new Intent(app, EventDetailActivity.class).putExtra("event", e)).setup().get();

        // addSubtask is the click handler. It opens the subtask dialog, passed null as its view.
        detail.addSubtask(null);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.title_ed)).setText("Outline");
        d.findViewById(R.id.save_btn).performClick();
        // Exactly one subtask is stored under the task's id.
        assertTrue(waitFor(() -> DBOpenHelper.getInstance().getEventSubtasks("1800000001").size() == 1));
        assertEquals("Outline", DBOpenHelper.getInstance().getEventSubtasks("1800000001").get(0).taskName);

        // The row's state image ticks the subtask, stored as isFinish 1.
        row(detail.findViewById(R.id.subtaskList), 0).findViewById(R.id.stateImage).performClick();
        assertTrue(waitFor(() -> DBOpenHelper.getInstance().getEventSubtasks("1800000001").get(0).isFinish == 1));

        // addTip opens the note dialog in the same way.
        detail.addTip(null);
        d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editText)).setText("Bring charts");
        d.findViewById(R.id.saveBtn).performClick();
        // Read without waitFor: the note is stored by the time saveBtn's click returns.
        assertEquals("Bring charts", DBOpenHelper.getInstance().getEventTips("1800000001").get(0).tipText);

        detail.findViewById(R.id.event_import_ic).performClick();
        d = ShadowDialog.getLatestDialog();
        // Row 0 of the importance dialog stores importance 0.
        row(d.findViewById(R.id.recycler), 0).findViewById(R.id.constraintLayout).performClick();
        assertTrue(waitFor(() -> DBOpenHelper.getInstance().getEvent("1800000001").getImportantState() == 0));

        detail.findViewById(R.id.fl_event_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment icons = detail.getSupportFragmentManager().findFragmentByTag("EventIconSwitchDialog");
        // The key at position 3 of the icon map's key set is expected to be the icon in row 3 of
        // the icon grid.
        String key = new ArrayList<>(com.syronor.qsg.util.EventIconManager.INSTANCE.getIconResourceMap().keySet()).get(3);
        // Tapping row 3 of the grid stores that key as the task's icon.
        row(icons.requireView().findViewById(R.id.rv_icon), 3).performClick();
        assertTrue(waitFor(() -> key.equals(DBOpenHelper.getInstance().getEvent("1800000001").icon)));
    }

    // The detail page's own taps, each on a word or an image: the state circle finishes the task,
    // the date, subtask and note entries open their sheets, the edit word the more sheet, delete deletes
    @Test
    public void eventDetail_tapsFinishOpenDateSubtaskNoteEdit_andDelete() {
        Event e = task("1800000024", "Pay bills", day(0, 11));
        DBOpenHelper db = DBOpenHelper.getInstance(app);
        db.addEvent(e, false, false);
        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class,
                new Intent(app, EventDetailActivity.class).putExtra("event", e)).setup().get();

        // performClick returns true only when a listener ran, so each tap below proves its view
        // handles taps.
        assertTrue(detail.findViewById(R.id.event_state_ic).performClick());
        // The state circle finishes the task, stored as finishWork 1.
        assertTrue(waitFor(() -> db.getEvent("1800000024").getFinishWork() == 1));
        assertTrue(detail.findViewById(R.id.event_date_tx).performClick());
        // The date entry opens EventDateSettingDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.syronor.qsg.widget.bottomdialog.EventDateSettingDialog);
        // A drawable shows the subtask entry is an image.
        assertNotNull(((android.widget.ImageView) detail.findViewById(R.id.subtaskImage)).getDrawable());
        assertTrue(detail.findViewById(R.id.subtaskImage).performClick());
        // The subtask entry opens the subtask dialog, which has a title field.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.title_ed));
        // The note entry, the edit word and delete are words: each must show text and handle a
        // tap.
        for (int id : new int[]{R.id.addTipBtn, R.id.detail_des, R.id.detail_delete}) {
            assertTrue(((android.widget.TextView) detail.findViewById(id)).getText().length() > 0);
            assertTrue(detail.findViewById(id).performClick());
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One of the dialogs now shown is the note dialog, recognised by its saveBtn.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.saveBtn) != null));
        // Another is the more sheet, opened by the edit word.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof com.syronor.qsg.widget.bottomdialog.AddEventMoreBottomDialog));
        ((com.syronor.qsg.widget.dialog.DecideDialog) ShadowDialog.getLatestDialog()).sure_btn.performClick();
        // getEvent returns an event with an empty id for a deleted task, not null.
        assertTrue(waitFor(() -> "".equals(db.getEvent("1800000024").getEventID())));
        // Deleting also closes the detail page.
        assertTrue(detail.isFinishing());
    }

    // Complete, give up (the drawer's finished / given-up lists)
    @Test
    public void completeGiveUp_finishedAndGivenUpLists() {
        DBOpenHelper db = DBOpenHelper.getInstance(app);
        Event done = task("1800000002", "Done", day(0, 8));
        Event drop = task("1800000003", "Drop", day(0, 9));
        Event late = task("1800000004", "Late", day(0, 10));
        for (Event e : Arrays.asList(done, drop, late)) {
            // Each task is stored open before any of them changes state.
            db.addEvent(e, false, false);
        }
        // finishWork 1 marks a task finished, and 2 marks it given up, before finishEvent stores
        // the state.
        done.setFinishWork(1);
        db.finishEvent(done, true);
        drop.setFinishWork(2);
        db.finishEvent(drop, true);
        List<String> finished = new ArrayList<>();
        List<String> givenUp = new ArrayList<>();
        // The query returns finished and given-up tasks together. The loop splits them by
        // finishWork.
        for (Event e : Utils.getRepository().queryEventListByFinishOrGiveUp()) {
            (e.getFinishWork() == 1 ? finished : givenUp).add(e.getEventID());
        }
        assertTrue(finished.contains("1800000002"));
        assertTrue(givenUp.contains("1800000003"));
        // A task left open appears in neither list.
        assertFalse(finished.contains("1800000004") || givenUp.contains("1800000004"));

    }

    // The finished list puts the latest finished first, whether a task has its finish time or,
    // lacking it, counts by its end time
    @Test
    public void completeGiveUp_finishedListLatestFirst_withOrWithoutFinishTime() {
        // Ended has no finish time, so its end, two days ago at 09:00, is what counts.
        Event ended = task("1800000005", "Ended", day(-2, 8));
        Event finished = task("1800000006", "Finished", day(-5, 8));
        ended.setFinishWork(1);
        finished.setFinishWork(1);
        // Finished ended five days ago but carries a finish time of now in seconds. That puts it
        // first however the list is sorted.
        finished.setFinishTs(System.currentTimeMillis() / 1000);
        for (boolean byTime : new boolean[]{true, false}) {
            // Both sort modes are checked on a fresh list each time, since sortEvents may reorder
            // the list it is given.
            List<Event> sorted = SortUtilsKt.sortEvents(new ArrayList<>(Arrays.asList(ended, finished)), byTime);
            assertEquals("Finished", sorted.get(0).getTitle());
        }
    }

    /** The popup of that type the XPopup stand-in lays over the activity's decor view. */
    private static <T extends View> T popup(Activity activity, Class<T> type) {
        // Runs the posted show first, so the popup has been added to the decor view.
        shadowOf(Looper.getMainLooper()).idle();
        android.view.ViewGroup decor = (android.view.ViewGroup) activity.getWindow().getDecorView();
        // Searching from the last child finds the most recently added popup of that type.
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            if (type.isInstance(decor.getChildAt(i))) {
                return type.cast(decor.getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The schedule list's row of the task with that title. */
    private static View listRow(MainActivity main, String title) {
        // The list the schedule fragment shows, backed by a BaseQuickAdapter.
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("schedule").requireView().findViewById(R.id.schedule_rvEvent);
        List<?> items = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getItems();
        // The item's index in the adapter is used as the row's position for layout.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof Event && title.equals(((Event) items.get(i)).getTitle())) {
                return row(list, i);
            }
        }
        // The message lists every item, so a missing title shows what the list held.
        throw new AssertionError("no row " + title + " in " + items);
    }

    // From the list: postpone through the row's EventPutOffDialog, tick a task done, and the batch
    // bar: move-to and give-up through their dialogs, finish, a date picked in the date dialog, delete
    @Test
    public void putOffTickAndBatchDialogs_fromTheList() {
        DBOpenHelper db = DBOpenHelper.getInstance(app);
        // Garden is the category the batch move-to must set.
        db.addClassifications(new Classification("Garden", "#00aa00", "1800000104", 51));
        for (Event e : Arrays.asList(task("1800000011", "Mow", day(0, 21)), task("1800000012", "Rake", day(0, 22)),
                task("1800000013", "Weed", day(0, 23)), task("1800000020", "Sweep", day(0, 20)),
                task("1800000021", "Hoe", day(0, 18)), task("1800000022", "Dig", day(0, 19)))) {
            db.addEvent(e, false, false);
        }
        MainActivity main = startMain();
        // Weed is the latest of the six, so its row means today's list has loaded.
        assertTrue(waitFor(() -> listTitles(main).contains("Weed")));

        // The row's put-off button opens EventPutOffDialog.
        listRow(main, "Mow").findViewById(R.id.itemSchedule_putOff).performClick();
        press(popup(main, com.syronor.qsg.ui.dialog.EventPutOffDialog.class).findViewById(R.id.dialogPutOff_day2));
        // dialogPutOff_day2 moves the task to tomorrow at 00:00.
        assertTrue(waitFor(() -> day(1, 0).equals(db.getEvent("1800000011").getStartDate())));

        View root = main.getSupportFragmentManager().findFragmentByTag("schedule").requireView();
        // Rounds 0 and 1 act on Rake and Weed: move them, then give them up. Rounds 2 to 4 act on
        // Hoe and Dig: finish, move to a picked date, then delete.
        for (int round = 0; round < 5; round++) {
            String[] ids = round < 2 ? new String[]{"1800000012", "1800000013"} : new String[]{"1800000021", "1800000022"};
            tap(root.findViewById(R.id.schedule_ivMore));
            // Row 3 of the more popup switches the list to batch selection.
            row(popup(main, com.syronor.qsg.ui.dialog.ScheduleMoreDialog.class).findViewById(R.id.recyclerView), 3).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (String id : ids) {
                // In batch mode, tapping a row's content selects it instead of opening it.
                listRow(main, db.getEvent(id).getTitle()).findViewById(R.id.itemSchedule_content).performClick();
            }
            // The batch bar counts the two selected tasks.
            assertEquals("2", main.selectSum.getText().toString());
            if (round == 0) {
                main.findViewById(R.id.move_layout).performClick();
                // The move-to dialog lists categories in the order getAllClassificationsNormal
                // returns them. Garden's index there is its row.
                List<Classification> cats = db.getAllClassificationsNormal();
                int pos = 0;
                while (!"1800000104".equals(cats.get(pos).getID())) pos++;
                row(popup(main, com.syronor.qsg.ui.dialog.BatchMoveToDialog.class).findViewById(R.id.recyclerView), pos).performClick();
                // Waiting on the second id, then checking the first, shows the batch acts on both.
                assertTrue(waitFor(() -> "1800000104".equals(db.getEvent(ids[1]).getClassifyID())));
                assertEquals("1800000104", db.getEvent(ids[0]).getClassifyID());
            } else if (round == 1) {
                main.findViewById(R.id.activityMain_batchMore).performClick();
                press(popup(main, com.syronor.qsg.ui.dialog.BatchMoreDialog.class).findViewById(R.id.dialogBatchMore_giveUp));
                // The confirm popup lies over the decor view, like the batch popup before it.
                popup(main, com.lxj.xpopup.core.BasePopupView.class).findViewById(R.id.tv_confirm).performClick();
                assertTrue(waitFor(() -> db.getEvent(ids[1]).getFinishWork() == 2));
                // Give-up stores finishWork 2.
                assertEquals(2, db.getEvent(ids[0]).getFinishWork());
            } else if (round == 2) {
                main.findViewById(R.id.finish_layout).performClick();
                assertTrue(waitFor(() -> db.getEvent(ids[1]).getFinishWork() == 1));
                // The batch finish stores finishWork 1 for both tasks.
                assertEquals(1, db.getEvent(ids[0]).getFinishWork());
            } else if (round == 3) {
                main.findViewById(R.id.date_layout).performClick();
                // The put-off popup's other-date row opens the full date dialog.
                popup(main, com.syronor.qsg.ui.dialog.EventPutOffDialog.class).findViewById(R.id.rl_select_other_date).performClick();
                Dialog dates = ShadowDialog.getLatestDialog();
                // next_btn moves the calendar to next month. tap waits out the debounce.
                tap(dates.findViewById(R.id.next_btn));
                RecyclerView cells = row((RecyclerView) ((android.view.ViewGroup) dates.findViewById(R.id.calendar_viewPager)).getChildAt(0), 3)
                        .findViewById(R.id.calendar_recycler);
                int pos = 0;
                while (!"10".contentEquals(((android.widget.TextView) row(cells, pos).findViewById(R.id.day)).getText())) pos++;
                row(cells, pos).findViewById(R.id.layout).performClick();
                dates.findViewById(R.id.sure_tx).performClick();
                Calendar target = Calendar.getInstance();
                target.add(Calendar.MONTH, 1);
                // The target is the 10th of next month, as a Calendar month step gives it.
                target.set(Calendar.DAY_OF_MONTH, 10);
                // Only the day is compared, because the time of day is not part of the batch date
                // change.
                assertTrue(waitFor(() -> com.syronor.qsg.util.TimeUtil.INSTANCE.isSameDay(target.getTime(), db.getEvent(ids[1]).getStartDate())));
                assertTrue(com.syronor.qsg.util.TimeUtil.INSTANCE.isSameDay(target.getTime(), db.getEvent(ids[0]).getStartDate()));
            } else {
                main.findViewById(R.id.delete_layout).performClick();
                popup(main, com.lxj.xpopup.core.BasePopupView.class).findViewById(R.id.tv_confirm).performClick();
                // Deleted tasks read back with an empty id.
                assertTrue(waitFor(() -> "".equals(db.getEvent(ids[1]).getEventID())));
                assertEquals("", db.getEvent(ids[0]).getEventID());
            }
            // Each batch action ends selection, so the count is back to 0 before the next round.
            assertTrue(waitFor(() -> "0".contentEquals(main.selectSum.getText())));
        }

        // Outside batch mode, the row's select circle ticks the task finished.
        listRow(main, "Sweep").findViewById(R.id.itemSchedule_ivSelect).performClick();
        assertTrue(waitFor(() -> db.getEvent("1800000020").getFinishWork() == 1));
    }

    /** Taps a view whose listener drops taps within a second of the last (ClickUtils debouncing). */
    private static void tap(View v) {
        // Moving the device clock 1.1 s puts the tap outside the previous tap's one-second window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        v.performClick();
        // Runs what the tap posted before the caller looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Compose semantics nodes under a view: what a Compose screen shows and offers. */
    private static List<SemanticsNode> composeNodes(View v) {
        List<SemanticsNode> nodes = new ArrayList<>();
        // Compose's Android root view implements RootForTest. A plain view contributes nothing
        // here, only its children.
        if (v instanceof RootForTest) {
            ((RootForTest) v).measureAndLayoutForTest(); // Compose places a lazy list's rows while laying out
            // The false arguments ask for the unmerged tree with deactivated nodes kept. So a
            // button's label sits on a child node, which is why nodeText recurses.
            nodes.addAll(SemanticsOwnerKt.getAllSemanticsNodes(((RootForTest) v).getSemanticsOwner(), false, false));
        }
        // Descends into child views, since a Compose root can sit deep inside a dialog's decor
        // view.
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                nodes.addAll(composeNodes(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return nodes;
    }

    private static String composeText(View v) {
        StringBuilder text = new StringBuilder();
        // Joins every Text value under the view with '|'. Callers use contains, and the separator
        // stops two adjacent texts from forming a false match.
        for (SemanticsNode n : composeNodes(v)) {
            List<AnnotatedString> t = n.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
            for (AnnotatedString a : t == null ? Collections.<AnnotatedString>emptyList() : t) {
                text.append(a.getText()).append('|');
            }
        }
        return text.toString();
    }

    /** Titles of the tasks a list of schedule rows holds, headers' folded tasks included. */
    private static List<String> titles(List<?> rows) {
        // Collects titles in list order, so callers can compare whole lists.
        List<String> titles = new ArrayList<>();
        for (Object o : rows) {
            if (o instanceof Event) {
                titles.add(((Event) o).getTitle());
            } else if (o instanceof ScheduleListHeadBean2 && !((ScheduleListHeadBean2) o).getState()) {
                titles.addAll(titles(((ScheduleListHeadBean2) o).getEvents()));
            }
        }
        return titles;
    }

    /**
     * Titles of everything the schedule list shows now, read from its adapter.
     */
    private static List<String> listTitles(MainActivity main) {
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("schedule").requireView().findViewById(R.id.schedule_rvEvent);
        return titles(((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getItems());
    }

    /** Opens the drawer and waits for the list each opening reloads. */
    private static ScheduleDrawerLayout openDrawer(MainActivity main) {
        // menu_bg holds the drawer. It is empty until the drawer is first inflated.
        android.view.ViewGroup menu = main.findViewById(R.id.menu_bg);
        // Records the current menu adapter, or null when the drawer has not been inflated, to
        // detect a reload.
        Object before = menu.getChildCount() == 0 ? null : ((RecyclerView) menu.findViewById(R.id.menuRecycler)).getAdapter();
        tap(main.getSupportFragmentManager().findFragmentByTag("schedule").requireView().findViewById(R.id.schedule_ivMenu));
        RecyclerView list = menu.findViewById(R.id.menuRecycler);
        // A new adapter instance means this opening has reloaded the drawer's list.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter() != before));
        // The drawer view is menu_bg's first child.
        return (ScheduleDrawerLayout) menu.getChildAt(0);
    }

    /** The row of a list whose itemName shows that name, once the list has loaded it. */
    private static View namedRow(RecyclerView list, String name) {
        // The array lets the polling lambda hand out the row it found.
        View[] found = new View[1];
        assertTrue("no row " + name, waitFor(() -> {
            // Each poll lays the list out again, so rows loaded after the previous poll are found.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                View r = row(list, i);
                // contentEquals compares against the CharSequence without needing a String.
                if (name.contentEquals(((android.widget.TextView) r.findViewById(R.id.itemName)).getText())) {
                    found[0] = r;
                    return true;
                }
            }
            return false;
        }));
        return found[0];
    }

    private static View drawerRow(ScheduleDrawerLayout drawer, String name) {
        // The row's parentLayout is the part that takes taps.
        return namedRow(drawer.findViewById(R.id.menuRecycler), name).findViewById(R.id.parentLayout);
    }

    // Views: the list, the timeline, the quadrant by importance, a mini-notes list
    @Test
    public void views_listTimelineQuadrantMiniNotes() {
        DBOpenHelper db = DBOpenHelper.getInstance(app);
        // Importance 3 must land in the first quadrant, and importance 0 in the fourth.
        Event urgent = task("1800000014", "Call plumber", day(0, 20));
        urgent.setImportantState(3);
        Event later = task("1800000015", "Read novel", day(0, 21));
        later.setImportantState(0);
        db.addEvent(urgent, false, false);
        db.addEvent(later, false, false);
        Classification notes = new Classification("Notes", "#888888", "1800000106", 52);
        // A category of type 1 is shown as a mini-notes list instead of the usual task list.
        notes.setType(1);
        db.addClassifications(notes);
        MainActivity main = startMain();
        Fragment schedule = main.getSupportFragmentManager().findFragmentByTag("schedule");
        View root = schedule.requireView();
        // On timeout the message shows the titles the list held.
        assertTrue(String.valueOf(listTitles(main)), waitFor(() -> listTitles(main).containsAll(Arrays.asList("Call plumber", "Read novel"))));

        // The switch icon shows the timeline container.
        tap(root.findViewById(R.id.iv_schedule_switch_timeline));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_timeline_container).getVisibility());
        RecyclerView timeline = root.findViewById(R.id.rv_timeline_content);
        assertTrue(waitFor(() -> {
            List<Event> shown = new ArrayList<>();
            for (int i = 0; i < timeline.getAdapter().getItemCount(); i++) {
                // Timeline rows without a task, where getEvent() is null, are skipped.
                Event e = ((ScheduleTimelineAdapter) timeline.getAdapter()).getItemByPos(i).getEvent();
                if (e != null) shown.add(e);
            }
            return titles(shown).containsAll(Arrays.asList("Call plumber", "Read novel"));
        }));
        // Switches back to the default list before opening the drawer.
        tap(root.findViewById(R.id.iv_timeline_switch_default_mode));

        tap(openDrawer(main).findViewById(R.id.drawerSchedule_four));
        // A provider on the same fragment returns the model the fragment already uses.
        ScheduleViewModel2 model = new ViewModelProvider(schedule).get(ScheduleViewModel2.class);
        assertTrue(waitFor(() -> model.getGetEventsFour().getValue() != null));
        // Quadrant lists are indexed 0 to 3. The importance-3 task is in list 0 and the
        // importance-0 task in list 3.
        assertTrue(titles(model.getGetEventsFour().getValue().get(0)).contains("Call plumber"));
        assertTrue(titles(model.getGetEventsFour().getValue().get(3)).contains("Read novel"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.schedule_rvFourVip).getVisibility());

        // Choosing the Notes category switches the schedule to the Compose mini-notes list.
        drawerRow(openDrawer(main), "Notes").performClick();
        View miniList = root.findViewById(R.id.scheduleComposeMiniEvent);
        assertTrue(waitFor(() -> miniList.getVisibility() == View.VISIBLE));
        // In this mode the add button opens a Compose sheet instead of the add view.
        tap(root.findViewById(R.id.schedule_addEvent));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Sets the text on every node that accepts SetText, that is the sheet's one field.
        for (SemanticsNode n : composeNodes(sheet)) {
            if (n.getConfig().contains(SemanticsActions.INSTANCE.getSetText())) {
                n.getConfig().get(SemanticsActions.INSTANCE.getSetText()).getAction().invoke(new AnnotatedString("Milk", Collections.emptyList()));
            }
        }
        // Lets the typed text recompose before the buttons are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        for (SemanticsNode n : composeNodes(sheet)) {
            // Clicks every clickable node except the text field, which covers the sheet's send
            // button.
            if (n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick()) && !n.getConfig().contains(SemanticsActions.INSTANCE.getSetText())) {
                n.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
            }
        }
        assertTrue(waitFor(() -> findByTitle("Milk") != null));
        // A note added while Notes is chosen is saved under that category.
        assertEquals("1800000106", findByTitle("Milk").getClassifyID());
        // The new note then appears in the mini list.
        assertTrue(waitFor(() -> composeText(miniList).contains("Milk")));
    }

    // The drawer: category and tag filters, the finished and given-up lists
    @Test
    public void drawer_categoryAndTagFilters_finishedAndGivenUpLists() {
        DBOpenHelper db = DBOpenHelper.getInstance(app);
        db.addClassifications(new Classification("Kitchen", "#aa0000", "1800000105", 53));
        db.addTags(new Tag("quick", "#0000aa", "1800000203", 53));
        // Each task carries only one filter key, so each filter must show exactly one title.
        Event oven = task("1800000016", "Clean oven", day(0, 20));
        oven.setClassifyID("1800000105");
        Event tap = task("1800000017", "Fix tap", day(0, 21));
        tap.setTags("[\"1800000203\"]");
        Event rent = task("1800000018", "Paid rent", day(0, 8));
        Event gym = task("1800000019", "Skip gym", day(0, 9));
        for (Event e : Arrays.asList(oven, tap, rent, gym)) {
            db.addEvent(e, false, false);
        }
        rent.setFinishWork(1);
        // Rent is stored finished and gym given up, so neither shows in the filtered lists.
        db.finishEvent(rent, true);
        gym.setFinishWork(2);
        db.finishEvent(gym, true);
        MainActivity main = startMain();
        View root = main.getSupportFragmentManager().findFragmentByTag("schedule").requireView();

        drawerRow(openDrawer(main), "Kitchen").performClick();
        // Choosing Kitchen shows only the task in that category.
        assertTrue(waitFor(() -> listTitles(main).equals(Collections.singletonList("Clean oven"))));
        ScheduleDrawerLayout drawer = openDrawer(main);
        ((android.widget.Switch) drawer.findViewById(R.id.menuSwitch)).setChecked(true);
        drawerRow(drawer, "quick").performClick();
        // Choosing the quick tag shows only the tagged task.
        assertTrue(waitFor(() -> listTitles(main).equals(Collections.singletonList("Fix tap"))));

        View finishedOrGivenUp = root.findViewById(R.id.scheduleComposeFinishGiveUp);
        drawer = openDrawer(main);
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.drawerSchedule_finish_layout).getVisibility());
        // Height above 0 shows the entry is laid out, not collapsed.
        assertTrue(drawer.findViewById(R.id.drawerSchedule_finish_layout).getHeight() > 0);
        tap(drawer.findViewById(R.id.drawerSchedule_finish_layout));
        // The finished view lists the finished task.
        assertTrue(waitFor(() -> composeText(finishedOrGivenUp).contains("Paid rent")));
        // The finished view leaves out the given-up task.
        assertFalse(composeText(finishedOrGivenUp).contains("Skip gym"));
        tap(openDrawer(main).findViewById(R.id.drawerSchedule_give_up_layout));
        // The given-up view lists the given-up task and leaves out the finished one.
        assertTrue(waitFor(() -> composeText(finishedOrGivenUp).contains("Skip gym")));
        assertFalse(composeText(finishedOrGivenUp).contains("Paid rent"));
    }

    // Add a category from the drawer and a tag from the manage sheet: each colour sheet lists its
    // swatches (item_tag_colorpick) and shows the custom swatch (dialog_addtag), and saves the choice
    @Test
    public void categoryFromDrawer_tagFromManageSheet_throughColourSheets() {
        // The swatch colours the add sheets list, in array order.
        String[] colors = app.getResources().getStringArray(R.array.tag_colors);
        MainActivity main = startMain();
        // textView69 in the drawer opens the add-category sheet.
        tap(openDrawer(main).findViewById(R.id.textView69));
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.editText)).setText("Garage");
        // Swatch row 2 picks tag_colors[2].
        row(sheet.findViewById(R.id.recyclerView), 2).findViewById(R.id.color_wheel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The category is read back right after the click, so the save is complete when the click
        // returns.
        sheet.findViewById(R.id.save_tag_tx).performClick();
        Classification garage = null;
        // If several categories share the name, the last one listed is used.
        for (Classification c : DBOpenHelper.getInstance().getClassifications()) {
            if ("Garage".equals(c.getName())) garage = c;
        }
        assertEquals(colors[2], garage.getColor());

        tap(openDrawer(main).findViewById(R.id.managerTx));
        Dialog manage = ShadowDialog.getLatestDialog();
        ((android.widget.CompoundButton) manage.findViewById(R.id.Switch)).setChecked(true);
        manage.findViewById(R.id.add_tag_tx).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        // The custom swatch shows an image.
        assertNotNull(((android.widget.ImageView) add.findViewById(R.id.custom_color)).getDrawable());
        ((EditText) add.findViewById(R.id.editText)).setText("Someday");
        // The custom swatch, left at its starting colour, saves #FFFFFF.
        add.findViewById(R.id.custom_color).performClick();
        add.findViewById(R.id.save_tag_tx).performClick();
        Tag someday = null;
        for (Tag t : DBOpenHelper.getInstance().getTags()) {
            if ("Someday".equals(t.getName())) someday = t;
        }
        assertEquals("#FFFFFF", someday.getColor());
    }

    // The timeline view on a first start (no tasks, a phone's screen) opens, and the drawer's
    // quadrant opens from it
    @Test
    @Config(qualifiers = "w400dp-h800dp-xhdpi")
    public void timeline_opensOnFirstStart_quadrantOpensFromIt() {
        MainActivity main = startMain();
        Fragment schedule = main.getSupportFragmentManager().findFragmentByTag("schedule");
        // With no tasks stored, the phone-size screen opens straight onto an empty timeline.
        tap(schedule.requireView().findViewById(R.id.iv_schedule_switch_timeline));
        RecyclerView timeline = schedule.requireView().findViewById(R.id.rv_timeline_content);
        // The timeline still has at least one row with no tasks stored.
        assertTrue(waitFor(() -> timeline.getAdapter() != null && timeline.getAdapter().getItemCount() > 0));
        // The drawer's quadrant entry works from the timeline mode too.
        tap(openDrawer(main).findViewById(R.id.drawerSchedule_four));
        ScheduleViewModel2 model = new ViewModelProvider(schedule).get(ScheduleViewModel2.class);
        assertTrue(waitFor(() -> model.getGetEventsFour().getValue() != null));
        // The quadrant grid is shown.
        assertEquals(View.VISIBLE, schedule.requireView().findViewById(R.id.schedule_rvFourVip).getVisibility());
    }

    private static String repeat(int type, String fixed) {
        // Builds a repeat rule's JSON from a type and an optional fixed-day array, with the
        // interval left at EventRepeat's default.
        EventRepeat r = new EventRepeat();
        r.setType(type);
        r.setFixedArr(fixed);
        return r.toJson();
    }

    // Repeat: a completed daily task shows the next day's instance; weekly on the right days
    @Test
    public void repeat_dailyCompletedShowsNextDay_weeklyLandsOnItsDays() throws Exception {
        DBOpenHelper db = DBOpenHelper.getInstance(app);
        Event daily = task("1800000007", "Stretch", day(0, 7));
        daily.setRepeatEvent(repeat(0, null));
        db.addEvent(daily, false, false);
        // The task is read back from the database so it carries the stored fields when expanded.
        Event parent = db.getEvent("1800000007");
        // Today from 00:00 to 23:00 holds exactly the 07:00 occurrence.
        List<Event> today = db.getEvents(day(0, 0), day(0, 23), parent, true);
        assertEquals(1, today.size());
        Event instance = today.get(0);
        instance.setFinishWork(1);
        // Finishing one occurrence marks only that day.
        db.finishEvent(instance, true);

        // Over two days, today's occurrence is finished and tomorrow's is still open.
        List<Event> twoDays = db.getEvents(day(0, 0), day(1, 23), db.getEvent("1800000007"), true);
        assertEquals(2, twoDays.size());
        assertEquals(1, twoDays.get(0).getFinishWork());
        assertEquals(0, twoDays.get(1).getFinishWork());
        // The next occurrence after the finished one is tomorrow at 07:00.
        Event next = db.getNextEvent(instance);
        assertNotNull(next);
        assertEquals(day(1, 7), next.getStartDate());

        // weekly: every 7 days from the start
        Event weekly = task("1800000008", "Review", day(0, 18));
        // Type 1 repeats weekly from the start.
        weekly.setRepeatEvent(repeat(1, null));
        db.addEvent(weekly, false, false);
        List<Date> starts = new ArrayList<>();
        // Days 0 to 20 hold the occurrences on days 0, 7 and 14.
        for (Event e : db.getEvents(day(0, 0), day(20, 23), db.getEvent("1800000008"), true)) {
            starts.add(e.getStartDate());
        }
        assertEquals(Arrays.asList(day(0, 18), day(7, 18), day(14, 18)), starts);

        // fixed weekdays (type 8): Monday = 1 ... Sunday = 7
        Calendar monday = Calendar.getInstance();
        monday.setTime(day(0, 20));
        // Steps forward to the first Monday on or after today at 20:00.
        while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            monday.add(Calendar.DAY_OF_YEAR, 1);
        }
        Event fixed = task("1800000009", "Swim", monday.getTime());
        // Type 8 with [1,3] repeats on Monday and Wednesday.
        fixed.setRepeatEvent(repeat(8, "[1,3]"));
        db.addEvent(fixed, false, false);
        starts.clear();
        // Thirteen days from Monday reach Sunday of the second week, so Monday and Wednesday come
        // twice each.
        for (Event e : db.getEvents(monday.getTime(), new Date(monday.getTimeInMillis() + 13 * 86400_000L), db.getEvent("1800000009"), true)) {
            Calendar c = Calendar.getInstance();
            c.setTime(e.getStartDate());
            starts.add(e.getStartDate());
            int dow = c.get(Calendar.DAY_OF_WEEK);
            assertTrue("landed on " + c.getTime(), dow == Calendar.MONDAY || dow == Calendar.WEDNESDAY);
        }
        assertEquals(4, starts.size());

        // with weeks shown from Sunday, a rule on Monday and Sunday keeps both days each week, in both generators
        SharedUtil.getInstance().put("SUNDAYFIRST", true);
        try {
            Event monSun = task("1800000034", "Run", monday.getTime());
            monSun.setRepeatEvent(repeat(8, "[1,7]"));
            db.addEvent(monSun, false, false);
            // Fourteen days minus one second covers Monday, Sunday, Monday, Sunday: days 0, 6, 7
            // and 13.
            Date to = new Date(monday.getTimeInMillis() + 14 * 86400_000L - 1000);
            assertEquals(4, db.getEvents(monday.getTime(), to, db.getEvent("1800000034"), true).size());
            // The second generator must give the same 4 as getEvents.
            assertEquals(4, com.syronor.qsg.db.helper.DBEventRepeatHelper.INSTANCE.generateRepeatEvent(
                    db.getEvent("1800000034"), monday.getTime(), to, Collections.emptyMap(), null, false).size());
        } finally {
            // Restores Monday-first weeks for later tests.
            SharedUtil.getInstance().put("SUNDAYFIRST", false);
        }
    }

    // Every 3 weeks, every 5 months and every year keep their days in a later year,
    // whatever month the range starts in
    @Test
    public void repeat_intervalsKeepTheirDaysInALaterYear() {
        DBOpenHelper db = DBOpenHelper.getInstance(app);
        // Each row lists id, repeat type, interval, first start, range start, range end and the
        // starts expected in the range.
        Object[][] cases = {
                {"1800000040", 1, 3, at(2023, 1, 2), at(2025, 3, 1), at(2025, 4, 1), Arrays.asList(at(2025, 3, 10), at(2025, 3, 31))},
                {"1800000041", 2, 5, at(2023, 1, 10), at(2025, 1, 1), at(2025, 8, 1), Arrays.asList(at(2025, 2, 10), at(2025, 7, 10))},
                {"1800000042", 3, 1, at(2023, 3, 15), at(2025, 1, 1), at(2026, 1, 1), Collections.singletonList(at(2025, 3, 15))}};
        // The first row is every 3 weeks from Monday 2 January 2023. 10 March 2025 is 798 days on,
        // which is 114 weeks and a multiple of 3. The next occurrence is 31 March.
        for (Object[] c : cases) {
            // The five-month row runs from January 2023. 25 and 30 months later are February and
            // July 2025.
            Event e = task((String) c[0], "Every " + c[2], (Date) c[3]);
            EventRepeat r = new EventRepeat();
            r.setType((Integer) c[1]);
            r.setRepeatDistance((Integer) c[2]);
            e.setRepeatEvent(r.toJson());
            db.addEvent(e, false, false);
            List<Date> starts = new ArrayList<>();
            for (Event o : db.getEvents((Date) c[4], (Date) c[5], db.getEvent((String) c[0]), true)) {
                starts.add(o.getStartDate());
            }
            // On a mismatch the message names the repeat type.
            assertEquals("repeat type " + c[1], c[6], starts);
        }
    }

    // An upgrade from database 6 keeps a repeat task's deleted days deleted, not put off
    @Test
    public void upgrade_deletedRepeatDaysStayDeleted() {
        // name(null) gives an in-memory database at version 6, holding only the tables and columns
        // the migration reads.
        androidx.sqlite.db.SupportSQLiteOpenHelper helper = new androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory().create(
                androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(app).name(null).callback(
                        new androidx.sqlite.db.SupportSQLiteOpenHelper.Callback(6) {
                            @Override public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase db) {
                                db.execSQL("CREATE TABLE T_Event (eventID TEXT, startDate INTEGER)");
                                db.execSQL("CREATE TABLE T_EventSyn (eventID TEXT, commonData TEXT)");
                                db.execSQL("CREATE TABLE T_EventRepeatExtension (eventID TEXT, repeatStartTime INTEGER, deleteStartTime INTEGER,"
                                        + " finishWorkTime INTEGER, giveUpWorkTime INTEGER, postponeTime INTEGER, PRIMARY KEY(eventID, repeatStartTime))");
                            }
                            // onUpgrade stays empty because the database is always created fresh
                            // at version 6.
                            @Override public void onUpgrade(androidx.sqlite.db.SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                            }
                        }).build());
        androidx.sqlite.db.SupportSQLiteDatabase db = helper.getWritableDatabase();
        // The start is 20 February 2022 at 09:00, stored in seconds.
        db.execSQL("INSERT INTO T_Event VALUES (?, ?)", new Object[]{"1800000050", at(2022, 2, 20).getTime() / 1000});
        // The old layout keeps deleted days as a date string in the sync table's commonData JSON.
        db.execSQL("INSERT INTO T_EventSyn VALUES (?, ?)", new Object[]{"1800000050",
                "{\"deleteStartTimes\":\"20220223\",\"finishWorkTimes\":\"\",\"postponeTimes\":\"\",\"finishData\":\"\",\"giveUpWorkTimes\":\"\"}"});
        // Runs the real 6-to-7 migration on this database.
        com.syronor.qsg.db.QsgDBUpdateUtils.Companion.getMIGRATION_6_7().migrate(db);
        try (android.database.Cursor c = db.query("SELECT repeatStartTime, deleteStartTime, postponeTime FROM T_EventRepeatExtension")) {
            assertTrue(c.moveToNext());
            // The deleted day keeps the task's 09:00 time: 23 February 2022 at 09:00, in seconds.
            long day = at(2022, 2, 23).getTime() / 1000;
            assertEquals(day, c.getLong(0));
            assertEquals(day, c.getLong(1));
            // Both the repeat start and the delete time are that day, and the put-off time is 0,
            // so the day stays deleted.
            assertEquals(0, c.getLong(2));
        }
        helper.close();
    }

    // An upgrade from database 5 keeps each widget style's own background
    @Test
    public void upgrade_widgetStyleKeepsItsBackground() {
        // The column list is shared by T_Event and T_EventDelete. Only T_Event adds finishTs.
        String event = "title, startDate, endDate, isAllDay, repeatEvent, remindEvent, classifyEvent, showOnList, finishWork, isPeriod, classifyID, eventID,"
                + " isOffDay, importantState, tomatoSecond, tomatoTotalSeconds, tomatoTotalTimes, ut, state, showOnCalendar, subtask, tags, type, needUpload";
        androidx.sqlite.db.SupportSQLiteOpenHelper helper = new androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory().create(
                androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(app).name(null).callback(
                        new androidx.sqlite.db.SupportSQLiteOpenHelper.Callback(5) {
                            @Override public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase db) {
                                // Columns are declared without types, which SQLite accepts. The
                                // migration reads only the names.
                                for (String table : new String[]{"T_AppWidget (type, id)", "T_AppWidgetStyle (type, background, textColor)",
                                        "T_Classification (name, color, ID, idx, ut, state, needUpload)", "T_Event (" + event + ", finishTs)",
                                        "T_EventDelete (" + event + ")", "T_EventRemindTime (name, ID, time, value)",
                                        "T_EventRepeat (ID, name, repeatDistance, distanceSeleted, finishTime, type, isCustom, skipHolidays)",
                                        "T_EventSyn (eventID, tomatoData, commonData, notesData, ut)", "T_EventTip (eventID, eventStartDate, tipCreateDate, tipText)",
                                        "T_EventTomato (eventID, startTime, TimeInterval, o, r)", "T_Tags (name, color, ID, idx, ut, state, needUpload)",
                                        "T_TomatoTotal (eventID, tomatoSecond, tomatoTimes, remark, startTime)"}) {
                                    db.execSQL("CREATE TABLE " + table);
                                }
                            }
                            @Override public void onUpgrade(androidx.sqlite.db.SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                            }
                        }).build());
        androidx.sqlite.db.SupportSQLiteDatabase db = helper.getWritableDatabase();
        // One widget style row with its own background and text colour.
        db.execSQL("INSERT INTO T_AppWidgetStyle VALUES (?, ?, ?)", new Object[]{"1", "#FFFFFF", "#333333"});
        // Runs the real 5-to-6 migration, which rebuilds the tables.
        com.syronor.qsg.db.QsgDBUpdateUtils.Companion.getMIGRATION_5_6().migrate(db);
        try (android.database.Cursor c = db.query("SELECT type, background, textColor FROM T_AppWidgetStyle")) {
            assertTrue(c.moveToNext());
            // The style row keeps its type, background and text colour after the rebuild.
            assertEquals("1 #FFFFFF #333333", c.getString(0) + " " + c.getString(1) + " " + c.getString(2));
        }
        helper.close();
    }

    // An upgrade from database 5 whose rows cannot be copied fails, with the old tables left, not shown as done
    @Test
    public void upgrade_failedRebuildFromFiveFails() {
        androidx.sqlite.db.SupportSQLiteOpenHelper helper = new androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory().create(
                androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(app).name(null).callback(
                        new androidx.sqlite.db.SupportSQLiteOpenHelper.Callback(5) {
                            @Override public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase db) {
                                // Only T_AppWidget exists, so the rebuild fails on its rows.
                                db.execSQL("CREATE TABLE T_AppWidget (type, id)");
                            }
                            @Override public void onUpgrade(androidx.sqlite.db.SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                            }
                        }).build());
        androidx.sqlite.db.SupportSQLiteDatabase db = helper.getWritableDatabase();
        // The two rows share id 7.
        db.execSQL("INSERT INTO T_AppWidget VALUES ('1', 7), ('2', 7)");
        // The migration throws a constraint error when the rows are copied, instead of returning
        // normally.
        org.junit.Assert.assertThrows(android.database.sqlite.SQLiteConstraintException.class,
                () -> com.syronor.qsg.db.QsgDBUpdateUtils.Companion.getMIGRATION_5_6().migrate(db));
        try (android.database.Cursor c = db.query("SELECT count(*) FROM T_AppWidget")) {
            assertTrue(c.moveToNext());
            // Both rows are still in the old table, so the failure left it as it was.
            assertEquals(2, c.getInt(0));
        }
        helper.close();
    }

    /** 09:00 on that day. */
    private static Date at(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field first, so seconds and milliseconds are 0.
        c.clear();
        // Calendar months are 0-based, hence month - 1. For example, at(2025, 3, 10) is 10 March
        // 2025 at 09:00.
        c.set(year, month - 1, day, 9, 0);
        return c.getTime();
    }

    /** The tasks under the schedule's overdue heading, or null when the list shows no such heading. */
    private List<String> overdueTitles(MainActivity main) {
        // The schedule list the overdue heading appears in.
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("schedule").requireView().findViewById(R.id.schedule_rvEvent);
        for (Object o : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getItems()) {
            // The heading is found by its title matching the overdue string.
            if (o instanceof ScheduleListHeadBean2 && app.getString(R.string.overdue).equals(((ScheduleListHeadBean2) o).getTitle())) {
                // The heading's tasks are read through titles, so its state decides whether any
                // are returned.
                return titles(((ScheduleListHeadBean2) o).getEvents());
            }
        }
        // null means the list shows no overdue heading at all.
        return null;
    }

    // Overdue: today's list heads an unfinished task of three days ago as overdue (only with the
    // show-overdue setting on); a daily task begun a month ago shows today's copy alone
    @Test
    public void overdue_earlierUnfinishedTaskUnderOverdueHeading_dailyRepeatNotRepeatedThere() {
        DBOpenHelper db = DBOpenHelper.getInstance(app);
        // An unfinished task three days old is the one expected under the overdue heading.
        db.addEvent(task("1800000031", "Renew passport", day(-3, 10)), false, false);
        // A daily task begun thirty days ago must not put its past copies under overdue.
        Event daily = task("1800000032", "Water plants", day(-30, 7));
        daily.setRepeatEvent(repeat(0, null));
        db.addEvent(daily, false, false);
        MainActivity main = startMain();
        // Waits until both today's list and the overdue heading are built.
        assertTrue(String.valueOf(listTitles(main)), waitFor(() -> listTitles(main).contains("Water plants") && overdueTitles(main) != null));
        assertEquals(Collections.singletonList("Renew passport"), overdueTitles(main));
        // The daily task shows once, today's copy alone.
        assertEquals(1, Collections.frequency(listTitles(main), "Water plants"));

        // With the setting off, a freshly started main screen is checked.
        MmkvUtils.INSTANCE.setShowOverdueEvent(false);
        MainActivity again = startMain();
        assertTrue(waitFor(() -> listTitles(again).contains("Water plants")));
        // No overdue heading is shown.
        assertNull(overdueTitles(again));
        // The overdue task is absent from the whole list as well.
        assertFalse(listTitles(again).contains("Renew passport"));
        // Turns the setting back on for later tests.
        MmkvUtils.INSTANCE.setShowOverdueEvent(true);
    }

    // Categories and tags: add, rename, delete
    @Test
    public void categoriesAndTags_addRenameDelete() {
        DBOpenHelper db = DBOpenHelper.getInstance(app);
        Classification cat = new Classification("Home", "#00ff00", "1800000102", 5);
        db.addClassifications(cat);
        Event chore = task("1800000010", "Dishes", day(0, 19));
        chore.setClassifyID("1800000102");
        // The task carries the tag id before the tag itself exists.
        chore.setTags("[\"1800000201\"]");
        db.addEvent(chore, false, false);
        assertEquals("Home", db.getClassficationByID("1800000102").getName());

        cat.setName("House");
        // Renaming by id shows up in the next lookup.
        db.updateClassificationByID(cat, true);
        assertEquals("House", db.getClassficationByID("1800000102").getName());

        Tag tag = new Tag("urgent", "#0000ff", "1800000201", 3);
        db.addTags(tag);
        assertEquals("urgent", db.getTagByID("1800000201").getName());
        tag.setName("asap");
        db.updateTagByID(tag, true);
        assertEquals("asap", db.getTagByID("1800000201").getName());

        // Deleting the tag also removes its id from the task's tags, leaving an empty JSON array.
        db.deleteTag("1800000201", true);
        assertNull(db.getTagByID("1800000201"));
        assertEquals("[]", db.getEvent("1800000010").getTags());

        // Deleting the category takes its tasks with it. The task then reads back with an empty
        // id.
        db.deleteClassification("1800000102", true);
        for (Classification c : db.getClassifications()) {
            assertFalse("1800000102".equals(c.getID()));
        }
        assertEquals("", db.getEvent("1800000010").getEventID());
    }

    /** Types text into the Compose text field under root (the one field a sheet shows). */
    private static void composeType(View root, String text) {
        // Sets the text on every node that accepts SetText. A sheet with one field gets just that
        // field filled.
        for (SemanticsNode n : composeNodes(root)) {
            if (n.getConfig().contains(SemanticsActions.INSTANCE.getSetText())) {
                n.getConfig().get(SemanticsActions.INSTANCE.getSetText()).getAction().invoke(new AnnotatedString(text, Collections.emptyList()));
            }
        }
        // Lets the new text recompose before the next click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // In the timeline, a progress task's button opens the progress sheet; a value typed
    // there below the target is saved as the task's progress
    @Test
    public void timeline_progressTypedBelowTarget_isSaved() {
        DBOpenHelper db = DBOpenHelper.getInstance(app);
        Event reading = task("1800000035", "Read pages", day(0, 12));
        // A target of 10 with 2 done makes this a progress task partway through.
        reading.pMaxValue = 10;
        reading.pCurValue = 2;
        db.addEvent(reading, false, false);
        MainActivity main = startMain();
        View root = main.getSupportFragmentManager().findFragmentByTag("schedule").requireView();
        tap(root.findViewById(R.id.iv_schedule_switch_timeline));
        RecyclerView timeline = root.findViewById(R.id.rv_timeline_content);
        int[] pos = {-1};
        // Finds the task's timeline row, polling until the timeline has loaded it.
        assertTrue(waitFor(() -> {
            for (int i = 0; timeline.getAdapter() != null && i < timeline.getAdapter().getItemCount(); i++) {
                Event e = ((ScheduleTimelineAdapter) timeline.getAdapter()).getItemByPos(i).getEvent();
                if (e != null && "Read pages".equals(e.getTitle())) pos[0] = i;
            }
            return pos[0] >= 0;
        }));
        // The row's right-hand button opens the progress sheet.
        press(row(timeline, pos[0]).findViewById(R.id.iv_right_operator));
        View progress = popup(main, com.syronor.qsg.ui.dialog.PlanEventFinishDialog.class);
        // The direct-input option shows the sheet's text field.
        composeClick(progress, main.getString(R.string.msg_direct_input));
        // 4 is below the target of 10.
        composeType(progress, "4");
        composeClick(progress, main.getString(R.string.sure));
        // Waits for the stored value to move off 2.
        waitFor(() -> db.getEvent("1800000035").pCurValue != 2);
        // The typed value is stored as the current progress.
        assertEquals(4, db.getEvent("1800000035").pCurValue);
    }

    // A task's saved custom repeat (every 3 weeks on Monday and Wednesday), opened again
    // from the detail page's date sheet and confirmed untouched, keeps its interval and unit
    @Test
    public void editTask_savedCustomWeeklyRepeatConfirmedUntouched_keepsItsRule() {
        SharedUtil.getInstance().put("USERUID", "custom-repeat-user"); // a VIP privilege: the test alone marks the account paid
        SharedUtil.getInstance().put("USERVIP", 1);
        try {
            DBOpenHelper db = DBOpenHelper.getInstance(app);
            Calendar monday = Calendar.getInstance();
            monday.clear();
            // A fixed Monday makes the Monday and Wednesday rule match the start, whatever day the
            // test runs on.
            monday.set(2030, Calendar.JUNE, 3, 19, 0); // a Monday
            Event choir = task("1800000036", "Choir", monday.getTime());
            EventRepeat rule = new EventRepeat();
            rule.setType(8);
            rule.setFixedArr("[1,3]");
            rule.setRepeatDistance(3);
            // Marked custom, so the repeat dialog reopens it through the custom sheet.
            rule.setCustom(true);
            choir.setRepeatEvent(rule.toJson());
            db.addEvent(choir, false, false);
            EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class,
                    new Intent(app, EventDetailActivity.class).putExtra("event", choir)).setup().get();
            detail.setClock(null);
            Dialog date = ShadowDialog.getLatestDialog();
            date.findViewById(R.id.repeat_tx).performClick();
            Dialog repeat = ShadowDialog.getLatestDialog();
            // The custom sheet opens filled in from the saved rule.
            repeat.findViewById(R.id.widget_layout).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            View sheet = ((androidx.fragment.app.DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("CustomRepeatDialog"))
                    .requireDialog().getWindow().getDecorView();
            // Confirming without touching a wheel hands the same rule back.
            composeClick(sheet, detail.getString(R.string.sure));
            repeat.findViewById(R.id.sure_tx).performClick();
            // The date sheet's confirm writes the task again.
            date.findViewById(R.id.sure_tx).performClick();
            // Waits for the stored rule's JSON to differ from what was saved at first.
            waitFor(() -> !rule.toJson().equals(db.getEvent("1800000036").getRepeatEvent()));
            EventRepeat saved = EventRepeat.getEventRepeat(db.getEvent("1800000036").getRepeatEvent());
            // Type 8 and interval 3 survive the round trip.
            assertEquals(Arrays.asList(8, 3), Arrays.asList(saved.getType(), saved.getRepeatDistance()));
        } finally {
            SharedUtil.getInstance().put("USERVIP", 0);
            SharedUtil.getInstance().put("USERUID", "");
        }
    }

    // The swipe Sort (arrange) dialog refuses a repeat task moved before its first day,
    // and the series stays where it was
    @Test
    public void arrange_repeatMovedBeforeItsFirstDay_isRefusedAndNotSaved() throws Exception {
        DBOpenHelper db = DBOpenHelper.getInstance(app);
        Event yoga = task("1800000037", "Yoga", day(0, 7));
        // A daily series starting today at 07:00.
        yoga.setRepeatEvent(repeat(0, null));
        db.addEvent(yoga, false, false);
        // A copy of today's occurrence, so changing its dates leaves the stored series untouched.
        Event today = Event.copy(db.getEvents(day(0, 0), day(0, 23), db.getEvent("1800000037"), true).get(0));
        // The arrange dialog is hosted on a freshly started main screen.
        com.syronor.qsg.widget.dialog.ArrangeDialog arrange = new com.syronor.qsg.widget.dialog.ArrangeDialog(startMain(), today);
        arrange.show();
        today.setStartDate(day(-2, 7)); // as its date sheet sets the day
        today.setEndDate(day(-2, 8));
        // Confirming a day two days before the series began.
        arrange.findViewById(R.id.sureBtn).performClick();
        // The dialog closes even though the change is refused.
        assertTrue(waitFor(() -> !arrange.isShowing()));
        // The refusal is shown as a toast.
        assertEquals(app.getString(R.string.msg_nosupported_modify_before_the_start_day), ShadowToast.getTextOfLatestToast());
        Thread.sleep(1000); // a save would be written by now
        // The series still starts today and tomorrow at 07:00.
        assertEquals(Arrays.asList(day(0, 7), day(1, 7)), starts(db.getEvent("1800000037"), day(1, 23)));
    }

    // The time sheet sends the period its wheels show, an end minute below the start's too
    @Test
    public void timeSheet_period1030To1115_isSentAsShown() {
        android.os.Bundle[] sent = new android.os.Bundle[1];
        // The handler stores the message's data. The callback returns true because the bundle is
        // never null.
        android.os.Handler handler = new android.os.Handler(Looper.getMainLooper(), msg -> (sent[0] = msg.getData()) != null);
        // 10:30 to 11:15 tomorrow: the end minute, 15, is below the start minute, 30.
        Date start = new Date(day(1, 10).getTime() + 30 * 60_000L), end = new Date(day(1, 11).getTime() + 15 * 60_000L);
        Dialog sheet = new com.syronor.qsg.widget.dialog.EventDateSetDialog(startMain(), true, start, end, false,
                Calendar.getInstance().get(Calendar.YEAR), handler, false);
        sheet.show();
        // One second of device clock lets the sheet's wheels settle on the given times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Confirming sends the hours and minutes the wheels show to the handler.
        sheet.findViewById(R.id.sure_tx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The bundle carries start and end hour and minute under these keys.
        assertEquals(Arrays.asList(10, 30, 11, 15), Arrays.asList(sent[0].getInt("s_hour"), sent[0].getInt("s_minter"),
                sent[0].getInt("e_hour"), sent[0].getInt("e_minter")));
    }

    // A colour picked with the colour picker (its hex typed) in the drawer's add-category
    // sheet is the saved category's colour
    @Test
    public void categoryFromDrawer_colourFromPicker_isSaved() {
        SharedUtil.getInstance().put("USERUID", "colour-user"); // a member may add more than 3 categories, whatever earlier tests added
        SharedUtil.getInstance().put("USERVIP", 1);
        try {
            MainActivity main = startMain();
            tap(openDrawer(main).findViewById(R.id.textView69));
            Dialog sheet = ShadowDialog.getLatestDialog();
            ((EditText) sheet.findViewById(R.id.editText)).setText("Attic");
            // pick_color opens the colour picker as a DialogFragment.
            sheet.findViewById(R.id.pick_color).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View picker = ((androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ColorPickerDialog"))
                    .requireDialog().getWindow().getDecorView();
            // The hex is typed without '#'.
            composeType(picker, "112233");
            composeClick(picker, main.getString(R.string.sure));
            sheet.findViewById(R.id.save_tag_tx).performClick();
            Classification attic = null;
            for (Classification c : DBOpenHelper.getInstance().getClassifications()) {
                if ("Attic".equals(c.getName())) attic = c;
            }
            // The category is saved with the typed hex, prefixed with '#'.
            assertEquals("#112233", attic.getColor());
        } finally {
            // Resets the account to non-member for later tests.
            SharedUtil.getInstance().put("USERVIP", 0);
            SharedUtil.getInstance().put("USERUID", "");
        }
    }
}
