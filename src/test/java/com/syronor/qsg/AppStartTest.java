/*
 * Robolectric tests that start the app, check its Room database and DBOpenHelper storage, run the
 * launch screen's pending upgrade work, and inspect the schedule tab of MainActivity. The tests
 * share state through MmkvUtils flags and the DBOpenHelper singleton. Each launch test sets its
 * flags first, builds LaunchPagerActivity, and then polls with idleUntil until the launch's
 * background work flips those flags. scheduleOnMainScreen prepares the main screen: it pauses the
 * choreographer so frames come in 16 ms steps, marks the privacy prompt as accepted, builds
 * MainActivity, and then waits out the full polling window so tips decided off the main thread
 * have settled.
 */
package com.syronor.qsg;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.EventRepeat;
import com.syronor.qsg.bean.EventSyn;
import com.syronor.qsg.bean.Subtask;
import com.syronor.qsg.ui.MainActivity;
import com.syronor.qsg.ui.dailyReview.DailyReviewUtil;
import com.syronor.qsg.ui.launchPager.LaunchPagerActivity;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsAndOpensQsgDbAtVersion13() {
        // The runner builds the application class named in the manifest, so this checks that class
        // is MyApp.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApp);
        // getWritableDatabase opens the file and runs any migration, so the reported version is
        // the schema version after opening.
        assertEquals(13, Utils.getDatabase().getOpenHelper().getWritableDatabase().getVersion());
        assertEquals("qsg.db", Utils.getDatabase().getOpenHelper().getDatabaseName());
    }

    @Test
    public void dbOpenHelperStoresATaskAndReadsItBack() {
        Event event = new Event();
        event.setEventID("test-1");
        event.setTitle("Buy milk");
        event.setStartDate(new Date());
        event.setEndDate(new Date());
        // The context-taking getInstance must run before the no-argument getInstance call below,
        // which relies on the instance created here.
        DBOpenHelper.getInstance(RuntimeEnvironment.getApplication()).addOneEvent(event, false);

        Event back = DBOpenHelper.getInstance().getEvent("test-1");
        assertEquals("Buy milk", back.getTitle());
        assertEquals("test-1", back.getEventID());
    }

    @Test
    public void aLaunchRunsThePendingTableUpdatesOnceAndClearsTheirFlags() throws Exception {
        // Both flags start as pending, and the test passes only if one launch clears both.
        MmkvUtils.INSTANCE.setUpdateTableEventSyn(true);
        MmkvUtils.INSTANCE.setCheckEventByFinishTs(true);
        Robolectric.buildActivity(LaunchPagerActivity.class).setup();
        // The asserts below then report whichever flag is still set after the polling rounds run
        // out.
        idleUntil(() -> !MmkvUtils.INSTANCE.isUpdateTableEventSyn() && !MmkvUtils.INSTANCE.getCheckEventByFinishTs());
        assertFalse(MmkvUtils.INSTANCE.isUpdateTableEventSyn());
        assertFalse(MmkvUtils.INSTANCE.getCheckEventByFinishTs());
    }

    @Test
    public void aLaunchGivesEachUnmatchedOldSubtaskOfARepeatDayItsOwnId() throws Exception {
        Event event = new Event();
        event.setEventID("old-repeat");
        event.setTitle("Water plants");
        event.setStartDate(new Date());
        event.setEndDate(new Date());
        EventRepeat daily = new EventRepeat();
        daily.setType(0);
        event.setRepeatEvent(daily.toJson());
        // The stored JSON has no subtaskId field, so the launch upgrade has to assign one.
        event.setSubtasks("[{\"eventId\":\"1\",\"taskName\":\"Fill can\",\"startDate\":0,\"isFinish\":0}]"); // before subtask ids
        DBOpenHelper.getInstance(RuntimeEnvironment.getApplication()).addOneEvent(event, false);
        EventSyn syn = new EventSyn();
        syn.setEventID("old-repeat");
        // The synced day holds two more subtasks whose names match neither each other nor the
        // event's own subtask.
        syn.addNotesDate("20240101", "", new ArrayList<>(List.of(new Subtask("1", "Rinse", 0, 0), new Subtask("2", "Dry", 0, 0))));
        DBOpenHelper.getInstance().setEventSyn(syn);
        // With first-start off and the upgrade tag false, the launch treats the install as an
        // update that still needs the subtask upgrade; the test waits for that tag to turn true.
        MmkvUtils.INSTANCE.setFirstApp(false); // an update of an installed app
        MmkvUtils.INSTANCE.setEventSubtaskUpgradeTag(false);
        Robolectric.buildActivity(LaunchPagerActivity.class).setup();
        idleUntil(MmkvUtils.INSTANCE::getEventSubtaskUpgradeTag);
        Set<String> ids = new HashSet<>();
        // getSubtask parses the event's stored JSON back into Subtask objects.
        for (Subtask s : Subtask.getSubtask(DBOpenHelper.getInstance().getEvent("old-repeat").getSubtasks())) ids.add(s.subtaskId);
        // get(0) twice: the single sync record and the single day added for it above.
        for (Subtask s : DBOpenHelper.getInstance().getEventSynListById("old-repeat").get(0).getNotesDataList().get(0).subtasks) ids.add(s.subtaskId);
        // With three unmatched subtasks, three distinct ids are expected. A shared id, or several
        // null ids, would collapse in the set and give fewer than three.
        assertEquals(3, ids.size());
    }

    /** The main screen as a first start shows it, frames drawn one at a time as on a device. */
    private static View scheduleOnMainScreen() throws Exception {
        StartApp.bindServices();
        // While paused, the choreographer fires frames only as the looper clock advances, 16 ms
        // apart, so each 120 ms idleFor round draws about seven frames.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // Stored before setup() so that MainActivity reads the flag during creation.
        SharedUtil.getInstance(RuntimeEnvironment.getApplication()).put("PRIVACYPROTECTION", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // requireView throws if the fragment tagged "schedule" has not created its view yet.
        View schedule = main.getSupportFragmentManager().findFragmentByTag("schedule").requireView();
        // A condition that never holds makes idleUntil run all 40 rounds.
        idleUntil(() -> false); // the tips are decided on a background thread
        return schedule;
    }

    /** Runs posted main-thread work, background threads running beside it, until done or ~5 s. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round, so one already true returns at once. Each
        // round advances the looper clock 120 ms and sleeps 20 ms of real time for background
        // threads, giving 40 × 120 = 4.8 s of looper time at most.
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
            Thread.sleep(20);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void firstStartShowsAPlusAddButtonWithItsGuideAndNoTipBeforeOneIsDue() throws Exception {
        View schedule = scheduleOnMainScreen();
        ImageView add = schedule.findViewById(R.id.schedule_addEvent);
        assertTrue(add.isShown());
        // Drawing the drawable into a 48×48 bitmap tests the shape it paints rather than which
        // resource it is.
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        Drawable plus = add.getDrawable();
        plus.setBounds(0, 0, 48, 48);
        plus.draw(new Canvas(icon));
        // The centre (24,24), the top arm (24,8) and the left arm (8,24) must all carry paint.
        assertTrue(Color.alpha(icon.getPixel(24, 24)) > 0 && Color.alpha(icon.getPixel(24, 8)) > 0 && Color.alpha(icon.getPixel(8, 24)) > 0);
        assertEquals(0, Color.alpha(icon.getPixel(10, 10))); // between the arms: a "+", not a dot
        assertTrue(schedule.findViewById(R.id.schedule_ivAddEventGuide).isShown());
        assertTrue(((TextView) schedule.findViewById(R.id.schedule_markAddEventGuide)).getText().length() > 0);

        // Nothing is due on a first start but, at its hour, the daily review.
        for (int id : new int[]{R.id.mIconRedTipView, R.id.rl_banner, R.id.notification_tip_view, R.id.vip_newcomers_layout,
                R.id.schedule_tvSelectAll, R.id.schedule_tvCancel}) {
            // The view's entry name is the failure message, so a failing run names the tip that
            // appeared.
            assertFalse(schedule.getResources().getResourceEntryName(id), schedule.findViewById(id).isShown());
        }
        assertFalse(schedule.findViewById(R.id.schedule_vTip).findViewById(R.id.root_layout).isShown());
        // Whether the review tip is due depends on the clock hour, so the view must agree with
        // DailyReviewUtil's own answer rather than a fixed value.
        assertEquals(DailyReviewUtil.INSTANCE.isNeedShowDailyReviewTip(), schedule.findViewById(R.id.daily_review_layout).isShown());
    }

    @Test
    public void dailyReviewTipShowsOnTheScheduleWhenItsTimeComes() throws Exception {
        // These three settings keep every tip hidden at start, so only the daily review tip can
        // appear later.
        MmkvUtils.INSTANCE.setShowDailyReview(false); // not due at the start
        MmkvUtils.INSTANCE.setScheduleTipShowTime(TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyyMMdd"))); // warm tip had its turn today
        MmkvUtils.INSTANCE.setShowIconTipTime(System.currentTimeMillis()); // icon tip seen this week
        View schedule = scheduleOnMainScreen();
        View tip = schedule.findViewById(R.id.daily_review_layout);
        assertFalse(tip.isShown());

        MmkvUtils.INSTANCE.setShowDailyReview(true);
        MmkvUtils.INSTANCE.setDateDailyReviewSetting("00:00"); // due from midnight to 04:00 the next day
        // mainActivity is the activity that scheduleOnMainScreen built.
        MainActivity.mainActivity.dailyReviewNotification(); // as the daily review alarm does
        idleUntil(tip::isShown);
        assertTrue(tip.isShown());
        assertTrue(tip.findViewById(R.id.daily_review_btn).isShown());
    }
}
