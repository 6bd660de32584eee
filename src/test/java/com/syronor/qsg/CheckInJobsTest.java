/*
 * Drives the habit check-in feature end to end under Robolectric. Each test writes habits and
 * check-in records straight to the database through small builders, then reaches them through a
 * view model, a statistics helper, the reminder service or a rendered screen, and asserts what
 * comes back. Compose screens are read and tapped through their semantics trees and classic
 * screens through their view hierarchies. Background work is flushed by polling helpers that idle
 * the main looper and sleep between checks. Several tests first stop every habit already active,
 * so that only the habits they create are listed or counted.
 */
package com.syronor.qsg;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.bean.CheckInBean;
import com.syronor.qsg.bean.CheckInRepeatBean;
import com.syronor.qsg.ui.checkIn.CheckInDetailActivity;
import com.syronor.qsg.ui.checkIn.CheckInEditDialog;
import com.syronor.qsg.ui.checkIn.CheckInHistoryActivity;
import com.syronor.qsg.ui.checkIn.bean.CheckInListMultiBean;
import com.syronor.qsg.ui.checkIn.db.CheckInDBHelper;
import com.syronor.qsg.ui.checkIn.service.CheckInService;
import com.syronor.qsg.ui.checkIn.service.CheckInServiceHelper;
import com.syronor.qsg.ui.checkIn.statistics.CheckInStatisticsBean;
import com.syronor.qsg.ui.checkIn.statistics.CheckInStatisticsHelper;
import com.syronor.qsg.ui.checkIn.statistics.CheckInStatisticsNewActivity;
import com.syronor.qsg.ui.checkIn.viewModel.CheckInDetailViewModel;
import com.syronor.qsg.ui.checkIn.viewModel.CheckInViewModel;
import com.syronor.qsg.ui.setting.MoreFunctionActivity;
import com.syronor.qsg.util.NotificationUtils;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.Utils;
import com.syronor.qsg.vip.VipPrivilegeActivity;
import com.syronor.qsg.vip.VipUtilKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The habit check-in jobs, run through the app's dialog, view models, helpers and service. */
@RunWith(RobolectricTestRunner.class)
public class CheckInJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counter added to each new habit id next to System.nanoTime(), so two habits made in the same
     * nanosecond still get different ids.
     */
    private static int seq;

    /** Midnight of the given weekday at or before the day `weeksAgo` weeks before today. */
    private static Calendar day(int weeksAgo, int calendarWeekday) {
        // Clears the time fields first, so the result is a day start and compares equal to stored
        // day dates. Example: with today a Wednesday, day(1, MONDAY) goes back seven days to last
        // week's Wednesday, then steps back two days to that Monday. When the shifted day is
        // already the asked weekday, the loop does not move it.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.WEEK_OF_YEAR, -weeksAgo);
        while (c.get(Calendar.DAY_OF_WEEK) != calendarWeekday) c.add(Calendar.DAY_OF_MONTH, -1);
        return c;
    }

    /**
     * Stores and returns an active habit with no reminders. The tests below use repeat type 0 with
     * weekday numbers in fixed (1 is Monday, 7 is Sunday), 1 with a count per week in random, and
     * 2 with days of the month in fixed. unitFre is how many taps finish one day. The start date,
     * Monday twelve weeks back, lies before every day the tests check in on or list.
     */
    private CheckInBean habit(int repeatType, int[] fixed, int random, int unitFre) {
        CheckInBean bean = new CheckInBean("habit-" + System.nanoTime() + "-" + (seq++));
        bean.setTitle("Habit " + bean.getCheckInID());
        bean.setIcon("HTKeepFit");
        bean.setRepeatType(repeatType);
        bean.setFixedArr(fixed);
        bean.setRandom(random);
        bean.setUnitFre(unitFre);
        bean.setStartDate(day(12, Calendar.MONDAY).getTime());
        CheckInDBHelper.INSTANCE.addOneCheckIn(bean, true, false);
        return bean;
    }

    /**
     * Writes one day's record through the repository. The total is copied from the habit's
     * unitFre, so a count below it stands for a day only partly done, as the Thursday in the
     * week-summary test.
     */
    private static void checkedIn(CheckInBean bean, Calendar day, int count) {
        CheckInRepeatBean r = new CheckInRepeatBean(bean.getCheckInID(), day.getTime());
        r.setCheckInCount(count);
        r.setCheckInTotal(bean.getUnitFre());
        Utils.getRepository().addOrUpdateOneCheckInRepeat(r);
    }

    /**
     * Returns null when the habit is not in the list, which the tests read as "not due that day".
     * Items without a bean are skipped.
     */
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

    /**
     * The month is passed as Calendar.MONTH, so January is 0.
     */
    private static List<CheckInListMultiBean> listOn(Calendar c) {
        return CheckInDBHelper.INSTANCE.queryAllCheckInWithRepeat(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /** Runs posted and background work until the value arrives. */
    private static <T> T await(LiveData<T> data, java.util.function.Predicate<T> ready) throws InterruptedException {
        // Polls up to 300 times, about three seconds in all. Idling the main looper delivers
        // values that were posted to it, and the 10 ms sleep lets background threads finish. After
        // the last try it returns whatever value is there, so a late or wrong value fails at the
        // caller's assertion.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = data.getValue();
            if (v != null && ready.test(v)) return v;
            Thread.sleep(10);
        }
        return data.getValue();
    }

    /** The list the view model posts after `before` (each tap writes, then reloads the day). */
    private static List<CheckInListMultiBean> next(CheckInViewModel vm, List<CheckInListMultiBean> before) throws InterruptedException {
        // The test compares by reference: each reload posts a new list object, so a list with the
        // same content still counts as the next one.
        return await(vm.getMCheckInMainPageListLiveData(), l -> l != before);
    }

    /** Runs posted and background work until the condition holds. */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // idleFor moves the looper clock forward by 20 ms each round, so delayed posts run as well
        // as due ones. The final assertion fails the test when the condition is still false after
        // about 300 rounds.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Every Compose semantics node under root, in tree order. */
    private static List<SemanticsNode> nodes(View root) {
        // Walks the whole view tree. A Compose host view adds its unmerged semantics tree, so each
        // node stays separate from its parent. The loop then also descends into the host's child
        // views, so nested hosts such as dialogs shown inside views are found too.
        List<SemanticsNode> out = new ArrayList<>();
        if (root instanceof ViewRootForTest) addTree(((ViewRootForTest) root).getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) out.addAll(nodes(((ViewGroup) root).getChildAt(i)));
        return out;
    }

    private static void addTree(SemanticsNode node, List<SemanticsNode> out) {
        out.add(node);
        for (SemanticsNode child : node.getChildren()) addTree(child, out);
    }

    /** The texts one node shows (a field's content too), each between bars. */
    private static String own(SemanticsNode node) {
        StringBuilder b = new StringBuilder();
        // getOrElseNullable gives null when the node has no text property. Each text is wrapped in
        // bars so that contains("|3|") matches only a whole text, not the 3 inside "13" or "30%".
        List<AnnotatedString> texts = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if (texts != null) for (AnnotatedString t : texts) b.append('|').append(t.getText()).append('|');
        AnnotatedString field = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getEditableText(), () -> null);
        if (field != null) b.append('|').append(field.getText()).append('|');
        return b.toString();
    }

    /** The texts a node and its children show. */
    private static String texts(SemanticsNode node) {
        // Adds the texts of all descendants, because a clickable node often carries no text itself
        // and its label sits in a child node.
        StringBuilder b = new StringBuilder(own(node));
        for (SemanticsNode child : node.getChildren()) b.append(texts(child));
        return b.toString();
    }

    /** Every text shown under root, in tree order. */
    private static String shownTexts(View root) {
        StringBuilder b = new StringBuilder();
        for (SemanticsNode n : nodes(root)) b.append(own(n));
        return b.toString();
    }

    /** Clicks the smallest clickable node that shows the text. */
    private static void click(View root, String text) {
        // The shortest text wins: a card and the button inside it may both contain the label, and
        // the button's text is the shorter one, so the tap lands on the button rather than on the
        // card around it.
        SemanticsNode best = null;
        for (SemanticsNode n : nodes(root)) {
            if (n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick()) && texts(n).contains("|" + text + "|")
                    && (best == null || texts(n).length() < texts(best).length())) best = n;
        }
        assertNotNull("no clickable " + text, best);
        invoke(best);
    }

    @SuppressWarnings("unchecked")
    private static void invoke(SemanticsNode node) {
        // The onClick action's lambda is a Kotlin Function0. After the call the looper is idled
        // for one second of clock time, so state changes, delayed posts and timed media playback
        // started by the tap have settled before the caller checks.
        AccessibilityAction<?> action = node.getConfig().get(SemanticsActions.INSTANCE.getOnClick());
        ((kotlin.jvm.functions.Function0<Boolean>) action.getAction()).invoke();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Clicks the clickable node nearest before the node that shows the text (an arrow beside its label). */
    private static void clickBefore(View root, String text) {
        // First finds the node whose own texts are exactly this one label. It then walks backwards
        // in tree order to the nearest clickable node, which for the calendar header is the arrow
        // placed before the month label.
        List<SemanticsNode> all = nodes(root);
        int i = 0;
        while (i < all.size() && !texts(all.get(i)).equals("|" + text + "|")) i++;
        while (--i >= 0 && !all.get(i).getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) { }
        assertTrue("nothing clickable before " + text, i >= 0);
        invoke(all.get(i));
    }

    private static View window(DialogFragment dialog) {
        // A dialog lives in its own window, so its content must be searched from that window's
        // decor view rather than from the activity's.
        return dialog.getDialog().getWindow().getDecorView();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static Intent detailIntent(CheckInBean bean) {
        // The detail page reads the habit id from the "_CHECK_IN_ID" extra.
        return new Intent(RuntimeEnvironment.getApplication(), CheckInDetailActivity.class).putExtra("_CHECK_IN_ID", bean.getCheckInID());
    }

    /** The chooser the share button started holds ACTION_SEND with the stored image. */
    private void assertSharedImage() {
        // getNextStartedActivity removes the intent it returns, so each share can be checked once.
        // The chooser carries the actual ACTION_SEND intent in EXTRA_INTENT, and that intent's
        // stream extra holds the image.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The check-in tab, opened on its own (MoreFunctionActivity, tab 5). */
    private MoreFunctionActivity page() {
        // setup() takes the activity through create, start and resume, so the tab's views exist
        // and are laid out when the test uses them.
        return Robolectric.buildActivity(MoreFunctionActivity.class,
                new Intent(app, MoreFunctionActivity.class).putExtra("TabBottomComposable", 5)).setup().get();
    }

    @Test
    public void editDialogSavesHabitWithWeekdayRepeatDueOnlyOnItsDays() throws Exception {
        // The dialog opens with no existing habit and a start date three weeks back, as the add
        // sheet opens it for a new habit.
        Calendar start = day(3, Calendar.MONDAY);
        CheckInEditDialog dialog = new CheckInEditDialog("HTKeepFit", null, start.getTime(), null);
        // The preset weekdays are cleared first, so only Monday and Wednesday (1 and 3, counted
        // from Monday) stay chosen.
        dialog.getRepeatWeekFixedState().clear();
        dialog.getRepeatWeekFixedState().add(1); // Monday
        dialog.getRepeatWeekFixedState().add(3); // Wednesday
        // The check below reads the saved habit's id as the save time in whole seconds, so the ids
        // between the times before and after the save are tried in turn.
        long before = System.currentTimeMillis() / 1000;
        // onSave is a suspend function, so it runs inside runBlocking and its continuation is
        // passed explicitly.
        Boolean saved = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dialog.onSave(cont));
        long after = System.currentTimeMillis() / 1000;
        assertTrue(saved);

        CheckInBean stored = null;
        for (long id = before; id <= after && stored == null; id++) {
            stored = CheckInDBHelper.INSTANCE.queryCheckInWithID(String.valueOf(id));
        }
        assertNotNull(stored);
        assertEquals(0, stored.getRepeatType());
        // No reminder was set in the dialog, yet the stored habit reads back with one reminder at
        // 08:00; the expected string is the list's toString().
        assertEquals("[08:00]", stored.getRemindEvent().toString());

        // Last week's Monday and Wednesday list the habit, the Tuesday between them does not, and
        // a Monday four weeks back comes before its start date three weeks back.
        Calendar monday = day(1, Calendar.MONDAY);
        assertNotNull(find(listOn(monday), stored));
        assertNull(find(listOn(plusDays(monday, 1)), stored));
        assertNotNull(find(listOn(plusDays(monday, 2)), stored));
        assertNull(find(listOn(day(4, Calendar.MONDAY)), stored)); // before its start
    }

    @Test
    public void habitSavedWithoutRemindersReadsBackWithNone() {
        CheckInBean bean = habit(0, new int[]{1, 3}, 0, 1);
        // The size is read without a null check, so a habit saved with no reminders must read back
        // with an empty list.
        assertEquals(0, CheckInDBHelper.INSTANCE.queryCheckInWithID(bean.getCheckInID()).getRemindEvent().size());
    }

    @Test
    public void timesPerWeekAndMonthlyHabitsAreDueByTheirRule() {
        // twiceAWeek needs two check-ins per week; monthly is due on the 1st and the 15th.
        CheckInBean twiceAWeek = habit(1, null, 2, 1);
        CheckInBean monthly = habit(2, new int[]{1, 15}, 0, 1);
        Calendar monday = day(1, Calendar.MONDAY);
        Calendar tuesday = plusDays(monday, 1);
        Calendar wednesday = plusDays(monday, 2);
        // With one check-in done on Monday, Wednesday still lists the habit; after Tuesday's
        // check-in the week's two are done and Wednesday drops it.
        checkedIn(twiceAWeek, monday, 1);
        assertNotNull(find(listOn(wednesday), twiceAWeek));
        checkedIn(twiceAWeek, tuesday, 1);
        assertNull(find(listOn(wednesday), twiceAWeek)); // two done this week

        // The 15th of last month lies after the habit's start twelve weeks back, and the 16th is
        // not one of its days.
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
        // Every habit still active is stopped and saved, so the page counts only the habits this
        // test adds.
        List<CheckInBean> all = Utils.getRepository().queryAllCheckIn();
        for (CheckInBean b : all) {
            if (b.getStopDate() == null) {
                b.setStopDate(new Date());
                CheckInDBHelper.INSTANCE.addOneCheckIn(b, false, false);
            }
        }
        for (int i = 0; i < 4; i++) habit(0, new int[]{1, 2, 3, 4, 5, 6, 7}, 0, 1);
        MoreFunctionActivity activity = page();
        // With four active habits the add button opens the add sheet and does not start the VIP
        // page.
        activity.findViewById(R.id.btn_check_in_addEvent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue(next == null || !VipPrivilegeActivity.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("CheckInAddDialog"));

        // A fifth active habit is stored, and two seconds of looper time let the page take it in
        // before the next tap.
        habit(0, new int[]{1, 2, 3, 4, 5, 6, 7}, 0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        activity.findViewById(R.id.btn_check_in_addEvent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(VipPrivilegeActivity.class.getName(), next.getComponent().getClassName());
        // With five active habits the same tap starts the VIP page with index 8, and no other
        // screen.
        assertEquals(8, next.getIntExtra("index", -1));
    }

    @Test
    public void checkInCountsToOnceFinishNumberUndoResetsAndMakeUpIsVipGated() throws Exception {
        // unitFre is 2, so the habit is finished only after two taps on the same day.
        CheckInBean bean = habit(0, new int[]{1, 2, 3, 4, 5, 6, 7}, 0, 2);
        Calendar today = Calendar.getInstance();
        CheckInViewModel vm = new CheckInViewModel();
        // The month is passed zero-based, as Calendar gives it.
        vm.loadData(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        List<CheckInListMultiBean> shown = await(vm.getMCheckInMainPageListLiveData(), l -> find(l, bean) != null);
        CheckInListMultiBean item = find(shown, bean);
        assertFalse(item.isFinish());

        // Each tap writes the record and reloads the day, so the item is looked up again in the
        // newly posted list: one tap gives count 1, not finished; the second finishes it.
        vm.finishOnceCheckIn(item);
        item = find(shown = next(vm, shown), bean);
        assertEquals(1, item.getRepeatBean().getCheckInCount());
        assertFalse(item.isFinish());
        vm.finishOnceCheckIn(item);
        item = find(shown = next(vm, shown), bean);
        assertTrue(item.isFinish());

        vm.finishOnceCheckIn(item); // tapping a finished habit undoes it
        item = find(next(vm, shown), bean);
        assertFalse(item.isFinish());
        assertEquals(0, item.getRepeatBean().getCheckInCount());

        // checking in on a missed earlier day (make-up) is behind the VIP gate for a user who is not VIP
        Date missedDay = new Date(com.syronor.qsg.util.TimeUtil.INSTANCE.getStartDate(new Date()).getTime() - 86_400_000L);
        AtomicBoolean ran = new AtomicBoolean();
        // For a user who is not VIP the gate does not run the action and starts the VIP page with
        // index 10.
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
        // Check-ins on Monday, Tuesday, Wednesday and Friday: 4 in total, and the longest run is
        // 3, Monday to Wednesday, with Thursday missed.
        for (int d : new int[]{0, 1, 2, 4}) checkedIn(daily, plusDays(monday, d), 1);
        CheckInDetailViewModel detail = new CheckInDetailViewModel();
        detail.loadData(daily.getCheckInID());
        assertEquals(4, (int) await(detail.getAlreadyCheckCountLD(), v -> v == 4));
        assertEquals(3, (int) await(detail.getMaxContinuousCountLD(), v -> v == 3));

        Calendar today = Calendar.getInstance();
        CheckInViewModel vm = new CheckInViewModel();
        vm.loadData(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        CheckInListMultiBean item = find(await(vm.getMCheckInMainPageListLiveData(), l -> find(l, daily) != null), daily);
        // Ending the habit removes it from the next posted list for today and stores a stop date
        // on it.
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
        // resetData runs before each statistics query in this file.
        CheckInStatisticsHelper.INSTANCE.resetData();
        Calendar week = (Calendar) monday.clone();
        // Weeks start on Monday, so the asked week runs from this Monday to Sunday.
        week.setFirstDayOfWeek(Calendar.MONDAY);
        week.set(Calendar.HOUR_OF_DAY, 12);
        CheckInStatisticsBean stats = null;
        for (CheckInStatisticsBean s : CheckInStatisticsHelper.INSTANCE.getWeekCheckInBean(week)) {
            if (s.getCheckInBean().getCheckInID().equals(daily.getCheckInID())) stats = s;
        }
        assertNotNull(stats);
        // Two check-ins, Monday and Tuesday, out of seven due days for a daily habit.
        assertEquals(2, stats.getCount());
        assertEquals(7, stats.getTotal());
    }

    // The year report holds a habit that ran only in January and February, viewed later in that year.
    @Test
    public void yearStatisticsViewedInSeptemberHoldAHabitThatRanInJanuaryAndFebruary() {
        CheckInBean winter = habit(0, new int[]{1, 2, 3, 4, 5, 6, 7}, 0, 1);
        Calendar jan10 = Calendar.getInstance();
        jan10.clear();
        // clear() zeroes every field first, so the date is midnight of January 10.
        jan10.set(2023, Calendar.JANUARY, 10);
        winter.setStartDate(jan10.getTime());
        // January 10 plus 41 days: 21 days reach January 31, 20 more reach February 20.
        winter.setEndDate(plusDays(jan10, 41).getTime()); // February 20
        CheckInDBHelper.INSTANCE.addOneCheckIn(winter, false, false);
        // Check-ins on January 10, 11 and 17.
        for (int d : new int[]{0, 1, 7}) checkedIn(winter, plusDays(jan10, d), 1);

        // the year tab of CheckInStatisticsNewActivity asks with its selected day, here 15 September 2023
        CheckInStatisticsHelper.INSTANCE.resetData();
        Calendar selected = Calendar.getInstance();
        selected.clear();
        // The asked day is noon, months after the habit ended in the same year.
        selected.set(2023, Calendar.SEPTEMBER, 15, 12, 0);
        selected = com.syronor.qsg.util.TimeUtil.INSTANCE.getCalendar(selected.getTime());
        CheckInStatisticsBean stats = null;
        for (CheckInStatisticsBean s : CheckInStatisticsHelper.INSTANCE.getYearCheckInBean(selected)) {
            if (s.getCheckInBean().getCheckInID().equals(winter.getCheckInID())) stats = s;
        }
        assertNotNull(stats);
        assertEquals(3, stats.getCount());
        // From January 10 to 31 is 22 days, and February 1 to 20 adds 20, 42 in all.
        assertEquals(42, stats.getTotal()); // every day from January 10 to February 20
    }

    @Test
    public void checkInServiceSchedulesTheReminderThatPostsTheNotification() throws Exception {
        CheckInBean bean = habit(0, new int[]{1, 2, 3, 4, 5, 6, 7}, 0, 1);
        // The reminder at 23:59 and the encouragement text are saved, so the alarm and its
        // notification can be matched on them.
        bean.setRemindEvent(new ArrayList<>(List.of("23:59")));
        bean.setEncourage("Keep going");
        CheckInDBHelper.INSTANCE.addOneCheckIn(bean, false, false);

        // Granting the exact-alarm permissions lets the service schedule exact alarms under
        // Robolectric.
        shadowOf(app).grantPermissions(android.Manifest.permission.SCHEDULE_EXACT_ALARM, android.Manifest.permission.USE_EXACT_ALARM);
        Robolectric.buildService(CheckInService.class).create();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        // Scheduling happens on background work, so the scheduled alarms are polled about 300
        // times, 10 ms apart, and the alarm is picked out by the habit title stored in its
        // intent's "checkInTitle" extra.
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

        // The intent saved in the alarm's PendingIntent is handed straight to the receiver, as the
        // alarm would deliver it.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new NotificationUtils().onReceive(app, fired);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        boolean posted = false;
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // The custom content view is inflated into a throwaway parent to read its title and
            // description. contentEquals compares the TextView's CharSequence text by content.
            View v = n.contentView.apply(app, new FrameLayout(app));
            TextView title = v.findViewById(R.id.notification_title);
            TextView des = v.findViewById(R.id.notification_des);
            posted |= title != null && bean.getTitle().contentEquals(title.getText()) && "Keep going".contentEquals(des.getText());
        }
        assertTrue(posted);
    }

    // Habits reminding at 23:58 and 23:59 keep an alarm each, with its own title. So does a second habit
    // at 23:59, its alarm posting its own notification, and scheduling again leaves one alarm per habit and time.
    @Test
    public void twoHabitsWithRemindersKeepAnAlarmEach() throws Exception {
        CheckInBean early = habit(0, new int[]{1, 2, 3, 4, 5, 6, 7}, 0, 1);
        CheckInBean late = habit(0, new int[]{1, 2, 3, 4, 5, 6, 7}, 0, 1);
        CheckInBean same = habit(0, new int[]{1, 2, 3, 4, 5, 6, 7}, 0, 1);
        early.setRemindEvent(new ArrayList<>(List.of("23:58")));
        late.setRemindEvent(new ArrayList<>(List.of("23:59")));
        same.setRemindEvent(new ArrayList<>(List.of("23:59")));
        for (CheckInBean b : List.of(early, late, same)) CheckInDBHelper.INSTANCE.addOneCheckIn(b, false, false);

        shadowOf(app).grantPermissions(android.Manifest.permission.SCHEDULE_EXACT_ALARM, android.Manifest.permission.USE_EXACT_ALARM);
        Robolectric.buildService(CheckInService.class).create();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        List<String> titles = List.of(early.getTitle(), late.getTitle(), same.getTitle());
        // Waits until an alarm exists for each of the three titles.
        waitUntil(() -> alarmTitles(alarms).containsAll(titles));
        List<ShadowAlarmManager.ScheduledAlarm> first = alarms.getScheduledAlarms();
        // Scheduling one habit again must replace at least one of the first alarms, so the wait
        // ends once the list no longer holds them all.
        CheckInServiceHelper.INSTANCE.addOneCheckInRemind(app, same.getCheckInID()); // the habit saved again
        waitUntil(() -> !alarms.getScheduledAlarms().containsAll(first));
        List<ShadowAlarmManager.ScheduledAlarm> saved = alarms.getScheduledAlarms();
        // A fresh service start must replace every alarm; the wait ends when none of the previous
        // alarm objects remain.
        Robolectric.buildService(CheckInService.class).create(); // the app's next start
        waitUntil(() -> alarms.getScheduledAlarms().stream().noneMatch(saved::contains));
        List<String> after = alarmTitles(alarms);
        // Each title appears exactly once, so neither rescheduling left an older alarm next to its
        // new one, and the two habits sharing 23:59 keep separate alarms.
        for (String t : titles) assertEquals(t, 1, java.util.Collections.frequency(after, t));

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Every scheduled alarm is fired; the posted notifications must then cover all three
        // titles, including the two at the same time.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) new NotificationUtils().onReceive(app, shadowOf(a.operation).getSavedIntent());
        List<String> posted = new ArrayList<>();
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            posted.add(((TextView) n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.notification_title)).getText().toString());
        }
        assertTrue(posted.toString(), posted.containsAll(titles));
    }

    private static List<String> alarmTitles(ShadowAlarmManager alarms) {
        List<String> titles = new ArrayList<>();
        // Duplicates are kept, so the caller can count alarms per title.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) titles.add(shadowOf(a.operation).getSavedIntent().getStringExtra("checkInTitle"));
        return titles;
    }

    @Test
    public void historyListsEndedHabitWithItsDaysAndPuttingItOffFromThereIsVipGated() throws Exception {
        CheckInBean bean = habit(0, new int[]{1, 2, 3, 4, 5, 6, 7}, 0, 1);
        Calendar monday = day(1, Calendar.MONDAY);
        // Check-ins on Monday, Tuesday and Thursday of last week, three kept days.
        for (int d : new int[]{0, 1, 3}) checkedIn(bean, plusDays(monday, d), 1);
        bean.setEncourage("Keep going"); // the edit dialog saves only with one
        bean.setStopDate(new Date());
        CheckInDBHelper.INSTANCE.addOneCheckIn(bean, false, false);

        CheckInHistoryActivity history = Robolectric.buildActivity(CheckInHistoryActivity.class).setup().get();
        View root = history.getWindow().getDecorView();
        waitUntil(() -> shownTexts(root).contains("|" + bean.getTitle() + "|"));
        // Format the string with 3; contains("3") checks that the number really reaches the text
        // before it is searched on screen.
        String persisted = String.format(str(R.string.msg_persisted_of_day), 3); // the days it was kept
        assertTrue(persisted.contains("3") && shownTexts(root).contains("|" + persisted + "|"));

        // Tapping the ended habit starts its detail page for a result, and that intent is reused
        // to build the page.
        click(root, bean.getTitle());
        Intent detail = shadowOf(history).getNextStartedActivityForResult().intent;
        assertEquals(CheckInDetailActivity.class.getName(), detail.getComponent().getClassName());

        // from the history the head button offers to put the habit off: behind the VIP gate (11)
        CheckInDetailActivity page = Robolectric.buildActivity(CheckInDetailActivity.class, detail).setup().get();
        View pageRoot = page.getWindow().getDecorView();
        waitUntil(() -> shownTexts(pageRoot).contains("|" + str(R.string.put_off) + "|"));
        click(pageRoot, str(R.string.put_off));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(VipPrivilegeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(11, next.getIntExtra("index", -1));
        // Without VIP the put-off tap starts the VIP page with index 11 and opens no edit dialog.
        assertNull(page.getSupportFragmentManager().findFragmentByTag("CheckInEditDialog"));

        // a VIP user (the test alone marks this account paid) puts it off in the edit dialog: it is active again
        assertNull(find(listOn(Calendar.getInstance()), bean));
        // The two preference values mark the account as a signed-in VIP; the finally block puts
        // back 0 and an empty uid so later tests see a user who is not VIP.
        SharedUtil.getInstance().put("USERUID", "checkin-postpone-user");
        SharedUtil.getInstance().put("USERVIP", 1);
        try {
            click(pageRoot, str(R.string.put_off));
            CheckInEditDialog dialog = (CheckInEditDialog) page.getSupportFragmentManager().findFragmentByTag("CheckInEditDialog");
            assertNotNull(dialog);
            waitUntil(() -> shownTexts(window(dialog)).contains("|" + bean.getTitle() + "|"));
            click(window(dialog), str(R.string.save));
            // Saving from the edit dialog finishes the detail page.
            waitUntil(page::isFinishing);
        } finally {
            SharedUtil.getInstance().put("USERVIP", 0);
            SharedUtil.getInstance().put("USERUID", "");
        }
        // After the save the stop date is cleared and the habit is listed for today again.
        assertNull(CheckInDBHelper.INSTANCE.queryCheckInWithID(bean.getCheckInID()).getStopDate());
        assertNotNull(find(listOn(Calendar.getInstance()), bean));
    }

    @Test
    public void editFromTheDetailPageRenamesTheHabitAndDropsAWeekday() throws Exception {
        CheckInBean bean = habit(0, new int[]{1, 2, 3, 4, 5, 6, 7}, 0, 1);
        bean.setEncourage("Keep going");
        CheckInDBHelper.INSTANCE.addOneCheckIn(bean, false, false);
        ActivityController<CheckInDetailActivity> controller = Robolectric.buildActivity(CheckInDetailActivity.class, detailIntent(bean)).setup();
        View pageRoot = controller.get().getWindow().getDecorView();
        waitUntil(() -> shownTexts(pageRoot).contains("|" + bean.getTitle() + "|"));
        click(pageRoot, str(R.string.edit_event));

        CheckInEditDialog dialog = (CheckInEditDialog) controller.get().getSupportFragmentManager().findFragmentByTag("CheckInEditDialog");
        assertNotNull(dialog);
        waitUntil(() -> shownTexts(window(dialog)).contains("|" + bean.getTitle() + "|"));
        // The first node in tree order with a SetText action is taken as the title field.
        SemanticsNode titleField = null;
        for (SemanticsNode n : nodes(window(dialog))) {
            if (titleField == null && n.getConfig().contains(SemanticsActions.INSTANCE.getSetText())) titleField = n;
        }
        @SuppressWarnings("unchecked")
        kotlin.jvm.functions.Function1<AnnotatedString, Boolean> setText =
                (kotlin.jvm.functions.Function1<AnnotatedString, Boolean>) titleField.getConfig().get(SemanticsActions.INSTANCE.getSetText()).getAction();
        // The arguments are the text, then empty span-style and paragraph-style lists.
        setText.invoke(new AnnotatedString("Renamed " + bean.getCheckInID(), new ArrayList<>(), new ArrayList<>()));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The weekday buttons show 1 to 7; tapping "7" unselects Sunday.
        click(window(dialog), "7"); // Sunday off
        click(window(dialog), str(R.string.save));
        waitUntil(() -> controller.get().isFinishing());

        CheckInBean stored = CheckInDBHelper.INSTANCE.queryCheckInWithID(bean.getCheckInID());
        assertEquals("Renamed " + bean.getCheckInID(), stored.getTitle());
        assertArrayEquals(new int[]{1, 2, 3, 4, 5, 6}, stored.getFixedArr());
        // The page returns RESULT_OK with the CHECK_IN_DETAIL_REQUEST_KEY extra set to true, so
        // the page that opened it can tell the habit changed.
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        assertTrue(shadowOf(controller.get()).getResultIntent().getBooleanExtra(CheckInDetailActivity.CHECK_IN_DETAIL_REQUEST_KEY, false));
        Calendar sunday = day(1, Calendar.SUNDAY);
        // Last week's Sunday no longer lists the habit; the Monday after it lists it under the new
        // name.
        assertNull(find(listOn(sunday), stored));
        assertEquals("Renamed " + bean.getCheckInID(), find(listOn(plusDays(sunday, 1)), stored).getBean().getTitle());
    }

    @Test
    public void pickingAnotherRingLetsGoOfThePreviewThatHasFinished() throws Exception {
        // MediaInfo(100, 0) gives every sound a 100 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0)); // each ring lasts 100 ms
        ActivityController<MoreFunctionActivity> controller = Robolectric.buildActivity(MoreFunctionActivity.class,
                new Intent(app, MoreFunctionActivity.class).putExtra("TabBottomComposable", 5)).setup();
        CheckInEditDialog.Companion.showDialog(controller.get(), "HTKeepFit", null, new Date(), null); // a new habit, as the add sheet opens it
        shadowOf(Looper.getMainLooper()).idle();
        CheckInEditDialog dialog = (CheckInEditDialog) controller.get().getSupportFragmentManager().findFragmentByTag("CheckInEditDialog");
        waitUntil(() -> shownTexts(window(dialog)).contains("|" + str(R.string.msg_ring) + "|"));
        click(window(dialog), str(R.string.msg_ring));
        // The ring choice opens a sheet tagged "TomatoSwitchSettingDialog".
        DialogFragment rings = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("TomatoSwitchSettingDialog");
        click(window(rings), str(R.string.msg_voice_wind_Chimes)); // its preview plays to the end (idled 1 s)
        // The edit dialog keeps the preview player it last started, so the first player is taken
        // before another ring is picked.
        MediaPlayer first = dialog.getMediaPlayer();
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(first).getState());

        click(window(rings), str(R.string.msg_voice_piano));
        // Picking a second ring releases the finished first player, which leaves it in the END
        // state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        controller.destroy(); // closes the sheet and the edit dialog
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void detailCalendarOfLastMonthShowsItsCheckInsAndTheRecordIsSharedAsAnImage() throws Exception {
        CheckInBean bean = habit(0, new int[]{1, 2, 3, 4, 5, 6, 7}, 0, 1);
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // Check-ins on the 3rd, 8th, 9th and 10th of last month, each stored at that day's start.
        for (int d : new int[]{3, 8, 9, 10}) {
            Calendar c = (Calendar) lastMonth.clone();
            c.set(Calendar.DAY_OF_MONTH, d);
            c.setTime(com.syronor.qsg.util.TimeUtil.INSTANCE.getStartDate(c.getTime()));
            checkedIn(bean, c, 1);
        }
        ActivityController<CheckInDetailActivity> controller = Robolectric.buildActivity(CheckInDetailActivity.class, detailIntent(bean)).setup();
        View root = controller.get().getWindow().getDecorView();
        // The calendar header shows the month as yyyy-MM.
        String thisMonth = new java.text.SimpleDateFormat("yyyy-MM").format(new Date());
        waitUntil(() -> shownTexts(root).contains("|" + thisMonth + "|"));
        clickBefore(root, thisMonth); // the calendar's previous-month arrow
        String shownMonth = new java.text.SimpleDateFormat("yyyy-MM").format(lastMonth.getTime());
        int days = lastMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The detail figures read as days planned in the month, 4 checked in, and a run of 3 (8th
        // to 10th).
        String figures = "|" + days + "||" + str(R.string.msg_this_month_plan) + "|"
                + "|4||" + str(R.string.msg_checked_in) + "||3||" + str(R.string.msg_consecutive_check_in) + "|";
        waitUntil(() -> shownTexts(root).contains("|" + shownMonth + "|") && shownTexts(root).contains(figures));
        // Integer division: 4 of 30 days shows 13%, of 31 shows 12%, of 28 shows 14%.
        assertTrue(shownTexts(root).contains("|" + (400 / days) + "%|")); // 4 of the month's days
        // ViewModelProvider on the same activity returns the view model the page already uses, so
        // its month dates can be read directly.
        CheckInDetailViewModel vm = new androidx.lifecycle.ViewModelProvider(controller.get()).get(CheckInDetailViewModel.class);
        List<Integer> marked = new ArrayList<>();
        for (Date d : vm.getMonthAlreadyDateListLD().getValue()) {
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            marked.add(c.get(Calendar.DAY_OF_MONTH));
        }
        assertEquals(List.of(3, 8, 9, 10), marked);
        assertTrue(shownTexts(root).contains("|4||" + str(R.string.msg_checked_in_day) + "|"));
        assertTrue(shownTexts(root).contains("|3||" + str(R.string.msg_highest_consecutive_check_in) + "|"));

        shadowOf(app).grantPermissions(com.syronor.qsg.adaptertargetsdk.AdapterTargetSdkVersion.INSTANCE.getStoragePermission());
        // Earlier started activities are cleared so that the share chooser is the next one found.
        shadowOf(app).clearNextStartedActivities();
        click(root, str(R.string.msg_share_current_record));
        // The share sheet is a dialog fragment tagged "ShareBitmapComposeDialog" and shows the
        // habit's title.
        DialogFragment share = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("ShareBitmapComposeDialog");
        assertTrue(shownTexts(window(share)).contains("|" + bean.getTitle() + "|"));
        window(share).findViewById(R.id.share_tvShare).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSharedImage();
    }

    @Test
    public void statisticsWeekSummaryOfLastWeekCountsRateTotalStreakAndPerfectDays() throws Exception {
        // the summary adds up every habit of the week: all others end long before it
        for (CheckInBean b : Utils.getRepository().queryAllCheckIn()) {
            // Every stored habit gets a stop date twenty weeks back, long before the week under
            // test, so the summary covers only the two habits made here.
            b.setStopDate(day(20, Calendar.MONDAY).getTime());
            CheckInDBHelper.INSTANCE.addOneCheckIn(b, false, false);
        }
        Calendar monday = day(1, Calendar.MONDAY);
        CheckInBean daily = habit(0, new int[]{1, 2, 3, 4, 5, 6, 7}, 0, 2);
        // The daily habit needs two taps a day; Monday, Tuesday, Wednesday and Friday are full.
        for (int d : new int[]{0, 1, 2, 4}) checkedIn(daily, plusDays(monday, d), 2);
        checkedIn(daily, plusDays(monday, 3), 1); // Thursday half done breaks the run
        CheckInBean fourDays = habit(0, new int[]{1, 3, 5, 7}, 0, 1);
        // fourDays is due Monday, Wednesday, Friday and Sunday and is done on each.
        for (int d : new int[]{0, 2, 4, 6}) checkedIn(fourDays, plusDays(monday, d), 1);

        // real figures are a VIP privilege: the test alone marks this account paid
        SharedUtil.getInstance().put("USERUID", "checkin-statistics-user");
        SharedUtil.getInstance().put("USERVIP", 1);
        try {
            CheckInStatisticsNewActivity page = Robolectric.buildActivity(CheckInStatisticsNewActivity.class).setup().get();
            waitUntil(() -> page.getMWeekAdapter().getItemCount() > 0);
            // The tap moves the report to the week that holds the planted check-ins; the wait ends
            // when the daily habit shows 4 finished days.
            page.findViewById(R.id.iv_preview_week).performClick();
            waitUntil(() -> {
                for (CheckInStatisticsBean b : page.getMWeekAdapter().getData()) {
                    if (b.getCheckInBean().getCheckInID().equals(daily.getCheckInID()) && b.getCount() == 4) return true;
                }
                return false;
            });
            assertEquals(4, page.getMWeekAdapter().getItemCount()); // head, the two habits, summary
            RecyclerView list = page.getRvWeekList();
            // Measuring and laying out the list binds its rows, so the summary's view holder at
            // position 3 can be found; 6000 px leaves room for all four rows.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 6000);
            View summary = list.findViewHolderForAdapterPosition(3).itemView;
            String day = CheckInStatisticsHelper.INSTANCE.getSimpleDay();
            // Due days are 7 for the daily habit plus 4, 11 in all. Done days are 4 full daily
            // days plus 4, 8 in all, since Thursday's 1 of 2 does not count. 8 of 11 is 72.7%,
            // shown as 72%.
            assertEquals("72%", ((TextView) summary.findViewById(R.id.tv_checkin_rate)).getText().toString()); // 8 of 11
            assertEquals("8" + CheckInStatisticsHelper.INSTANCE.getSimpleCount(), ((TextView) summary.findViewById(R.id.tv_complete_total)).getText().toString());
            assertEquals("4" + day, ((TextView) summary.findViewById(R.id.tv_highest_consecutive)).getText().toString());
            assertEquals("1" + day, ((TextView) summary.findViewById(R.id.tv_perfect_check_in)).getText().toString());
        } finally {
            SharedUtil.getInstance().put("USERVIP", 0);
            SharedUtil.getInstance().put("USERUID", "");
        }
    }

    @Test
    public void statisticsShareDrawsTheReportAndSendsItAsAnImage() throws Exception {
        // The uid is put back to empty in the finally block.
        SharedUtil.getInstance().put("USERUID", "checkin-share-user"); // sharing needs a signed-in user
        try {
            CheckInStatisticsNewActivity page = Robolectric.buildActivity(CheckInStatisticsNewActivity.class).setup().get();
            waitUntil(() -> page.getMWeekAdapter().getItemCount() > 0);
            shadowOf(app).grantPermissions(com.syronor.qsg.adaptertargetsdk.AdapterTargetSdkVersion.INSTANCE.getStoragePermission());
            page.findViewById(R.id.iv_share).performClick();
            // One second of looper time lets the share dialog build and show before it is read.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof com.syronor.qsg.widget.dialog.ShareBitmapCheckInStatisticsDialog);
            // The dialog repeats the page's selected week in its title and has as many rows as the
            // page's week list.
            assertEquals(((TextView) page.findViewById(R.id.tv_week_select_date)).getText().toString(),
                    ((TextView) dialog.findViewById(R.id.tv_week_title2)).getText().toString());
            RecyclerView rows = dialog.findViewById(R.id.rv_week_data);
            assertEquals(page.getMWeekAdapter().getItemCount(), rows.getAdapter().getItemCount());
            dialog.findViewById(R.id.share_tvShare).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertSharedImage();
        } finally {
            SharedUtil.getInstance().put("USERUID", "");
        }
    }

    // ---- the check-in screens show what a user taps and reads ----

    /** The view is on screen with a size, and shows a word or an image. */
    private static void assertShows(View view) {
        // A view counts as shown only when it is visible, has a laid-out size and actually holds
        // text or an image.
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        if (view instanceof TextView) assertTrue(((TextView) view).getText().length() > 0);
        if (view instanceof android.widget.ImageView) assertNotNull(((android.widget.ImageView) view).getDrawable());
    }

    /** The texts of the text views under view, each between bars. */
    private static String viewTexts(View view) {
        // Classic views only; texts are wrapped in bars so a whole-text match can be made, as with
        // the Compose helpers.
        if (view instanceof TextView) return "|" + ((TextView) view).getText() + "|";
        StringBuilder b = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) b.append(viewTexts(((ViewGroup) view).getChildAt(i)));
        return b.toString();
    }

    @Test
    public void tabShowsItsHistoryAndStatisticsEntriesAndAHabitsCheckedInDays() throws Exception {
        // Stopping every other active habit leaves the new one as the only row on the list.
        for (CheckInBean b : Utils.getRepository().queryAllCheckIn()) { // the only habit on the list
            if (b.getStopDate() == null) {
                b.setStopDate(new Date());
                CheckInDBHelper.INSTANCE.addOneCheckIn(b, false, false);
            }
        }
        CheckInBean daily = habit(0, new int[]{1, 2, 3, 4, 5, 6, 7}, 0, 1);
        for (int d = 0; d < 3; d++) checkedIn(daily, plusDays(day(1, Calendar.MONDAY), d), 1);
        String days = String.format(str(R.string.msg_checked_in_days), 3);
        // Checks the number really reaches the formatted text.
        assertTrue(days, days.contains("3"));
        MoreFunctionActivity activity = page();
        waitUntil(() -> viewTexts(activity.findViewById(R.id.rv_checkin_record)).contains("|" + days + "|"));

        View history = activity.findViewById(R.id.head_history_btn);
        View statistics = activity.findViewById(R.id.ic_statistics);
        assertShows(history);
        assertShows(statistics);
        // findViewById returns the first row's content view, which here belongs to the only habit.
        View row = activity.findViewById(R.id.rv_checkin_record).findViewById(R.id.item_content);
        assertShows(row); // a tap on the habit opens its page
        // Each tap starts its screen; getNextStartedActivity takes them one at a time in the order
        // tapped.
        row.performClick();
        assertEquals(CheckInDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        history.performClick();
        assertEquals(CheckInHistoryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        statistics.performClick();
        assertEquals(CheckInStatisticsNewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void statisticsTabsSwitchTheReportAndTheShareSheetShowsSaveAndShare() throws Exception {
        SharedUtil.getInstance().put("USERUID", "checkin-share-user"); // sharing needs a signed-in user
        try {
            CheckInStatisticsNewActivity page = Robolectric.buildActivity(CheckInStatisticsNewActivity.class).setup().get();
            waitUntil(() -> page.getMWeekAdapter().getItemCount() > 0);
            for (int id : new int[]{R.id.iv_back, R.id.iv_share, R.id.iv_preview_week, R.id.ll_title_week_report, R.id.tv_title_month_report,
                    R.id.tv_title_year_report, R.id.tv_week_vip_remind, R.id.rl_vip_upgrade, R.id.iv_close_vip_upgrade}) {
                // For a user who is not VIP the page shows sample figures, a notice saying so and
                // the upgrade offer, all checked here.
                assertShows(page.findViewById(id)); // not VIP: sample figures, said so, and the upgrade offer
            }
            // The month tab shows its date picker and hides the week list.
            page.findViewById(R.id.ll_title_month_report).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            assertTrue(page.findViewById(R.id.tv_month_select_date).isShown());
            assertFalse(page.findViewById(R.id.rv_week_list).isShown());

            page.findViewById(R.id.ll_title_week_report).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            // The share sheet for the week report offers both save and share.
            page.findViewById(R.id.iv_share).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            assertShows(dialog.findViewById(R.id.share_tvSave));
            assertShows(dialog.findViewById(R.id.share_tvShare));
            // The back button finishes the page.
            page.findViewById(R.id.iv_back).performClick();
            assertTrue(page.isFinishing());
        } finally {
            SharedUtil.getInstance().put("USERUID", "");
        }
    }
}
