package com.syronor.qsg;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.syronor.qsg.bean.CheckInBean;
import com.syronor.qsg.bean.CheckInRepeatBean;
import com.syronor.qsg.ui.checkIn.CheckInEditDialog;
import com.syronor.qsg.ui.checkIn.bean.CheckInListMultiBean;
import com.syronor.qsg.ui.checkIn.db.CheckInDBHelper;
import com.syronor.qsg.ui.checkIn.service.CheckInService;
import com.syronor.qsg.ui.checkIn.statistics.CheckInStatisticsBean;
import com.syronor.qsg.ui.checkIn.statistics.CheckInStatisticsHelper;
import com.syronor.qsg.ui.checkIn.viewModel.CheckInDetailViewModel;
import com.syronor.qsg.ui.checkIn.viewModel.CheckInViewModel;
import com.syronor.qsg.ui.setting.MoreFunctionActivity;
import com.syronor.qsg.util.NotificationUtils;
import com.syronor.qsg.util.Utils;
import com.syronor.qsg.vip.VipPrivilegeActivity;
import com.syronor.qsg.vip.VipUtilKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 12: the habit check-in jobs, run through the app's dialog, view models, helpers and service. */
@RunWith(RobolectricTestRunner.class)
public class CheckInJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private static int seq;

    /** Midnight of the given weekday at or before the day `weeksAgo` weeks before today. */
    private static Calendar day(int weeksAgo, int calendarWeekday) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.WEEK_OF_YEAR, -weeksAgo);
        while (c.get(Calendar.DAY_OF_WEEK) != calendarWeekday) c.add(Calendar.DAY_OF_MONTH, -1);
        return c;
    }

    private CheckInBean habit(int repeatType, int[] fixed, int random, int unitFre) {
        CheckInBean bean = new CheckInBean("habit-" + System.nanoTime() + "-" + (seq++));
        bean.setTitle("Habit " + bean.getCheckInID());
        bean.setRepeatType(repeatType);
        bean.setFixedArr(fixed);
        bean.setRandom(random);
        bean.setUnitFre(unitFre);
        bean.setStartDate(day(12, Calendar.MONDAY).getTime());
        CheckInDBHelper.INSTANCE.addOneCheckIn(bean, true, false);
        return bean;
    }

    private static void checkedIn(CheckInBean bean, Calendar day, int count) {
        CheckInRepeatBean r = new CheckInRepeatBean(bean.getCheckInID(), day.getTime());
        r.setCheckInCount(count);
        r.setCheckInTotal(bean.getUnitFre());
        Utils.getRepository().addOrUpdateOneCheckInRepeat(r);
    }

    private static CheckInListMultiBean find(List<CheckInListMultiBean> list, CheckInBean bean) {
        for (CheckInListMultiBean item : list) {
            if (item.getBean() != null && item.getBean().getCheckInID().equals(bean.getCheckInID())) return item;
        }
        return null;
    }

    private static Calendar plusDays(Calendar c, int days) {
        Calendar d = (Calendar) c.clone();
        d.add(Calendar.DAY_OF_MONTH, days);
        return d;
    }

    private static List<CheckInListMultiBean> listOn(Calendar c) {
        return CheckInDBHelper.INSTANCE.queryAllCheckInWithRepeat(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /** Runs posted and background work until the value arrives. */
    private static <T> T await(LiveData<T> data, java.util.function.Predicate<T> ready) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = data.getValue();
            if (v != null && ready.test(v)) return v;
            Thread.sleep(10);
        }
        return data.getValue();
    }

    /** The check-in tab, opened on its own (MoreFunctionActivity, tab 5). */
    private MoreFunctionActivity page() {
        return Robolectric.buildActivity(MoreFunctionActivity.class,
                new Intent(app, MoreFunctionActivity.class).putExtra("TabBottomComposable", 5)).setup().get();
    }

    @Test
    public void editDialogSavesHabitWithWeekdayRepeatDueOnlyOnItsDays() throws Exception {
        Calendar start = day(3, Calendar.MONDAY);
        CheckInEditDialog dialog = new CheckInEditDialog("HTKeepFit", null, start.getTime(), null);
        dialog.getRepeatWeekFixedState().clear();
        dialog.getRepeatWeekFixedState().add(1); // Monday
        dialog.getRepeatWeekFixedState().add(3); // Wednesday
        long before = System.currentTimeMillis() / 1000;
        Boolean saved = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dialog.onSave(cont));
        long after = System.currentTimeMillis() / 1000;
        assertTrue(saved);

        CheckInBean stored = null;
        for (long id = before; id <= after && stored == null; id++) {
            stored = CheckInDBHelper.INSTANCE.queryCheckInWithID(String.valueOf(id));
        }
        assertNotNull(stored);
        assertEquals(0, stored.getRepeatType());
        assertEquals("[08:00]", stored.getRemindEvent().toString());

        Calendar monday = day(1, Calendar.MONDAY);
        assertNotNull(find(listOn(monday), stored));
        assertNull(find(listOn(plusDays(monday, 1)), stored));
        assertNotNull(find(listOn(plusDays(monday, 2)), stored));
        assertNull(find(listOn(day(4, Calendar.MONDAY)), stored)); // before its start
    }

    @Test
    public void timesPerWeekAndMonthlyHabitsAreDueByTheirRule() {
        CheckInBean twiceAWeek = habit(1, null, 2, 1);
        CheckInBean monthly = habit(2, new int[]{1, 15}, 0, 1);
        Calendar monday = day(1, Calendar.MONDAY);
        Calendar tuesday = plusDays(monday, 1);
        Calendar wednesday = plusDays(monday, 2);
        checkedIn(twiceAWeek, monday, 1);
        assertNotNull(find(listOn(wednesday), twiceAWeek));
        checkedIn(twiceAWeek, tuesday, 1);
        assertNull(find(listOn(wednesday), twiceAWeek)); // two done this week

        Calendar fifteenth = Calendar.getInstance();
        fifteenth.add(Calendar.MONTH, -1);
        fifteenth.set(Calendar.DAY_OF_MONTH, 15);
        Calendar sixteenth = (Calendar) fifteenth.clone();
        sixteenth.set(Calendar.DAY_OF_MONTH, 16);
        assertNotNull(find(listOn(fifteenth), monthly));
        assertNull(find(listOn(sixteenth), monthly));
    }

    @Test
    public void fifthActiveHabitHitsTheVipGate() {
        List<CheckInBean> all = Utils.getRepository().queryAllCheckIn();
        for (CheckInBean b : all) {
            if (b.getStopDate() == null) {
                b.setStopDate(new Date());
                CheckInDBHelper.INSTANCE.addOneCheckIn(b, false, false);
            }
        }
        for (int i = 0; i < 4; i++) habit(0, new int[]{1, 2, 3, 4, 5, 6, 7}, 0, 1);
        MoreFunctionActivity activity = page();
        activity.findViewById(R.id.btn_check_in_addEvent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue(next == null || !VipPrivilegeActivity.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("CheckInAddDialog"));

        habit(0, new int[]{1, 2, 3, 4, 5, 6, 7}, 0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        activity.findViewById(R.id.btn_check_in_addEvent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(VipPrivilegeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(8, next.getIntExtra("index", -1));
    }

    @Test
    public void checkInCountsToOnceFinishNumberUndoResetsAndMakeUpIsVipGated() throws Exception {
        CheckInBean bean = habit(0, new int[]{1, 2, 3, 4, 5, 6, 7}, 0, 2);
        Calendar today = Calendar.getInstance();
        CheckInViewModel vm = new CheckInViewModel();
        vm.loadData(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        CheckInListMultiBean item = find(await(vm.getMCheckInMainPageListLiveData(), l -> find(l, bean) != null), bean);
        assertFalse(item.isFinish());

        vm.finishOnceCheckIn(item);
        item = find(await(vm.getMCheckInMainPageListLiveData(), l -> find(l, bean).getRepeatBean().getCheckInCount() == 1), bean);
        assertEquals(1, item.getRepeatBean().getCheckInCount());
        assertFalse(item.isFinish());
        vm.finishOnceCheckIn(item);
        item = find(await(vm.getMCheckInMainPageListLiveData(), l -> find(l, bean).isFinish()), bean);
        assertTrue(item.isFinish());

        vm.finishOnceCheckIn(item); // tapping a finished habit undoes it
        item = find(await(vm.getMCheckInMainPageListLiveData(), l -> !find(l, bean).isFinish()), bean);
        assertFalse(item.isFinish());
        assertEquals(0, item.getRepeatBean().getCheckInCount());

        // checking in on a missed earlier day (make-up) is behind the VIP gate for a user who is not VIP
        Date missedDay = new Date(com.syronor.qsg.util.TimeUtil.INSTANCE.getStartDate(new Date()).getTime() - 86_400_000L);
        AtomicBoolean ran = new AtomicBoolean();
        VipUtilKt.vipHtReplacement(page(), () -> missedDay.before(com.syronor.qsg.util.TimeUtil.INSTANCE.getStartDate(new Date())),
                () -> { ran.set(true); return kotlin.Unit.INSTANCE; });
        assertFalse(ran.get());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(VipPrivilegeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10, next.getIntExtra("index", -1));
    }

    @Test
    public void detailCountsCheckInsAndStreakAndEndingAHabitTakesItOffTheList() throws Exception {
        CheckInBean daily = habit(0, new int[]{1, 2, 3, 4, 5, 6, 7}, 0, 1);
        Calendar monday = day(1, Calendar.MONDAY);
        for (int d : new int[]{0, 1, 2, 4}) checkedIn(daily, plusDays(monday, d), 1);
        CheckInDetailViewModel detail = new CheckInDetailViewModel();
        detail.loadData(daily.getCheckInID());
        assertEquals(4, (int) await(detail.getAlreadyCheckCountLD(), v -> v == 4));
        assertEquals(3, (int) await(detail.getMaxContinuousCountLD(), v -> v == 3));

        Calendar today = Calendar.getInstance();
        CheckInViewModel vm = new CheckInViewModel();
        vm.loadData(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        CheckInListMultiBean item = find(await(vm.getMCheckInMainPageListLiveData(), l -> find(l, daily) != null), daily);
        vm.stopOnceCheckIn(item);
        assertNull(find(await(vm.getMCheckInMainPageListLiveData(), l -> find(l, daily) == null), daily));
        assertNotNull(CheckInDBHelper.INSTANCE.queryCheckInWithID(daily.getCheckInID()).getStopDate());
    }

    @Test
    public void weekStatisticsCountDoneAndDueDays() {
        CheckInBean daily = habit(0, new int[]{1, 2, 3, 4, 5, 6, 7}, 0, 1);
        Calendar monday = day(1, Calendar.MONDAY);
        Calendar tuesday = plusDays(monday, 1);
        checkedIn(daily, monday, 1);
        checkedIn(daily, tuesday, 1);
        CheckInStatisticsHelper.INSTANCE.resetData();
        Calendar week = (Calendar) monday.clone();
        week.setFirstDayOfWeek(Calendar.MONDAY);
        week.set(Calendar.HOUR_OF_DAY, 12);
        CheckInStatisticsBean stats = null;
        for (CheckInStatisticsBean s : CheckInStatisticsHelper.INSTANCE.getWeekCheckInBean(week)) {
            if (s.getCheckInBean().getCheckInID().equals(daily.getCheckInID())) stats = s;
        }
        assertNotNull(stats);
        assertEquals(2, stats.getCount());
        assertEquals(7, stats.getTotal());
    }

    @Test
    public void checkInServiceSchedulesTheReminderThatPostsTheNotification() throws Exception {
        CheckInBean bean = habit(0, new int[]{1, 2, 3, 4, 5, 6, 7}, 0, 1);
        bean.setRemindEvent(new ArrayList<>(List.of("23:59")));
        bean.setEncourage("Keep going");
        CheckInDBHelper.INSTANCE.addOneCheckIn(bean, false, false);

        shadowOf(app).grantPermissions(android.Manifest.permission.SCHEDULE_EXACT_ALARM, android.Manifest.permission.USE_EXACT_ALARM);
        Robolectric.buildService(CheckInService.class).create();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        for (int i = 0; i < 300 && alarm == null; i++) {
            Thread.sleep(10);
            for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
                Intent saved = shadowOf(a.operation).getSavedIntent();
                if (bean.getTitle().equals(saved.getStringExtra("checkInTitle"))) alarm = a;
            }
        }
        assertNotNull(alarm);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(23, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(59, at.get(Calendar.MINUTE));

        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new NotificationUtils().onReceive(app, fired);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        boolean posted = false;
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            View v = n.contentView.apply(app, new FrameLayout(app));
            TextView title = v.findViewById(R.id.notification_title);
            TextView des = v.findViewById(R.id.notification_des);
            posted |= title != null && bean.getTitle().contentEquals(title.getText()) && "Keep going".contentEquals(des.getText());
        }
        assertTrue(posted);
    }
}
