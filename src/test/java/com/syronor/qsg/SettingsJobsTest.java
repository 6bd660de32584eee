/*
 * Robolectric tests drive the settings screens the way a user would, then check the stored
 * preferences, the other screens that read them, the database and a local TestServer. The server
 * is started once for the class. Before each test the user id is blanked and the theme and
 * app-icon preferences are reset, so every test starts logged out on the pure-colour theme. Tests
 * open activities through Robolectric controllers, tap RecyclerView rows with clickItem and
 * Compose nodes with findClickable and click, and advance the main looper with idle. Work that
 * finishes later is awaited by polling loops that sleep, idle and recheck a condition a bounded
 * number of times before the final assertions.
 */
package com.syronor.qsg;

import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.runtime.Recomposer;
import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.platform.WindowRecomposer_androidKt;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.bean.Classification;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.Tag;
import com.syronor.qsg.bean.TomatoRecord;
import com.syronor.qsg.http.HttpRepository;
import com.syronor.qsg.service.AlarmService;
import com.syronor.qsg.service.BgRemindRecordService;
import com.syronor.qsg.ui.MainActivity;
import com.syronor.qsg.ui.calendar.CalendarMonthView;
import com.syronor.qsg.ui.checkIn.CheckInFragment;
import com.syronor.qsg.ui.setting.MoreFunctionActivity;
import com.syronor.qsg.ui.setting.aboutus.AboutUsActivity;
import com.syronor.qsg.ui.setting.other.OtherActivity;
import com.syronor.qsg.ui.setting.schedulesetting.ScheduleSettingActivity;
import com.syronor.qsg.ui.setting.tab.SettingTabActivity;
import com.syronor.qsg.ui.setting.theme.AppIconManager;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.ui.setting.theme.ThemeSettingActivity;
import com.syronor.qsg.ui.view.MSwitch;
import com.syronor.qsg.ui.view.TabBottomComposable;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.util.MultyLanguageUtil;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.util.TimeUtil;
import com.syronor.qsg.util.ViewUtilsKt;
import com.syronor.qsg.vip.VipPrivilegeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings jobs, each through the screen the user opens. All run logged out, so VIP gates are closed. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Runs once before any test in the class, so the tests that log in, sync tasks or load theme
     * series have a server to reach.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    /**
     * Resets, before each test, the preferences that tests change and that would otherwise carry
     * over into the next test.
     */
    @Before
    public void loggedOutWithDefaultTheme() {
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication()); // as the library's start-up provider does at each app start
        // An empty USERUID is what these tests use as logged out; the tests that need a user set
        // it again themselves.
        SharedUtil.getInstance(RuntimeEnvironment.getApplication()).put("USERUID", "");
        // Theme type, solid colour and icon type go back to the defaults the theme and icon tests
        // start from; -1 for the pending icon reset is also the value the icon test expects after
        // a reset.
        MmkvUtils.INSTANCE.setThemeType(ThemeManager.THEME_TYPE_PURE_COLOR);
        MmkvUtils.INSTANCE.setSolidColorTheme(0xFF46A6FAL);
        MmkvUtils.INSTANCE.setCurrentAppIconType(AppIconManager.APP_ICON_TYPE_DEFAULT);
        MmkvUtils.INSTANCE.setNeedResetBackgroundAppIconType(-1);
    }

    /**
     * A free colour picked and confirmed must reach ThemeManager and the About us background,
     * while a VIP colour must open the paywall and leave the stored colour as it was.
     */
    @Test
    public void freeThemeRecoloursThemeReadersAndVipColourOpensThePaywall() {
        ThemeSettingActivity activity = Robolectric.buildActivity(ThemeSettingActivity.class).setup().get();
        idle();
        clickItem(activity.findViewById(R.id.rv_pure_color), 1); // blue purple, free
        // The confirm button is looked up from the activity window's decor view, not from the
        // content layout, because the confirmation dialog appears after the row tap.
        activity.getWindow().getDecorView().findViewById(R.id.dialogBaseCenterDialog_tvConfirm).performClick();
        idle();

        // The stored colour is a long that includes alpha, and the status bar colour is the same
        // ARGB value narrowed to int.
        assertEquals(0xFF7580E0L, ThemeManager.INSTANCE.getCurrentThemeColor());
        assertEquals((int) 0xFF7580E0L, ThemeManager.INSTANCE.getStatusThemeColor());
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        GradientDrawable bg = (GradientDrawable) about.findViewById(R.id.activityAboutUs_bg).getBackground();
        // Only the RGB bits of the first gradient colour are compared, so the alpha may differ:
        // 0xFF7580E0 masked with 0xFFFFFF gives 0x7580E0.
        assertEquals(0x7580E0, bg.getColors()[0] & 0xFFFFFF);

        clickItem(activity.findViewById(R.id.rv_pure_color), 3); // pink, VIP
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipPrivilegeActivity.class.getName(), next.getComponent().getClassName());
        // The index extra tells the paywall which privilege was requested; the test checks it only
        // as the value given.
        assertEquals(21, next.getIntExtra("index", -1));
        // The colour is still the free one chosen earlier, so the gated tap saved nothing.
        assertEquals(0xFF7580E0L, ThemeManager.INSTANCE.getCurrentThemeColor());
    }

    /**
     * Checks two icon paths. A gated icon row opens the paywall and leaves the icon type at
     * default. Launcher state left behind by a VIP icon is rolled back by the two reset calls the
     * main screen makes.
     */
    @Test
    public void vipAppIconIsGatedAndALapsedIconSwitchesTheLauncherAliasBack() {
        ThemeSettingActivity activity = Robolectric.buildActivity(ThemeSettingActivity.class).setup().get();
        idle();
        TextView iconTab = activity.findViewById(R.id.tv_tab_appicon);
        assertTrue(iconTab.getText().length() > 0);
        iconTab.performClick();
        // The icon list must be shown by the tab tap before its rows can be laid out and clicked.
        assertTrue(activity.findViewById(R.id.rv_app_icon_list).isShown());
        clickItem(activity.findViewById(R.id.rv_app_icon_list), 3);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipPrivilegeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(23, next.getIntExtra("index", -1));
        assertEquals(AppIconManager.APP_ICON_TYPE_DEFAULT, AppIconManager.INSTANCE.getCurrentAppIconType());

        // State left by an icon chosen while VIP: its alias enabled, the launcher activity disabled.
        PackageManager pm = activity.getPackageManager();
        // The shadow package manager records these enabled states, so the asserts below read back
        // exactly what the reset calls wrote.
        ComponentName launcher = new ComponentName(activity, "com.syronor.qsg.ui.launchPager.LaunchPagerActivity");
        ComponentName yuanye = new ComponentName(activity, "com.syronor.qsg.appicon.yuanyelv");
        pm.setComponentEnabledSetting(yuanye, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(launcher, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        AppIconManager.INSTANCE.setCurrentAppIconType(AppIconManager.APP_ICON_TYPE_YUANYE);

        AppIconManager.INSTANCE.resetAppIconTypeIfNeed(); // MainActivity.onCreate
        AppIconManager.INSTANCE.resetAppIconIfNeed(activity); // MainActivity.onBackground

        // After both resets the launcher activity is enabled again, the alias is disabled, the
        // stored type is default and the pending marker is back to -1.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(launcher));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(yuanye));
        assertEquals(AppIconManager.APP_ICON_TYPE_DEFAULT, AppIconManager.INSTANCE.getCurrentAppIconType());
        assertEquals(-1, AppIconManager.INSTANCE.getNeedResetBackgroundAppIconType());
    }

    /**
     * With the bar seeded as 1, 2, 5, 6, 3, switching on tab 4 drops 5 and inserts 4 before the
     * last tab, giving 1, 2, 6, 4, 3. Only two optional tabs, 6 and 4, remain.
     */
    @Test
    public void tabSettingAddsATabToTheMainBarAndKeepsAtMostTwoOptional() {
        // Seeding two optional tabs, 5 and 6, means that switching on a third one must push one of
        // them out.
        MmkvUtils.INSTANCE.setMainTabList(new ArrayList<>(Arrays.asList(1, 2, 5, 6, 3)));
        SettingTabActivity activity = Robolectric.buildActivity(SettingTabActivity.class).setup().get();
        idle();
        List<MSwitch> switches = new ArrayList<>();
        // Switches are gathered in view-tree order, so index 0 is the first MSwitch under the
        // decor view.
        collect(activity.getWindow().getDecorView(), MSwitch.class, switches);
        assertFalse(switches.get(0).getCheck()); // the first optional row is the tomato clock, tab 4
        // MSwitch is tapped through its Compose semantics click action, with no text filter,
        // rather than through performClick.
        click(findClickable(switches.get(0), null));
        idle();

        assertEquals(Arrays.asList(1, 2, 6, 4, 3), MmkvUtils.INSTANCE.getMainTabList());
        // A freshly built TabBottomComposable reports the same order, showing that the bar reads
        // the saved list.
        assertEquals(Arrays.asList(1, 2, 6, 4, 3), new TabBottomComposable().getOptions());
        assertTrue(switches.get(0).getCheck());

        // Check-in (5) is out of the bar now: the main screen opens it in MoreFunctionActivity.
        MainActivity main = openMain();
        main.gotoSelectTab(5);
        idle();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreFunctionActivity.class.getName(), more.getComponent().getClassName());
        // The started intent is replayed into a real MoreFunctionActivity to see which fragment it
        // hosts.
        MoreFunctionActivity page = Robolectric.buildActivity(MoreFunctionActivity.class, more).setup().get();
        idle();
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof CheckInFragment);
        main.gotoSelectTab(6); // in the bar: selected in place
        idle();
        // Every intent started since the earlier pop is drained, and none may target
        // MoreFunctionActivity.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(MoreFunctionActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    /**
     * Runs with the Simplified Chinese qualifier, so the holiday and lunar rows are present.
     * Starting Monday-first with lunar dates shown, one tap on each of three switches flips the
     * week start and hides both lunar dates and holidays.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void otherSettingsChangeWeekStartAndLunarDatesAndTellTheCalendar() {
        SharedUtil.getInstance().put("SUNDAYFIRST", false);
        SharedUtil.getInstance().put("SHOWCHINESECALENDAR", false);
        // The week names are captured before the tap so that the change can be shown by inequality
        // afterwards.
        String[] mondayFirst = TimeUtil.INSTANCE.getWeekName();
        ActivityController<OtherActivity> controller = Robolectric.buildActivity(OtherActivity.class).setup();
        OtherActivity activity = controller.get();

        activity.findViewById(R.id.first_day_sw).performClick();
        activity.findViewById(R.id.chinese_calendar_sw).performClick();
        activity.findViewById(R.id.holiday_sw).performClick();

        // After the tap the week names equal the raw R.array.week resource and differ from the
        // Monday-first names captured earlier.
        assertArrayEquals(activity.getResources().getStringArray(R.array.week), TimeUtil.INSTANCE.getWeekName());
        assertFalse(Arrays.equals(mondayFirst, TimeUtil.INSTANCE.getWeekName()));
        assertTrue(MultyLanguageUtil.isHiddenChineseCalendar());
        assertTrue(MultyLanguageUtil.isHiddenHoliday());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_holiday_container).getVisibility());
        // The broadcast list is read only after the controller is destroyed; the last intent sent
        // must carry the EVENT_CHANGE action.
        controller.destroy();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.syronor.qsg.EVENT_CHANGE", sent.get(sent.size() - 1).getAction());
    }

    /**
     * Adds a reminded, important task, sees both icons in the main list, then turns both icons off
     * and turns whole titles on in the schedule settings.
     */
    @Test
    public void scheduleSettingsHideTheReminderAndImportantIconsAndShowWholeTitlesInTheList() throws Exception {
        SharedUtil.getInstance().put("SHOWREMINDICON", true);
        SharedUtil.getInstance().put("SHOWIMPORTANTICON", true);
        SharedUtil.getInstance().put("COMPLETE_SHOW_TITLE", false);
        Event event = new Event();
        event.setEventID(String.valueOf(System.currentTimeMillis() + 1));
        event.setTitle("Reminded");
        event.setStartDate(new Date());
        event.setEndDate(new Date(System.currentTimeMillis() + 3600_000L));
        // With this reminder JSON and importance state 3, the test expects both the remind icon
        // and the important icon to be visible in the list.
        event.setRemindEvent("{\"time\":\"\",\"type\":\"0\",\"strongRemind\":1}");
        event.setImportantState(3);
        // Saved with false, unlike the logged-in test, which passes true and then waits for a
        // server timestamp.
        DBOpenHelper.getInstance(RuntimeEnvironment.getApplication()).addOneEvent(event, false);
        MainActivity main = openMain();
        assertEquals(View.VISIBLE, listRow(main, "Reminded").findViewById(R.id.itemSchedule_ivRemind).getVisibility());
        assertEquals(View.VISIBLE, listRow(main, "Reminded").findViewById(R.id.itemSchedule_ivImportant).getVisibility());

        ActivityController<ScheduleSettingActivity> settings = Robolectric.buildActivity(ScheduleSettingActivity.class).setup();
        click(findClickable(settings.get().findViewById(R.id.remind_icon_sw), null));
        click(findClickable(settings.get().findViewById(R.id.import_icon_sw), null));
        click(findClickable(settings.get().findViewById(R.id.schedule_swCompleteShow), null));
        settings.destroy(); // back to the main screen: the list reloads
        // Polls up to 100 rounds of a 50 ms sleep plus an idle, about five seconds of real time,
        // until the reloaded row hides its remind icon.
        for (int i = 0; i < 100 && listRow(main, "Reminded").findViewById(R.id.itemSchedule_ivRemind).getVisibility() != View.GONE; i++) {
            Thread.sleep(50);
            idle();
        }

        View row = listRow(main, "Reminded");
        assertEquals(View.GONE, row.findViewById(R.id.itemSchedule_ivRemind).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.itemSchedule_ivImportant).getVisibility());
        // A whole title means the title TextView has no ellipsize, so null is expected.
        assertNull(((TextView) row.findViewById(R.id.itemSchedule_tvTitle)).getEllipsize());
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void outsideChineseTheHolidayAndLunarRowsAreHiddenAndTheCalendarShowsNeither() {
        // Both preferences are set false, yet under US English the screen must hide both
        // containers and MultyLanguageUtil must report both features hidden.
        SharedUtil.getInstance().put("SHOWHOLIDAY", false);
        SharedUtil.getInstance().put("SHOWCHINESECALENDAR", false);
        OtherActivity activity = Robolectric.buildActivity(OtherActivity.class).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.ll_holiday_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_chinese_container).getVisibility());
        assertTrue(MultyLanguageUtil.isHiddenHoliday());
        assertTrue(MultyLanguageUtil.isHiddenChineseCalendar());
    }

    /**
     * Draws the month view before and after choosing the big font, and compares the size used for
     * the task title with sp values converted to pixels: size 0 draws at 9 sp and size 2 at 11 sp.
     */
    @Test
    public void fontSizeChoiceSetsTheSizeOfTaskTitlesInTheMonthView() throws Exception {
        MmkvUtils.INSTANCE.setCalendarFontSize(0);
        MmkvUtils.INSTANCE.setCalendarSelectStyle(0);
        Event event = new Event();
        event.setEventID(String.valueOf(System.currentTimeMillis()));
        event.setTitle("Font");
        Calendar start = Calendar.getInstance();
        // The start is set to today at hour 10, so the task falls on the current day in the
        // visible month.
        start.set(Calendar.HOUR_OF_DAY, 10);
        event.setStartDate(start.getTime());
        event.setEndDate(new Date(start.getTimeInMillis() + 3600_000L));
        DBOpenHelper.getInstance(RuntimeEnvironment.getApplication()).addOneEvent(event, false);
        MainActivity main = openMain();
        main.gotoSelectTab(2);
        // The key is the four-digit year, two-digit month and two-digit day joined together, in
        // the form the month view's static event map is queried with below.
        String today = String.format("%tY%<tm%<td", start);
        // Waits until the event map holds an entry for today, which the test takes as a sign that
        // the month's events have loaded.
        for (int i = 0; i < 100 && CalendarMonthView.Companion.getEventsYMDMap().get(today) == null; i++) {
            Thread.sleep(50);
            idle();
        }
        List<CalendarMonthView> months = new ArrayList<>();
        collect(main.getCalendarFragment().getView(), CalendarMonthView.class, months);
        // Hidden month views are dropped, and the first one still shown is measured.
        months.removeIf(m -> !m.isShown());
        CalendarMonthView month = months.get(0);
        // The 0.5 px tolerance absorbs rounding in the sp to px conversion.
        assertEquals(ViewUtilsKt.getSp2pxf(9f), titleSize(month, "Font"), 0.5f);

        OtherActivity other = Robolectric.buildActivity(OtherActivity.class).setup().get();
        // The same month view object is measured again without reopening the main screen, so the
        // font choice has to reach it while it stays open.
        click(findClickable(other.getWindow().getDecorView(), other.getString(R.string.msg_font_size_big)));

        // The big choice is stored as 2.
        assertEquals(2, MmkvUtils.INSTANCE.getCalendarFontSize());
        assertEquals(ViewUtilsKt.getSp2pxf(11f), titleSize(month, "Font"), 0.5f);
    }

    /**
     * Seeds one task, category, tag and tomato record, then confirms the clear dialog. Each store
     * must end up empty, except categories with id "0", and the dismissed dialog must release its
     * Compose content.
     */
    @Test
    public void clearAllDataAsksAndThenEmptiesTasksCategoriesAndTags() throws Exception {
        DBOpenHelper db = DBOpenHelper.getInstance(RuntimeEnvironment.getApplication());
        // Counting before seeding lets the check below see exactly one added row, whatever rows
        // earlier tests left behind.
        int before = db.getAllEvents().size();
        Event event = new Event();
        event.setEventID("20260101120000");
        event.setTitle("clear me");
        event.setClassifyID("0");
        event.setStartDate(new Date());
        event.setEndDate(new Date());
        db.addOneEvent(event, false);
        db.addClassifications(new Classification("work", "#46A6FA", "clear-cat", 1));
        db.addTags(new Tag("home", "#46A6FA", "clear-tag", 1));
        TomatoRecord record = new TomatoRecord();
        record.setEventID("20260101120000");
        record.setStartTime(new Date());
        record.setTimeInterval(new Date());
        db.addEventTomatoRecord(record);
        assertEquals(1, db.getAllEvents().size() - before);
        assertEquals(1, db.getEventTomatoRecord2("20260101120000").size());

        OtherActivity activity = Robolectric.buildActivity(OtherActivity.class).setup().get();
        activity.findViewById(R.id.other_tvClear).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's confirm button is a Compose node whose text contains R.string.sure.
        click(findClickable(dialog.getWindow().getDecorView(), activity.getString(R.string.sure)));
        for (int i = 0; i < 100 && !db.getAllEvents().isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }

        assertTrue(db.getAllEvents().isEmpty());
        // Categories may remain after clearing, but every remaining one must have id "0", so the
        // seeded category is gone.
        for (Classification c : db.getAllClassificationsNormal()) {
            assertEquals("0", c.getID());
        }
        assertTrue(db.getTags().isEmpty());
        assertTrue(db.getEventTomatoRecord2("20260101120000").isEmpty());
        assertFalse(dialog.isShowing());
        // Dismissed, the dialog's Compose content lets go: its composition is gone and its recomposer stops.
        List<ComposeView> content = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), ComposeView.class, content);
        // The first ComposeView under the dialog's decor view must have no composition, and its
        // window recomposer must be Inactive.
        assertFalse(content.get(0).getHasComposition());
        assertEquals(Recomposer.State.Inactive,
                ((Recomposer) WindowRecomposer_androidKt.getCompositionContext(content.get(0))).getCurrentState().getValue());
    }

    /**
     * Logs in against the test server, adds a synced task, sees the server keep it with state "0",
     * clears all data, and expects the server then to list the task with state "1".
     */
    @Test
    public void clearAllDataWhileLoggedInAlsoEmptiesTheServerCopy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A device always has an ANDROID_ID; the app signs every request with it as uuid.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "qsg-settings-device");
        HashMap<String, String> login = new HashMap<>();
        login.put("login_id", "13900000015");
        login.put("user_type", "phone2");
        // Both login callbacks only return Unit; a non-empty USERUID afterwards shows that the
        // login succeeded.
        Store.INSTANCE.login(login, app, "phone2", isNew -> kotlin.Unit.INSTANCE, () -> kotlin.Unit.INSTANCE);
        String uid = SharedUtil.getInstance().getString("USERUID");
        assertFalse(uid.isEmpty());
        DBOpenHelper db = DBOpenHelper.getInstance(app);
        Event event = new Event();
        event.setEventID("20260202120000");
        event.setTitle("on the server");
        event.setStartDate(new Date());
        event.setEndDate(new Date());
        // Saved with true, and the loop waits until the stored event's ut is positive, which this
        // test takes as the upload having finished.
        db.addOneEvent(event, true);
        for (int i = 0; i < 100 && db.getEvent("20260202120000").getUt() <= 0; i++) {
            Thread.sleep(50);
            idle();
        }
        // serverState asks the server directly for the user's events, so this checks the server
        // copy rather than the local one.
        assertEquals("0", serverState(uid, "20260202120000"));

        OtherActivity activity = Robolectric.buildActivity(OtherActivity.class).setup().get();
        activity.findViewById(R.id.other_tvClear).performClick();
        idle();
        click(findClickable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.sure)));
        for (int i = 0; i < 100 && !db.getAllEvents().isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }

        assertTrue(db.getAllEvents().isEmpty());
        assertEquals("1", serverState(uid, "20260202120000")); // user/empty-data deleted the server copy
    }

    // Clearing while logged in and the server can't be reached still empties the device, and the toast says it failed.
    @Test
    public void clearAllDataWhileTheServerIsUnreachableStillEmptiesTheDevice() throws Exception {
        DBOpenHelper db = DBOpenHelper.getInstance(RuntimeEnvironment.getApplication());
        // Sets a non-empty USERUID directly instead of logging in, so the clear tries to reach the
        // server.
        SharedUtil.getInstance().put("USERUID", "offline-user");
        Event event = new Event();
        event.setEventID("20260303120000");
        event.setTitle("cleared offline");
        event.setStartDate(new Date());
        event.setEndDate(new Date());
        db.addOneEvent(event, false);
        OtherActivity activity = Robolectric.buildActivity(OtherActivity.class).setup().get();
        activity.findViewById(R.id.other_tvClear).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm tap and the wait both run inside unreachableDuring, so the server call made
        // by the clear fails while local deletion still has to finish.
        TestServer.unreachableDuring(() -> {
            click(findClickable(dialog.getWindow().getDecorView(), activity.getString(R.string.sure)));
            for (int i = 0; i < 100 && !db.getAllEvents().isEmpty(); i++) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // Thread.sleep throws a checked exception that cannot leave the lambda, so it
                    // is rethrown unchecked.
                    throw new RuntimeException(e);
                }
                idle();
            }
        });
        assertTrue(db.getAllEvents().isEmpty());
        // The toast is awaited on its own after the block, up to 100 rounds, because it can appear
        // after the local rows are already gone.
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(50);
            idle();
        }
        // The text is read from the toast view's android.R.id.message, so the default toast layout
        // is expected.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.msg_netword_error), toast.getText().toString());
    }

    @Test
    public void aboutUsShowsTheVersion() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The version label must be "V" followed by BuildConfig.VERSION_NAME.
        assertEquals("V" + BuildConfig.VERSION_NAME, ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
    }

    // ---- the settings tab and its screens show what a user taps ----

    @Test
    public void settingsRowsHaveHeightAndOpenTheirScreens() {
        // Opened with the TabBottomComposable extra set to 3, the page is expected to show the
        // settings rows listed below.
        MoreFunctionActivity activity = Robolectric.buildActivity(MoreFunctionActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MoreFunctionActivity.class).putExtra("TabBottomComposable", 3)).setup().get();
        idle();
        // Each pair maps a row id to the activity its tap must start; every row must be shown with
        // a height above zero.
        Object[][] rows = {{R.id.appwidget_layout, com.syronor.qsg.ui.setting.appwidget.AppWidgetActivity2.class},
                {R.id.setting_theme, ThemeSettingActivity.class}, {R.id.setting_tab_layout, SettingTabActivity.class},
                {R.id.setting_tomato, com.syronor.qsg.ui.setting.tomato.SettingTomatoActivity.class},
                {R.id.feedback_layout, com.syronor.qsg.ui.feedback.FeedbackActivity.class}, {R.id.schedule_layout, ScheduleSettingActivity.class},
                {R.id.other_layout, OtherActivity.class}, {R.id.aboutUs_layout, AboutUsActivity.class}};
        for (Object[] row : rows) {
            View view = activity.findViewById((Integer) row[0]);
            assertTrue(view.isShown() && view.getHeight() > 0);
            view.performClick();
            // getNextStartedActivity removes the intent it returns, so each row's check sees only
            // the start its own tap caused.
            assertEquals(((Class<?>) row[1]).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void otherSettingsLabelTheirSwitchesShowTheClearButtonAndGoBack() {
        // The clear button must be shown, laid out and labelled with R.string.msg_clear_all_data,
        // two switches must carry text, and back must finish the screen.
        OtherActivity activity = Robolectric.buildActivity(OtherActivity.class).setup().get();
        idle();
        TextView clear = activity.findViewById(R.id.other_tvClear);
        assertTrue(clear.isShown() && clear.getHeight() > 0);
        assertEquals(activity.getString(R.string.msg_clear_all_data), clear.getText().toString());
        for (int id : new int[]{R.id.first_day_sw, R.id.view_show_complete_sw}) {
            assertTrue(((TextView) activity.findViewById(id)).getText().length() > 0);
        }
        activity.findViewById(R.id.back_ic).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tomatoSettingsLabelTheirRowsAndARowTogglesItsSwitch() {
        com.syronor.qsg.ui.setting.tomato.SettingTomatoActivity activity =
                Robolectric.buildActivity(com.syronor.qsg.ui.setting.tomato.SettingTomatoActivity.class).setup().get();
        idle();
        // Every listed row must have height, and its first child must be a TextView with non-empty
        // text.
        for (int id : new int[]{R.id.tomatoSetting_defaultOpen, R.id.tomatoSetting_restTime, R.id.tomatoSetting_restAuto,
                R.id.tomatoSetting_voiced, R.id.tomatoSetting_vibrator, R.id.tomatoSetting_every_tip}) {
            ViewGroup row = activity.findViewById(id);
            assertTrue(row.isShown() && row.getHeight() > 0);
            assertTrue(((TextView) row.getChildAt(0)).getText().length() > 0);
        }
        MSwitch restAuto = activity.findViewById(R.id.tomatoSetting_swRestAuto);
        boolean before = restAuto.isChecked();
        // Tapping the row itself, not its switch, must flip the switch.
        activity.findViewById(R.id.tomatoSetting_restAuto).performClick();
        assertEquals(!before, restAuto.isChecked());
        activity.findViewById(R.id.tomatoSetting_ivBack).performClick();
        assertTrue(activity.isFinishing());
        // Read after back has finished the screen: the flipped value must be the one stored in
        // MMKV.
        assertEquals(!before, MmkvUtils.INSTANCE.getSettingTomatoRestAuto());
    }

    @Test
    public void matchColourPageShowsItsSeriesAsTabs() throws InterruptedException {
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "qsg-settings-device"); // the server checks the signed device id
        com.syronor.qsg.ui.setting.theme.MatchColorThemeActivity page =
                Robolectric.buildActivity(com.syronor.qsg.ui.setting.theme.MatchColorThemeActivity.class).setup().get();
        RecyclerView tabs = page.findViewById(R.id.rv_theme_name);
        // Polls up to 150 rounds of a 30 ms sleep plus 100 ms of looper time until the series
        // RecyclerView has two children.
        for (int i = 0; i < 150 && tabs.getChildCount() < 2; i++) { // the server's two series
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("the series tabs get no room", tabs.isShown() && tabs.getHeight() > 0);
        TextView first = tabs.getChildAt(0).findViewById(R.id.tv_theme_name);
        // The first series tab must read "Plain".
        assertEquals("Plain", first.getText().toString());
        assertTrue(first.getHeight() > 0);
    }

    // ---- helpers: Robolectric idling, list item clicks and Compose semantics clicks ----

    private static void idle() {
        // Runs the main-looper tasks that fall due within the next second of Robolectric's clock,
        // including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The main screen, with the binders of the services it binds and the first-task guide marked done. */
    private static MainActivity openMain() {
        Application app = RuntimeEnvironment.getApplication();
        // Marking the first task as already added keeps the first-task guide out of the way of the
        // main screen.
        MmkvUtils.INSTANCE.setAddFirstEvent(true);
        // Each service is created for real, and its binder is registered with the shadow
        // application, so MainActivity's bindService calls for these intents connect to that
        // binder.
        for (Service service : new Service[]{Robolectric.buildService(AlarmService.class).create().get(),
                Robolectric.buildService(BgRemindRecordService.class).create().get()}) {
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service.getClass()),
                    new ComponentName(app, service.getClass()), service.onBind(null));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** The schedule list's row of the task with that title, laid out. */
    private static View listRow(MainActivity main, String title) throws InterruptedException {
        // The list is reached through the fragment tagged "schedule" and its schedule_rvEvent
        // view.
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("schedule").requireView().findViewById(R.id.schedule_rvEvent);
        // Polls up to 100 rounds, 50 ms apart, because the adapter may not hold the task yet;
        // items that are not Event are skipped.
        for (int i = 0; i < 100; i++) {
            List<?> items = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getItems();
            for (int j = 0; j < items.size(); j++) {
                if (items.get(j) instanceof Event && title.equals(((Event) items.get(j)).getTitle())) {
                    // Measuring and laying out at 1080 by 4000 px creates view holders, without
                    // which findViewHolderForAdapterPosition returns null; a row below 4000 px
                    // would still have none.
                    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                    list.layout(0, 0, 1080, 4000);
                    return list.findViewHolderForAdapterPosition(j).itemView;
                }
            }
            Thread.sleep(50);
            idle();
        }
        // Fails the test once about five seconds of polling find no item with that title.
        throw new AssertionError("no row " + title);
    }

    /** The text size the view draws the given text with (-1 if it draws no such text). */
    private static float titleSize(View view, String text) {
        // A one-element array lets the anonymous Canvas hand the size back. Only the
        // drawText(String, float, float, Paint) overload is overridden, so text drawn through
        // other overloads is not seen.
        float[] size = {-1};
        // The bitmap is at least 1 by 1, because Bitmap.createBitmap rejects a zero width or
        // height for a view not yet laid out.
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String drawn, float x, float y, Paint paint) {
                if (drawn.equals(text)) {
                    size[0] = paint.getTextSize();
                }
            }
        });
        // If the text is drawn more than once, the size of the last draw is returned.
        return size[0];
    }

    /** The state ("0" kept, "1" deleted) of the task on the server, as event/all lists it. */
    private static String serverState(String uid, String eventId) throws Exception {
        HashMap<String, String> query = new HashMap<>();
        query.put("uid", uid);
        query.put("ut", "0");
        // The body's data is cast to String and parsed as JSON. Its list field is itself a JSON
        // string, and each entry is a string too, which is why the parsing is nested three times.
        JSONObject data = new JSONObject((String) HttpRepository.getInstance().getAll(query).execute().body().data);
        JSONArray list = new JSONArray(data.getString("list"));
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = new JSONObject(list.getString(i));
            if (eventId.equals(item.getString("eventID"))) {
                return item.getString("state");
            }
        }
        // null means the server lists no event with that id.
        return null;
    }

    /**
     * Lays the list out at 1080 by 4000 px so that the holder at that position exists, clicks its
     * item view, then idles so the click's posted work runs.
     */
    private static void clickItem(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * Pre-order, depth-first walk that adds the root itself and every descendant of the type,
     * parents before children and children in index order.
     */
    private static <T> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /** The first Compose node under root with a click action (and, when text is given, that text). */
    static SemanticsNode findClickable(View root, String text) {
        // Compose hosts in the tree implement ViewRootForTest; each host's semantics tree is
        // searched in turn, and the first match wins.
        List<ViewRootForTest> owners = new ArrayList<>();
        collect(root, ViewRootForTest.class, owners);
        for (ViewRootForTest owner : owners) {
            SemanticsNode found = find(owner.getSemanticsOwner().getRootSemanticsNode(), text);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no clickable node " + text);
    }

    private static SemanticsNode find(SemanticsNode node, String text) {
        // Only nodes with an OnClick action qualify. The text test uses contains on the text
        // list's toString, so a partial label matches, and a clickable node without text matches
        // only when text is null.
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
            Object texts = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
            if (text == null || (texts != null && texts.toString().contains(text))) {
                return node;
            }
        }
        // Children are searched depth first in order, so an ancestor that matches is returned
        // before any of its descendants.
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = find(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static void click(SemanticsNode node) {
        // The click lambda is invoked directly, without touch dispatch, and is cast to
        // Function0<Boolean> because the action's type is a wildcard; idle then runs the
        // recomposition it schedules.
        AccessibilityAction<?> action = node.getConfig().get(SemanticsActions.INSTANCE.getOnClick());
        ((kotlin.jvm.functions.Function0<Boolean>) action.getAction()).invoke();
        idle();
    }
}
