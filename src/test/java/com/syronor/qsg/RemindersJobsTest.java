/*
 * Runs the app's reminder paths end to end under Robolectric. Tasks are stored through
 * DBOpenHelper. Armed alarms are read back from the shadow AlarmManager by the target class and
 * the extras of their saved intents. A fired alarm is replayed by building ClockService or
 * StrongService, or by calling NotificationUtils.onReceive, with the saved intent. Helpers fake
 * the process importance and hand bind calls the real binders of AlarmService and
 * BgRemindRecordService. They also pump the main looper, some with short sleeps while work runs on
 * other threads.
 */
package com.syronor.qsg;

import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.content.pm.PackageManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.appwidget.provider.EventCalendarMouthProvider;
import com.syronor.qsg.ui.dailyReview.DailyReviewDateSettingDialog;
import com.syronor.qsg.ui.feedback.FeedbackActivity;
import com.syronor.qsg.ui.setting.remindbell.RemindBellActivity;
import com.syronor.qsg.ui.setting.remindfail.RemindFailActivity;
import com.syronor.qsg.ui.view.loopView.LoopView;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.notificationForeground.NotificationForegroundService;
import com.syronor.qsg.util.notificationForeground.NotificationForegroundUtils;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import java.util.Locale;

import com.syronor.qsg.bean.Event;
import com.syronor.qsg.broadcast.RemindBroadcastReceiver;
import com.syronor.qsg.service.AlarmService;
import com.syronor.qsg.service.BgRemindRecordService;
import com.syronor.qsg.service.ClockService;
import com.syronor.qsg.service.StrongService;
import com.syronor.qsg.ui.MainActivity;
import com.syronor.qsg.ui.remind.RemindEventActivity;
import com.syronor.qsg.ui.setting.remind.RemindSettingActivity;
import com.syronor.qsg.util.AlarmUtils;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.util.NotificationUtils;
import com.syronor.qsg.util.RestoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemindersJobsTest {

    /**
     * Every system service and shadow below is read through this application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Seeded with the clock and pre-incremented per task, so each stored task gets a new numeric
     * id; the background firing test takes the last six digits of such an id as the notification
     * id.
     */
    private static long seq = System.currentTimeMillis();

    /** A stored task that starts at start and reminds at its start (type 0), strong reminder on. */
    private Event task(String title, Date start) {
        Event e = new Event();
        e.setEventID(String.valueOf(++seq));
        e.setTitle(title);
        e.setClassifyID("");
        e.setStartDate(start);
        // End equals start, so the task occupies a single moment.
        e.setEndDate(start);
        e.setRemindEvent("{\"time\":\"\",\"type\":\"0\",\"strongRemind\":1}");
        // Later tests set remind dates on the returned object without storing it again and hand it
        // straight to AlarmService.
        DBOpenHelper.getInstance(app).addOneEvent(e, false);
        return e;
    }

    /** Halfway between now and midnight, so the reminder lies later today. */
    private static Date laterToday() {
        // Example: at 10:00:00 the calendar moves to 23:59:00 (seconds and millis are kept from
        // now), the gap is 13 h 59 min, and the result is 16:59:30; at 23:59:30 the gap is zero
        // and the result is now itself.
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        return new Date(now + (c.getTimeInMillis() - now) / 2);
    }

    /**
     * Creates AlarmService directly and registers its binder, so any later bindService for
     * AlarmService receives this same binder; tests call it through the returned binder and read
     * the alarms it sets.
     */
    private AlarmService.AlarmBinder boundAlarmService() {
        AlarmService service = Robolectric.buildService(AlarmService.class).create().get();
        // The service is bound with a null intent; the returned binder is what the registration
        // below passes on.
        AlarmService.AlarmBinder binder = (AlarmService.AlarmBinder) service.onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AlarmService.class), new ComponentName(app, AlarmService.class), binder);
        return binder;
    }

    /** Starts the main screen; the device hands it the binders of the services it binds. */
    private ActivityController<MainActivity> startMain() {
        MmkvUtils.INSTANCE.setAddFirstEvent(true); // no first-task guide, which animates without end
        boundAlarmService();
        // The reminder-record service is registered like AlarmService, so both binds made by the
        // main screen are answered.
        BgRemindRecordService records = Robolectric.buildService(BgRemindRecordService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BgRemindRecordService.class),
                new ComponentName(app, BgRemindRecordService.class), records.onBind(null));
        // setup runs create, start and resume, so the bind calls made there find the binders
        // registered above; registering after this line would leave them unanswered.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Keeps the scheduled alarms whose PendingIntent's saved intent names the target class;
     * intents without a component are skipped.
     */
    private List<ScheduledAlarm> alarmsFor(Class<?> target) {
        List<ScheduledAlarm> found = new ArrayList<>();
        for (ScheduledAlarm a : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if (i.getComponent() != null && i.getComponent().getClassName().equals(target.getName())) {
                found.add(a);
            }
        }
        return found;
    }

    /**
     * The key event is handled apart because that extra holds a parcelled Event, so its id is
     * compared; any other key is read as a string extra. Returns the first match, or null when
     * none matches.
     */
    private ScheduledAlarm alarmFor(Class<?> target, String extraKey, String extraValue) {
        for (ScheduledAlarm a : alarmsFor(target)) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            Object v = "event".equals(extraKey) ? eventIdOf(i) : i.getStringExtra(extraKey);
            // A null extra never matches, since equals is called on the expected value.
            if (extraValue.equals(v)) return a;
        }
        return null;
    }

    /**
     * Null when the intent carries no event extra.
     */
    private static String eventIdOf(Intent i) {
        Event e = i.getParcelableExtra("event");
        return e == null ? null : e.getEventID();
    }

    /**
     * Replaces the running-process list with a single entry for this package at the given
     * importance; the firing tests use it to pick the background or the foreground path.
     */
    private void setProcessImportance(int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = app.getPackageName();
        info.importance = importance;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(info));
    }

    /**
     * Inflates the notification's RemoteViews into a throwaway FrameLayout and reads one TextView;
     * a missing id or a non-TextView throws.
     */
    private static String text(Notification n, int viewId) {
        View v = n.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        return ((TextView) v.findViewById(viewId)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Job 1: MainActivity binds AlarmService, which arms the alarm at the task's reminder time.
    @Test
    public void mainActivityArmsTheAlarmOfTodaysTaskReminder() throws Exception {
        // Started before the main screen, as in the other test that starts it.
        TestServer.start();
        // Two minutes ahead, so it is the earliest of today's reminders, the one that is armed.
        Date start = new Date(Math.min(System.currentTimeMillis() + 2 * 60000, laterToday().getTime()));
        Event e = task("Call mum", start);
        startMain();
        ScheduledAlarm alarm = null;
        // The alarm can appear only after later work, so each try pumps the main looper and then
        // sleeps 50 ms, up to 200 tries, about 10 s.
        for (int i = 0; i < 200 && alarm == null; i++) {
            idle();
            alarm = alarmFor(ClockService.class, "event", e.getEventID());
            if (alarm == null) Thread.sleep(50);
        }
        assertNotNull("no alarm for the task's reminder", alarm);
        // The trigger is the start cut to the whole minute: a start of 10:02:37.500 expects
        // 10:02:00.000.
        assertEquals(start.getTime() / 60000 * 60000, alarm.triggerAtTime);
        // Armed reminders carry flag 1; the put-off reminder in the later tests carries 2.
        assertEquals(1, shadowOf(alarm.operation).getSavedIntent().getIntExtra("flag", 0));
    }

    // Job 1: each start of the main screen binds the record of reminders fired in the background; each stop lets it go.
    @Test
    public void mainScreenHoldsOneReminderRecordBindingWhileStarted() {
        ActivityController<MainActivity> main = startMain();
        idle();
        // Counted after the first start; an equal count after a full stop and restart shows the
        // stop released the binding the restart makes again.
        int bound = shadowOf(app).getBoundServiceConnections().size();
        main.pause().stop().restart().resume();
        idle();
        assertEquals(bound, shadowOf(app).getBoundServiceConnections().size());
    }

    // Job 1: the fired alarm in the background posts the task's notification and rings strongly.
    @Test
    public void firedAlarmInBackgroundPostsTheTaskNotification() {
        Event e = task("Water plants", laterToday());
        // The helper sets no remind dates, so one equal to the start is given here for
        // AlarmService to arm.
        e.setRemindDate(new ArrayList<>(Collections.singletonList(e.getStartDate())));
        boundAlarmService().setEvents(Collections.singletonList(e));
        ScheduledAlarm alarm = alarmFor(ClockService.class, "event", e.getEventID());
        assertNotNull(alarm);

        // Background importance sends the fired alarm down the notification path, unlike the
        // foreground test.
        setProcessImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        // The alarm is replayed by starting ClockService with the exact intent the alarm would
        // deliver.
        Robolectric.buildService(ClockService.class, shadowOf(alarm.operation).getSavedIntent()).create().startCommand(0, 1);

        // The notification id is the last six digits of the event id: 1700000123456 gives 123456.
        int id = Integer.parseInt(e.getEventID().substring(e.getEventID().length() - 6));
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
        assertNotNull("no reminder notification", n);
        assertEquals("Water plants", text(n, R.id.event_title));
        // With strong reminder on, the fired reminder queues a start of StrongService.
        assertEquals(StrongService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    // Job 1: in the foreground the fired alarm opens RemindEventActivity with the task instead.
    @Test
    public void firedAlarmInForegroundOpensRemindEventActivity() throws Exception {
        // LocalBroadcastManager keeps the first test's application; start it afresh for this one.
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // With the static field cleared, the next getInstance builds a manager around this test's
        // application.
        instance.set(null, null);
        Event e = task("Feed cat", laterToday());
        setProcessImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        // The receiver is registered for the local remind action, so the broadcast sent on firing
        // has a listener in this test.
        LocalBroadcastManager.getInstance(app).registerReceiver(new RemindBroadcastReceiver(),
                new IntentFilter("com.syronor.qsg.LOCAL_REMIND"));
        // Built by hand with the same extras an armed alarm carries: the event and flag 1.
        Intent fire = new Intent(app, ClockService.class).putExtra("event", e).putExtra("flag", 1);
        Robolectric.buildService(ClockService.class, fire).create().startCommand(0, 1);
        idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(RemindEventActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(e.getEventID(), eventIdOf(opened));
        // No notification is posted, because in the foreground the reminder goes to the activity.
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    /**
     * Opens the reminder screen for the task, as a fired reminder would, and runs the posted work.
     */
    private ActivityController<RemindEventActivity> openRemind(Event e) {
        ActivityController<RemindEventActivity> c = Robolectric.buildActivity(RemindEventActivity.class,
                new Intent(app, RemindEventActivity.class).putExtra("event", e)).setup();
        idle();
        return c;
    }

    // Job 1: "later" with 15 minutes chosen in RemindLaterDialog puts the reminder off by 15 minutes.
    @Test
    public void remindLaterReschedulesByTheChosenDelay() {
        Event e = task("Stretch", laterToday());
        // Bound first so the reminder screen's later action has an AlarmService binder to arm
        // through.
        boundAlarmService();
        RemindEventActivity activity = openRemind(e).get();
        activity.findViewById(R.id.remind_late_tx).performClick();
        idle();
        // The later-choice dialog is the last dialog shown.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        View loop = dialog.findViewById(R.id.date_loop);
        // A tap 32 dp below the wheel's centre moves its selection; the assertions below expect 15
        // minutes to be chosen.
        float y = loop.getHeight() / 2f + 32 * app.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        loop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        loop.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, y, 0));
        // One second of looper time lets the wheel settle on its new item before saving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Clock readings on both sides of the save bound the expected trigger.
        long before = System.currentTimeMillis();
        dialog.findViewById(R.id.save_tx).performClick();
        idle();
        long after = System.currentTimeMillis();

        ScheduledAlarm alarm = null;
        // If several alarms match the task, the last one listed is kept.
        for (ScheduledAlarm a : alarmsFor(ClockService.class)) {
            if (e.getEventID().equals(eventIdOf(shadowOf(a.operation).getSavedIntent()))) alarm = a;
        }
        assertNotNull("reminder not put off", alarm);
        assertEquals(2, shadowOf(alarm.operation).getSavedIntent().getIntExtra("flag", 0));
        // The lower bound cuts before plus 15 min to the minute: saving at 10:00:40 allows
        // 10:15:00 or later; the upper bound is after plus 15 min.
        assertTrue(alarm.triggerAtTime >= (before + 15 * 60000) / 60000 * 60000);
        assertTrue(alarm.triggerAtTime <= after + 15 * 60000);
        // The screen closes once the reminder is put off.
        assertTrue(activity.isFinishing());
    }

    // Job 1: "done" completes the task and stops the strong reminder.
    @Test
    public void remindDoneFinishesTheTask() {
        Event e = task("Pay rent", laterToday());
        boundAlarmService();
        RemindEventActivity activity = openRemind(e).get();
        activity.findViewById(R.id.finish_tx).performClick();
        idle();
        // The done action stores the task as finished, read back from the database.
        assertEquals(1, DBOpenHelper.getInstance(app).getEvent(e.getEventID()).getFinishWork());
        Intent stop = null;
        // Drains the started-service queue, keeping the last StrongService intent seen.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (StrongService.class.getName().equals(i.getComponent().getClassName())) stop = i;
        }
        assertNotNull("strong reminder not stopped", stop);
        // Flag 0 asks StrongService to stop; the default of -1 exposes a missing extra.
        assertEquals(0, stop.getIntExtra("flag", -1));
        assertTrue(activity.isFinishing());
    }

    // Rules of AlarmService: only the earliest reminder is armed; removing it arms the next one.
    @Test
    public void alarmServiceArmsOnlyTheEarliestAndRearmsOnRemove() {
        // Late and early lie 3 minutes after and before a point later today, six minutes apart.
        long base = laterToday().getTime();
        Event late = task("Late", new Date(base + 3 * 60000));
        Event early = task("Early", new Date(base - 3 * 60000));
        late.setRemindDate(new ArrayList<>(Collections.singletonList(late.getStartDate())));
        early.setRemindDate(new ArrayList<>(Collections.singletonList(early.getStartDate())));
        AlarmService.AlarmBinder binder = boundAlarmService();
        // Late is added first, so arming early shows addEvent re-picks the earliest instead of
        // keeping the first.
        binder.addEvent(late);
        binder.addEvent(early);
        List<ScheduledAlarm> armed = alarmsFor(ClockService.class);
        assertEquals(1, armed.size());
        assertEquals(early.getEventID(), eventIdOf(shadowOf(armed.get(0).operation).getSavedIntent()));

        // Removing the armed task must hand the single alarm to the remaining one.
        binder.removeEvent(early.getEventID());
        armed = alarmsFor(ClockService.class);
        assertEquals(1, armed.size());
        assertEquals(late.getEventID(), eventIdOf(shadowOf(armed.get(0).operation).getSavedIntent()));
        // The trigger is late's start cut to the whole minute.
        assertEquals(late.getStartDate().getTime() / 60000 * 60000, armed.get(0).triggerAtTime);

        // An empty list leaves no ClockService alarm at all.
        binder.setEvents(new ArrayList<>());
        assertTrue(alarmsFor(ClockService.class).isEmpty());
    }

    // The day's tasks handed over in the order (late, early), as MainActivity feeds setEvents, arm the earlier reminder.
    @Test
    public void setEventsArmsTheEarlierReminderWhateverTheOrder() {
        Calendar at = Calendar.getInstance();
        // A fixed future day with whole-hour starts keeps the expected trigger independent of the
        // current time.
        at.set(2035, Calendar.MARCH, 14, 10, 0, 0);
        at.set(Calendar.MILLISECOND, 0);
        Event late = task("Late", at.getTime());
        // Only the hour changes, so early is one hour before late on the same day.
        at.set(Calendar.HOUR_OF_DAY, 9);
        Event early = task("Early", at.getTime());
        late.setRemindDate(new ArrayList<>(Collections.singletonList(late.getStartDate())));
        early.setRemindDate(new ArrayList<>(Collections.singletonList(early.getStartDate())));
        // Late comes first in the list, the order the main screen is described as using.
        boundAlarmService().setEvents(java.util.Arrays.asList(late, early));
        List<ScheduledAlarm> armed = alarmsFor(ClockService.class);
        assertEquals(1, armed.size());
        // at still holds the 9:00 time, so the armed trigger must equal early's start.
        assertEquals(at.getTimeInMillis(), armed.get(0).triggerAtTime);
    }

    // Job 3: the daily overdue (08:00) and unfinished-today (21:00) checks are set; the latter posts for today's task.
    @Test
    public void dailyChecksAreScheduledAndTodaysUnfinishedTaskIsPosted() {
        MmkvUtils.INSTANCE.setSetAlarmClock(false);
        // addAll schedules the daily checks as NotificationUtils broadcasts told apart by their
        // NOTIFICATION_STYLE extra.
        AlarmUtils.INSTANCE.addAll(app);
        ScheduledAlarm overdue = alarmFor(NotificationUtils.class, "NOTIFICATION_STYLE", "STYLE_QSG_REMIND_EVENT_OVERDUE");
        ScheduledAlarm unfinished = alarmFor(NotificationUtils.class, "NOTIFICATION_STYLE", "STYLE_QSG_NOW_DAY_EVENT_UN_FINISH");
        assertNotNull(overdue);
        assertNotNull(unfinished);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(overdue.triggerAtTime);
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        at.setTimeInMillis(unfinished.triggerAtTime);
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        // The unfinished-today check repeats each day.
        assertEquals(AlarmManager.INTERVAL_DAY, unfinished.interval);

        task("Unfinished today", laterToday());
        // The setting must be on for the notice to post; the settings-switch test shows that off
        // posts nothing.
        MmkvUtils.INSTANCE.setRemindTodayEventUnFinish(true);
        // The check is replayed by calling the receiver directly with the alarm's saved intent.
        new NotificationUtils().onReceive(app, shadowOf(unfinished.operation).getSavedIntent());
        // Looked up by the fixed id the notice is posted under.
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(100003);
        assertNotNull("no unfinished-today notification", n);
        assertFalse(text(n, R.id.notificationTomato_tvDes).isEmpty());
    }

    // The daily checks and the daily review are first set for their next time to come, so none rings at once.
    @Test
    public void dailyAlarmsAreFirstSetForTheirNextTimeToCome() {
        MmkvUtils.INSTANCE.setSetAlarmClock(false);
        MmkvUtils.INSTANCE.setShowDailyReview(true);
        MmkvUtils.INSTANCE.setDateDailyReviewSetting("00:00"); // already passed today
        long now = System.currentTimeMillis();
        AlarmUtils.INSTANCE.addAll(app);
        // Each style must fire after now and within one day, so a time already passed today, such
        // as 00:00, lands tomorrow.
        for (String style : new String[]{"STYLE_QSG_REMIND_EVENT_OVERDUE", "STYLE_QSG_BOX_EVENT_LIVE_TOO_LONG",
                "STYLE_QSG_NOW_DAY_EVENT_UN_FINISH", "STYLE_QSG_DAILY_REVIEW"}) {
            long at = alarmFor(NotificationUtils.class, "NOTIFICATION_STYLE", style).triggerAtTime;
            assertTrue(style, at > now && at <= now + AlarmManager.INTERVAL_DAY);
        }
    }

    // Jobs 3/4: the daily review is set at the chosen review time and posts its text.
    @Test
    public void dailyReviewIsScheduledAtTheReviewTimeAndPostsItsText() {
        MmkvUtils.INSTANCE.setDateDailyReviewSetting("07:30");
        // Schedules the review alarm alone, from the stored review time.
        AlarmUtils.INSTANCE.dailyReviewNotification(app);
        ScheduledAlarm alarm = alarmFor(NotificationUtils.class, "NOTIFICATION_STYLE", "STYLE_QSG_DAILY_REVIEW");
        assertNotNull(alarm);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

        // Firing the review posts the fixed summary text under its own id.
        new NotificationUtils().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(100006);
        assertNotNull("no daily review notification", n);
        assertEquals(app.getString(R.string.msg_summary_been_and_what_happen), text(n, R.id.notificationTomato_tvDes));
    }

    // Rules of the review time setting: no colon falls back to 18:00, an unreadable part to 22:00.
    @Test
    public void dailyReviewTimeFallsBackOnUnreadableSettings() {
        // Each pair is a stored setting and the hour expected: 7 has no colon, 18: has an empty
        // minute part.
        String[][] cases = {{"7", "18"}, {"18:", "22"}};
        for (String[] c : cases) {
            MmkvUtils.INSTANCE.setDateDailyReviewSetting(c[0]);
            AlarmUtils.INSTANCE.dailyReviewNotification(app);
            ScheduledAlarm alarm = alarmFor(NotificationUtils.class, "NOTIFICATION_STYLE", "STYLE_QSG_DAILY_REVIEW");
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            // The setting is the failure message, so a failing case names itself.
            assertEquals(c[0], Integer.parseInt(c[1]), at.get(Calendar.HOUR_OF_DAY));
            assertEquals(0, at.get(Calendar.MINUTE));
        }
    }

    /** A finger tap on the middle of the switch's own switch (its 40dp track, left of the end padding). */
    private static void tap(View v) {
        // The touch goes to the switch's first child, whose height sets the tap's y.
        View target = ((ViewGroup) v).getChildAt(0);
        float x = 20 * v.getResources().getDisplayMetrics().density, y = target.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up 50 ms apart with looper time between register as a tap; the 500 ms
        // afterwards lets the switch's change settle.
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    // Job 2: turning off "today's unfinished" in the remind settings stops that notice.
    @Test
    public void remindSettingSwitchStopsTheUnfinishedTodayNotice() {
        task("Still open", laterToday());
        MmkvUtils.INSTANCE.setRemindTodayEventUnFinish(true);
        RemindSettingActivity settings = Robolectric.buildActivity(RemindSettingActivity.class).setup().get();
        // Looper time before the tap lets the screen lay out, since tap reads view sizes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        tap(settings.findViewById(R.id.show_EventUnFinish));
        assertFalse(MmkvUtils.INSTANCE.isRemindTodayEventUnFinish());

        // A hand-built intent carrying only the style extra replays the check.
        new NotificationUtils().onReceive(app, new Intent(app, NotificationUtils.class)
                .putExtra("NOTIFICATION_STYLE", "STYLE_QSG_NOW_DAY_EVENT_UN_FINISH"));
        // Nothing is posted with the setting off, though an open task exists.
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(100003));
    }

    // Job 4: inside the review window (from the review time to 04:00), not yet shown today, the schedule page shows the tip.
    @Test
    public void dailyReviewShowsItsTipOnTheSchedulePage() throws Exception {
        TestServer.start();
        MmkvUtils.INSTANCE.setShowDailyReview(true);
        // Review time 04:00 with show time 0, meaning not yet shown today.
        MmkvUtils.INSTANCE.setDateDailyReviewSetting("04:00");
        MmkvUtils.INSTANCE.setDateDailyReviewShowTime(0L);
        MainActivity main = startMain().get();
        // Tab 1 is the schedule page.
        main.gotoSelectTab(1);
        // Three seconds of looper time let the page load before the tip is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View tip = main.findViewById(R.id.daily_review_layout);
        assertTrue("no daily review tip", tip.isShown());
    }

    // Job 2: the bell picked on the bell page (opened from the remind settings) is what a fired reminder plays.
    @Test
    public void chosenBellIsPlayedWhenAReminderFires() {
        // Every data source gets an empty media info, so the shadow players accept any resource.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        List<MediaPlayer> played = new ArrayList<>();
        // Records every MediaPlayer created, in order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(player));
        ActivityController<RemindSettingActivity> settings = Robolectric.buildActivity(RemindSettingActivity.class).setup();
        settings.get().findViewById(R.id.remind_bell_layout).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(RemindBellActivity.class.getName(), open.getComponent().getClassName());
        // Built from the very intent the bell row started.
        RemindBellActivity bell = Robolectric.buildActivity(RemindBellActivity.class, open).setup().get();
        RecyclerView voices = bell.findViewById(R.id.voice_recycler);
        // Measured and laid out by hand at 1080 by 4000 px so the rows get view holders; without a
        // layout the holder lookup finds none.
        voices.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        voices.layout(0, 0, 1080, 4000);
        // Row 1 is clicked; the newest player must then be the one playing remind_voice_2.
        voices.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.constraintLayout).performClick();
        idle();
        assertEquals(R.raw.remind_voice_2, shadowOf(played.get(played.size() - 1)).getSourceResId());
        // Pausing and resuming makes the settings screen re-read the chosen bell into its label.
        settings.pause().resume();
        assertEquals(app.getString(R.string.msg_voice_piano), ((TextView) settings.get().findViewById(R.id.remind_bell_select_tx)).getText().toString());

        Event e = task("Quiet bell", laterToday());
        // Strong reminder is off in the event's JSON; the two services are still started by hand
        // below.
        e.setRemindEvent("{\"time\":\"\",\"type\":\"0\",\"strongRemind\":0}");
        played.clear();
        Robolectric.buildService(ClockService.class, new Intent(app, ClockService.class).putExtra("event", e)).create().startCommand(0, 1);
        Robolectric.buildService(StrongService.class, new Intent(app, StrongService.class).putExtra("flag", 1)).create().startCommand(0, 1);
        // One player from ClockService, then one from StrongService, both with the chosen bell;
        // the second is still playing.
        assertEquals(2, played.size());
        assertEquals(R.raw.remind_voice_2, shadowOf(played.get(0)).getSourceResId());
        assertEquals(R.raw.remind_voice_2, shadowOf(played.get(1)).getSourceResId());
        assertTrue(played.get(1).isPlaying());
    }

    // Job 2: the remind-fail page tells whether notifications and background running are allowed and leads to the settings.
    @Test
    public void remindFailPageShowsWhatIsAllowedAndLeadsToTheSettings() {
        // Notifications off and battery optimization not ignored, so both rows offer the settings.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        ActivityController<RemindFailActivity> c = Robolectric.buildActivity(RemindFailActivity.class).setup();
        TextView notify = c.get().findViewById(R.id.ignore_tx), background = c.get().findViewById(R.id.background_tx);
        assertEquals(app.getString(R.string.to_setting), notify.getText().toString());
        assertEquals(app.getString(R.string.to_setting), background.getText().toString());
        notify.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The notification row opens the app's notification settings for this package.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, opened.getAction());
        assertEquals(app.getPackageName(), opened.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(true);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // Pausing and resuming makes the page re-read both permissions.
        c.pause().resume();
        assertEquals(app.getString(R.string.have_set), notify.getText().toString());
        assertEquals(app.getString(R.string.have_set), background.getText().toString());
        background.performClick();
        // With background running allowed, a click only shows a toast.
        assertEquals(app.getString(R.string.have_allow_background), ShadowToast.getTextOfLatestToast());
    }

    // Job 2: in Chinese the remind-fail page lists the phone's guide cards; a card opens the feedback page for its group.
    @Test
    public void remindFailCardOpensTheFeedbackPageOfItsGroup() {
        // The default locale is saved and restored in finally, so later tests do not run in
        // Chinese.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.CHINA);
        try {
            RemindFailActivity page = Robolectric.buildActivity(RemindFailActivity.class).setup().get();
            ViewGroup cards = page.findViewById(R.id.remindFail_ll);
            // Five guide cards are listed in Chinese.
            assertEquals(5, cards.getChildCount());
            cards.getChildAt(0).findViewById(R.id.viewRemind_parent).performClick();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(FeedbackActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("huawei", opened.getStringExtra("device"));
            // The card's own content text is sent as SIGN_GROUP.
            assertEquals(((TextView) cards.getChildAt(0).findViewById(R.id.viewRemind_tvContent)).getText().toString(), opened.getStringExtra("SIGN_GROUP"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    // Job 3: a check-in reminder is set at its time, next to the daily review, and posts the check-in's title and encouragement.
    @Test
    public void checkInReminderIsScheduledAndPostsItsText() {
        // Exact-alarm permissions are granted before scheduling; the trigger must equal the
        // requested time to the millisecond.
        shadowOf(app).grantPermissions("android.permission.SCHEDULE_EXACT_ALARM", "android.permission.USE_EXACT_ALARM");
        // The review alarm is set first to show that adding a check-in leaves it in place.
        AlarmUtils.INSTANCE.dailyReviewNotification(app);
        Date at = new Date(System.currentTimeMillis() + 3600000);
        AlarmUtils.INSTANCE.checkInNotification(app, at, "read", "Read 10 pages", "Keep going");
        ScheduledAlarm alarm = alarmFor(NotificationUtils.class, "NOTIFICATION_STYLE", "STYLE_QSG_CHECK_IN");
        assertNotNull("no check-in alarm", alarm);
        assertEquals(at.getTime(), alarm.triggerAtTime);
        assertNotNull("daily review alarm lost", alarmFor(NotificationUtils.class, "NOTIFICATION_STYLE", "STYLE_QSG_DAILY_REVIEW"));

        new NotificationUtils().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        // Posted with tag checkIn: plus the check-in key and a fixed id, so the key read gives tag
        // checkIn:read.
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification("checkIn:read", 100007);
        assertNotNull("no check-in notification", n);
        assertEquals("Read 10 pages", text(n, R.id.notification_title));
        assertEquals("Keep going", text(n, R.id.notification_des));
    }

    /** Overdue, unfinished and finished counts shown by the ongoing notification. */
    private int[] ongoingCounts() {
        // The three counters are read by view id and parsed; text that is not a number throws
        // NumberFormatException.
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(30000);
        return new int[]{Integer.parseInt(text(n, R.id.notification_tvOverdue)),
                Integer.parseInt(text(n, R.id.notification_tvUnFinish)), Integer.parseInt(text(n, R.id.notification_tvFinish))};
    }

    /** Runs the main looper while the tasks are counted on a worker thread, until done holds (at most 4 s). */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Returns without failing when the limit is reached; the caller's assertions report the
        // outcome.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
    }

    /** The app in the foreground shows its ongoing notification (id 30000) with the first counts. */
    private NotificationManager showOngoingNotification() throws Exception {
        // Foreground importance and the privacy flag are set before the service starts.
        setProcessImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        SharedUtil.getInstance(app).put("PRIVACYPROTECTION", true);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        NotificationForegroundUtils.INSTANCE.startAlwaysServer(app);
        // Held by reference: the wait ends once a different notification object is posted under
        // the same id, after the counts arrive.
        Notification zero = shadowOf(nm).getNotification(30000);
        idleUntil(() -> shadowOf(nm).getNotification(30000) != zero);
        return nm;
    }

    // Job 3: with the icon tip switched on, NotificationForegroundService shows the ongoing notification, which counts today's open and done tasks.
    @Test
    public void ongoingNotificationShowsTheTaskCounts() throws Exception {
        showOngoingNotification();
        // Counts before the new tasks, since tasks stored earlier in the run may already be
        // counted.
        int[] before = ongoingCounts();

        task("Open today", laterToday());
        Event done = task("Done today", laterToday());
        done.setFinishWork(1);
        // Stored as finished, so it joins the done count rather than the open one.
        DBOpenHelper.getInstance(app).finishEvent(done, true);
        // The switch starts off, so the tap turns it on and starts the service.
        MmkvUtils.INSTANCE.setShowIconTip(false);
        RemindSettingActivity settings = Robolectric.buildActivity(RemindSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Cleared so the next started service is the one the tap starts.
        shadowOf(app).clearStartedServices();
        tap(settings.findViewById(R.id.setting_icon_swTip));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(NotificationForegroundService.class.getName(), start.getComponent().getClassName());
        // Built from that intent; it must run in the foreground under id 30000.
        NotificationForegroundService service = Robolectric.buildService(NotificationForegroundService.class, start).create().startCommand(0, 1).get();
        assertEquals(30000, shadowOf(service).getLastForegroundNotificationId());
        // Waits for the done count to rise by one; the open count must rise by one as well.
        idleUntil(() -> ongoingCounts()[2] == before[2] + 1);
        assertEquals(before[1] + 1, ongoingCounts()[1]);
        assertEquals(before[2] + 1, ongoingCounts()[2]);
    }

    // An unfinished task of three days ago gets the overdue notice when its daily alarm fires, and the ongoing notification counts it as overdue.
    @Test
    public void taskOfThreeDaysAgoGetsTheOverdueNoticeAndCountsAsOverdue() throws Exception {
        NotificationManager nm = showOngoingNotification();
        int overdueBefore = ongoingCounts()[0];

        // Three days before a time later today, so the task is past and unfinished.
        task("Three days late", new Date(laterToday().getTime() - 3 * AlarmManager.INTERVAL_DAY));
        MmkvUtils.INSTANCE.setSetAlarmClock(false);
        AlarmUtils.INSTANCE.addAll(app);
        ScheduledAlarm overdue = alarmFor(NotificationUtils.class, "NOTIFICATION_STYLE", "STYLE_QSG_REMIND_EVENT_OVERDUE");
        // The overdue check is fired by hand with its saved intent.
        new NotificationUtils().onReceive(app, shadowOf(overdue.operation).getSavedIntent());
        assertNotNull("no overdue notification", shadowOf(nm).getNotification(100001));

        // Starting the service again makes it recount, now including the overdue task.
        NotificationForegroundUtils.INSTANCE.startAlwaysServer(app);
        idleUntil(() -> ongoingCounts()[0] == overdueBefore + 1);
        assertEquals(overdueBefore + 1, ongoingCounts()[0]);
    }

    // Job 4: picking 21 in the review time dialog of the remind settings moves the daily review to 21:30.
    @Test
    @SuppressWarnings("unchecked")
    public void reviewTimeSettingMovesTheDailyReview() {
        MmkvUtils.INSTANCE.setShowDailyReview(true);
        // Starting from 20:30, choosing hour 21 keeps the minutes and gives 21:30.
        MmkvUtils.INSTANCE.setDateDailyReviewSetting("20:30");
        RemindSettingActivity settings = Robolectric.buildActivity(RemindSettingActivity.class).setup().get();
        TextView time = settings.findViewById(R.id.tv_date_daily_review);
        time.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DailyReviewDateSettingDialog);
        List<View> found = new ArrayList<>();
        // Every view of the dialog window is gathered to find the wheel and the Compose root.
        collect(dialog.getWindow().getDecorView(), found);
        LoopView hours = null;
        ViewRootForTest compose = null;
        for (View v : found) {
            // The first LoopView found is taken as the hour wheel; the last Compose root found is
            // kept.
            if (v instanceof LoopView && hours == null) hours = (LoopView) v;
            if (v instanceof ViewRootForTest) compose = (ViewRootForTest) v;
        }
        // A tap 40 dp below the wheel's centre; the assertions below expect hour 21 to be picked.
        float y = hours.getHeight() / 2f + 40 * app.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        hours.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        hours.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The confirm button is Compose, so its semantics node is found by the sure string and its
        // click action invoked directly.
        SemanticsNode sure = clickable(compose.getSemanticsOwner().getUnmergedRootSemanticsNode(), app.getString(R.string.sure));
        ((kotlin.jvm.functions.Function0<Boolean>) sure.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction()).invoke();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The setting, the label and the daily review alarm all move to 21:30.
        assertEquals("21:30", MmkvUtils.INSTANCE.getDateDailyReviewSetting());
        assertEquals("21:30", time.getText().toString());
        ScheduledAlarm alarm = alarmFor(NotificationUtils.class, "NOTIFICATION_STYLE", "STYLE_QSG_DAILY_REVIEW");
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
    }

    // "later" on a fired reminder keeps the next task's alarm armed beside the put-off one.
    @Test
    public void remindLaterKeepsTheNextTasksAlarm() {
        // The fired task started a minute ago; next is the only task armed before later.
        Event fired = task("Fired", new Date(System.currentTimeMillis() - 60000));
        Event next = task("Next", laterToday());
        next.setRemindDate(new ArrayList<>(Collections.singletonList(next.getStartDate())));
        boundAlarmService().setEvents(Collections.singletonList(next));
        openRemind(fired).get().findViewById(R.id.remind_late_tx).performClick();
        idle();
        // Saved with the dialog's default choice, no wheel touched.
        ShadowDialog.getLatestDialog().findViewById(R.id.save_tx).performClick();
        idle();
        assertNotNull("next task's alarm lost", alarmFor(ClockService.class, "event", next.getEventID()));
        ScheduledAlarm later = alarmFor(ClockService.class, "event", fired.getEventID());
        // The put-off alarm carries flag 2 and sits beside next's alarm.
        assertEquals(2, shadowOf(later.operation).getSavedIntent().getIntExtra("flag", 0));
    }

    // A task six days ahead with a 15:00 reminder, saved today, is armed for 15:00 on its day.
    @Test
    public void timedReminderOfALaterTaskIsArmedOnItsDay() {
        DBOpenHelper.getInstance(app).clearAllData(); // no earlier task's reminder comes first
        startMain();
        idle();
        Calendar day = Calendar.getInstance();
        // Midnight six days ahead; the 15:00 time in the remind JSON sets the hour on that day.
        day.add(Calendar.DAY_OF_YEAR, 6);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        Event e = new Event();
        e.setEventID(String.valueOf(++seq));
        e.setTitle("Dentist");
        e.setClassifyID("");
        e.setStartDate(day.getTime());
        e.setEndDate(day.getTime());
        e.setRemindEvent("{\"time\":\"15:00\",\"type\":\"0\",\"strongRemind\":1}");
        // Saved through addEvent with the main screen running; the alarm must exist right after,
        // with no looper idling.
        DBOpenHelper.getInstance(app).addEvent(e, false, false);
        ScheduledAlarm alarm = alarmFor(ClockService.class, "event", e.getEventID());
        assertNotNull("no alarm for the reminder", alarm);
        day.set(Calendar.HOUR_OF_DAY, 15);
        // Expected trigger is 15:00:00.000 on that day.
        assertEquals(day.getTimeInMillis(), alarm.triggerAtTime);
    }

    // With the app running, a month widget tap goes through RestoreActivity to the calendar tab.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the widget sizes its text by real font metrics
    public void monthWidgetTapThroughRestoreActivityOpensTheCalendarTab() throws Exception {
        SharedUtil.getInstance(app).put("PRIVACYPROTECTION", true);
        // The device grants the normal permissions the manifest asks for, and lists the app's task.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // A single running task whose base activity is MainActivity, so the app counts as running.
        ActivityManager.RunningTaskInfo appTask = new ActivityManager.RunningTaskInfo();
        appTask.baseActivity = new ComponentName(app, MainActivity.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(appTask));
        ActivityController<MainActivity> main = startMain();

        // Creates a month widget with the given provider and layout; idling lets its update fill
        // the views.
        int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(EventCalendarMouthProvider.class, R.layout.appwidget_normal);
        idle();
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget).findViewById(R.id.image).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(RestoreActivity.class.getName(), tap.getComponent().getClassName());
        RestoreActivity restore = Robolectric.buildActivity(RestoreActivity.class, tap).setup().get();
        // RestoreActivity forwards the tap and finishes itself.
        assertTrue(restore.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the widget's action stops at RestoreActivity", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The forwarded intent goes to the running main screen instead of a new one.
        main.newIntent(next);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one second the fragment tagged calendar must be visible.
        assertTrue(main.get().getSupportFragmentManager().findFragmentByTag("calendar").isVisible());
    }

    /**
     * Depth-first, parent before children; appends every view of the tree.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * Depth-first search of the unmerged semantics tree for the first node that has an OnClick
     * action and whose Text, turned into a string, contains the given text; a node without Text
     * yields null, which turns into the string null.
     */
    private static SemanticsNode clickable(SemanticsNode node, String text) {
        Object texts = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick()) && String.valueOf(texts).contains(text)) return node;
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = clickable(child, text);
            if (found != null) return found;
        }
        return null;
    }
}
