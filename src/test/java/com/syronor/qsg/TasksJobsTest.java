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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.bean.Classification;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.EventRepeat;
import com.syronor.qsg.bean.Tag;
import com.syronor.qsg.service.AlarmService;
import com.syronor.qsg.service.BgRemindRecordService;
import com.syronor.qsg.ui.MainActivity;
import com.syronor.qsg.ui.event.EventDetailActivity;
import com.syronor.qsg.ui.launchPager.LaunchPagerActivity;
import com.syronor.qsg.ui.launchPager.LaunchPagerActivity2;
import com.syronor.qsg.ui.schedule.ScheduleFragment2;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.Utils;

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
 * The jobs of issue 8 (start, add, edit, complete / give up / postpone / batch, repeat,
 * categories and tags), each through the app's own screens or the database paths they call.
 */
@RunWith(RobolectricTestRunner.class)
public class TasksJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }


    /** The device hands MainActivity the binders of the services it binds. */
    @Before
    public void bindServices() {
        for (Service service : new Service[]{Robolectric.buildService(AlarmService.class).create().get(),
                Robolectric.buildService(BgRemindRecordService.class).create().get()}) {
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent(app, service.getClass()), new ComponentName(app, service.getClass()), service.onBind(null));
        }
    }

    /**
     * The first-task guide and the save button breathe in endless view animations, and
     * Robolectric's frame clock never goes idle while one runs; the first task counts as made.
     */
    private static void skipFirstTaskGuide() {
        MmkvUtils.INSTANCE.setAddFirstEvent(true);
    }

    /** Runs posted main-thread work until cond holds; background pools run on real threads. */
    private static boolean waitFor(BooleanSupplier cond) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (cond.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    private Intent launch(Activity from) {
        Intent[] next = new Intent[1];
        assertTrue("no next screen", waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null));
        return next[0];
    }

    private Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(app, LaunchPagerActivity.class));
    }

    private MainActivity startMain() {
        skipFirstTaskGuide();
        SharedUtil.getInstance(app).put("PRIVACYPROTECTION", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("schedule") != null);
        return main;
    }

    private static Event task(String id, String title, Date start) {
        Event e = new Event();
        e.setEventID(id);
        e.setTitle(title);
        e.setStartDate(start);
        e.setEndDate(new Date(start.getTime() + 3600_000L));
        return e;
    }

    private static Date day(int offset, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, offset);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private static Event findByTitle(String title) {
        for (Event e : Utils.getRepository().queryAllEvent()) {
            if (title.equals(e.getTitle())) {
                return e;
            }
        }
        return null;
    }

    // 1. launcher -> privacy page (first run) -> agree -> next start opens the main screen
    @Test
    public void start_firstRunShowsPrivacyPage_thenMainScreenWithTabBarAndScheduleTab() {
        LaunchPagerActivity first = Robolectric.buildActivity(LaunchPagerActivity.class, launcherIntent()).setup().get();
        Intent next = launch(first);
        assertEquals(LaunchPagerActivity2.class.getName(), next.getComponent().getClassName());

        Robolectric.buildActivity(LaunchPagerActivity2.class, next).setup();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.agree_btn).performClick();
        assertTrue(SharedUtil.getInstance(app).getBoolean("PRIVACYPROTECTION"));

        LaunchPagerActivity second = Robolectric.buildActivity(LaunchPagerActivity.class, launcherIntent()).setup().get();
        next = launch(second);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        skipFirstTaskGuide();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("schedule") != null));

        assertEquals(Arrays.asList(1, 2, 5, 6, 3), MmkvUtils.INSTANCE.getMainTabList());
        Fragment schedule = main.getSupportFragmentManager().findFragmentByTag("schedule");
        assertTrue(schedule instanceof ScheduleFragment2);
        assertTrue(schedule.isVisible());
    }

    private View openAddView(MainActivity main) {
        View root = main.getSupportFragmentManager().findFragmentByTag("schedule").requireView();
        for (int id : new int[]{R.id.schedule_addEvent, R.id.schedule_addEvent2, R.id.schedule_addEvent3, R.id.schedule_addEvent4}) {
            View b = root.findViewById(id);
            if (b.getVisibility() == View.VISIBLE) {
                b.performClick();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.fl_addevent_container).getVisibility());
        return root.findViewById(R.id.addevent_view);
    }

    /** A saved task closes the add view (its container goes) once the write is done. */
    private static boolean savedAndClosed(MainActivity main, String title) {
        View container = main.getSupportFragmentManager().findFragmentByTag("schedule").requireView()
                .findViewById(R.id.fl_addevent_container);
        return waitFor(() -> findByTitle(title) != null && container.getVisibility() == View.GONE);
    }

    /** The save button ignores a second tap within a second of the device clock (ClickUtils debouncing). */
    private static void save(View add) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        add.findViewById(R.id.save_btn).performClick();
    }

    // 2. add from AddEventView: typed title; Chinese time words set the date; empty title refused
    @Test
    @Config(qualifiers = "zh")
    public void addTask_typedTitle_timeWordsSetDate_emptyTitleRefused() {
        MainActivity main = startMain();

        View add = openAddView(main);
        ((EditText) add.findViewById(R.id.event_title_ed)).setText("");
        save(add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.no_title), ShadowToast.getTextOfLatestToast());
        int before = Utils.getRepository().queryAllEvent().size();

        ((EditText) add.findViewById(R.id.event_title_ed)).setText("买牛奶");
        save(add);
        assertTrue(savedAndClosed(main, "买牛奶"));
        assertEquals(before + 1, Utils.getRepository().queryAllEvent().size());

        add = openAddView(main);
        ((EditText) add.findViewById(R.id.event_title_ed)).setText("明天9点开会");
        save(add);
        assertTrue(savedAndClosed(main, "开会"));
        assertEquals(day(1, 9), findByTitle("开会").getStartDate());
    }

    // 3. edit in EventDetailActivity: a subtask added and ticked, a note, importance
    @Test
    public void editTask_subtaskAddedAndTicked_noteSaved_importanceSet() {
        Event e = task("1800000001", "Write report", day(0, 10));
        e.setImportantState(-1);
        DBOpenHelper.getInstance(app).addEvent(e, false, false);
        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class,
                new Intent(app, EventDetailActivity.class).putExtra("event", e)).setup().get();

        detail.addSubtask(null);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.title_ed)).setText("Outline");
        d.findViewById(R.id.save_btn).performClick();
        assertTrue(waitFor(() -> DBOpenHelper.getInstance().getEventSubtasks("1800000001").size() == 1));
        assertEquals("Outline", DBOpenHelper.getInstance().getEventSubtasks("1800000001").get(0).taskName);

        RecyclerView subtasks = detail.findViewById(R.id.subtaskList);
        subtasks.measure(1000, 1000);
        subtasks.layout(0, 0, 1000, 1000);
        subtasks.getChildAt(0).findViewById(R.id.stateImage).performClick();
        assertTrue(waitFor(() -> DBOpenHelper.getInstance().getEventSubtasks("1800000001").get(0).isFinish == 1));

        detail.addTip(null);
        d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editText)).setText("Bring charts");
        d.findViewById(R.id.saveBtn).performClick();
        assertEquals("Bring charts", DBOpenHelper.getInstance().getEventTips("1800000001").get(0).tipText);

        detail.findViewById(R.id.event_import_ic).performClick();
        d = ShadowDialog.getLatestDialog();
        RecyclerView levels = d.findViewById(R.id.recycler);
        levels.measure(1000, 2000);
        levels.layout(0, 0, 1000, 2000);
        levels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.constraintLayout).performClick();
        assertTrue(waitFor(() -> DBOpenHelper.getInstance().getEvent("1800000001").getImportantState() == 0));
    }

    // 4. complete, give up (the drawer's finished / given-up lists), postpone, batch
    @Test
    public void completeGiveUpPostponeAndBatch() {
        DBOpenHelper db = DBOpenHelper.getInstance(app);
        Event done = task("1800000002", "Done", day(0, 8));
        Event drop = task("1800000003", "Drop", day(0, 9));
        Event late = task("1800000004", "Late", day(0, 10));
        for (Event e : Arrays.asList(done, drop, late)) {
            db.addEvent(e, false, false);
        }
        done.setFinishWork(1);
        db.finishEvent(done, true);
        drop.setFinishWork(2);
        db.finishEvent(drop, true);
        List<String> finished = new ArrayList<>();
        List<String> givenUp = new ArrayList<>();
        for (Event e : Utils.getRepository().queryEventListByFinishOrGiveUp()) {
            (e.getFinishWork() == 1 ? finished : givenUp).add(e.getEventID());
        }
        assertTrue(finished.contains("1800000002"));
        assertTrue(givenUp.contains("1800000003"));
        assertFalse(finished.contains("1800000004") || givenUp.contains("1800000004"));

        db.putOffEvent(Collections.singletonList(late), day(1, 14).getTime());
        assertEquals(day(1, 14), db.getEvent("1800000004").getStartDate());
        assertEquals(day(1, 15), db.getEvent("1800000004").getEndDate());

        Classification work = new Classification("Work", "#ff0000", "1800000101", 1);
        db.addClassifications(work);
        Event a = task("1800000005", "A", day(0, 11));
        Event b = task("1800000006", "B", day(0, 12));
        db.addEvent(a, false, false);
        db.addEvent(b, false, false);
        Utils.getRepository().updateClassifyIDForEvents(Arrays.asList("1800000005", "1800000006"), "1800000101");
        assertEquals("1800000101", db.getEvent("1800000005").getClassifyID());
        assertEquals("1800000101", db.getEvent("1800000006").getClassifyID());
        a.setFinishWork(1);
        b.setFinishWork(1);
        db.finishEvent(Arrays.asList(a, b), true);
        assertEquals(1, db.getEvent("1800000005").getFinishWork());
        assertEquals(1, db.getEvent("1800000006").getFinishWork());
        db.deleteEvent(Arrays.asList(db.getEvent("1800000005"), db.getEvent("1800000006")));
        assertEquals("", db.getEvent("1800000005").getEventID());
        assertEquals("", db.getEvent("1800000006").getEventID());
    }

    private static String repeat(int type, String fixed) {
        EventRepeat r = new EventRepeat();
        r.setType(type);
        r.setFixedArr(fixed);
        return r.toJson();
    }

    // 5. repeat: a completed daily task shows the next day's instance; weekly on the right days
    @Test
    public void repeat_dailyCompletedShowsNextDay_weeklyLandsOnItsDays() throws Exception {
        DBOpenHelper db = DBOpenHelper.getInstance(app);
        Event daily = task("1800000007", "Stretch", day(0, 7));
        daily.setRepeatEvent(repeat(0, null));
        db.addEvent(daily, false, false);
        Event parent = db.getEvent("1800000007");
        List<Event> today = db.getEvents(day(0, 0), day(0, 23), parent, true);
        assertEquals(1, today.size());
        Event instance = today.get(0);
        instance.setFinishWork(1);
        db.finishEvent(instance, true);

        List<Event> twoDays = db.getEvents(day(0, 0), day(1, 23), db.getEvent("1800000007"), true);
        assertEquals(2, twoDays.size());
        assertEquals(1, twoDays.get(0).getFinishWork());
        assertEquals(0, twoDays.get(1).getFinishWork());
        Event next = db.getNextEvent(instance);
        assertNotNull(next);
        assertEquals(day(1, 7), next.getStartDate());

        // weekly: every 7 days from the start
        Event weekly = task("1800000008", "Review", day(0, 18));
        weekly.setRepeatEvent(repeat(1, null));
        db.addEvent(weekly, false, false);
        List<Date> starts = new ArrayList<>();
        for (Event e : db.getEvents(day(0, 0), day(20, 23), db.getEvent("1800000008"), true)) {
            starts.add(e.getStartDate());
        }
        assertEquals(Arrays.asList(day(0, 18), day(7, 18), day(14, 18)), starts);

        // fixed weekdays (type 8): Monday = 1 ... Sunday = 7
        Calendar monday = Calendar.getInstance();
        monday.setTime(day(0, 20));
        while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            monday.add(Calendar.DAY_OF_YEAR, 1);
        }
        Event fixed = task("1800000009", "Swim", monday.getTime());
        fixed.setRepeatEvent(repeat(8, "[1,3]"));
        db.addEvent(fixed, false, false);
        starts.clear();
        for (Event e : db.getEvents(monday.getTime(), new Date(monday.getTimeInMillis() + 13 * 86400_000L), db.getEvent("1800000009"), true)) {
            Calendar c = Calendar.getInstance();
            c.setTime(e.getStartDate());
            starts.add(e.getStartDate());
            int dow = c.get(Calendar.DAY_OF_WEEK);
            assertTrue("landed on " + c.getTime(), dow == Calendar.MONDAY || dow == Calendar.WEDNESDAY);
        }
        assertEquals(4, starts.size());
    }

    // 6. categories and tags: add, rename, delete
    @Test
    public void categoriesAndTags_addRenameDelete() {
        DBOpenHelper db = DBOpenHelper.getInstance(app);
        Classification cat = new Classification("Home", "#00ff00", "1800000102", 5);
        db.addClassifications(cat);
        Event chore = task("1800000010", "Dishes", day(0, 19));
        chore.setClassifyID("1800000102");
        chore.setTags("[\"1800000201\"]");
        db.addEvent(chore, false, false);
        assertEquals("Home", db.getClassficationByID("1800000102").getName());

        cat.setName("House");
        db.updateClassificationByID(cat, true);
        assertEquals("House", db.getClassficationByID("1800000102").getName());

        Tag tag = new Tag("urgent", "#0000ff", "1800000201", 3);
        db.addTags(tag);
        assertEquals("urgent", db.getTagByID("1800000201").getName());
        tag.setName("asap");
        db.updateTagByID(tag, true);
        assertEquals("asap", db.getTagByID("1800000201").getName());

        db.deleteTag("1800000201", true);
        assertNull(db.getTagByID("1800000201"));
        assertEquals("[]", db.getEvent("1800000010").getTags());

        db.deleteClassification("1800000102", true);
        for (Classification c : db.getClassifications()) {
            assertFalse("1800000102".equals(c.getID()));
        }
        assertEquals("", db.getEvent("1800000010").getEventID());
    }
}
