package com.syronor.qsg;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.bean.Classification;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.Tag;
import com.syronor.qsg.ui.setting.aboutus.AboutUsActivity;
import com.syronor.qsg.ui.setting.other.OtherActivity;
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
import com.syronor.qsg.util.TimeUtil;
import com.syronor.qsg.vip.VipPrivilegeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings jobs (issue 15), each through the screen the user opens. All run logged out, so VIP gates are closed. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Before
    public void loggedOutWithDefaultTheme() {
        SharedUtil.getInstance(RuntimeEnvironment.getApplication()).put("USERUID", "");
        MmkvUtils.INSTANCE.setThemeType(ThemeManager.THEME_TYPE_PURE_COLOR);
        MmkvUtils.INSTANCE.setSolidColorTheme(0xFF46A6FAL);
        MmkvUtils.INSTANCE.setCurrentAppIconType(AppIconManager.APP_ICON_TYPE_DEFAULT);
        MmkvUtils.INSTANCE.setNeedResetBackgroundAppIconType(-1);
    }

    @Test
    public void freeThemeRecoloursThemeReadersAndVipColourOpensThePaywall() {
        ThemeSettingActivity activity = Robolectric.buildActivity(ThemeSettingActivity.class).setup().get();
        idle();
        clickItem(activity.findViewById(R.id.rv_pure_color), 1); // blue purple, free
        activity.getWindow().getDecorView().findViewById(R.id.dialogBaseCenterDialog_tvConfirm).performClick();
        idle();

        assertEquals(0xFF7580E0L, ThemeManager.INSTANCE.getCurrentThemeColor());
        assertEquals((int) 0xFF7580E0L, ThemeManager.INSTANCE.getStatusThemeColor());
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        GradientDrawable bg = (GradientDrawable) about.findViewById(R.id.activityAboutUs_bg).getBackground();
        assertEquals(0x7580E0, bg.getColors()[0] & 0xFFFFFF);

        clickItem(activity.findViewById(R.id.rv_pure_color), 3); // pink, VIP
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipPrivilegeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(21, next.getIntExtra("index", -1));
        assertEquals(0xFF7580E0L, ThemeManager.INSTANCE.getCurrentThemeColor());
    }

    @Test
    public void vipAppIconIsGatedAndALapsedIconSwitchesTheLauncherAliasBack() {
        ThemeSettingActivity activity = Robolectric.buildActivity(ThemeSettingActivity.class).setup().get();
        idle();
        clickItem(activity.findViewById(R.id.rv_app_icon_list), 3);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipPrivilegeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(23, next.getIntExtra("index", -1));
        assertEquals(AppIconManager.APP_ICON_TYPE_DEFAULT, AppIconManager.INSTANCE.getCurrentAppIconType());

        // State left by an icon chosen while VIP: its alias enabled, the launcher activity disabled.
        PackageManager pm = activity.getPackageManager();
        ComponentName launcher = new ComponentName(activity, "com.syronor.qsg.ui.launchPager.LaunchPagerActivity");
        ComponentName yuanye = new ComponentName(activity, "com.syronor.qsg.appicon.yuanyelv");
        pm.setComponentEnabledSetting(yuanye, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(launcher, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        AppIconManager.INSTANCE.setCurrentAppIconType(AppIconManager.APP_ICON_TYPE_YUANYE);

        AppIconManager.INSTANCE.resetAppIconTypeIfNeed(); // MainActivity.onCreate
        AppIconManager.INSTANCE.resetAppIconIfNeed(activity); // MainActivity.onBackground

        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(launcher));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(yuanye));
        assertEquals(AppIconManager.APP_ICON_TYPE_DEFAULT, AppIconManager.INSTANCE.getCurrentAppIconType());
        assertEquals(-1, AppIconManager.INSTANCE.getNeedResetBackgroundAppIconType());
    }

    @Test
    public void tabSettingAddsATabToTheMainBarAndKeepsAtMostTwoOptional() {
        MmkvUtils.INSTANCE.setMainTabList(new ArrayList<>(Arrays.asList(1, 2, 5, 6, 3)));
        SettingTabActivity activity = Robolectric.buildActivity(SettingTabActivity.class).setup().get();
        idle();
        List<MSwitch> switches = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), MSwitch.class, switches);
        assertFalse(switches.get(0).getCheck()); // the first optional row is the tomato clock, tab 4
        click(findClickable(switches.get(0), null));
        idle();

        assertEquals(Arrays.asList(1, 2, 6, 4, 3), MmkvUtils.INSTANCE.getMainTabList());
        assertEquals(Arrays.asList(1, 2, 6, 4, 3), new TabBottomComposable().getOptions());
        assertTrue(switches.get(0).getCheck());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void otherSettingsChangeWeekStartAndLunarDatesAndTellTheCalendar() {
        SharedUtil.getInstance().put("SUNDAYFIRST", false);
        SharedUtil.getInstance().put("SHOWCHINESECALENDAR", false);
        String[] mondayFirst = TimeUtil.INSTANCE.getWeekName();
        ActivityController<OtherActivity> controller = Robolectric.buildActivity(OtherActivity.class).setup();
        OtherActivity activity = controller.get();

        activity.findViewById(R.id.first_day_sw).performClick();
        activity.findViewById(R.id.chinese_calendar_sw).performClick();

        assertArrayEquals(activity.getResources().getStringArray(R.array.week), TimeUtil.INSTANCE.getWeekName());
        assertFalse(Arrays.equals(mondayFirst, TimeUtil.INSTANCE.getWeekName()));
        assertTrue(MultyLanguageUtil.isHiddenChineseCalendar());
        controller.destroy();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.syronor.qsg.EVENT_CHANGE", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void clearAllDataAsksAndThenEmptiesTasksCategoriesAndTags() throws Exception {
        DBOpenHelper db = DBOpenHelper.getInstance(RuntimeEnvironment.getApplication());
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
        assertEquals(1, db.getAllEvents().size() - before);

        OtherActivity activity = Robolectric.buildActivity(OtherActivity.class).setup().get();
        activity.findViewById(R.id.other_tvClear).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(findClickable(dialog.getWindow().getDecorView(), activity.getString(R.string.sure)));
        for (int i = 0; i < 100 && !db.getAllEvents().isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }

        assertTrue(db.getAllEvents().isEmpty());
        for (Classification c : db.getAllClassificationsNormal()) {
            assertEquals("0", c.getID());
        }
        assertTrue(db.getTags().isEmpty());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aboutUsShowsTheVersion() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("V" + BuildConfig.VERSION_NAME, ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
    }

    // ---- helpers: Robolectric idling, list item clicks and Compose semantics clicks ----

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void clickItem(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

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
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
            Object texts = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
            if (text == null || (texts != null && texts.toString().contains(text))) {
                return node;
            }
        }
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
        AccessibilityAction<?> action = node.getConfig().get(SemanticsActions.INSTANCE.getOnClick());
        ((kotlin.jvm.functions.Function0<Boolean>) action.getAction()).invoke();
        idle();
    }
}
