/*
 * Drives the app's VIP and shop screens under Robolectric against a server started once for the
 * class, and checks what the screens show, which activities they start and what ends up in the
 * local database or on the server. Each test builds its activities and then polls with waitFor,
 * which advances the main looper in 100 ms steps until a condition holds. Compose screens are read
 * through their semantics trees: roots collects each Compose root under a view, and texts, node,
 * action and click walk those trees breadth-first to read text or fire actions. Preferences, the
 * database and the application's queue of started activities carry over from call to call. For
 * that reason started() and openedPage() drain the queue, and several tests set or clear
 * preferences before building a screen.
 */
package com.syronor.qsg;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.compose.ui.text.AnnotatedString;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.syronor.qsg.bean.Classification;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.http.HttpRepository;
import com.syronor.qsg.http.HttpResponse;
import com.syronor.qsg.router.BannerRouter;
import com.syronor.qsg.service.AlarmService;
import com.syronor.qsg.service.BgRemindRecordService;
import com.syronor.qsg.ui.MainActivity;
import com.syronor.qsg.ui.dialog.DialogHelper;
import com.syronor.qsg.ui.feedback.FeedbackActivity;
import com.syronor.qsg.ui.setting.MoreFunctionActivity;
import com.syronor.qsg.ui.setting.appwidget.AppWidgetActivity2;
import com.syronor.qsg.ui.setting.theme.MatchColorThemeActivity;
import com.syronor.qsg.ui.setting.theme.MatchColorThemeManager;
import com.syronor.qsg.ui.setting.theme.MatchColorThemePageAdapter;
import com.syronor.qsg.ui.setting.theme.ThemeSettingActivity;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.util.TimeUtil;
import com.syronor.qsg.vip.VipComposableActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import okhttp3.FormBody;
import retrofit2.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * VIP-side jobs against the replacement server started in-process: the cat shop, online
 * colour themes, banners, the remote config, the guide dialogs, the rating prompt and the help and
 * feedback pages. All run logged out or unpaid, so every VIP gate stays closed.
 */
@RunWith(RobolectricTestRunner.class)
public class VipShopJobsTest {

    /**
     * The Robolectric application; each test instance picks it up when it is constructed, after
     * the runner has set up the environment.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Static and run once, so the server stays up for every test method of the class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    /**
     * Runs before every test, so each activity built later sees the same device id, the bound
     * services and these preference values.
     */
    @Before
    public void device() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "qsg-vip-device");
        // Each service is created for real, and its onBind binder is registered for a matching
        // intent, so a bindService call from the app gets that binder.
        for (Class<? extends Service> type : List.of(AlarmService.class, BgRemindRecordService.class)) {
            Service service = Robolectric.buildService(type).create().get();
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent(app, type), new ComponentName(app, type), service.onBind(null));
        }
        Utils.init(RuntimeEnvironment.getApplication()); // the utility library's start-up provider, as the device runs it at each app start
        // The first-task guide breathes in endless animations; the first task counts as made.
        MmkvUtils.INSTANCE.setAddFirstEvent(true);
        // Stored before any activity is built, since activities read it at start.
        SharedUtil.getInstance(app).put("PRIVACYPROTECTION", true);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void catShopListsSearchesAndImportsAListByCodeWordAndById() {
        startMain(); // the code-word import runs on MainActivity.mainActivity
        MoreFunctionActivity shop = openShop();
        View root = shop.getWindow().getDecorView();
        // Picks the newest-first list, then polls until both names show with "Exam week" first.
        // indexOf gives -1 for a missing text, which is why the first check is needed.
        click(node(root, app.getString(R.string.msg_latest_list)));
        waitFor("newest list", () -> texts(root).indexOf("Exam week") >= 0 && texts(root).indexOf("Exam week") < texts(root).indexOf("Morning routine"));

        // Search by name: the search bar, its field, then the keyboard's search key.
        click(node(root, app.getString(R.string.msg_search)));
        // The first node that accepts text, in breadth-first order, is the field the search bar
        // has just opened; its set-text and IME actions are invoked as the Kotlin function types
        // they carry.
        SemanticsNode field = action(root, SemanticsActions.INSTANCE.getSetText());
        ((kotlin.jvm.functions.Function1<AnnotatedString, Boolean>) field.getConfig().get(SemanticsActions.INSTANCE.getSetText()).getAction())
                .invoke(new AnnotatedString("morning", Collections.emptyList(), Collections.emptyList()));
        ((kotlin.jvm.functions.Function0<Boolean>) action(root, SemanticsActions.INSTANCE.getOnImeAction()).getConfig()
                .get(SemanticsActions.INSTANCE.getOnImeAction()).getAction()).invoke();
        waitFor("search result", () -> texts(root).contains("Morning routine"));
        // The non-matching list must be gone, which shows the result was filtered and not just the
        // full list again.
        assertFalse(texts(root).contains("Reading plan"));

        // By id: a result row opens the import preview with the list's tasks, its import button saves them.
        click(node(root, "Morning routine"));
        // The preview is a separate dialog window with its own Compose root, so it is searched
        // under its own decor view rather than the shop's.
        View preview = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor("preview", () -> texts(preview).contains("Stretch"));
        click(node(preview, app.getString(R.string.msg_import)));
        // cat returns null until the import creates the category, so the null check must come
        // before titles is called on it.
        waitFor("id import", () -> cat("Morning routine") != null && titles(cat("Morning routine")).size() == 2);
        // titles sorts alphabetically, so the expected order does not depend on the order of
        // insertion.
        assertEquals(List.of("Glass of water", "Stretch"), titles(cat("Morning routine")));

        // Code word, on an account: the title's import button opens the code dialog; sync uploads the list.
        Store.INSTANCE.login(new HashMap<>(Map.of("login_id", "13900000027", "user_type", "phone2")), app, "phone2",
                isNew -> Unit.INSTANCE, () -> Unit.INSTANCE);
        String uid = SharedUtil.getInstance().getString("USERUID");
        click(node(root, app.getString(R.string.Password_import)));
        // The code dialog is a View-based dialog, so its field and button are found by id rather
        // than through semantics.
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        ((EditText) codeDialog.findViewById(R.id.editText)).setText("reading");
        codeDialog.findViewById(R.id.sureBtn).performClick();
        waitFor("code import", shop::isFinishing); // back to the schedule tab with the imported list
        assertEquals(List.of("Read one chapter", "Write three notes"), titles(cat("Reading plan")));
        // onServer merges the category name with its task titles and sorts them: "Read one
        // chapter" comes before "Reading plan" because a space sorts before the letter i.
        waitFor("upload", () -> onServer(uid, cat("Reading plan")).equals(List.of("Read one chapter", "Reading plan", "Write three notes")));
    }

    @Test
    public void codeWordImportWithTheServerUnreachableClosesItsLoadingDialog() throws Exception {
        startMain();
        View root = openShop().getWindow().getDecorView();
        click(node(root, app.getString(R.string.Password_import)));
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        ((EditText) codeDialog.findViewById(R.id.editText)).setText("reading");
        // The click, the check and the wait all sit inside the block, so the request is made and
        // fails while the server cannot be reached.
        TestServer.unreachableDuring(() -> {
            codeDialog.findViewById(R.id.sureBtn).performClick();
            // Checked straight after the click, before any looper idling, so it shows the loading
            // dialog opens synchronously.
            assertTrue(DialogHelper.INSTANCE.isShowLoading());
            waitFor("loading closes", () -> !DialogHelper.INSTANCE.isShowLoading());
        });
    }

    @Test
    public void copiedCodeWordImportWithTheServerUnreachableClosesItsLoadingAndSaysSo() throws Exception {
        ClipboardUtils.copyText(app.getString(R.string.app_name) + " list code 【reading】");
        startMain(); // a code copied with the app's name opens its import dialog on the main screen
        // Waits for a dialog that holds an editText, which tells the code dialog apart from any
        // other dialog the main screen may show.
        waitFor("code dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.editText) != null);
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        TestServer.unreachableDuring(() -> {
            codeDialog.findViewById(R.id.sureBtn).performClick();
            waitFor("loading closes", () -> !DialogHelper.INSTANCE.isShowLoading());
        });
        waitFor("toast", () -> ShadowToast.getLatestToast() != null);
        // The toast's text is read from the standard message TextView of its view.
        assertEquals(app.getString(R.string.msg_netword_error),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void listImportedByIdWhileLoggedOutIsQueuedForUpload() {
        SharedUtil.getInstance().put("USERUID", ""); // logged out
        DBOpenHelper.getInstance().clearAllData(); // other tests' lists would pass the free plan's limit
        // The finally block empties the database even when the test fails, so later tests do not
        // start with this list.
        try {
            startMain();
            View root = openShop().getWindow().getDecorView();
            click(node(root, "Reading plan"));
            View preview = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            waitFor("preview", () -> texts(preview).contains("Read one chapter"));
            click(node(preview, app.getString(R.string.msg_import)));
            waitFor("id import", () -> cat("Reading plan") != null && titles(cat("Reading plan")).size() == 2);
            // the new tasks wait in the queue of ids that a later sign-in uploads
            List<String> ids = new ArrayList<>();
            // Collects the event ids of the imported category's tasks, then checks that each of
            // them is in the comma-separated queue stored under offLineEventIds.
            for (Event e : DBOpenHelper.getInstance().getAllEvents()) if (cat("Reading plan").getID().equals(e.getClassifyID())) ids.add(e.getEventID());
            waitFor("upload queue", () -> List.of(SharedUtil.getInstance().getString("offLineEventIds").split(",")).containsAll(ids));
        } finally {
            DBOpenHelper.getInstance().clearAllData();
        }
    }

    @Test
    public void onlineColourThemesListTheServersSeriesAndColoursAndApplyingOneStaysVipOnly() {
        ThemeSettingActivity settings = Robolectric.buildActivity(ThemeSettingActivity.class).setup().get();
        RecyclerView series = settings.findViewById(R.id.rv_theme_serial_list);
        // The adapter fills in after the server replies, so the test polls until it holds the two
        // series.
        waitFor("theme series", () -> series.getAdapter().getItemCount() == 2);
        View second = row(series, 1);
        assertEquals("Seasons", ((TextView) second.findViewById(R.id.tv_theme_name)).getText().toString());
        second.performClick();
        // Tapping the second series row starts the colour page with that row's position as
        // initPos, here 1.
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("initPos", -1));

        // The page is built from the captured intent, so it opens on the series that was tapped.
        MatchColorThemeActivity page = Robolectric.buildActivity(MatchColorThemeActivity.class, open).setup().get();
        ViewPager pager = page.findViewById(R.id.viewpage_theme_content);
        waitFor("theme colours", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // The current pager page is the RecyclerView of the series chosen through initPos.
        RecyclerView autumn = ((MatchColorThemePageAdapter) pager.getAdapter()).getCurrentView(pager.getCurrentItem());
        View theme = row(autumn, 0);
        assertEquals("Autumn", ((TextView) theme.findViewById(R.id.tv_subject_color)).getText().toString());
        assertEquals(View.VISIBLE, theme.findViewById(R.id.iv_vip_mark).getVisibility());
        // Applying a VIP-marked theme as a free user starts the privilege page and leaves the
        // selected theme unset.
        theme.findViewById(R.id.rl_apply_container).performClick();
        assertEquals(VipPrivilegeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertNull(MatchColorThemeManager.INSTANCE.getSelectMatchColorTheme());
    }

    @Test
    public void schedulePageShowsTheServersUpdatePromptAndBannerWhoseTapRoutesToTheVipPage() {
        // An older install: the server's latest version 2.4.7 is newer, its minimum 2.0.0 is not.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.3.0";
        MmkvUtils.INSTANCE.setScheduleTipShowTime("20000101"); // the warm tip shows and hides itself; the banner follows
        MmkvUtils.INSTANCE.setShowIconTipTime(System.currentTimeMillis()); // the icon tip was seen this week
        MmkvUtils.INSTANCE.putFirstEventCreateTime(""); // no task yet, so no VIP offer comes first
        MainActivity main = startMain();
        View decor = main.getWindow().getDecorView();
        // The update prompt is looked up under the main window's decor view and polled for,
        // because it appears only after the server's version data arrives.
        waitFor("update prompt", () -> decor.findViewById(R.id.dialogUpdate_tvTitle) != null);
        assertEquals("What's new in 2.4.7", ((TextView) decor.findViewById(R.id.dialogUpdate_tvTitle)).getText().toString());
        assertEquals("Faster sync\nNew colour themes\n", ((TextView) decor.findViewById(R.id.dialogUpdate_tvDes)).getText().toString());
        assertEquals(View.VISIBLE, decor.findViewById(R.id.dialogUpdate_ivClose).getVisibility()); // not a forced update

        // The banner's click listener is set only once its data arrives, so polling
        // hasOnClickListeners waits for the load.
        waitFor("banner", () -> main.findViewById(R.id.iv_banner).hasOnClickListeners());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_banner).getVisibility());
        main.findViewById(R.id.iv_banner).performClick(); // jump zeroneqsgwidget://page/8: the VIP page
        // contains rather than equals, because other activities may have been started before this
        // one.
        assertTrue(started().contains(VipComposableActivity.class.getName()));
    }

    @Test
    public void scheduleBannerShowsOnALaterStartOfTheDayAndItsTapFollowsItsJump() {
        MmkvUtils.INSTANCE.setShowDailyReview(false); // the daily review, first in turn, is off
        MmkvUtils.INSTANCE.putFirstEventCreateTime(""); // no task yet, so no VIP offer either
        // Today's date in the same yyyyMMdd form as the "20000101" value stored in the previous
        // test.
        MmkvUtils.INSTANCE.setScheduleTipShowTime(TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyyMMdd"))); // the warm tip had its turn today
        MmkvUtils.INSTANCE.setShowIconTipTime(System.currentTimeMillis()); // the icon tip was seen this week
        MainActivity main = startMain();
        // isShown also needs every ancestor to be visible, not only the banner container.
        waitFor("banner", () -> main.findViewById(R.id.iv_banner).hasOnClickListeners() && main.findViewById(R.id.rl_banner).isShown());
        main.findViewById(R.id.iv_banner).performClick(); // jump zeroneqsgwidget://page/8: the VIP page
        assertTrue(started().contains(VipComposableActivity.class.getName()));
    }

    @Test
    public void scheduleBannerShowsWithTheWarmTipTurnedOff() {
        MmkvUtils.INSTANCE.setShowDailyReview(false);
        MmkvUtils.INSTANCE.putFirstEventCreateTime("");
        // With the tip switched off, no tip time is stored, unlike the two tests before.
        MmkvUtils.INSTANCE.setShowScheduleTip(false);
        MmkvUtils.INSTANCE.setShowIconTipTime(System.currentTimeMillis());
        MainActivity main = startMain();
        waitFor("banner", () -> main.findViewById(R.id.iv_banner).hasOnClickListeners() && main.findViewById(R.id.rl_banner).isShown());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void promotionImageOfTheRemoteConfigShowsToASignedInFreeUserWithFiveTasksAndOpensTheVipPage() {
        Store.INSTANCE.login(new HashMap<>(Map.of("login_id", "13900000017", "user_type", "phone2")), app, "phone2",
                isNew -> Unit.INSTANCE, () -> Unit.INSTANCE);
        assertTrue(UserManager.isLogin());
        MmkvUtils.INSTANCE.setFirstInstallOpen(false);
        MmkvUtils.INSTANCE.putFirstEventCreateTime("");
        // Five tasks are saved straight into the database, with ids ending in 0 to 4, to reach the
        // task count named in the test.
        for (int i = 0; i < 5; i++) {
            Event task = new Event();
            task.setEventID("2026120309000" + i);
            task.setTitle("Promo task " + i);
            task.setStartDate(new Date());
            task.setEndDate(new Date());
            DBOpenHelper.getInstance().addOneEvent(task, false);
        }
        MainActivity main = startMain();
        // The dialog fragment is found by its tag once the main screen has checked the remote
        // config.
        waitFor("promotion", () -> main.getSupportFragmentManager().findFragmentByTag("ActivityForBuyVipDialog") != null);
        View promo = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ActivityForBuyVipDialog")).getView();
        promo.findViewById(R.id.iv_buy_img).performClick();
        idle();
        assertTrue(started().contains(VipComposableActivity.class.getName()));
        // The close count rises to 1 after the image tap, and the user is still not VIP.
        assertEquals(1, MmkvUtils.INSTANCE.getBuyImgActivityCloseCount());
        assertFalse(UserManager.isVip());
    }

    @Test
    public void vipPageListsPrivilegesAndTheServersProductsWhosePurchaseStaysUnpaidAndCloses() throws Exception {
        Store.INSTANCE.login(new HashMap<>(Map.of("login_id", "13900000022", "user_type", "phone2")), app, "phone2",
                isNew -> Unit.INSTANCE, () -> Unit.INSTANCE);
        // Registers a package under that name as installed, so the page's check for it finds it.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        ShadowChoreographer.setPaused(true); // frames one at a time: the subscribe button bounces without end
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        VipComposableActivity page = Robolectric.buildActivity(VipComposableActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        // toString joins the whole text list, so any text containing the price counts, whatever
        // row it is in.
        waitFor("products", () -> texts(root).toString().contains("68.00"));
        click(node(root, app.getString(R.string.vip_privilege_view))); // a privilege row opens its page
        // Exactly one start: the privilege page, with nothing else queued.
        assertEquals(List.of(VipPrivilegeActivity.class.getName()), started());

        click(node(root, "68.00")); // the year
        click(node(root, app.getString(R.string.vip_subscribe)));
        Map<String, String> order = Map.of("order_id", "1", "user_id", SharedUtil.getInstance().getString("USERUID"));
        // Asks the server for the order's payment result until it answers with code 10106. A
        // failed call or a null body counts as not yet and leads to another poll.
        waitFor("unpaid order", () -> {
            try {
                return HttpRepository.getInstance().finishPay(order, new HashMap<>()).execute().body().code == 10106;
            } catch (Exception e) {
                return false;
            }
        });
        idle();
        assertFalse(UserManager.isVip());
        assertFalse(page.isFinishing());

        // Searches breadth-first for the clickable node without text that has the smallest top
        // bound; on a tie the first one found is kept.
        SemanticsNode close = null; // the icon without text at the top
        for (List<SemanticsNode> todo = roots(root, new ArrayList<>()); !todo.isEmpty(); ) {
            SemanticsNode n = todo.remove(0);
            todo.addAll(n.getChildren());
            if (n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick()) && !n.getConfig().contains(SemanticsProperties.INSTANCE.getText())
                    && (close == null || n.getBoundsInRoot().getTop() < close.getBoundsInRoot().getTop())) close = n;
        }
        click(close);
        assertTrue(page.isFinishing());
        // The page's composition has its own recomposer and lifecycle, which outlive the page: as its window
        // goes, end it and its endless bounce, so that no frame stays owed when the next test resets the clock.
        ViewGroup content = page.findViewById(android.R.id.content);
        // Assumes the first child of the content frame is the ComposeView; the cast throws if it
        // is not.
        ComposeView view = (ComposeView) content.getChildAt(0);
        content.removeView(view);
        // The composition is disposed after the view is removed, then the looper is idled so
        // whatever it posted can run.
        view.disposeComposition();
        idle();
    }

    @Test
    public void bannerJumpToPageHundredOpensTheWidgetSettings() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Routed from a plain activity with banner id "1", so the result depends only on the jump
        // string.
        BannerRouter.INSTANCE.jumpByBanner(from, "1", "zeroneqsgwidget://page/100");
        assertEquals(List.of(AppWidgetActivity2.class.getName()), started());
    }

    @Test
    public void vipGuidesShowOnTheFirstTaskDayUntilClosedTwiceAndTheNewcomerOfferOnDaysFourToSeven() {
        // The day string the guide logic compares against is stored as the day of the first task,
        // here today.
        String today = TimeUtil.INSTANCE.getDayStr(new Date());
        MmkvUtils.INSTANCE.putFirstEventCreateTime(today);
        MainActivity main = startMain();
        waitFor("guide", () -> main.getSupportFragmentManager().findFragmentByTag("showMainPageVipDialog") != null);
        DialogFragment guide = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("showMainPageVipDialog");
        View view = guide.getView();
        // Waits for the price text, which is filled in only after the products load.
        waitFor("price", () -> "68.00".equals(((TextView) view.findViewById(R.id.tv_current_price)).getText().toString()));
        view.findViewById(R.id.iv_close).performClick();
        idle();
        // Closing once stores a count of 1 for today.
        assertEquals(1, MmkvUtils.INSTANCE.getCloseMainPageVipDialogCount(today));

        MmkvUtils.INSTANCE.putCloseMainPageVipDialogCount(today, 2); // closed twice today: no more
        MainActivity again = startMain();
        // Idles before asserting absence, so a dialog that would have been posted later has had
        // its chance to show.
        idle();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("showMainPageVipDialog"));

        // Moves the first task day four days back, so today is the fifth day counting that day as
        // the first.
        Calendar dayFive = Calendar.getInstance();
        dayFive.add(Calendar.DATE, -4);
        MmkvUtils.INSTANCE.putFirstEventCreateTime(TimeUtil.INSTANCE.getDayStr(dayFive.getTime()));
        // The close count is stored per day, so it is reset to 0 to keep the earlier closes from
        // suppressing this start.
        MmkvUtils.INSTANCE.putCloseMainPageVipDialogCount(today, 0); // a new day: nothing closed yet
        MainActivity later = startMain();
        waitFor("newcomer offer", () -> later.findViewById(R.id.vip_newcomers_layout).getVisibility() == View.VISIBLE);
        assertNull(later.getSupportFragmentManager().findFragmentByTag("showMainPageVipDialog"));
    }

    @Test
    public void ratingPromptComesOnceAfterThreeDaysAndSixUsesAndFeedbackActivityOpensTheFeedbackAndHelpPages() {
        // Opens the settings screen on bottom tab 3, whose layout holds feedback_layout.
        MoreFunctionActivity settings = Robolectric.buildActivity(MoreFunctionActivity.class,
                new Intent(app, MoreFunctionActivity.class).putExtra("TabBottomComposable", 3)).setup().get();
        View decor = settings.getWindow().getDecorView();
        MmkvUtils.INSTANCE.setUseCount(6);
        // Six uses but a first use 2 × 86 400 000 ms = 172 800 000 ms ago, short of the three days
        // the prompt needs.
        MmkvUtils.INSTANCE.setUseFirstDay(System.currentTimeMillis() - 2 * 86400_000L);
        Store.INSTANCE.showGoodFeedback(settings);
        idle();
        assertNull(decor.findViewById(R.id.dialogGoodFeed_btBad)); // only two days of use
        // Moving the first use back four days is enough to show the prompt.
        MmkvUtils.INSTANCE.setUseFirstDay(System.currentTimeMillis() - 4 * 86400_000L);
        Store.INSTANCE.showGoodFeedback(settings);
        idle();
        // The bad-rating button closes the prompt and starts the feedback page.
        decor.findViewById(R.id.dialogGoodFeed_btBad).performClick();
        idle();
        assertNull(decor.findViewById(R.id.dialogGoodFeed_btBad));
        assertTrue(openedPage().startsWith("https://feedback.service.example/public-feedback/page?appName=qsg&"));
        Store.INSTANCE.showGoodFeedback(settings);
        idle();
        assertNull(decor.findViewById(R.id.dialogGoodFeed_btBad)); // asked once only

        settings.findViewById(R.id.feedback_layout).performClick();
        assertTrue(openedPage().startsWith("https://help.service.example/article/default/home?appid="));
    }

    // ---- helpers ----

    /** The cat shop tab, its lists loaded from the server once the network is up. */
    private MoreFunctionActivity openShop() {
        // Opens tab 7 of the settings screen, the cat shop.
        MoreFunctionActivity shop = Robolectric.buildActivity(MoreFunctionActivity.class,
                new Intent(app, MoreFunctionActivity.class).putExtra("TabBottomComposable", 7)).setup().get();
        View root = shop.getWindow().getDecorView();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shop registers a network callback once it starts, and it loads its lists when told a
        // network is available, so each registered callback is fired by hand.
        waitFor("network callback", () -> !shadowOf(cm).getNetworkCallbacks().isEmpty());
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) {
            cb.onAvailable(cm.getActiveNetwork());
        }
        waitFor("hot list", () -> texts(root).contains("Reading plan"));
        return shop;
    }

    private MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The schedule fragment being attached is the sign that the main screen has finished
        // starting.
        waitFor("main", () -> main.getSupportFragmentManager().findFragmentByTag("schedule") != null);
        return main;
    }

    /** The activities the app started since the last call. */
    private static List<String> started() {
        List<String> out = new ArrayList<>();
        // Pops the queue until it is empty. An intent without a component is recorded by its data
        // URI, so jumps to an address show up too.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            out.add(next.getComponent() == null ? String.valueOf(next.getData()) : next.getComponent().getClassName());
        }
        return out;
    }

    /** The address FeedbackActivity loads for the intent the app started it with. */
    private static String openedPage() {
        // Pops intents until the feedback page turns up and discards any others before it. That
        // page is then built from its intent, and the address its WebView last loaded is read
        // back.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(FeedbackActivity.class.getName())) {
                FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();
                return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
            }
        }
        throw new AssertionError("FeedbackActivity was not started");
    }

    private static void idle() {
        // One second of looper time, enough for posted work and short delays to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }


    private static View row(RecyclerView list, int position) {
        // Robolectric does not lay views out by itself. After scrolling, the list is measured and
        // laid out at an exact 4000 × 4000 px, so the target row is bound; otherwise
        // findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }


    /**
     * Returns the first category with that exact name, or null when there is none.
     */
    private static Classification cat(String name) {
        for (Classification c : DBOpenHelper.getInstance().getAllClassifications()) {
            if (name.equals(c.getName())) return c;
        }
        return null;
    }

    private static List<String> titles(Classification c) {
        List<String> out = new ArrayList<>();
        for (Event e : DBOpenHelper.getInstance().getAllEvents()) {
            if (c.getID().equals(e.getClassifyID())) out.add(e.getTitle());
        }
        // A null comparator means natural String order, which the assertions rely on.
        out.sort(null);
        return out;
    }

    /** The category's name and its tasks' titles as the server holds them for the account (cat/some, event/some). */
    private static List<String> onServer(String uid, Classification c) {
        StringBuilder ids = new StringBuilder();
        // Builds the id list with a trailing comma, for example "a,b," for two tasks.
        for (Event e : DBOpenHelper.getInstance().getAllEvents()) if (c.getID().equals(e.getClassifyID())) ids.append(e.getEventID()).append(',');
        List<String> out = new ArrayList<>();
        try {
            // Makes two calls, one for the category by its id and one for the tasks by their ids,
            // and runs them synchronously.
            for (Call<HttpResponse<Object>> call : List.of(HttpRepository.getInstance().someCat(uid, new FormBody.Builder().add("ids", c.getID()).build()),
                    HttpRepository.getInstance().getSome(uid, new FormBody.Builder().add("ids", ids.toString()).build()))) {
                // The response data is a JSON string whose "list" field is an array whose items
                // are themselves JSON strings.
                JSONArray list = new JSONArray(new JSONObject((String) call.execute().body().data).getString("list"));
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = new JSONObject(list.getString(i));
                    // Items with a name are categories. The others add their title when their
                    // classifyID matches the category, and an empty string when it does not.
                    out.add(item.has("name") ? item.getString("name") : c.getID().equals(item.getString("classifyID")) ? item.getString("title") : "");
                }
            }
        } catch (Exception e) {
            // Any network or parsing failure turns into an assertion error that carries the cause.
            throw new AssertionError(e);
        }
        out.sort(null);
        return out;
    }

    private static void waitFor(String what, BooleanSupplier done) {
        // 150 rounds of 100 ms looper time, 15 s simulated in all, each followed by 30 ms of real
        // sleep so that background threads such as network calls can make progress.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // An interrupt restores the thread's flag, and polling then carries on.
                Thread.currentThread().interrupt();
            }
        }
        // Reached only when the condition stays false through all 150 rounds.
        fail("timed out waiting for " + what);
    }

    private static String dump(SemanticsNode n, String ind) {
        // Writes each node on its own line with its bounds and text; children are indented two
        // spaces deeper than their parent.
        StringBuilder b = new StringBuilder("\n" + ind + n.getBoundsInRoot() + " " + n.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null));
        for (SemanticsNode c : n.getChildren()) b.append(dump(c, ind + "  "));
        return b.toString();
    }

    private static List<SemanticsNode> roots(View view, List<SemanticsNode> out) {
        // Recurses depth-first, so the roots come out in view-tree order.
        if (view instanceof ViewRootForTest) {
            ((ViewRootForTest) view).measureAndLayoutForTest(); // Compose lays out while drawing, which Robolectric skips
            // measureAndLayoutForTest runs first so that the semantics tree reflects a laid-out
            // composition.
            out.add(((ViewRootForTest) view).getSemanticsOwner().getRootSemanticsNode());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) roots(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** Every text the Compose content under root shows. */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        List<SemanticsNode> todo = roots(root, new ArrayList<>());
        while (!todo.isEmpty()) {
            SemanticsNode n = todo.remove(0);
            Object t = n.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
            // The text property holds a list of AnnotatedString values; each one's toString gives
            // its plain text.
            if (t instanceof List) for (Object s : (List<?>) t) out.add(s.toString());
            todo.addAll(n.getChildren());
        }
        return out;
    }

    /** The clickable Compose node under root that shows text. */
    private static SemanticsNode node(View root, String text) {
        List<SemanticsNode> todo = roots(root, new ArrayList<>());
        while (!todo.isEmpty()) {
            SemanticsNode n = todo.remove(0);
            Object t = n.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
            // Matches on the list's toString, so a substring of any one of the node's texts is
            // enough, and the first match in breadth-first order wins.
            if (n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick()) && t != null && t.toString().contains(text)) return n;
            todo.addAll(n.getChildren());
        }
        throw new AssertionError("no clickable " + text);
    }

    /**
     * Returns the first node, in breadth-first order, whose configuration holds the key, and
     * throws if none does.
     */
    private static SemanticsNode action(View root, SemanticsPropertyKey<?> key) {
        List<SemanticsNode> todo = roots(root, new ArrayList<>());
        while (!todo.isEmpty()) {
            SemanticsNode n = todo.remove(0);
            if (n.getConfig().contains(key)) return n;
            todo.addAll(n.getChildren());
        }
        throw new AssertionError("no node with " + key);
    }

    @SuppressWarnings("unchecked")
    private static void click(SemanticsNode node) {
        // get throws if the node has no click action, so it is meant only for nodes found as
        // clickable.
        AccessibilityAction<?> action = node.getConfig().get(SemanticsActions.INSTANCE.getOnClick());
        ((kotlin.jvm.functions.Function0<Boolean>) action.getAction()).invoke();
        // Idles 300 ms after the click so the recomposition and any work it posted run before the
        // caller checks the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
